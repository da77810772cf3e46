package com.cyrelia.mallshop.discount.bean

/** Sign-in state: days in a row, today's reward, the day configs and whether to pop the sign-in alert. */
data class UserSign(
    val rewardNumber: String? = null,
    val seriesSigninDays: Int? = null,
    val todayDoubleState: Int? = null,
    val popAlert: Boolean = false,
    val userSigninConfigs: List<UserSigninConfig>? = null
)
