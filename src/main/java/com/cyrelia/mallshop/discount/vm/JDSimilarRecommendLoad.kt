/*
 * Fetches a page of JD similar recommendations on the IO dispatcher and publishes successful data
 * to the similar-recommend LiveData.
 */
package com.cyrelia.mallshop.discount.vm

import androidx.lifecycle.MutableLiveData
import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HGoodsDetailViewModel.loadJDSimilarRecommend(pageIndex: Int, similarGoodIdList: List<Long>) {
    val result = withContext(Dispatchers.IO) {
        jDSimilarRecommendResult(pageIndex, similarGoodIdList)
    }
    // Any non-success result is dropped, so observers keep the previous value.
    if (result is ResultData.Success) {
        (similarRecommendLiveData() as MutableLiveData<Any?>).value = result.data
    }
}
