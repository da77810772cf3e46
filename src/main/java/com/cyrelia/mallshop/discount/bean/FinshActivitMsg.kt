package com.cyrelia.mallshop.discount.bean

/** EventBus message; tag -1 closes the account screens. */
data class FinshActivitMsg(
    val tag: Int,
    val what: Int = 0
)
