package com.cyrelia.mallshop.discount.bean

/** A day of the sign-in row. */
data class UserSigninConfig(
    val dayDesc: String? = null,
    val rewardNumber: String? = null,
    val signined: Boolean = false,
    val doubleState: Int? = null
)
