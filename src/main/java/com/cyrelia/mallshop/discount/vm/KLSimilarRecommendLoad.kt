/*
 * Loads a page of KL similar recommendations by category on the IO dispatcher and publishes
 * successful data to the same LiveData.
 */
package com.cyrelia.mallshop.discount.vm

import androidx.lifecycle.MutableLiveData
import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HGoodsDetailViewModel.loadKLSimilarRecommend(pageIndex: Int, categoryId: Int) {
    val result = withContext(Dispatchers.IO) {
        kLSimilarRecommendFetch(pageIndex, categoryId)
    }
    // The value is set after withContext returns, back on the caller's dispatcher, and failed
    // results leave it untouched.
    if (result is ResultData.Success) {
        (similarRecommendLiveData() as MutableLiveData<Any?>).value = result.data
    }
}
