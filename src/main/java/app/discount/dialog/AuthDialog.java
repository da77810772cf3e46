/*
 * Shows a cancelable dialog with two text buttons. The first sends an empty string to the
 * listener's onInputConfirm, and the second, underlined, calls onConfirm. Each button notifies the
 * listener only if one is set, then dismisses. Views are found through a per-instance map keyed by
 * view id; it fills on first lookup and is cleared when the view is destroyed.
 */
package app.discount.dialog;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrelia.mallshop.discount.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AuthDialog extends BaseDialog {
    public static final Companion Companion = new Companion(null);
    public HashMap _$_findViewCache;

    public static final class Companion {
        public Companion() {
        }

        /**
         * The arguments bundle starts empty, so any later caller that reads arguments gets a
         * non-null Bundle.
         */
        public final AuthDialog newInstance() {
            AuthDialog dialog = new AuthDialog();
            dialog.setArguments(new Bundle());
            return dialog;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public int getLayoutId() {
        return 2131427515;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void initView(View view, @Nullable Bundle bundle) {
        // Both buttons notify the listener (if any) and then close the dialog.
        ((TextView) _$_findCachedViewById(R.id.tv_auth)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (AuthDialog.this.getListener() != null) {
                    TbAuthorDialogListener.AuthCallback listener = AuthDialog.this.getListener();
                    Intrinsics.checkNotNull(listener);
                    listener.onInputConfirm("");
                }
                AuthDialog.this.dismiss();
            }
        });
        TextView textView = (TextView) _$_findCachedViewById(R.id.tv_auth_two);
        // setFlags replaces the paint's whole flag set with underline only; it does not add
        // underline to the existing flags.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ((TextView) _$_findCachedViewById(R.id.tv_auth_two)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (AuthDialog.this.getListener() != null) {
                    TbAuthorDialogListener.AuthCallback listener = AuthDialog.this.getListener();
                    Intrinsics.checkNotNull(listener);
                    listener.onConfirm();
                }
                AuthDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache after the view is torn down forces fresh lookups against the next
        // inflated view instead of handing back views from the old one.
        _$_clearFindViewByIdCache();
    }

    @Override
    public float getDimAmount() {
        return 0.8f;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns null when the fragment has no root view yet, and that case is not cached. A stored
     * null from a failed findViewById also counts as a miss, so that id is looked up again on the
     * next call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
