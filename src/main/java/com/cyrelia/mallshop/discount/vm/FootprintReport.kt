/*
 * Sends a footprint report off the main thread and keeps a successful response in
 * footprintLiveData.
 */
package com.cyrelia.mallshop.discount.vm

import com.cyrelia.mallshop.discount.bean.FootprintReportRequest
import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

suspend fun HGoodsDetailViewModel.footprintReport(bean: FootprintReportRequest){
    val data = withContext(Dispatchers.IO) {
        repository.footprintReport(bean)
    }
    // Setting value needs the main thread, so callers must resume there; failures are ignored.
    if(data is ResultData.Success){
        footprintLiveData.value=data.data
    }
}
