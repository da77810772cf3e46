/*
 * Calls the repository's turnChainWPH for a goods id off the main thread and publishes a
 * successful result to turnChainLiveData.
 */
package com.cyrelia.mallshop.discount.vm

import androidx.lifecycle.MutableLiveData
import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

suspend fun HGoodsDetailViewModel.turnChainWPH(goodid: String) {
    // withContext resumes on the caller's dispatcher, where the value is then set.
    val data = withContext(Dispatchers.IO) {
        repository.turnChainWPH(goodid)
    }
    if (data is ResultData.Success) {
        (turnChainLiveData as MutableLiveData<Any?>).value = data.data
    }
}
