package com.cyrelia.mallshop.discount.bean

/** EventBus message from the WeChat callback: login says what happened ("wxlogin", "wxloginok"), code is the auth code. */
data class MessageEvent(
    val code: String? = null,
    val login: String? = null
)
