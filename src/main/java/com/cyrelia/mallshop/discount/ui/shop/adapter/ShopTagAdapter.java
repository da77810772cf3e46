package com.cyrelia.mallshop.discount.ui.shop.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyrelia.mallshop.discount.R;

/**
 * The label row of a shop in the shop list: one small text tag per label.
 */
public final class ShopTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public Context mContext;

    public ShopTagAdapter(Context mContext) {
        super(R.layout.h_item_shop_tag, null);
        this.mContext = mContext;
    }

    @Override
    public void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_shop_tag, item);
    }
}
