package com.cyrelia.mallshop.discount.bean

/** A shop of the in-app shop list with its tags and a few goods. */
data class ShopBean(
    val merchantId: String? = null,
    val merchantName: String? = null,
    val merchantImg: String? = null,
    val lableList: List<String>? = null,
    val goodsList: List<Goods>? = null
)
