package com.cyrelia.mallshop.discount.bean

/** A goods thumbnail in a shop row. */
data class Goods(
    val goodsImg: String? = null
)
