package com.cyrelia.mallshop.discount.bean

/** A channel of the life page. linkType 2 opens linkUrl in the web page, 3 in the enjoy page, 0 as a native link. */
data class BizChannel(
    val bizChannelName: String? = null,
    val description: String? = null,
    val logo: String? = null,
    val tag: String? = null,
    val linkType: Int? = null,
    val linkUrl: String? = null
)
