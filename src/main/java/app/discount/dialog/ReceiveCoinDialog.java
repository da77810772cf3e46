/*
 * Bottom-sheet dialog that shows a reward result. A caller first fills the four content fields
 * through setDialogContent, and initView then binds them to views looked up through a per-instance
 * id cache. initView also wires three buttons: the two close controls only dismiss, while the
 * confirm button dismisses and then calls the listener's onConfirm. When the fl_cd container first
 * lays out, a one-shot global-layout listener removes itself, builds an XN from the activity, that
 * container and a bean looked up from XCM, and calls request(). The cache is cleared in
 * onDestroyView, so later lookups go back to getView().
 */
package app.discount.dialog;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dorvonix.base.XCM;
import com.dorvonix.base.bean.XBean;
import com.dorvonix.gd.flow.XN;
import com.cyrelia.mallshop.discount.R;

import java.util.HashMap;

/**
 * 领取红包弹层
 */
public final class ReceiveCoinDialog extends BaseBottomDialog {
    /**
     * Static holder, so callers create the dialog through
     * ReceiveCoinDialog.Companion.newInstance().
     */
    public static final Companion Companion = new Companion();


    /**
     * Boxed, so it stays null until setDialogContent runs; initView unboxes it, so
     * setDialogContent must be called before the view is created or the unboxing throws.
     */
    public Integer backgroundRes;
    public String okText;
    /**
     * Kept as Spanned so styled text reaches tv_receive_coin with its spans intact.
     */
    public Spanned receiveCoin;
    /**
     * A null or empty okText hides tv_ok in initView, while closeText is always written to
     * tv_close.
     */
    public String closeText;


    @Override
    public int getLayoutId() {
        return 2131427502;
    }

    @Override
    public float getDimAmount() {
        // A value of 0.8 dims the window behind the sheet to 80 percent on the 0 to 1 scale.
        return 0.8f;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    public final void setType(int type) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Only stores the values, which initView reads once, so calling this after the view exists
     * does not refresh what is shown.
     */
    public final void setDialogContent(int backgroundResId, Spanned receiveCoin, String okText, String closeText) {
        this.backgroundRes = backgroundResId;
        this.receiveCoin = receiveCoin;
        this.okText = okText;
        this.closeText = closeText;
    }

    @Override
    public void initView(View view, @Nullable Bundle bundle) {
        ((ImageView) this._$_findCachedViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ReceiveCoinDialog.this.dismiss();
            }
        });
        ((TextView) this._$_findCachedViewById(R.id.tv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ReceiveCoinDialog.this.dismiss();
            }
        });
        ((TextView) this._$_findCachedViewById(R.id.tv_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Dismisses before notifying, so the listener runs while the dialog is already
                // closing; with no listener set, confirm behaves like close.
                ReceiveCoinDialog.this.dismiss();
                ReceiveCoinDialog dialog;
                if (ReceiveCoinDialog.this.getListener() != null) {
                    dialog = ReceiveCoinDialog.this;
                    TbAuthorDialogListener.AuthCallback callback = dialog.getListener();
                    callback.onConfirm();
                }

            }
        });
        ImageView statusView = (ImageView) this._$_findCachedViewById(R.id.iv_status);
        Integer background = this.backgroundRes;
        // Unboxing happens here, so a backgroundRes that was never set throws a
        // NullPointerException.
        int resId = background;
        statusView.setBackgroundResource(resId);
        TextView textView = (TextView) this._$_findCachedViewById(R.id.tv_receive_coin);
        textView.setText(this.receiveCoin);
        // TextUtils.isEmpty treats null and "" alike, and either one hides the button with GONE,
        // which also removes its layout space.
        if (!TextUtils.isEmpty(this.okText)) {
            TextView okView = (TextView) this._$_findCachedViewById(R.id.tv_ok);
            okView.setVisibility(View.VISIBLE);
        } else {
            TextView okView = (TextView) this._$_findCachedViewById(R.id.tv_ok);
            okView.setVisibility(View.GONE);
        }

        // tv_ok and tv_close are already in the cache from the listener setup above, so these
        // lookups do not search the hierarchy again.
        textView = (TextView) this._$_findCachedViewById(R.id.tv_ok);
        textView.setText(this.okText);
        textView = (TextView) this._$_findCachedViewById(R.id.tv_close);
        textView.setText(this.closeText);
        FrameLayout container = (FrameLayout) this._$_findCachedViewById(R.id.fl_cd);
        ViewTreeObserver viewTreeObserver = container.getViewTreeObserver();
        // Defers the request until fl_cd has been measured and laid out.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (ReceiveCoinDialog.this.requireActivity() != null) {
                    // The listener unregisters itself on its first callback, so the request runs
                    // once per view; below API 16 only the older removeGlobalOnLayoutListener name
                    // exists.
                    if (Build.VERSION.SDK_INT < 16) {
                        FrameLayout layout = (FrameLayout) ReceiveCoinDialog.this._$_findCachedViewById(R.id.fl_cd);
                        layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        FrameLayout layout = (FrameLayout) ReceiveCoinDialog.this._$_findCachedViewById(R.id.fl_cd);
                        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    FragmentActivity activity = ReceiveCoinDialog.this.requireActivity();

                    FrameLayout fl = (FrameLayout) ReceiveCoinDialog.this._$_findCachedViewById(R.id.fl_cd);
                    XCM ins = XCM.INSTANCE;
                    // The position key is kept encoded and passed through XCM.decode at run time
                    // before the bean lookup.
                    XBean bean = ins.getPositionDetailBean(ins.decode("lqOVL7SkMR0F2TIXql6Suw=="));
                    // 掩码 112 表示后三个参数取默认值
                    (new XN(activity, fl, bean, false, null, 0, 0)).request();
                }

            }
        });
    }


    public static final class Companion {
        /**
         * Attaches an empty Bundle so getArguments() is non-null; the content must still be
         * supplied through setDialogContent.
         */
        public final ReceiveCoinDialog newInstance() {
            ReceiveCoinDialog dialog = new ReceiveCoinDialog();
            dialog.setArguments(new Bundle());
            return dialog;
        }

        public Companion() {
        }
    }


    /**
     * Memoises findViewById per id; it returns null while the fragment has no root view, and a
     * null result that is stored looks like a miss, so that id is searched again on the next call.
     */
    public View _$_findCachedViewById(int id) {
        if (cachedViews == null) {
            cachedViews = new HashMap<>();
        }
        View view = (View) cachedViews.get(id);
        if (view == null) {
            view = getView();
            if (view == null) {
                return null;
            } else {
                View view_ = view.findViewById(id);
                cachedViews.put(id, view_);
                return view_;
            }
        }
        return view;

    }

    /**
     * 清除所有view缓存
     */
    @Override
    public void _$_clearFindViewByIdCache() {
        // Cleared rather than set to null, so the same map is reused if the view is recreated.
        if (cachedViews != null)
            cachedViews.clear();
    }

    /**
     * Raw map from view id to View, created lazily on the first lookup.
     */
    public HashMap cachedViews;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references into the destroyed hierarchy so that a recreated view does not receive
        // stale views from the cache.
        this._$_clearFindViewByIdCache();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Forces a global-layout dispatch on fl_cd, so if the dialog closes before its first
        // layout, a listener that is still registered fires once and then removes itself.
        FrameLayout view = (FrameLayout) _$_findCachedViewById(R.id.fl_cd);
        view.getViewTreeObserver().dispatchOnGlobalLayout();
    }

}
