/*
 * Binds MallPageResponse items into half-width image tiles, loads each logo with Glide, and on tap
 * routes by linkType to WebAActivity3, to openEnjoyUrl or to WebImgActivity. The tile width is
 * worked out from the current screen width on every bind.
 */
package com.cyrelia.mallshop.discount.ui.mall.adapter

import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.MallPageResponse
import com.cyrelia.mallshop.discount.ui.wb.WebAActivity3
import com.cyrelia.mallshop.discount.ui.wb.WebImgActivity

import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import app.mall.net.openEnjoyUrl

import net.lucode.hackware.magicindicator.buildins.UIUtil

/**
 * Description: 快捷外卖
 */
class FastFoodFunctionAdapter(var mContext: Context) :
    BaseQuickAdapter<MallPageResponse, BaseViewHolder>(R.layout.item_new_main_top_food)  {

    override fun convert(holder: BaseViewHolder, item: MallPageResponse) {
        val itemFl = holder.getView<FrameLayout>(R.id.item_fl)
        val imageFl = itemFl.layoutParams
        val width = mContext.resources.displayMetrics.widthPixels
        // Two columns share what is left after taking a fixed 54dp from the screen width; for
        // example, a 1080px screen at density 3 gives (1080 - 162) / 2 = 459px per tile.
        imageFl.width = (width - UIUtil.dip2px(mContext, 54.0)) / 2
        // Assigning the params back, not only changing the width field, is what makes the view
        // request a new layout.
        itemFl.layoutParams = imageFl

        val typeImage = holder.getView<ImageView>(R.id.iv_productImage)
        Glide.with(mContext).load(item.logo).into(typeImage)

        // A new listener is set on every bind, so a recycled tile always acts on its current item;
        // a linkType other than 2, 3 or 0 makes the tap do nothing.
        itemFl.setOnClickListener {
            when{
                item.linkType == 2 ->{
                    val intent = Intent()
                    intent.putExtra("url", item.linkUrl)
                    intent.putExtra("title", item.bizChannelName)
                    intent.setClass(mContext, WebAActivity3::class.java)
                    mContext.startActivity(intent)
                }
                item.linkType == 3 ->{
                    // Both linkUrl and bizChannelName must be non-null here, because !! throws
                    // otherwise.
                    openEnjoyUrl(mContext, item.linkUrl!!, item.bizChannelName!!)
                }
                item.linkType == 0 ->{
                    val intent = Intent()
                    // The token saved in SPUtils is added as a query parameter, so "page" becomes
                    // "page?token=" followed by the token; goToFlag is passed as false.
                    intent.putExtra("url", item.linkUrl!! + "?token=" + SPUtils.getInstance().getString("token"))
                    intent.putExtra("goToFlag", false)
                    intent.setClass(mContext, WebImgActivity::class.java)
                    mContext.startActivity(intent)

                }
            }

        }
    }
}
