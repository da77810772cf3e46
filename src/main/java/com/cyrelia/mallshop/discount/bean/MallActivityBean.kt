package com.cyrelia.mallshop.discount.bean

/** An activity entry of a mall page. */
data class MallActivityBean(
    val imageUrl: String? = null,
    val activityLink: String? = null,
    val activityName: String? = null
)
