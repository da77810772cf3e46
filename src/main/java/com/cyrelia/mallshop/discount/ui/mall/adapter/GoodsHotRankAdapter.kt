/*
 * Shows search hot-list keywords as ranked rows, each with a 1-based rank number, the keyword and
 * an optional coloured label. Both the rank text and its colour come from the adapter position,
 * not from fields on the item, so they follow list order.
 */
package com.cyrelia.mallshop.discount.ui.mall.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.MallSearchKeyWordHoList

/**
 * Description:搜索热榜
 */
class GoodsHotRankAdapter(var mContext: Context) :
    BaseQuickAdapter<MallSearchKeyWordHoList, BaseViewHolder>(R.layout.item_goods_hot_rank){
    override fun convert(helper: BaseViewHolder, item: MallSearchKeyWordHoList) {
        // Position 0 shows "1" and position 9 shows "10".
        helper.setText(R.id.tv_searchRanking,(helper.adapterPosition+1).toString())
        helper.setText(R.id.tv_keyWord,item.keyWord)
        val tv_label = helper.getView<TextView>(R.id.tv_label)

        // Because holders are recycled, both branches set visibility explicitly; otherwise a label
        // hidden for one item would stay hidden, or stay shown, for the next item bound to that
        // view.
        if (item.label.isNullOrEmpty()) {
            helper.setGone(R.id.tv_label,true)
        } else {
            helper.setVisible(R.id.tv_label,true)
            helper.setText(R.id.tv_label,item.label)

            if (!item.colorCode.isNullOrEmpty()){
                // 复制一份背景,避免共享状态导致所有标签同色
                val background = (ContextCompat.getDrawable(mContext, R.drawable.shape_history_bg) as GradientDrawable).mutate() as GradientDrawable
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException on text it cannot parse.
                background.setColor(Color.parseColor(item.colorCode))

                tv_label.background = background
            } else {
                // A fresh drawable puts back the default colour, replacing any recoloured
                // background left on a recycled label.
                tv_label.background = ContextCompat.getDrawable(mContext, R.drawable.shape_history_bg)
            }
        }

        // Positions 0, 1 and 2 get red, orange and yellow, and every later position gets grey. The
        // grey branch is needed so that a recycled view does not keep a top-three colour.
        if (helper.adapterPosition == 0) {
            helper.setTextColorRes(R.id.tv_searchRanking, R.color.mainRed)
        } else {
            if (helper.adapterPosition == 1) {
                helper.setTextColorRes(R.id.tv_searchRanking, R.color.orange_FF8400)
            } else {
                if (helper.adapterPosition == 2) {
                    helper.setTextColorRes(R.id.tv_searchRanking, R.color.yellow_FFB400)
                } else {
                    helper.setTextColorRes(R.id.tv_searchRanking, R.color.color_FF858585)
                }
            }
        }



    }
}
