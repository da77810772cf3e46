package com.cyrelia.mallshop.discount.bean

/** EventBus message about the user; tag 1 refetch, 2 user changed, 3/4 logged in or not, 5 messages read, 6 withdrawn, 7 guide ended, 11/22 phone/WeChat login done (the login hub closes). */
data class UserBeanMsg(
    val tag: Int,
    val what: Int = 0
)
