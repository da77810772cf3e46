package com.cyrelia.mallshop.discount.bean

/** Earnings of the user, amounts as text in yuan. */
data class MyEarningsBean(
    val withdrawalBalance: String = "",
    val withdrawalMinAmount: String = "",
    val withdrawing: String? = null,
    val totalCommissionWithdrawal: String? = null,
    val inAccount: String? = null,
    val totalWithdrawal: String? = null
)
