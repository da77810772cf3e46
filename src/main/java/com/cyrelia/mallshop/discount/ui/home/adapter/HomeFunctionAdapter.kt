/*
 * Binds MallPageResponse items into the cells of the functional plate. Each cell is sized to a
 * fifth of the usable screen width, and its logo is loaded at 42dp. Each of the three text fields
 * is shown only when it is non-null and non-empty; otherwise its view is set gone.
 */
package com.cyrelia.mallshop.discount.ui.home.adapter

import android.content.Context
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.MallPageResponse
import com.cyrelia.mallshop.discount.view.RemoteCircleImageView
import net.lucode.hackware.magicindicator.buildins.UIUtil

class HomeFunctionAdapter(var mContext: Context) : BaseQuickAdapter<MallPageResponse, BaseViewHolder>(R.layout.item_home_functional_plate) {
    override fun convert(holder: BaseViewHolder, item: MallPageResponse) {
        val flContainer = holder.getView<FrameLayout>(R.id.fl_container_item_home_functional_plate)
        val params = flContainer.layoutParams
        // Five items share the screen width minus the side margins
        params.width = (mContext.resources.displayMetrics.widthPixels - UIUtil.dip2px(mContext, 49.0)) / 5
        flContainer.layoutParams = params
        holder.getView<RemoteCircleImageView>(R.id.rciv_icon_item_home_functional_plate).loadImage(item.logo, UIUtil.dip2px(mContext, 42.0))
        // Both branches set visibility because holders are reused. Without the visible call, a
        // view hidden for an earlier item would stay hidden when bound to an item that has text.
        if (item.bizChannelName?.isNotEmpty() == true) {
            holder.setText(R.id.tv_name_item_home_functional_plate, item.bizChannelName)
            holder.setVisible(R.id.tv_name_item_home_functional_plate, true)
        } else {
            holder.setGone(R.id.tv_name_item_home_functional_plate, true)
        }
        if (item.description?.isNotEmpty() == true) {
            holder.setText(R.id.tv_sub_name_item_home_functional_plate, item.description)
            holder.setVisible(R.id.tv_sub_name_item_home_functional_plate, true)
        } else {
            holder.setGone(R.id.tv_sub_name_item_home_functional_plate, true)
        }
        if (item.tag?.isNotEmpty() == true) {
            holder.setText(R.id.tv_other_name_item_home_functional_plate, item.tag)
            holder.setVisible(R.id.tv_other_name_item_home_functional_plate, true)
        } else {
            holder.setGone(R.id.tv_other_name_item_home_functional_plate, true)
        }
    }
}
