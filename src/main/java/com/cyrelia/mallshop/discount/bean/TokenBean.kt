package com.cyrelia.mallshop.discount.bean

/** The session token; wxNumber is "noLogin" for a guest. */
data class TokenBean(
    val wxNumber: String? = null
)
