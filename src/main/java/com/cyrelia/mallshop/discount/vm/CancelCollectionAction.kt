package com.cyrelia.mallshop.discount.vm

import com.cyrelia.mallshop.discount.bean.FootprintReportRequest
import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

    fun cancelCollect(bean: FootprintReportRequest) = launch(flag = false) {
        // The LiveData is written after withContext returns to the launching coroutine's
        // dispatcher.
        val result = withContext(Dispatchers.IO) { cancelResult(bean) }
        // Failures are dropped, so observers get no update.
        if (result is ResultData.Success) {
            cancelCollectionLiveData.value = result.data
        }
    }
