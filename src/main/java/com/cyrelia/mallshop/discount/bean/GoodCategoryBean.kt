package com.cyrelia.mallshop.discount.bean

/** A category tab of a mall. WPH pages are keyed by key, the other malls by id. */
data class GoodCategoryBean(
    val id: String? = null,
    val name: String? = null
) {
    val key: String? = null
}
