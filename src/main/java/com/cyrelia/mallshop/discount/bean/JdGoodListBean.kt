package com.cyrelia.mallshop.discount.bean

/** One goods row of the mall lists, search results and similar-goods lists. The two selector flags are set by the favourites screen while picking rows to remove. */
data class JdGoodListBean(
    val id: Long? = null,
    val goodsId: String? = null,
    val categoryId: Int? = null,
    val goodsName: String? = null,
    val goodsMainImage: String? = null,
    val goodsMainPicture: String? = null,
    val channelPrice: String? = null,
    val couponAmount: String? = null,
    val rebateAmount: String? = null,
    val tkVipPrice: String? = null,
    val saleNum: String? = null,
    val mallType: String? = null,
    val channelType: String? = null,
    var isSelector: Boolean? = null,
    var isShowSelector: Boolean? = null
)
