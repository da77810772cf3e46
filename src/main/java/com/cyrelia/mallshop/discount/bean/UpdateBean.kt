package com.cyrelia.mallshop.discount.bean

/** A config entry of getConfigInfo; configValue holds JSON (UpdateInfoBean), status 1 means active. */
data class UpdateBean(
    val configValue: String? = null,
    val status: Int? = null
)
