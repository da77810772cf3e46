package com.cyrelia.mallshop.discount.bean

/** A row of a ScrollBean list: a group header or an entry under it. */
class ItemBean(val isHeader: Boolean)
