package com.cyrelia.mallshop.discount.bean

/** An in-app shop order; recipientStatus 1 awaiting shipment, 2 shipped, 3 received. */
data class ShopOrderBean(
    val goodsImg: String? = null,
    val goodsName: String? = null,
    val goodsSpecs: String? = null,
    val goodsPrice: String? = null,
    val recipientStatus: Int = 0
)
