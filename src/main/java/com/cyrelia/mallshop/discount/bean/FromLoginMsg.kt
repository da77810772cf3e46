package com.cyrelia.mallshop.discount.bean

/** EventBus message posted after login with the screen's fromTag. */
data class FromLoginMsg @JvmOverloads constructor(
    val tag: Int,
    val what: Int = 0
)
