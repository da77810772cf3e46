package com.cyrelia.mallshop.discount.bean

/** The app update described in UpdateBean.configValue. */
data class UpdateInfoBean(
    val versionId: String? = null,
    val versionBody: String? = null,
    val downloadUrl: String? = null,
    val mustUpdate: Boolean? = null
)
