package com.cyrelia.mallshop.discount.bean

/** A group of channels on the life page. */
data class EnjoyLifePageResponse(
    val groupName: String? = null,
    val bizChannelList: List<BizChannel>? = null
)
