/*
 * Loads the authorize URL through the repository on the IO dispatcher and pushes only a successful
 * payload into the view model's live data.
 */
package com.cyrelia.mallshop.discount.vm

import androidx.lifecycle.MutableLiveData
import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HGoodsDetailViewModel.tkAuthorizeUrlLoad() {
    val data = withContext(Dispatchers.IO) {
        repository.tkAuthorizeUrl()
    }
    // Any other result is ignored, so observers keep the previous value.
    if (data is ResultData.Success) {
        (tkAuthorizeUrlLiveData() as MutableLiveData<Any?>).value = data.data
    }
}
