package com.cyrelia.mallshop.discount.vm

    // 相似商品
    private suspend fun wphSimilarRecommendResult(pageIndex:Int,goodsId:String) = repository.wPHSimilarRecommend(pageIndex,goodsId)
