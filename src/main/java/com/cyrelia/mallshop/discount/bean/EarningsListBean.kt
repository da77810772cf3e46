package com.cyrelia.mallshop.discount.bean

/** A row of the earnings list. */
data class EarningsListBean(
    val title: String? = null,
    val amount: String? = null,
    val createTime: String? = null
)
