/*
 * Fetches a token off the main thread through the repository and publishes a successful result to
 * fetchTokenLiveData.
 */
package com.cyrelia.mallshop.discount.vm

import androidx.lifecycle.MutableLiveData
import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

suspend fun HGoodsDetailViewModel.getToken(headers: Map<String, Any?>) {
    val data = withContext(Dispatchers.IO) {
        repository.getToken(headers)
    }
    // Any non-Success result is dropped, leaving the LiveData unchanged.
    if (data is ResultData.Success) {
        (fetchTokenLiveData as MutableLiveData<Any?>).value = data.data
    }
}
