/*
 * Binds footprint goods records to rows of item_footprint_goods. convert fills each row's image,
 * name, rebate, coupon, sales and prices, and calls getPlatformType1 and getPlatformTypeLogo to
 * turn the item's mall type into a platform label and a logo. Both lookups read strings through
 * mContext, so the Context passed to the constructor or to setMContext must be set before any row
 * is bound.
 */
package com.cyrelia.mallshop.discount.ui.mine.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.bean.FootprintReportGoods;
import com.cyrelia.mallshop.discount.view.RemoteImageView;
import com.cyrelia.mallshop.discount.view.RemoteRoundCornerImageView;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import kotlin.jvm.internal.Intrinsics;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public final class FootprintGoodsAdapter extends BaseQuickAdapter<FootprintReportGoods, BaseViewHolder> {

    /**
     * Used for resource lookups and dp conversion; replacing it through setMContext changes which
     * Resources later bindings read.
     */
    public Context mContext;

    public final Context getMContext() {
        return this.mContext;
    }

    public final void setMContext(Context context) {
        this.mContext = context;
    }

    public FootprintGoodsAdapter(Context context) {
        // The null data argument means there are no rows until a list is supplied through the base
        // adapter.
        super(R.layout.item_footprint_goods, null);
        this.mContext = context;
    }

    @Override
    public void convert(BaseViewHolder holder, FootprintReportGoods item) {
        // The view with id item_reserve_img must be a RemoteRoundCornerImageView, or the cast
        // fails with a ClassCastException.
        RemoteImageView remoteImageView = (RemoteRoundCornerImageView) holder.getView(R.id.item_reserve_img);
        remoteImageView.setDefaultImageResource(R.mipmap.loading_bg_white);
        remoteImageView.setErrorImageResource(R.mipmap.error_bg_white);
        // Rounds all four corners with radius 4 and margin 0 before the image is shown.
        remoteImageView.setTransformation(new RoundedCornersTransformation(4, 0, RoundedCornersTransformation.CornerType.ALL));
        // The size passed is 110 dp converted to pixels; at a density of 3.0 that is about 330 px.
        remoteImageView.loadImage(item.getGoodsMainImage(), UIUtil.dip2px(this.mContext, 110.0d));
        holder.setText(R.id.name_tv, item.getGoodsName());
        holder.setText(R.id.coin_tv, "¥" + item.getRebateAmount());
        // Rows are recycled, so each branch sets visibility explicitly; otherwise a row that
        // showed a coupon would keep the button when rebound to an item without one.
        if (item.getCouponAmount() == null) {
            holder.setGone(R.id.coupons_btn, true);
        } else {
            holder.setVisible(R.id.coupons_btn, true);
            holder.setText(R.id.coupons_tv, "¥" + item.getCouponAmount());
        }
        // The same recycling rule as the coupon applies: null hides the sales text, and otherwise
        // it shows the sold prefix followed by the count.
        if (item.getSaleNum() == null) {
            holder.setGone(R.id.sales_tv, true);
        } else {
            holder.setVisible(R.id.sales_tv, true);
            holder.setText(R.id.sales_tv, "已售" + item.getSaleNum());
        }
        TextView textView = (TextView) holder.getView(R.id.tv_channel_price);
        TextPaint paint = textView.getPaint();
        // strike through the reference price
        paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Joins the channel price, the platform name from getPlatformType1 and the reference-price
        // suffix into one struck-through string.
        textView.setText("¥" + item.getChannelPrice() + getPlatformType1(item.getMallType()) + "参考价");
        ((RemoteImageView) holder.getView(R.id.iv_gp_type)).setImageResource(getPlatformTypeLogo(item.getMallType()));
        ((TextView) holder.getView(R.id.tv_app_price)).setText("¥" + item.getTkVipPrice());
    }

    /**
     * Maps a mall type to its platform display name by comparing it with the mall_* string
     * resources in order. Intrinsics.areEqual is null-safe, so a null or unrecognised type falls
     * through to the taobao platform name. Each call reads the strings from resources again.
     */
    public final String getPlatformType1(String mallType) {
        if (Intrinsics.areEqual(mallType, this.mContext.getResources().getString(R.string.mall_taobao))) {
            String string = this.mContext.getResources().getString(R.string.platform_taobao);
            return string;
        } else if (Intrinsics.areEqual(mallType, this.mContext.getResources().getString(R.string.mall_jd))) {
            String string2 = this.mContext.getResources().getString(R.string.platform_jd);
            return string2;
        } else if (Intrinsics.areEqual(mallType, this.mContext.getResources().getString(R.string.mall_pdd))) {
            String string3 = this.mContext.getResources().getString(R.string.platform_pdd);
            return string3;
        } else if (Intrinsics.areEqual(mallType, this.mContext.getResources().getString(R.string.mall_wph))) {
            String string4 = this.mContext.getResources().getString(R.string.platform_wph);
            return string4;
        } else if (Intrinsics.areEqual(mallType, this.mContext.getResources().getString(R.string.mall_klhg))) {
            String string5 = this.mContext.getResources().getString(R.string.platform_klhg);
            return string5;
        } else {
            String string6 = this.mContext.getResources().getString(R.string.platform_taobao);
            return string6;
        }
    }

    /**
     * Returns the logo resource for a mall type by checking the same mall_* strings in the same
     * order as getPlatformType1; null or unmatched types get the taobao icon.
     */
    public final int getPlatformTypeLogo(String mallType) {
        if (Intrinsics.areEqual(mallType, this.mContext.getResources().getString(R.string.mall_taobao))) {
            return R.mipmap.global_wzc_icon_taobao;
        }
        if (Intrinsics.areEqual(mallType, this.mContext.getResources().getString(R.string.mall_jd))) {
            return R.mipmap.global_wzc_icon_tb;
        }
        if (Intrinsics.areEqual(mallType, this.mContext.getResources().getString(R.string.mall_pdd))) {
            return R.mipmap.global_wzc_icon_pdd;
        }
        if (Intrinsics.areEqual(mallType, this.mContext.getResources().getString(R.string.mall_wph))) {
            return R.mipmap.global_wzc_icon_wph;
        }
        return Intrinsics.areEqual(mallType, this.mContext.getResources().getString(R.string.mall_klhg)) ? R.mipmap.global_wzc_icon_hunkehui : R.mipmap.global_wzc_icon_taobao;
    }
}
