package com.cyrelia.mallshop.discount.bean

/** A cash step of the daily red envelope; progress is percent. */
data class Rmb(
    val amount: String? = null,
    val progress: Int = 0
)
