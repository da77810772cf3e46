package com.cyrelia.mallshop.discount.bean

/** An entry of getSwitchActivity: whether the entry of the page pageCode names is shown. */
data class SwitchActivityBean(
    val pageCode: String? = null,
    val status: Boolean = false
)
