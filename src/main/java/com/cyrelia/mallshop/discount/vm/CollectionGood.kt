/*
 * Sends the request through the repository off the main thread and publishes only a Success
 * payload to the detail LiveData, ignoring every other result.
 */
package com.cyrelia.mallshop.discount.vm

import androidx.lifecycle.viewModelScope
import com.cyrelia.mallshop.discount.bean.FootprintReportRequest
import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun HGoodsDetailViewModel.collectionGood(bean: FootprintReportRequest) {
    viewModelScope.launch {
        val data = withContext(Dispatchers.IO) {
            repository.collectionGood(bean)
        }
        when (data) {
            is ResultData.Success -> {
                // Setting value directly is allowed here because withContext resumes on
                // viewModelScope's main dispatcher.
                _detailLiveData.value = data.data
            }

            else -> {}
        }
    }
}
