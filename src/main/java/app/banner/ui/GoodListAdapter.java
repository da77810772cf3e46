/*
 * Binds JdGoodListBean items to item_jd_good rows for goods from one shopping platform, chosen by
 * platformType. The platform code picks the label and logo through two parallel if-chains. In
 * convert it also decides whether the coupon block is hidden and which price goes into the main
 * price text. The type field only adds a top margin when it is 0, and the bean's selector flags
 * drive a checkbox icon. Changing the platform with setPlatformType1 affects only rows bound
 * afterwards.
 */
package app.banner.ui;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.bean.JdGoodListBean;
import com.cyrelia.mallshop.discount.util.HNumberUtil;
import com.cyrelia.mallshop.discount.view.RemoteImageView;
import com.cyrelia.mallshop.discount.view.RemoteRoundCornerImageView;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class GoodListAdapter extends BaseQuickAdapter<JdGoodListBean, BaseViewHolder> {

    /**
     * Source of resources for platform names and logos, and of the dp-to-pixel conversion used
     * during binding.
     */
    public Context context;
    /**
     * Platform code, compared with the platform_*1 resource strings and the literal "tb0"; an
     * unmatched code falls back to the taobao label and logo.
     */
    public String platformType;
    /**
     * Layout variant; the shown code only checks it against 0, which adds a 10dp top margin to
     * each row.
     */
    public int type;

    public GoodListAdapter(Context mContext, String platformType, int type) {
        super(R.layout.item_jd_good);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(platformType, "platformType");
        this.context = mContext;
        this.platformType = platformType;
        this.type = type;
    }

    /**
     * Maps the platform code to its display name by testing the codes in a fixed order. The
     * platform_taobao1 code, "tb0" and any code that matches nothing all give the taobao name, so
     * a null or unknown platformType never throws here.
     */
    public final String getPlatformType1() {
        if (Intrinsics.areEqual(this.platformType, this.context.getResources().getString(R.string.platform_taobao1))) {
            String string = this.context.getResources().getString(R.string.platform_taobao);
            Intrinsics.checkExpressionValueIsNotNull(string, "mContext.resources.getSt\u2026R.string.platform_taobao)");
            return string;
        } else if (Intrinsics.areEqual(this.platformType, "tb0")) {
            String string2 = this.context.getResources().getString(R.string.platform_taobao);
            Intrinsics.checkExpressionValueIsNotNull(string2, "mContext.resources.getSt\u2026R.string.platform_taobao)");
            return string2;
        } else if (Intrinsics.areEqual(this.platformType, this.context.getResources().getString(R.string.platform_jd1))) {
            String string3 = this.context.getResources().getString(R.string.platform_jd);
            Intrinsics.checkExpressionValueIsNotNull(string3, "mContext.resources.getString(R.string.platform_jd)");
            return string3;
        } else if (Intrinsics.areEqual(this.platformType, this.context.getResources().getString(R.string.platform_pdd1))) {
            String string4 = this.context.getResources().getString(R.string.platform_pdd);
            Intrinsics.checkExpressionValueIsNotNull(string4, "mContext.resources.getSt\u2026ng(R.string.platform_pdd)");
            return string4;
        } else if (Intrinsics.areEqual(this.platformType, this.context.getResources().getString(R.string.platform_wph1))) {
            String string5 = this.context.getResources().getString(R.string.platform_wph);
            Intrinsics.checkExpressionValueIsNotNull(string5, "mContext.resources.getSt\u2026ng(R.string.platform_wph)");
            return string5;
        } else if (Intrinsics.areEqual(this.platformType, this.context.getResources().getString(R.string.platform_klhg1))) {
            String string6 = this.context.getResources().getString(R.string.platform_klhg);
            Intrinsics.checkExpressionValueIsNotNull(string6, "mContext.resources.getSt\u2026g(R.string.platform_klhg)");
            return string6;
        } else {
            String string7 = this.context.getResources().getString(R.string.platform_taobao);
            Intrinsics.checkExpressionValueIsNotNull(string7, "mContext.resources.getSt\u2026R.string.platform_taobao)");
            return string7;
        }
    }

    /**
     * Mirrors getPlatformType1 branch for branch, returning the mipmap logo for the same code; the
     * two chains must be edited together or label and logo will disagree.
     */
    public final int getPlatformTypeLogo() {
        if (Intrinsics.areEqual(this.platformType, this.context.getResources().getString(R.string.platform_taobao1))) {
            return R.mipmap.mall_icon_other_tb;
        } else if (Intrinsics.areEqual(this.platformType, "tb0")) {
            return R.mipmap.mall_icon_other_tb;
        } else if (Intrinsics.areEqual(this.platformType, this.context.getResources().getString(R.string.platform_jd1))) {
            return R.mipmap.mall_icon_other_jd;
        } else if (Intrinsics.areEqual(this.platformType, this.context.getResources().getString(R.string.platform_pdd1))) {
            return R.mipmap.mall_icon_other_pdd;
        } else if (Intrinsics.areEqual(this.platformType, this.context.getResources().getString(R.string.platform_wph1))) {
            return R.mipmap.mall_icon_other_vip;
        } else if (Intrinsics.areEqual(this.platformType, this.context.getResources().getString(R.string.platform_klhg1))) {
            return R.mipmap.mall_icon_other_kl;
        }
        return R.mipmap.mall_icon_other_tb;
    }

    public final int getType() {
        return this.type;
    }

    /**
     * Only swaps the code; rows already on screen keep their old label, logo and prices until they
     * are bound again.
     */
    public final void setPlatformType1(String str) {
        Intrinsics.checkParameterIsNotNull(str, "platformType");
        this.platformType = str;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, JdGoodListBean goodsBeanEntity) {
        Intrinsics.checkParameterIsNotNull(baseViewHolder, "holder");
        Intrinsics.checkParameterIsNotNull(goodsBeanEntity, "item");
        RelativeLayout relativeLayout = (RelativeLayout) baseViewHolder.getView(R.id.rl_data);
        // LinearLayout params with MATCH_PARENT width and WRAP_CONTENT height replace the row's
        // own params, so any other params set in the layout for rl_data are lost when type is 0.
        if (this.type == 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.setMargins(0, UIUtil.dip2px(this.context, 10.0d), 0, 0);
            relativeLayout.setLayoutParams(layoutParams);
        }
        RemoteRoundCornerImageView remoteRoundCornerImageView = (RemoteRoundCornerImageView) baseViewHolder.getView(R.id.iv_image);
        remoteRoundCornerImageView.setDefaultImageResource(R.mipmap.ic_place_h);
        remoteRoundCornerImageView.setErrorImageResource(R.mipmap.load_error);
        remoteRoundCornerImageView.setTransformation(new RoundedCornersTransformation(4, 0, RoundedCornersTransformation.CornerType.ALL));
        // The placeholder image, the error image and corners of radius 4 on all sides are set
        // before loadImage, which gets a 110dp size converted to pixels.
        remoteRoundCornerImageView.loadImage(goodsBeanEntity.getGoodsMainPicture(), UIUtil.dip2px(this.context, 110.0d));
        baseViewHolder.setText(R.id.tv_title, goodsBeanEntity.getGoodsName());
        // This is the default main price; the branches below may overwrite it, for "tb0" with the
        // channel price less any coupon.
        baseViewHolder.setText(R.id.tv_get_money, "¥" + goodsBeanEntity.getRebateAmount());
        String couponAmount = goodsBeanEntity.getCouponAmount();
        // The coupon block shows only for a non-empty amount not written exactly as 0, 0.0 or
        // 0.00, and only when the platform is not the platform_klhg1 code; other zero spellings
        // such as "0.000" still show it.
        if (!(couponAmount == null || couponAmount.length() == 0)
                && !StringsKt.equals(goodsBeanEntity.getCouponAmount(), "0", false)
                && !StringsKt.equals(goodsBeanEntity.getCouponAmount(), "0.0", false)
                && !StringsKt.equals(goodsBeanEntity.getCouponAmount(), "0.00", false)
                && !this.platformType.equals(this.context.getResources().getString(R.string.platform_klhg1))) {
            baseViewHolder.setVisible(R.id.ll_coupon, true);
            baseViewHolder.setText(R.id.tv_pre_subsidy, "¥" + goodsBeanEntity.getCouponAmount());
        } else {
            baseViewHolder.setGone(R.id.ll_coupon, true);
        }
        // Only a null sale count hides the label; any non-null value, including zero, is shown
        // after the 已售 prefix.
        if (goodsBeanEntity.getSaleNum() == null) {
            baseViewHolder.setGone(R.id.tv_sale_num, true);
        } else {
            baseViewHolder.setVisible(R.id.tv_sale_num, true);
            baseViewHolder.setText(R.id.tv_sale_num, "已售" + goodsBeanEntity.getSaleNum());
        }
        TextView textView = (TextView) baseViewHolder.getView(R.id.tv_channel_price);
        TextPaint paint = textView.getPaint();
        Intrinsics.checkExpressionValueIsNotNull(paint, "tv_channel_price.paint");
        // strike-through for the reference price
        paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The reference price joins the channel price and the platform name from getPlatformType1;
        // for example, a channel price of 39.9 on the default platform reads ¥39.9, then the
        // taobao name, then the 参考价 suffix.
        textView.setText("¥" + goodsBeanEntity.getChannelPrice() + getPlatformType1() + "参考价");
        ((RemoteImageView) baseViewHolder.getView(R.id.iv_logo)).setImageResource(getPlatformTypeLogo());
        // For "tb0" the main price becomes channel price minus coupon, computed by HNumberUtil.sub
        // after parsing both strings as doubles. A null or non-numeric channel price or coupon
        // throws here, and this branch leaves tv_type_num untouched.
        if (this.platformType.equals("tb0")) {
            String couponAmount2 = goodsBeanEntity.getCouponAmount();
            // Same non-zero coupon test as above, but without the platform_klhg1 exclusion.
            if (!(couponAmount2 == null || couponAmount2.length() == 0)
                    && !StringsKt.equals(goodsBeanEntity.getCouponAmount(), "0", false)
                    && !StringsKt.equals(goodsBeanEntity.getCouponAmount(), "0.0", false)
                    && !StringsKt.equals(goodsBeanEntity.getCouponAmount(), "0.00", false)) {
                String channelPrice = goodsBeanEntity.getChannelPrice();
                Intrinsics.checkNotNull(channelPrice);
                double parseDouble = Double.parseDouble(channelPrice);
                String couponAmount3 = goodsBeanEntity.getCouponAmount();
                Intrinsics.checkNotNull(couponAmount3);
                baseViewHolder.setText(R.id.tv_get_money, "¥" + HNumberUtil.sub(parseDouble, Double.parseDouble(couponAmount3)));
            } else {
                baseViewHolder.setText(R.id.tv_get_money, "¥" + goodsBeanEntity.getChannelPrice());
            }
        } else {
            TextView textView2 = (TextView) baseViewHolder.getView(R.id.tv_type_num);
            String tkVipPrice = goodsBeanEntity.getTkVipPrice();
            // With an empty tkVipPrice the text of tv_type_num is cleared.
            if (!(tkVipPrice == null || tkVipPrice.length() == 0)) {
                SpannableString spannableString = new SpannableString("¥" + goodsBeanEntity.getTkVipPrice());
                // 28 is in pixels. This span covers only the
                // leading "¥".
                spannableString.setSpan(new AbsoluteSizeSpan(28), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A second 28-pixel span runs from the first dot to the end of the text. For
                // example, tkVipPrice "12.50" gives "¥12.50", with the dot at index 3 and the span
                // over 3..6, so only the integer part keeps the view's own size. A price with no
                // dot gets no second span.
                if (StringsKt.indexOf(spannableString, ".", 0, false) != -1) {
                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(28);
                    int indexOf = StringsKt.indexOf(spannableString, ".", 0, false);
                    String tkVipPrice2 = goodsBeanEntity.getTkVipPrice();
                    Intrinsics.checkNotNull(tkVipPrice2);
                    spannableString.setSpan(absoluteSizeSpan, indexOf, tkVipPrice2.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textView2.setText(spannableString);
                baseViewHolder.setText(R.id.tv_get_money, "¥" + goodsBeanEntity.getRebateAmount());
            } else {
                textView2.setText("");
            }
        }
        // Intrinsics.areEqual against true treats a null flag like false, which hides the
        // selector.
        if (Intrinsics.areEqual(goodsBeanEntity.isShowSelector(), true)) {
            baseViewHolder.setVisible(R.id.iv_image_selector, true);
        } else {
            baseViewHolder.setGone(R.id.iv_image_selector, true);
        }
        // The checked or unchecked icon is set even while the selector is hidden, so it is already
        // correct when selection mode shows it.
        if (Intrinsics.areEqual(goodsBeanEntity.isSelector(), true)) {
            baseViewHolder.setImageResource(R.id.iv_image_selector, R.mipmap.checked_icon_r);
        } else {
            baseViewHolder.setImageResource(R.id.iv_image_selector, R.mipmap.checked_icon_n);
        }
    }
}
