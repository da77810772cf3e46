package com.cyrelia.mallshop.discount.bean

/** A page of coin records. */
data class UserCoinListBean(
    val records: List<UserCoinList>? = null
)
