/*
 * Binds each list item, an image address string, into one rounded image view by passing it
 * straight to Glide. Glide is tied to the context stored at construction or replaced through
 * setMContext. The constructor and the setter both reject null.
 */
package com.cyrelia.mallshop.discount.ui.shop.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.view.RemoteRoundCornerImageView;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.Glide;

public final class ShopGoodsDetailImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public Context mContext;

    public ShopGoodsDetailImgAdapter(Context mContext) {
        // The null data list leaves the adapter empty until items are set. Each item is inflated
        // from h_item_shop_goods_detail_img.
        super(R.layout.h_item_shop_goods_detail_img, null);
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.mContext = mContext;
    }

    public final Context getMContext() {
        return this.mContext;
    }

    public final void setMContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.mContext = context;
    }

    @Override
    public void convert(BaseViewHolder holder, String item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        // Unlike the other shop adapters, no placeholder, error image, corner setting or target
        // size is set here. The load goes through Glide with the stored context.
        Glide.with(this.mContext).load(item).into((RemoteRoundCornerImageView) holder.getView(2131231481));
    }
}
