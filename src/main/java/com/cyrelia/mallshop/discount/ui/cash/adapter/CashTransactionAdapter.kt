package com.cyrelia.mallshop.discount.ui.cash.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.UserCoinList

/**
 * One coin record per row of the coin exchange screen: what it was for, when, and the coins
 * (gains with a plus sign, spends as they come, negative).
 */
class CashTransactionAdapter : BaseQuickAdapter<UserCoinList, BaseViewHolder>(
    R.layout.item_hour_coin_record) {

    override fun convert(holder: BaseViewHolder, item: UserCoinList) {
        holder.setText(R.id.tv_record_title, item.title)
        holder.setText(R.id.tv_record_coin, if (item.coinNumber?.startsWith("-") == true) item.coinNumber else "+" + item.coinNumber)
        holder.setText(R.id.tv_record_time, item.createTime)
    }
}
