/*
 * Binds each BizChannel to one grid cell of item_page_enjoy_life: a circular remote logo plus
 * name, description and tag texts. ScrollRightAdapter creates one instance per section, passes it
 * that section's channel list, and handles taps on the cells. The stored context is used only to
 * turn the 44dp logo size into pixels.
 */
package com.cyrelia.mallshop.discount.ui.enjoy.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.bean.BizChannel;
import com.cyrelia.mallshop.discount.view.RemoteCircleImageView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public final class EnjoyLifePageAdapter extends BaseQuickAdapter<BizChannel, BaseViewHolder> {
    /**
     * Public and replaceable through setMContext. Convert reads it on every bind, so it must be
     * non-null before rows are drawn.
     */
    public Context mContext;

    public EnjoyLifePageAdapter(Context mContext) {
        // Null initial data means the grid starts empty until a list is supplied through
        // setNewInstance.
        super(R.layout.item_page_enjoy_life, null);
        this.mContext = mContext;
    }

    public final Context getMContext() {
        return this.mContext;
    }

    public final void setMContext(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void convert(BaseViewHolder holder, BizChannel item) {
        ((RemoteCircleImageView) holder.getView(R.id.riv_home_page)).loadImage(item.getLogo(), UIUtil.dip2px(this.mContext, 44.0d));

        // Each text view is shown only when its value is non-empty
        CharSequence bizChannelName = item.getBizChannelName();
        // Rows are recycled, so each branch sets visibility explicitly. Otherwise a cell reused
        // after an empty name would stay hidden.
        if (bizChannelName != null && bizChannelName.length() != 0) {
            holder.setText(R.id.tv_page_name, item.getBizChannelName());
            holder.setVisible(R.id.tv_page_name, true);
        } else {
            // Gone rather than invisible, so an empty field takes no space and the other texts
            // close up.
            holder.setGone(R.id.tv_page_name, true);
        }

        CharSequence description = item.getDescription();
        if (description != null && description.length() != 0) {
            holder.setText(R.id.tv_page_describe, item.getDescription());
            holder.setVisible(R.id.tv_page_describe, true);
        } else {
            holder.setGone(R.id.tv_page_describe, true);
        }

        CharSequence tag = item.getTag();
        if (tag != null && tag.length() != 0) {
            // The tag value is shown in the view with the fee id.
            holder.setText(R.id.tv_page_fee, item.getTag());
            holder.setVisible(R.id.tv_page_fee, true);
        } else {
            holder.setGone(R.id.tv_page_fee, true);
        }
    }
}
