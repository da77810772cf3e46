package com.cyrelia.mallshop.discount.bean

/** A page of favourite goods. */
data class CollectionGoodListBean(
    val records: MutableList<JdGoodListBean>? = null
)
