package com.cyrelia.mallshop.discount.bean

/** Reply of cashWithdraw; status 1 paid out, 0 under review. */
data class withdrawBean(
    val amount: String? = null,
    val status: Int? = null
)
