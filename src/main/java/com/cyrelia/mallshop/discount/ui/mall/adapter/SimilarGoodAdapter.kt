/*
 * Binds JdGoodListBean items into cards that fit three across the screen, showing a rounded
 * product picture, a platform logo, the struck-through channelPrice, goodsName and tkVipPrice. The
 * logo comes from platformType, which is fixed for the whole adapter, so every card in one list
 * shows the same logo. LoadMoreModule turns on BaseQuickAdapter's load-more support so that
 * further pages can be added.
 */
package com.cyrelia.mallshop.discount.ui.mall.adapter

import android.content.Context
import android.graphics.Paint
import android.text.TextPaint
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.JdGoodListBean
import com.cyrelia.mallshop.discount.view.RemoteImageView
import com.cyrelia.mallshop.discount.view.RemoteRoundCornerImageView

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import com.chad.library.adapter.base.module.LoadMoreModule

import net.lucode.hackware.magicindicator.buildins.UIUtil

/**
 * Description: 相似商品
 */
class SimilarGoodAdapter(var mContext: Context,var platformType: String) :
    BaseQuickAdapter<JdGoodListBean, BaseViewHolder>(R.layout.item_similar_good),
    LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: JdGoodListBean) {
        val itemLl = helper.getView<LinearLayout>(R.id.ll_item)
        val params = itemLl.layoutParams
        // 56dp is taken from the screen width before splitting; at density 3 that is 1080 - 168 =
        // 912px, so each card is 912 / 3 = 304px.
        val screenWidth = mContext.resources.displayMetrics.widthPixels - UIUtil.dip2px(mContext,56.0)
        params.width = screenWidth / 3
        itemLl.layoutParams = params

        val iv_hotSellImage = helper.getView<RemoteRoundCornerImageView>(R.id.iv_hotsellImage)
        // The placeholder, error image and a 4px radius on all corners with 0 margin are set on
        // the view before loadImage is called, with a 95dp size in pixels.
        iv_hotSellImage.run {
            setDefaultImageResource(R.mipmap.image_default_color)
            setErrorImageResource(R.mipmap.ic_zhanwei)
            setTransformation(RoundedCornersTransformation(4, 0, RoundedCornersTransformation.CornerType.ALL))
            loadImage(item.goodsMainPicture,UIUtil.dip2px(mContext,95.0))
        }

        val ivPlatformLogo = helper.getView<RemoteImageView>(R.id.iv_platformLogo)
        // platformTypeLogo is worked out again on every bind, comparing strings each time.
        ivPlatformLogo.setImageResource(platformTypeLogo)

        val tv_netPrice = helper.getView<TextView>(R.id.tv_netPrice)
        val tv_fold_price: TextPaint = tv_netPrice.paint
        // OR-ing keeps the paint's existing flags and adds strike-through; setting it again on a
        // recycled view changes nothing.
        tv_fold_price.flags = tv_fold_price.flags or Paint.STRIKE_THRU_TEXT_FLAG
        tv_netPrice.text = "¥${item.channelPrice}"


        helper.setText(R.id.tv_goodsName,item.goodsName)
        helper.setText(R.id.tv_commission,"¥${item.tkVipPrice}")



    }

    /**
     * Matches platformType against string resources, so callers must pass exactly that resource
     * text; for example, the text of R.string.text_jd gives ic_headbar_jd. Any string that matches
     * none of them falls back to ic_headbar_taobao, the same as the first branch.
     */
    val platformTypeLogo: Int
    get() {
        return if (platformType == mContext.resources.getString(R.string.text_taobao)) {
            R.mipmap.ic_headbar_taobao
        }else if (platformType == mContext.resources.getString(R.string.text_tg)) {
            R.mipmap.ic_headbar_tg
        }else if (platformType == mContext.resources.getString(R.string.text_jd)) {
            R.mipmap.ic_headbar_jd
        }else if (platformType == mContext.resources.getString(R.string.text_wph)) {
            R.mipmap.ic_headbar_wph
        } else if (platformType == mContext.resources.getString(R.string.text_pdd)) {
            R.mipmap.ic_headbar_pdd
        } else {
            R.mipmap.ic_headbar_taobao
        }
    }


}
