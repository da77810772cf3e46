package com.cyrelia.mallshop.discount.bean

/** Coin totals of the user, as text. */
data class UserCoinInfoBean(
    val coinBalance: String? = null,
    val todayGetCoin: String? = null,
    val totalGetCoin: String? = null,
    val coinExchangeRmbRate: String? = null
)
