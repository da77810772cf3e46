package com.cyrelia.mallshop.discount.bean

/** Converted buy link of a goods; each mall fills its own fields (shareLink for KL). */
data class TurnChainResponse(
    val couponClickUrl: String? = null,
    val itemUrl: String? = null,
    val mobileShortUrl: String? = null,
    val mobileUrl: String? = null,
    val shortURL: String? = null,
    val ulUrl: String? = null,
    val shareLink: String? = null
)
