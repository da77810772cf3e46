package com.cyrelia.mallshop.discount.bean

/** Alipay order: the signed order string (form) and the order number. */
data class AliPayResponse(
    val orderNo: String? = null,
    val form: String? = null
)
