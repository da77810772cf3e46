package com.cyrelia.mallshop.discount.bean

/** EventBus message: switch the main tab (tag 1 home, 2 cash, 3 vip, 4 mall, 5 mine, 6 life). */
data class MainTabMsg(
    val tag: Int,
    val what: Int = 0
)
