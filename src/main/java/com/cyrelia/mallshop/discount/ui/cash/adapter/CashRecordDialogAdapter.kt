/*
 * Binds one dayWithdrawRecordBean per row of item_cash_record, appending 元 to the amount and
 * turning the status text into a label.
 */
package com.cyrelia.mallshop.discount.ui.cash.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.dayWithdrawRecordBean

/**
 * One withdrawal of the daily red envelope per row: amount, state and time.
 */
class CashRecordDialogAdapter(val mContext: Context) : BaseQuickAdapter<dayWithdrawRecordBean, BaseViewHolder>(
    R.layout.item_cash_record) {

    override fun convert(holder: BaseViewHolder, item: dayWithdrawRecordBean) {
        holder.setText(R.id.tv_record_amount, "${item.amount}元")
        // Compares text, not a number: only "1" reads as success, and any other value, null
        // included, shows as waiting for review.
        holder.setText(R.id.tv_record_status, if (item.status == "1") "提现成功" else "等待审核")
        holder.setText(R.id.tv_record_time, item.createTime)
    }
}
