package com.cyrelia.mallshop.discount.bean

/** EventBus message: the favourites changed (tag 1). */
data class CollectionGood(
    val tag: Int
)
