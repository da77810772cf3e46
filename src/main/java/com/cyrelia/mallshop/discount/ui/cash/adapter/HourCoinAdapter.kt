/*
 * Binds each RobCoinBean to one hour-coin slot: state picks the start image, and state 1 also
 * shows a coin overlay. Taps on the start image and on the overlay both go to the single callback
 * set through setOnItemClickListener, passing the bound item. Registrations go through
 * HRxUtils.doubleClick.
 */
package com.cyrelia.mallshop.discount.ui.cash.adapter

import android.util.Log
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.RobCoinBean
import com.cyrelia.mallshop.discount.util.HRxUtils

class HourCoinAdapter: BaseQuickAdapter<RobCoinBean, BaseViewHolder>(
    R.layout.item_hour_coin) {

    /**
     * Null until setOnItemClickListener is called. Until then, taps on the slot images do nothing.
     */
    private var mListener: ((RobCoinBean) -> Unit)? = null

    //设置Item点击监听，处理item内的点击事件
    fun setOnItemClickListener(mListener:((RobCoinBean) -> Unit)){
        this.mListener = mListener
    }

    override fun convert(helper: BaseViewHolder, item: RobCoinBean) {
        // Rows are reused, so the overlay is hidden first. Only state 1 shows it again. A state
        // outside 0–3 leaves the start image as the reused row had it.
        helper.setVisible(R.id.iv_hour_coin_state,false)
        when (item.state) {
            0 -> {
                Glide.with(helper.itemView.context).load(R.mipmap.hour_coin_start)
                    .into(helper.getView<ImageView>(R.id.iv_hour_coin_start))
            }
            // Ready state: the start image gets the ready picture, and the overlay becomes visible
            // with the coin picture.
            1 -> {
                helper.setVisible(R.id.iv_hour_coin_state, true)
                Glide.with(helper.itemView.context).load(R.mipmap.hour_coin_ready)
                    .into(helper.getView<ImageView>(R.id.iv_hour_coin_start))
                helper.getView<ImageView>(R.id.iv_hour_coin_state).visibility = View.VISIBLE
                Glide.with(helper.itemView.context).load(R.mipmap.hour_coin).into(helper.getView<ImageView>(R.id.iv_hour_coin_state))
            }
            2 -> {
                Glide.with(helper.itemView.context).load(R.mipmap.hour_coin_end)
                    .into(helper.getView<ImageView>(R.id.iv_hour_coin_start))
            }
            3 -> {
                Glide.with(helper.itemView.context).load(R.mipmap.hour_coin_completed)
                    .into(helper.getView<ImageView>(R.id.iv_hour_coin_start))
            }
        }

        helper.setText(R.id.tv_item_time,item.time)

        //开始按钮点击事件
        HRxUtils.doubleClick(helper.getView<ImageView>(R.id.iv_hour_coin_start),object : HRxUtils.OnEvent{
            override fun onEventClick() {
                Log.i("tv_item_time","click")
                mListener?.invoke(item)
            }

        })

        // The overlay forwards to the same callback, so the receiver can't tell which image was
        // tapped.
        HRxUtils.doubleClick(helper.getView<ImageView>(R.id.iv_hour_coin_state),object : HRxUtils.OnEvent{
            override fun onEventClick() {
                Log.i("tv_item_time","click")
                mListener?.invoke(item)

            }

        })

    }


}
