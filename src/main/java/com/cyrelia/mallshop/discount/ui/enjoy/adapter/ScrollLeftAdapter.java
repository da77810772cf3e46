/*
 * Renders the left-hand category column: each ScrollLeftBean becomes a title cell styled by its
 * isClick flag. The selection state lives in the beans, not the adapter. Callers move the
 * highlight by changing the flags and refreshing the affected rows.
 */
package com.cyrelia.mallshop.discount.ui.enjoy.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyrelia.mallshop.discount.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyrelia.mallshop.discount.bean.ScrollLeftBean;

import java.util.ArrayList;

public final class ScrollLeftAdapter extends BaseQuickAdapter<ScrollLeftBean, BaseViewHolder> {
    public final ArrayList<TextView> tv;

    public ScrollLeftAdapter() {
        super(com.cyrelia.mallshop.discount.R.layout.item_enjoy_life_left, null);
        this.tv = new ArrayList<>();
    }

    @Override
    public void convert(BaseViewHolder holder, ScrollLeftBean item) {
        holder.setText(com.cyrelia.mallshop.discount.R.id.tv_left_title, item.getName());
        // The early return keeps the selected style from being overwritten. Both paths set the
        // background and the text colour because holders are reused across positions.
        if (item.isClick()) {
            holder.setBackgroundResource(com.cyrelia.mallshop.discount.R.id.tv_left_title, com.cyrelia.mallshop.discount.R.drawable.item_scroll_normal);
            // Uses the base adapter's getContext, so the adapter must be attached to a
            // RecyclerView before binding.
            holder.setTextColor(com.cyrelia.mallshop.discount.R.id.tv_left_title, ContextCompat.getColor(getContext(), R.color.colorAccent));
            return;
        }
        holder.setBackgroundResource(com.cyrelia.mallshop.discount.R.id.tv_left_title, R.color.white);
        holder.setTextColor(com.cyrelia.mallshop.discount.R.id.tv_left_title, ContextCompat.getColor(getContext(), com.cyrelia.mallshop.discount.R.color.color_333333));
    }
}
