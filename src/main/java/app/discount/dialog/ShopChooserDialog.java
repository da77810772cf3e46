/*
 * Bottom-sheet dialog that lets the user pick a shopping platform. setData supplies the text for
 * tv_content, and initView binds that text and wires one close icon plus six platform controls.
 * Each platform control dismisses the dialog and then, if a listener is set, resolves a string
 * resource and passes the text to onInputConfirm. tv_taobao and iv_search_tb pass the same
 * resource, so both report the same choice. Views come from a per-instance id cache that
 * onDestroyView clears.
 */
package app.discount.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrelia.mallshop.discount.R;

import java.util.HashMap;

/**
 * 选择购物平台弹层
 */
public final class ShopChooserDialog extends BaseBottomDialog {
    /**
     * Read only in initView, so setData must run before the view is created; a null value leaves
     * tv_content showing empty text.
     */
    public String data;
    /**
     * Static holder, so callers create the dialog through
     * ShopChooserDialog.Companion.newInstance().
     */
    public static final Companion Companion = new Companion();

    @Override
    public int getLayoutId() {
        return 2131427499;
    }

    @Override
    public float getDimAmount() {
        // Dims the window behind the sheet to 80 percent, the same as the reward dialog.
        return 0.8f;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only stores the text; calling this after initView has run does not update tv_content.
     */
    public final void setData(String data) {
        this.data = data;
    }

    @Override
    public void initView(View view, @Nullable Bundle bundle) {
        ((TextView) this._$_findCachedViewById(R.id.tv_content)).setText(this.data);
        ((ImageView) this._$_findCachedViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ShopChooserDialog.this.dismiss();
            }
        });
        ((TextView) this._$_findCachedViewById(R.id.tv_taobao)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Dismisses before the callback, so the listener runs while the dialog is already
                // closing; with no listener set, the tap only closes it.
                ShopChooserDialog.this.dismiss();
                if (ShopChooserDialog.this.getListener() != null) {
                    ShopChooserDialog dialog = ShopChooserDialog.this;
                    TbAuthorDialogListener.AuthCallback callback = dialog.getListener();

                    int resId = 2131755465;
                    // The string is resolved at tap time through getResources(), which needs the
                    // fragment to still be attached, and the listener receives the resolved text
                    // rather than the id.
                    String text = getResources().getString(resId);
                    callback.onInputConfirm(text);
                }

            }
        });
        ((ImageView) this._$_findCachedViewById(R.id.iv_search_tb)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Uses the same resource as tv_taobao, so the listener cannot tell these two taps
                // apart.
                ShopChooserDialog.this.dismiss();
                if (ShopChooserDialog.this.getListener() != null) {
                    ShopChooserDialog dialog = ShopChooserDialog.this;
                    TbAuthorDialogListener.AuthCallback callback = dialog.getListener();

                    int resId = 2131755465;
                    String text = getResources().getString(resId);
                    callback.onInputConfirm(text);
                }

            }
        });
        ((TextView) this._$_findCachedViewById(R.id.tv_jd)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The remaining handlers follow the same dismiss-then-callback order and differ
                // only in the string resource they pass.
                ShopChooserDialog.this.dismiss();
                if (ShopChooserDialog.this.getListener() != null) {
                    ShopChooserDialog dialog = ShopChooserDialog.this;
                    TbAuthorDialogListener.AuthCallback callback = dialog.getListener();

                    int resId = 2131755455;
                    String text = getResources().getString(resId);
                    callback.onInputConfirm(text);
                }

            }
        });
        ((TextView) this._$_findCachedViewById(R.id.tv_pdd)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ShopChooserDialog.this.dismiss();
                if (ShopChooserDialog.this.getListener() != null) {
                    ShopChooserDialog dialog = ShopChooserDialog.this;
                    TbAuthorDialogListener.AuthCallback callback = dialog.getListener();

                    int resId = 2131755459;
                    String text = getResources().getString(resId);
                    callback.onInputConfirm(text);
                }

            }
        });
        ((TextView) this._$_findCachedViewById(R.id.tv_wph)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ShopChooserDialog.this.dismiss();
                if (ShopChooserDialog.this.getListener() != null) {
                    ShopChooserDialog dialog = ShopChooserDialog.this;
                    TbAuthorDialogListener.AuthCallback callback = dialog.getListener();

                    int resId = 2131755468;
                    String text = getResources().getString(resId);
                    callback.onInputConfirm(text);
                }

            }
        });
        ((TextView) this._$_findCachedViewById(R.id.tv_klhg)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ShopChooserDialog.this.dismiss();
                if (ShopChooserDialog.this.getListener() != null) {
                    ShopChooserDialog dialog = ShopChooserDialog.this;
                    TbAuthorDialogListener.AuthCallback callback = dialog.getListener();

                    int resId = 2131755457;
                    String text = getResources().getString(resId);
                    callback.onInputConfirm(text);
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the cached views of the destroyed hierarchy so that a recreated view looks its
        // children up again.
        this._$_clearFindViewByIdCache();
    }

    /**
     * Memoises findViewById per id; it returns null while the fragment has no root view, and a
     * stored null result is treated as a miss, so that id is searched again on the next call.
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
        // Cleared rather than set to null, so the same map is reused when the view is recreated.
        if (cachedViews != null)
            cachedViews.clear();
    }

    /**
     * Raw map from view id to View, created lazily on the first lookup.
     */
    public HashMap cachedViews;


    public static final class Companion {
        /**
         * Attaches an empty Bundle so getArguments() is non-null; the content text still comes
         * from setData.
         */
        public final ShopChooserDialog newInstance() {
            ShopChooserDialog dialog = new ShopChooserDialog();
            dialog.setArguments(new Bundle());
            return dialog;
        }

        public Companion() {
        }

    }
}
