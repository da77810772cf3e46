package com.cyrelia.mallshop.discount.bean

/** WeChat pay order with the fields the pay request needs. */
data class WxOrderResponse(
    val orderNo: String? = null,
    val appid: String? = null,
    val partnerid: String? = null,
    val prepayid: String? = null,
    val noncestr: String? = null,
    val timestamp: String? = null,
    val `package`: String? = null,
    val paySign: String? = null
)
