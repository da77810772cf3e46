package com.cyrelia.mallshop.discount.bean

/** Config entry of getContactContent; configValue holds the JSON list of ContactBean. */
data class ContactConfigBean(
    val configValue: String? = null
)
