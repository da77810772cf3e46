/*
 * Fills each hourly-coin record row with the record's title, coin amount and creation time from a
 * UserCoinList item.
 */
package com.cyrelia.mallshop.discount.ui.cash.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.UserCoinList

/**
 * One hourly-coin record per row: what it was for, the coins and when.
 */
class HourCoinRecordAdapter : BaseQuickAdapter<UserCoinList, BaseViewHolder>(
    R.layout.item_hour_coin_record) {

    override fun convert(holder: BaseViewHolder, item: UserCoinList) {
        holder.setText(R.id.tv_record_title, item.title)
        // Every amount gets a plus sign, without CashTransactionAdapter's leading-minus check.
        holder.setText(R.id.tv_record_coin, "+" + item.coinNumber)
        holder.setText(R.id.tv_record_time, item.createTime)
    }
}
