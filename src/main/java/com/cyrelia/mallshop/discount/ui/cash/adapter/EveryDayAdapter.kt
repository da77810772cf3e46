package com.cyrelia.mallshop.discount.ui.cash.adapter

import android.content.Context
import android.widget.ProgressBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.Rmb

/**
 * One cash step of the daily red envelope per row: the amount, how far the step has come and
 * its withdraw button (rl_tx; btn_cash_withdraw on the older screen), reported as a child click.
 */
class EveryDayAdapter(val mContext: Context) : BaseQuickAdapter<Rmb, BaseViewHolder>(
    R.layout.item_every_day) {

    init {
        addChildClickViewIds(R.id.rl_tx, R.id.btn_cash_withdraw)
    }

    override fun convert(holder: BaseViewHolder, item: Rmb) {
        holder.setText(R.id.tv_amount, "${item.amount}元")
        holder.setText(R.id.tv_progress, "${item.progress}%")
        holder.getView<ProgressBar>(R.id.progressBar).progress = item.progress
    }
}
