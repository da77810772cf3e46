package com.cyrelia.mallshop.discount.vm

import com.cyrelia.mallshop.discount.bean.FootprintReportRequest
import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.withContext
import u9f15u7229u7c3e.u8836u9c45u9f15.u7675u7229

suspend fun HGoodsDetailViewModel.footprintReport(bean: FootprintReportRequest){
    val data = withContext(u7675u7229.鬚鬚鷙貜籲()) {
        repository.footprintReport(bean)
    }
    // Assignment resumes in the caller's context, and setValue requires that context to be the
    // main thread.
    if(data is ResultData.Success){
        footprintLiveData.value=data.data
    }
}
