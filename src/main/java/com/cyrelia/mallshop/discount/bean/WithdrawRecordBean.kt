package com.cyrelia.mallshop.discount.bean

/** A withdrawal record row; color 1 marks the amount in the highlight colour. */
data class WithdrawRecordBean(
    val title: String? = null,
    val amount: String? = null,
    val withdrawDateTime: String? = null,
    val color: Int = 0
)
