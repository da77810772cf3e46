/*
 * Shows a bottom-anchored, full-width image popup with a darker dim of 0.8. The URL is used twice:
 * show stores it in imageUrl and fetches the bitmap only to learn that it loads. Once the caller
 * has shown the dialog, initView loads the same URL into the image view. Both taps report through
 * the listener inherited from BaseDialog.
 */
package app.discount.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyrelia.mallshop.discount.R;

/**
 * Activity popup showing one image from a URL. show(url, context) loads the picture and reports
 * onLoadImgSuccess, on which the screen shows the dialog; tapping the picture dismisses it and
 * reports onConfirm, the close button only dismisses.
 */
public final class ActivityPopupDialog extends BaseBottomDialog {
    @Nullable
    private String imageUrl;

    public static ActivityPopupDialog newInstance() {
        // The bundle stays empty; the URL lives only in the imageUrl field.
        ActivityPopupDialog dialog = new ActivityPopupDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_activity_image;
    }

    @Override
    public float getDimAmount() {
        return 0.8F;
    }

    /**
     * Does not show the dialog: it only sets imageUrl, which initView reads later, and starts the
     * fetch. A failed load calls nothing, so onLoadImgSuccess never comes.
     */
    public void show(String imageUrl, Context context) {
        this.imageUrl = imageUrl;
        Glide.with(context).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (getListener() != null) {
                    getListener().onLoadImgSuccess();
                }
            }

            // The bitmap is never kept, so there is nothing to release here.
            @Override
            public void onLoadCleared(@Nullable android.graphics.drawable.Drawable placeholder) {
            }
        });
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // getView() already returns the inflated root here, since onViewCreated runs after the
        // fragment stores it.
        ImageView image = (ImageView) _$_findCachedViewById(R.id.iv_activity);
        Glide.with(view.getContext()).load(imageUrl).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before onConfirm, so the listener acts on a dialog that is already
                // closing.
                dismiss();
                if (getListener() != null) {
                    getListener().onConfirm();
                }
            }
        });
        _$_findCachedViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
