/*
 * Binds each ContactBeanItem to a list row. The row gets the avatar, loaded with Glide through the
 * stored context, plus its title, content and button text. The description view is shown or hidden
 * according to the item's show flag. The context comes from the constructor and can be replaced
 * through setMContext.
 */
package com.cyrelia.mallshop.discount.ui.mine.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.bean.ContactBeanItem;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.Glide;

public final class ContactAdapter extends BaseQuickAdapter<ContactBeanItem, BaseViewHolder> {
    public Context mContext;

    public ContactAdapter(Context context) {
        // The number passed to super is the row layout resource the base adapter inflates for each
        // item.
        super(2131427532);
        this.mContext= context;
    }

    public final Context getMContext() {
        return this.mContext;
    }
    public final void setMContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.mContext = context;
    }
    @Override
    public void convert(BaseViewHolder holder, ContactBeanItem item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        ImageView imageView = (ImageView) holder.getView(R.id.iv_avatar);
        Glide.with(mContext).load(item.getIcon()).into(imageView);
         holder.setText(R.id.tv_title, item.getName());
         holder.setText(R.id.tv_content, item.getContent());
         holder.setText(R.id.tv_button, item.getButtonText());
        // Both branches are needed because rows are recycled. Without the else, a row reused from
        // a shown item would keep the description visible. setGone removes the view's space
        // instead of just hiding it.
        if (item.getShow()) {
            holder.setVisible(R.id.tv_desc, true);
        } else {
            holder.setGone(R.id.tv_desc, true);
        }
    }
}
