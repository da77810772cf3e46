/*
 * Binds each EarningsListBean in the income list to one item_income_details row. It puts the
 * title, creation time and amount into three text views exactly as they arrive, with no
 * formatting. The adapter starts with no data.
 */
package com.cyrelia.mallshop.discount.ui.mine.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.EarningsListBean

/**
 * 收益明细 rows: title, time and amount of each earning.
 */
class IncomeDetailsAdapter(var mContext: Context) :
    BaseQuickAdapter<EarningsListBean, BaseViewHolder>(R.layout.item_income_details, null) {

    /**
     * BaseQuickAdapter calls this once for each bound row. The amount is shown as given, with no
     * conversion from cents.
     */
    override fun convert(holder: BaseViewHolder, item: EarningsListBean) {
        holder.setText(R.id.item_income_title, item.title)
        holder.setText(R.id.item_income_time, item.createTime)
        holder.setText(R.id.item_income_amount, item.amount)
    }
}
