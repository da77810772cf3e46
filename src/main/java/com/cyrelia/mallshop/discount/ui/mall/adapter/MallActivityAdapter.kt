/*
 * Shows each activity picture of a platform mall, one MallActivityBean per row, loaded into a
 * RemoteImageView.
 */
package com.cyrelia.mallshop.discount.ui.mall.adapter

import android.app.Activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.MallActivityBean
import com.cyrelia.mallshop.discount.view.RemoteImageView

import net.lucode.hackware.magicindicator.buildins.UIUtil

/**
 * Description: 商城活动 (the activity pictures above a platform mall's category tabs)
 */
class MallActivityAdapter(var mActivity: Activity) :
    BaseQuickAdapter<MallActivityBean, BaseViewHolder>(R.layout.item_mall_activity) {

    override fun convert(holder: BaseViewHolder, item: MallActivityBean) {
        // 160 dp is turned into pixels with the activity's display density before it goes to
        // loadImage with the image URL.
        holder.getView<RemoteImageView>(R.id.iv_activity)
            .loadImage(item.imageUrl, UIUtil.dip2px(mActivity, 160.0))
    }
}
