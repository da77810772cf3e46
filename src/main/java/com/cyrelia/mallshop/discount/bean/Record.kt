package com.cyrelia.mallshop.discount.bean

/** An equity order. orderType 0 is a recharge order (account shown), other values card-code orders (validTime shown). */
data class Record(
    val orderNo: String? = null,
    val typeName: String? = null,
    val imgUrl: String? = null,
    val amount: String? = null,
    val completeTime: String? = null,
    val validTime: String? = null,
    val account: String? = null,
    val orderType: Int? = null,
    val orderStatus: String? = null
)
