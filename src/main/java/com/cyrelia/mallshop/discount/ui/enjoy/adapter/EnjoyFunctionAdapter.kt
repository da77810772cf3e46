/*
 * Binds each MallPageResponse to an item_mall_function cell: it sizes the cell from the screen
 * width, loads the logo, and fills three optional text views. The adapter reads screen metrics
 * through the Context it is given.
 */
package com.cyrelia.mallshop.discount.ui.enjoy.adapter

import android.content.Context
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.MallPageResponse
import com.cyrelia.mallshop.discount.view.RemoteCircleImageView
import net.lucode.hackware.magicindicator.buildins.UIUtil

class EnjoyFunctionAdapter(var mContext: Context) : BaseQuickAdapter<MallPageResponse, BaseViewHolder>(R.layout.item_mall_function) {

    override fun convert(holder: BaseViewHolder, item: MallPageResponse) {
        // Four items per row, leaving 54dp of horizontal spacing
        holder.getView<FrameLayout>(R.id.fl_container).apply {
            this.layoutParams =
                layoutParams.apply {
                    // Integer division drops the remainder: on a 1080px screen at density 3, 54dp
                    // is 162px, and (1080 - 162) / 4 gives 229px per cell.
                    width =
                        (mContext.resources.displayMetrics.widthPixels - UIUtil.dip2px(
                            mContext,
                            54.0
                        )) / 4
                }
        }

        // The second argument is 48dp converted to pixels for the current screen density.
        holder.getView<RemoteCircleImageView>(R.id.iv_app_logo)
            .loadImage(item.logo, UIUtil.dip2px(mContext, 48.0))

        // Each text view is made either visible or gone in every call, because holders are reused
        // and would otherwise keep the previous item's text or visibility.
        if (!item.bizChannelName.isNullOrEmpty()) {
            holder.setText(R.id.tv_desc, item.bizChannelName)
            holder.setVisible(R.id.tv_desc, true)
        } else {
            holder.setGone(R.id.tv_desc, true)
        }

        if (!item.description.isNullOrEmpty()) {
            holder.setText(R.id.tv_title, item.description)
            holder.setVisible(R.id.tv_title, true)
        } else {
            holder.setGone(R.id.tv_title, true)
        }

        if (!item.tag.isNullOrEmpty()) {
            holder.setText(R.id.tv_tag, item.tag)
            holder.setVisible(R.id.tv_tag, true)
        } else {
            holder.setGone(R.id.tv_tag, true)
        }
    }
}
