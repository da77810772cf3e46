package com.cyrelia.mallshop.discount.bean

/** A VIP price; amount is in cents. */
data class VipPriceBeanItem(
    val id: Int = 0,
    val amount: Int = 0
)
