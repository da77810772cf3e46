package com.cyrelia.mallshop.discount.bean

/** A page of equity orders. */
data class EquityOrderBean(
    val records: List<Record> = ArrayList()
)
