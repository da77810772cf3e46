package com.cyrelia.mallshop.discount.bean

/** A banner or plate activity. jumpType picks the link: 1 linkUrl, 2 outLinkUrl, 3 innerLinkUrl; activityLink and activityName serve the banner holder. */
data class BannerResponse(
    val imageUrl: String? = null,
    val jumpType: Int? = null,
    val linkUrl: String? = null,
    val outLinkUrl: String? = null,
    val innerLinkUrl: String? = null,
    val activityLink: String? = null,
    val activityName: String? = null,
    val bottomJoinImg: String? = null
)
