package com.cyrelia.mallshop.discount.bean

/** A coin record row. */
data class UserCoinList(
    val title: String? = null,
    val coinNumber: String? = null,
    val createTime: String? = null
)
