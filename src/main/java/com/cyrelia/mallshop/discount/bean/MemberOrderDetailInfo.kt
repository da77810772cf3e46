package com.cyrelia.mallshop.discount.bean

/** State of a VIP order; orderStatus 1 means paid. */
data class MemberOrderDetailInfo(
    val orderStatus: Int = 0
)
