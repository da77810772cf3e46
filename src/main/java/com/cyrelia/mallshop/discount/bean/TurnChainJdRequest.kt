package com.cyrelia.mallshop.discount.bean

/** Body of getTurnChainJd: the JD goods url to convert. */
class TurnChainJdRequest(
    var materialId: String? = null
)
