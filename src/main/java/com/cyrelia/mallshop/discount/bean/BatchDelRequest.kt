package com.cyrelia.mallshop.discount.bean

/** Body of delcollectionGood: the favourite ids to remove. */
class BatchDelRequest(
    var goodsRefGoodsIds: List<Long>? = null
)
