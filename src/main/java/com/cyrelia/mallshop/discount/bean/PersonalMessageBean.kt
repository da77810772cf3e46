package com.cyrelia.mallshop.discount.bean

/** A personal or system message. placedTop 1 is pinned; readStatus 0 is unread. */
data class PersonalMessageBean(
    val id: String = "",
    val messageTitle: String? = null,
    val messageContent: String? = null,
    val messageIconUrl: String? = null,
    val createTime: String? = null,
    val placedTop: Int = 0,
    val readStatus: Int? = null,
    val activityLink: String? = null,
    val activityLinkType: Int = 0
)
