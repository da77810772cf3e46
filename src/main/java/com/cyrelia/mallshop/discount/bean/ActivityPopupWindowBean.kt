package com.cyrelia.mallshop.discount.bean

/** The activity pop-up of a tab: image, link, and how often it may pop up (popupRuleQuantity times, every popupRuleTime minutes). */
data class ActivityPopupWindowBean(
    val imageUrl: String? = null,
    val activityLink: String? = null,
    val activityName: String? = null,
    val jumpType: Int? = null,
    val popupRuleQuantity: Int? = null,
    val popupRuleTime: Int? = null
)
