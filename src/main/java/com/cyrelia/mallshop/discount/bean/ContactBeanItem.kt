package com.cyrelia.mallshop.discount.bean

/** A contact entry; type picks the action (online, report, feedback). */
data class ContactBeanItem(
    val type: String? = null,
    val icon: String? = null,
    val name: String? = null,
    val content: String? = null,
    val buttonText: String? = null,
    val show: Boolean = false
)
