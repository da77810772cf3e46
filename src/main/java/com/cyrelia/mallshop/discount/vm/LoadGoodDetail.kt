/*
 * Fetches goods detail off the main thread and publishes a successful result to the view model's
 * detail LiveData.
 */
package com.cyrelia.mallshop.discount.vm

import androidx.lifecycle.MutableLiveData
import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HGoodsDetailViewModel.getGoodDetail(goodsId: String, mallType: String) {
    val data = withContext(Dispatchers.IO) {
        repository.getGoodDetail(goodsId, mallType)
    }
    // Failures are dropped, so observers keep the previous value; setting value directly requires
    // the caller to resume on the main thread.
    if (data is ResultData.Success) {
        (goodDetailLiveData as MutableLiveData<Any?>).value = data.data
    }
}
