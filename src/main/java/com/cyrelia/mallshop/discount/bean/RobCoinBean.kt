package com.cyrelia.mallshop.discount.bean

/** An hourly coin slot: time label, state 0..3 and its index for the rob call. */
data class RobCoinBean(
    val index: Int? = null,
    val time: String? = null,
    val state: Int = 0
)
