/*
 * Shows a dimmed bottom dialog with a close control and an open-VIP control. Both controls dismiss
 * the dialog, and only the close control tells the listener, via onCancel. Views are found through
 * a lazily built per-instance cache that is cleared in onDestroyView. The dialog always reports
 * itself as cancelable.
 */
package app.discount.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.view.textview.ConventionalTextView;

import java.util.HashMap;

public final class OpenVipDialog extends BaseBottomDialog {

    public static final OpenVipDialog.Companion Companion = new OpenVipDialog.Companion();
    /**
     * Maps view ids to views under the current root. It is null until the first lookup.
     */
    public HashMap viewCache;

    @Override
    public int getLayoutId() {
        return 2131427513;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        ((ConventionalTextView) this._$_findCachedViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Dismisses before notifying, so onCancel runs after the dismiss call has already
                // been made.
                OpenVipDialog.this.dismiss();
                if (OpenVipDialog.this.getListener() != null) {
                    TbAuthorDialogListener.AuthCallback listener = OpenVipDialog.this.getListener();
                    listener.onCancel();
                }

            }
        });
        ((ImageView) this._$_findCachedViewById(R.id.tv_open_vip)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Only dismisses; no listener method is called for this control.
                OpenVipDialog.this.dismiss();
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
        if (view == null) {
            // Returns null without caching when no root view exists yet or any longer.
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(resId);
            this.viewCache.put(resId, view);
        }

        return view;
    }

    @Override
    public boolean isCancelable() {
        // Returns true whatever value was passed to setCancelable.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the cache after the view is torn down so recreated views are looked up afresh.
        this._$_clearFindViewByIdCache();
    }

    @Override
    public float getDimAmount() {
        return 0.8F;
    }

    public static final class Companion {
        public final OpenVipDialog newInstance() {
            OpenVipDialog dialog = new OpenVipDialog();
            // Attaches an empty argument bundle; no state is passed in.
            dialog.setArguments(new Bundle());
            return dialog;
        }

        public Companion() {
        }
    }
}
