/*
 * Fills a grid of entertainment channels with each MallPageResponse's logo and name, loaded
 * through Glide. A tap routes by linkType: 2 opens the link in WebAActivity3 with the channel name
 * as its title, and 3 goes through openEnjoyUrl.
 */
package com.cyrelia.mallshop.discount.ui.mall.adapter

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.MallPageResponse
import com.cyrelia.mallshop.discount.ui.wb.WebAActivity3
import app.mall.net.openEnjoyUrl

/**
 * Description: 影视娱乐 — one channel (logo and name) a cell; a tap opens it as the take-out
 * grid does: linkType 2 in the web screen, 3 through openEnjoyUrl.
 */
class MoviesFunctionAdapter(var mContext: Context) :
    BaseQuickAdapter<MallPageResponse, BaseViewHolder>(R.layout.item_movies_function) {

    override fun convert(holder: BaseViewHolder, item: MallPageResponse) {
        Glide.with(mContext).load(item.logo).into(holder.getView<ImageView>(R.id.iv_productImage))
        holder.setText(R.id.tv_productName, item.bizChannelName)
        // The listener is set on each bind, replacing the one on a recycled view, so it always
        // reads the item now shown.
        holder.itemView.setOnClickListener {
            // Any linkType other than 2 or 3 makes the tap do nothing.
            when (item.linkType) {
                2 -> {
                    val intent = Intent()
                    intent.putExtra("url", item.linkUrl)
                    intent.putExtra("title", item.bizChannelName)
                    intent.setClass(mContext, WebAActivity3::class.java)
                    mContext.startActivity(intent)
                }
                3 -> {
                    openEnjoyUrl(mContext, item.linkUrl!!, item.bizChannelName!!)
                }
            }
        }
    }
}
