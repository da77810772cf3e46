/*
 * Binds each MallPageResponse search result to a row of item_enjoy_search_list. The row shows a
 * circular logo, loaded at 36dp converted to pixels with the stored context, and the channel name.
 */
package com.cyrelia.mallshop.discount.ui.enjoy.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.bean.MallPageResponse;
import com.cyrelia.mallshop.discount.view.RemoteCircleImageView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public final class SearchEnjoyAdapter extends BaseQuickAdapter<MallPageResponse, BaseViewHolder> {
    public Context mContext;

    public SearchEnjoyAdapter(Context mContext) {
        // Null initial data gives an empty list until results are supplied.
        super(R.layout.item_enjoy_search_list, null);
        this.mContext = mContext;
    }

    public final Context getMContext() {
        return this.mContext;
    }

    public final void setMContext(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void convert(BaseViewHolder holder, MallPageResponse item) {
        ((RemoteCircleImageView) holder.getView(R.id.riv_search_channel)).loadImage(item.getLogo(), UIUtil.dip2px(this.mContext, 36.0d));
        // The name is set even when empty, unlike EnjoyLifePageAdapter, which hides empty texts.
        holder.setText(R.id.tv_search_channel_name, item.getBizChannelName());
    }
}
