/*
 * Shows a dimmed bottom dialog holding one promotional image, given as a drawable resource id. The
 * caller first calls loadActivityImage, which records the id and has Glide decode the bitmap, then
 * calls the listener's onLoadImgSuccess so the dialog can be shown once the image is ready. Later
 * initView loads the same id into the image view and hides the close button. Tapping the image
 * dismisses the dialog and calls onConfirm. Views are looked up through a per-instance cache that
 * is emptied when the view is destroyed.
 */
package app.discount.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyrelia.mallshop.discount.R;

import java.util.HashMap;

public final class ActivityImageDialog extends BaseBottomDialog {
    /**
     * Shared factory; newInstance is the only creation path shown, and it attaches an empty
     * argument bundle.
     */
    public static final ActivityImageDialog.Companion Companion = new ActivityImageDialog.Companion();
    /**
     * Written by loadActivityImage and read by initView. If loadActivityImage was never called, it
     * stays 0 and Glide is asked to load resource 0.
     */
    public int imageResId;
    /**
     * Created on first lookup; maps a view id to the view found under the current root view.
     */
    public HashMap viewCache;

    @Override
    public int getAnimationRes() {
        return R.anim.scale_out;
    }

    @Override
    public int getLayoutId() {
        return 2131427496;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    @Override
    public float getDimAmount() {
        return 0.8F;
    }

    // Preloads the image and notifies the listener once it is ready.
    public final void loadActivityImage(int resId, Context context) {
        this.imageResId = resId;
        // The decoded bitmap is thrown away; the target only serves as a completion signal.
        // SimpleTarget ignores failures by default, so a failed load never reaches the listener.
        Glide.with(context).asBitmap().load(resId).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (ActivityImageDialog.this.getListener() != null) {
                    TbAuthorDialogListener.AuthCallback listener = ActivityImageDialog.this.getListener();
                    listener.onLoadImgSuccess();
                }

            }
        });
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        Context context = this.getContext();
        // When the fragment has no context, the image is skipped, but the click wiring below still
        // runs.
        if (context != null) {
            RequestBuilder<Drawable> request = Glide.with(context).load(this.imageResId);
            ImageView activityImage = (ImageView)this._$_findCachedViewById(R.id.iv_activity);
            request.into(activityImage);
        }

        ImageView closeButton = (ImageView)this._$_findCachedViewById(R.id.iv_close);
        // With the close button hidden, tapping the image is the only shown way for the user to
        // close the dialog.
        closeButton.setVisibility(View.GONE);
        ((ImageView)this._$_findCachedViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ActivityImageDialog.this.dismiss();
            }
        });
        ((ImageView)this._$_findCachedViewById(R.id.iv_activity)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Without a listener the tap does nothing and the dialog stays open. With one, it
                // dismisses first and then calls onConfirm.
                if (ActivityImageDialog.this.getListener() != null) {
                    ActivityImageDialog.this.dismiss();
                    TbAuthorDialogListener.AuthCallback listener = ActivityImageDialog.this.getListener();
                    listener.onConfirm();
                }

            }
        });
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    // Looks views up in the fragment's root view once and caches them by id.
    public View _$_findCachedViewById(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(resId);
        // A missing id caches null, and a cached null reads as a miss, so that id is searched
        // again on every call.
        if (view == null) {
            View root = this.getView();
            // Before the view exists or after it is destroyed, this returns null and caches
            // nothing.
            if (root == null) {
                return null;
            }

            view = root.findViewById(resId);
            this.viewCache.put(resId, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super so the next view hierarchy never receives views from the destroyed one.
        this._$_clearFindViewByIdCache();
    }

    public static final class Companion {
        public final ActivityImageDialog newInstance() {
            ActivityImageDialog dialog = new ActivityImageDialog();
            dialog.setArguments(new Bundle());
            return dialog;
        }

        public Companion() {
        }
    }
}
