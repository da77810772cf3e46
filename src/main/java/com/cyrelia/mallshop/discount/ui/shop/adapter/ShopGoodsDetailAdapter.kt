/*
 * Binds each Goods1 into the goods_item layout for a two-column grid. It sizes the card to half
 * the usable screen width and loads the product image with rounded corners. It then fills in the
 * name, the sales count and a price string whose currency sign and decimal part get a fixed pixel
 * size. The adapter keeps no state except the context it uses for sizing, and BaseQuickAdapter
 * calls convert for every bound row.
 */
package com.cyrelia.mallshop.discount.ui.shop.adapter

import android.content.Context
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.Goods1
import com.cyrelia.mallshop.discount.view.RemoteRoundCornerImageView

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import net.lucode.hackware.magicindicator.buildins.UIUtil

class ShopGoodsDetailAdapter(var mContext :Context): BaseQuickAdapter<Goods1, BaseViewHolder>(R.layout.goods_item,null) {

    override fun convert(holder: BaseViewHolder, item: Goods1) {
        val mllMain = holder.getView<LinearLayout>(R.id.mllMain)
        val layoutParams = mllMain.layoutParams
        // 两列布局：屏幕宽度减去边距后平分
        layoutParams.width =(mContext.resources.displayMetrics.widthPixels - UIUtil.dip2px(mContext,18.0*2))/2
        mllMain.layoutParams = layoutParams

        val mRivGImg = holder.getView<RemoteRoundCornerImageView>(R.id.mRivGImg)
        mRivGImg.setDefaultImageResource(R.mipmap.no_data)
        mRivGImg.setErrorImageResource(R.mipmap.default_image)
        // This applies a radius of 18 and a margin of 0 to all four corners of the loaded bitmap.
        mRivGImg.setTransformation(RoundedCornersTransformation(18,0,RoundedCornersTransformation.CornerType.ALL))
        mRivGImg.loadImage(item.goodsImg,UIUtil.dip2px(mContext,169.0))

        holder.setText(R.id.mTvGoodName,item.goodsName)
        holder.setText(R.id.mTvGoodSale,"已售${item.goodsSales}+")
        val mTgPrice = holder.getView<TextView>(R.id.mTvGoodPrice)
        // A null or empty price sets empty text, so a recycled row does not keep the previous
        // item's price.
        if(!item?.goodsPrice.isNullOrEmpty()) {
            val money = SpannableString("¥${item.goodsPrice}")
            money.setSpan(
                AbsoluteSizeSpan(36),
                0,
                1,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // For "¥12.50" the dot is at index 3 and goodsPrice has length 5, so the span runs
            // from 3 to 6 and covers ".50". Only the integer digits keep the TextView's own text
            // size.
            if (money.indexOf(".") != -1) {
                money.setSpan(
                    AbsoluteSizeSpan(36),
                    money.indexOf("."),
                    item.goodsPrice!!.length + 1,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            mTgPrice.text = money
        } else {
            mTgPrice.text = ""
        }
    }
}
