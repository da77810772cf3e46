/*
 * Bottom dialog promoting membership. setType picks one of four background-and-text sets, and
 * initView applies that set and wires the close and open buttons. The open button dismisses the
 * dialog and then notifies the listener from BaseBottomDialog. Views are found through a lazily
 * built id-to-view map, which onDestroyView clears so that a recreated view is not served old
 * references. Instances come from Companion.newInstance with an empty arguments bundle.
 */
package app.discount.ui.main.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrelia.mallshop.discount.R;
import app.discount.dialog.BaseBottomDialog;
import app.discount.dialog.TbAuthorDialogListener;

import java.util.HashMap;

/**
 * VIP promotion dialog; background and texts depend on the value passed to {@link #setType(int)}.
 */
public final class VipPrivilegeTipDialog extends BaseBottomDialog {

    /**
     * Static holder for newInstance, so callers get a dialog whose arguments bundle is already
     * set.
     */
    public static final Companion Companion = new Companion();
    /**
     * Lazily created map from view id to the view found for it; it is null until the first lookup
     * and emptied when the view is destroyed.
     */
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        // Only the entries are dropped; the map itself is kept and refills on the next lookups.
        HashMap map = this.viewCache;
        if (map != null) {
            map.clear();
        }
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public void initView(View view, @Nullable Bundle bundle) {
        // type is read only here, when the view is built. Any value other than 1 to 4, including
        // the default 0, leaves the layout's own background and texts.
        int i = this.type;
        if (i == 1) {
            ((ImageView) _$_findCachedViewById(R.id.iv_dialog_bg)).setImageResource(2131558507);
            TextView textView = (TextView) _$_findCachedViewById(R.id.tv_dialog_title);
            textView.setText("会员首单0元购");
            TextView textView2 = (TextView) _$_findCachedViewById(R.id.tv_dialog_content);
            textView2.setText("优选品质商品");
        } else if (i == 2) {
            ((ImageView) _$_findCachedViewById(R.id.iv_dialog_bg)).setImageResource(2131558508);
            TextView textView3 = (TextView) _$_findCachedViewById(R.id.tv_dialog_title);
            textView3.setText("200+特权会员专属");
            TextView textView4 = (TextView) _$_findCachedViewById(R.id.tv_dialog_content);
            textView4.setText("承包你的衣食住行");
        } else if (i == 3) {
            ((ImageView) _$_findCachedViewById(R.id.iv_dialog_bg)).setImageResource(2131558526);
            TextView textView5 = (TextView) _$_findCachedViewById(R.id.tv_dialog_title);
            textView5.setText("精选好物");
            TextView textView6 = (TextView) _$_findCachedViewById(R.id.tv_dialog_content);
            textView6.setText("低价享高品质");
        } else if (i == 4) {
            ((ImageView) _$_findCachedViewById(R.id.iv_dialog_bg)).setImageResource(2131558527);
            TextView textView7 = (TextView) _$_findCachedViewById(R.id.tv_dialog_title);
            textView7.setText("精选会员权益");
            TextView textView8 = (TextView) _$_findCachedViewById(R.id.tv_dialog_content);
            textView8.setText("真权益，真折扣");
        }
        ((ImageView) _$_findCachedViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                VipPrivilegeTipDialog.this.dismiss();
            }
        });
        ((TextView) _$_findCachedViewById(R.id.tv_open_vip)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Dismissal comes before the callback, so onConfirm runs while the dialog is
                // already closing. The null check skips the callback when no listener was set.
                VipPrivilegeTipDialog.this.dismiss();
                if (VipPrivilegeTipDialog.this.getListener() != null) {
                    TbAuthorDialogListener.AuthCallback listener = VipPrivilegeTipDialog.this.getListener();
                    listener.onConfirm();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared after the base teardown so that lookups after a new view is created
        // search the new hierarchy rather than detached views.
        _$_clearFindViewByIdCache();
    }

    @Override
    public int getLayoutId() {
        return 2131427516;
    }

    @Override
    public float getDimAmount() {
        return 0.8f;
    }

    public int type;

    /**
     * Must be called before the dialog's view is created, since initView reads type only once.
     */
    public final void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the cached view for id i, or finds it under the fragment's root view and caches it.
     * It returns null without caching when there is no root view yet.
     */
    public View _$_findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        // A cached null looks the same as a miss, so an id absent from the layout is searched
        // again on every call.
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    public static final class Companion {
        public final VipPrivilegeTipDialog newInstance() {
            VipPrivilegeTipDialog dialog = new VipPrivilegeTipDialog();
            dialog.setArguments(new Bundle());
            return dialog;
        }

        public Companion() {
        }
    }
}
