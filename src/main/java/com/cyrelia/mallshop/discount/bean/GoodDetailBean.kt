package com.cyrelia.mallshop.discount.bean

/** Goods detail reply of getGoodDetail. similarGoodList holds the JD sku ids asked for in the similar-goods request. */
data class GoodDetailBean(
    val goodsId: String? = null,
    val goodsName: String? = null,
    val goodsMainPicture: String? = null,
    val goodsCarouselPictures: List<String>? = null,
    val price: String? = null,
    val channelPrice: String? = null,
    val couponAmount: String? = null,
    val rebateAmount: String? = null,
    val tkVipPrice: String? = null,
    val saleNum: String? = null,
    val couponStartTime: String? = null,
    val couponEndTime: String? = null,
    val destUrl: String? = null,
    val collectionFlag: Boolean? = null,
    val similarGoodList: List<Long>? = null
)
