package com.cyrelia.mallshop.discount.bean

/** A goods viewed on a footprint day. */
data class FootprintReportGoods(
    val goodsId: String? = null,
    val categoryId: Int? = null,
    val mallType: String? = null,
    val goodsName: String? = null,
    val goodsMainImage: String? = null,
    val channelPrice: String? = null,
    val couponAmount: String? = null,
    val rebateAmount: String? = null,
    val tkVipPrice: String? = null,
    val saleNum: String? = null
)
