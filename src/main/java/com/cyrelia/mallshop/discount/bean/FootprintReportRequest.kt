package com.cyrelia.mallshop.discount.bean

/** Goods sent with footprintReport, collectionGood and cancelCollection. Callers fill it field by field. */
class FootprintReportRequest(
    var goodsId: String? = null,
    var mallType: String? = null,
    var categoryId: Int? = null,
    var goodsName: String? = null,
    var goodsMainImage: String? = null,
    var channelPrice: String? = null,
    var couponAmount: String? = null,
    var rebateAmount: String? = null,
    var tkVipPrice: String? = null,
    var saleNum: String? = null
)
