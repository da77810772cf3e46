/*
 * Binds MallPageResponse items into quarter-width function tiles with a circular remote logo and
 * up to three text lines: name, description and tag. Each line is shown only when its text is
 * non-empty and is otherwise removed from the layout, and this adapter sets no click handling.
 */
package com.cyrelia.mallshop.discount.ui.mall.adapter

import android.content.Context
import android.widget.FrameLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.MallPageResponse
import com.cyrelia.mallshop.discount.view.RemoteCircleImageView

import net.lucode.hackware.magicindicator.buildins.UIUtil

/**
 * Description: 商城功能
 */
class MallFunctionAdapter(var mContext: Context) :
    BaseQuickAdapter<MallPageResponse, BaseViewHolder>(R.layout.item_new_main_top_function)  {

    override fun convert(holder: BaseViewHolder, item: MallPageResponse) {
        val itemFl = holder.getView<FrameLayout>(R.id.item_fl)
        val imageFl = itemFl.layoutParams
        val width = mContext.resources.displayMetrics.widthPixels
        // Four columns: on a 1080px screen at density 3, (1080 - 162) / 4 = 229px, because integer
        // division drops the .5.
        imageFl.width = (width - UIUtil.dip2px(mContext, 54.0)) / 4
        itemFl.layoutParams = imageFl

        val typeImage = holder.getView<RemoteCircleImageView>(R.id.iv_productImage)
        // The logo URL is passed along with a 48dp size converted to pixels.
        typeImage.loadImage(item.logo, UIUtil.dip2px(mContext,48.0))

        // The name, description and tag use the same rule: set the text and show it, or mark it
        // gone so it takes no space. Setting both states is needed because holders are recycled.
        if (!item.bizChannelName.isNullOrEmpty()){
            holder.setText(R.id.tv_productName, item.bizChannelName)
            holder.setVisible(R.id.tv_productName,true)
        }else{
            holder.setGone(R.id.tv_productName,true)
        }

        if (!item.description.isNullOrEmpty()){
            holder.setText(R.id.tv_describe, item.description)
            holder.setVisible(R.id.tv_describe,true)
        }else{
            holder.setGone(R.id.tv_describe,true)
        }

        if (!item.tag.isNullOrEmpty()){
            holder.setText(R.id.tv_functionTag, item.tag)
            holder.setVisible(R.id.tv_functionTag,true)
        }else{
            holder.setGone(R.id.tv_functionTag,true)
        }
    }
}
