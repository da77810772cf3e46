package com.cyrelia.mallshop.discount.vm

import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

    fun wphSimilarRecommend(pageIndex: Int,goodsId:String) = launch(flag = false) {
        val result = withContext(Dispatchers.IO) {
            wphSimilarRecommendResult(pageIndex, goodsId)
        }
        // Only a successful result is posted; otherwise wphSimilarLiveData keeps its previous
        // value.
        if (result is ResultData.Success) {
            wphSimilarLiveData.value = result.data
        }
    }
