package com.cyrelia.mallshop.discount.bean

/** A withdrawal row of the daily red envelope. */
data class dayWithdrawRecordBean(
    val amount: String? = null,
    val status: String? = null,
    val createTime: String? = null
)
