/*
 * Shows a cancelable, dimmed dialog describing one goods item, which must be handed in through
 * setGoodsBean before the view is built. initView reads that bean once and fills the image, sales
 * count, name, rebate, coupon, price and a struck-through channel reference price. The platform
 * label and icon come from getPlatformName and getPlatformIcon, which test the channel type in the
 * same order. Two action buttons dismiss the dialog and then forward to the listener's
 * onInputConfirm or onConfirm. Views are looked up through a lazily built id-to-view cache that
 * onDestroyView empties.
 */
package app.discount.dialog;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.bean.JdGoodListBean;
import com.cyrelia.mallshop.discount.util.HRxUtils;
import com.cyrelia.mallshop.discount.view.RemoteImageView;
import com.cyrelia.mallshop.discount.view.RemoteRoundCornerImageView;

import java.util.HashMap;
import java.util.Objects;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public final class GoodsDetailDialog extends BaseDialog {
    /**
     * Single shared holder for the newInstance factory.
     */
    public static final Companion Companion = new Companion();
    /**
     * Created on the first lookup in _$_findCachedViewById and maps an Integer view id to the
     * found View; it stays null until then.
     */
    public HashMap viewCache;
    /**
     * Stays null until setGoodsBean is called; while null, initView only wires the close button.
     */
    public JdGoodListBean goodsBean;

    public GoodsDetailDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Checks the platform against string resources in a fixed order and returns the name paired
     * with the first match; "tb0" gets the same name as the first resource. Only an exact match
     * with the last resource compared yields its own name; any other value, including null (which
     * equals no loaded string), falls to the default name.
     */
    public final String getPlatformName(String platform) {
        String newName;
        if (Objects.equals(platform, getResources().getString(2131755465))) {
            newName = getResources().getString(2131755464);
            return newName;
        } else if (Objects.equals(platform, "tb0")) {
            newName = getResources().getString(2131755464);
            return newName;
        } else if (Objects.equals(platform, getResources().getString(2131755455))) {
            newName = getResources().getString(2131755454);
            return newName;
        } else if (Objects.equals(platform, getResources().getString(2131755459))) {
            newName = getResources().getString(2131755458);
            return newName;
        } else if (Objects.equals(platform, getResources().getString(2131755468))) {
            newName = getResources().getString(2131755467);
            return newName;
        } else if (!Objects.equals(platform, getResources().getString(2131755457))) {
            newName = getResources().getString(2131755464);
            return newName;
        } else {
            newName = getResources().getString(2131755456);
            return newName;
        }
    }

    /**
     * Uses the same comparison order and fallback as getPlatformName, so a given channel type gets
     * an icon and a name from matching branches; the returned int is a resource id passed to
     * setImageResource.
     */
    public final int getPlatformIcon(String platform) {
        int icon;
        if (Objects.equals(platform, getResources().getString(2131755465))) {
            icon = 2131558500;
        } else if (Objects.equals(platform, "tb0")) {
            icon = 2131558500;
        } else if (Objects.equals(platform, getResources().getString(2131755455))) {
            icon = 2131558467;
        } else if (Objects.equals(platform, getResources().getString(2131755459))) {
            icon = 2131558490;
        } else if (Objects.equals(platform, getResources().getString(2131755468))) {
            icon = 2131558516;
        } else if (!Objects.equals(platform, getResources().getString(2131755457))) {
            icon = 2131558500;
        } else {
            icon = 2131558473;
        }
        return icon;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        ((ImageView) _$_findCachedViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsDetailDialog.this.dismiss();
            }
        });
        if (this.goodsBean != null) {
            JdGoodListBean goodsBean;
            LinearLayout linearLayout;
            ((RemoteRoundCornerImageView) _$_findCachedViewById(R.id.iv_good_img)).setDefaultImageResource(2131558456);
            ((RemoteRoundCornerImageView) _$_findCachedViewById(R.id.iv_good_img)).setErrorImageResource(2131558459);
            ((RemoteRoundCornerImageView) _$_findCachedViewById(R.id.iv_good_img)).setTransformation(new RoundedCornersTransformation(4, 0, RoundedCornersTransformation.CornerType.ALL));
            RemoteImageView remoteImageView = (RemoteImageView) _$_findCachedViewById(R.id.iv_good_img);
            goodsBean = this.goodsBean;
            // The size argument is 110 dp converted to pixels for the current display.
            remoteImageView.loadImage(goodsBean.getGoodsMainPicture(), UIUtil.dip2px(requireContext(), 110.0d));
            goodsBean = this.goodsBean;
            TextView textView;
            // A null sales count hides the row instead of printing the prefix with "null".
            if (goodsBean.getSaleNum() == null) {
                textView = (TextView) _$_findCachedViewById(R.id.tv_sale_num);
                textView.setVisibility(View.GONE);
            } else {
                textView = (TextView) _$_findCachedViewById(R.id.tv_sale_num);
                goodsBean = this.goodsBean;
                textView.setText("已售" + goodsBean.getSaleNum());
            }
            ((TextView) _$_findCachedViewById(R.id.tv_good_name)).setText(this.goodsBean.getGoodsName());
            ((TextView) _$_findCachedViewById(R.id.tv_rebate_amount)).setText("\u00a5" + String.valueOf(this.goodsBean.getRebateAmount()));
            // The coupon row is shown only for a non-empty, non-zero coupon amount
            int couponEmpty;
            // couponEmpty is 0 for a non-empty string; every branch that fails a check hides the
            // whole ly_coupon row. The zero test compares literal strings, so "0", "0.0" and
            // "0.00" are hidden but "0.000" or " 0" would still be shown with the ¥ sign.
            if (this.goodsBean.getCouponAmount() != null) {
                goodsBean = this.goodsBean;
                if (goodsBean.getCouponAmount().length() != 0) {
                    couponEmpty = 0;
                } else {
                    couponEmpty = 1;
                }
                if (couponEmpty == 0) {
                    goodsBean = this.goodsBean;
                    if (!Objects.equals(goodsBean.getCouponAmount(), "0")) {
                        goodsBean = this.goodsBean;
                        if (!Objects.equals(goodsBean.getCouponAmount(), "0.0")) {
                            goodsBean = this.goodsBean;
                            if (!Objects.equals(goodsBean.getCouponAmount(), "0.00")) {
                                ((TextView) _$_findCachedViewById(R.id.tv_coupon_amount)).setText("\u00a5" + String.valueOf(this.goodsBean.getCouponAmount()));
                            } else {
                                linearLayout = (LinearLayout) _$_findCachedViewById(R.id.ly_coupon);
                                linearLayout.setVisibility(View.GONE);
                            }
                        } else {
                            linearLayout = (LinearLayout) _$_findCachedViewById(R.id.ly_coupon);
                            linearLayout.setVisibility(View.GONE);
                        }
                    } else {
                        linearLayout = (LinearLayout) _$_findCachedViewById(R.id.ly_coupon);
                        linearLayout.setVisibility(View.GONE);
                    }
                } else {
                    linearLayout = (LinearLayout) _$_findCachedViewById(R.id.ly_coupon);
                    linearLayout.setVisibility(View.GONE);
                }
            } else {
                linearLayout = (LinearLayout) _$_findCachedViewById(R.id.ly_coupon);
                linearLayout.setVisibility(View.GONE);
            }
            ((TextView) _$_findCachedViewById(R.id.tv_price)).setText("\u00a5" + String.valueOf(this.goodsBean.getTkVipPrice()));
            TextPaint paint = ((TextView) _$_findCachedViewById(R.id.tv_channel_price)).getPaint();
            // Strike through the original price
            paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            ((TextView) _$_findCachedViewById(R.id.tv_channel_price)).setText("\u00a5" + String.valueOf(this.goodsBean.getChannelPrice()));
            // This replaces the text set just above: for a channel price of 99 the view ends up
            // reading ¥99, then the platform name resolved from the channel type, then the label
            // literal.
            TextView channelPriceView = (TextView) _$_findCachedViewById(R.id.tv_channel_price);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("\u00a5");
            JdGoodListBean jdGoodListBean = this.goodsBean;
            stringBuilder.append(jdGoodListBean.getChannelPrice());
            stringBuilder.append(getPlatformName(jdGoodListBean.getChannelType()));
            stringBuilder.append("参考价");
            channelPriceView.setText(stringBuilder.toString());
            ((RemoteImageView) _$_findCachedViewById(R.id.iv_platform_type)).setImageResource(getPlatformIcon(this.goodsBean.getChannelType()));
            HRxUtils hRxUtils = HRxUtils.INSTANCE;
            TextView textView2 = (TextView) _$_findCachedViewById(R.id.tv_view_detail);
            // The handler dismisses first and then calls onInputConfirm only when a listener is
            // set, so a missing listener just closes the dialog.
            hRxUtils.doubleClick(textView2, new HRxUtils.OnEvent() {
                @Override
                public void onEventClick() {
                    GoodsDetailDialog.this.dismiss();
                    if (GoodsDetailDialog.this.getListener() != null) {
                        TbAuthorDialogListener.AuthCallback authCallback = GoodsDetailDialog.this.getListener();
                        authCallback.onInputConfirm();
                    }
                }
            });
            HRxUtils hRxUtils2 = HRxUtils.INSTANCE;
            TextView textView3 = (TextView) _$_findCachedViewById(R.id.tv_search_more);
            // Same pattern as the detail button, but it forwards to onConfirm instead.
            hRxUtils2.doubleClick(textView3, new HRxUtils.OnEvent() {
                @Override
                public void onEventClick() {
                    GoodsDetailDialog.this.dismiss();
                    if (GoodsDetailDialog.this.getListener() != null) {
                        TbAuthorDialogListener.AuthCallback authCallback = GoodsDetailDialog.this.getListener();
                        authCallback.onConfirm();
                    }
                }
            });
        }
    }

    /**
     * Lets back press or an outside tap close the dialog.
     */
    @Override
    public boolean isCancelable() {
        return true;
    }

    /**
     * Dims the content behind the dialog to 80 percent.
     */
    @Override
    public float getDimAmount() {
        return 0.8f;
    }

    /**
     * Layout resource inflated for this dialog; the ids used in initView are looked up in it.
     */
    @Override
    public int getLayoutId() {
        return 2131427500;
    }

    @Override
    public void onDestroyView() {
        // Clearing after the view is destroyed keeps a later recreated view from being served
        // stale View objects of the old hierarchy.
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        // Does nothing if no lookup ever created the map.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns a cached view when present; on a miss it searches the fragment's root view and
     * stores the result. If the root view is not created yet it returns null and caches nothing,
     * so it must be called only between view creation and onDestroyView. A null from findViewById
     * is stored but reads back as a miss, so it is searched again next time.
     */
    public View _$_findCachedViewById(int id) {
        Object view;
        if (this.viewCache == null) {
            HashMap hashMap = new HashMap();
            this.viewCache = hashMap;
        }
        HashMap viewCache = this.viewCache;
        Object cached = viewCache.get(Integer.valueOf(id));
        if (cached == null) {
            View rootView = getView();
            if (rootView == null) {
                view = null;
            } else {
                view = rootView.findViewById(id);
                HashMap viewCache2 = this.viewCache;
                viewCache2.put(Integer.valueOf(id), view);
            }
        } else {
            view = cached;
        }
        return (View) view;
    }

    /**
     * Must be called before the view is created, because initView reads the bean once; a later
     * call does not refresh views already shown.
     */
    public final void setGoodsBean(JdGoodListBean data) {
        this.goodsBean = data;
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Attaches an empty Bundle so getArguments returns a non-null bundle; the goods data still
         * has to be passed via setGoodsBean.
         */
        public final GoodsDetailDialog newInstance() {
            GoodsDetailDialog dialog = new GoodsDetailDialog();
            dialog.setArguments(new Bundle());
            return dialog;
        }
    }
}
