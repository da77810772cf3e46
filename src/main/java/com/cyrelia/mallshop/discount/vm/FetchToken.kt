package com.cyrelia.mallshop.discount.vm

import androidx.lifecycle.MutableLiveData
import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.withContext
import u9f15u7229u7c3e.u8836u9c45u9f15.u7675u7229

suspend fun HGoodsDetailViewModel.getToken(headers: Map<String, String>) {
    val data = withContext(u7675u7229.鬚鬚鷙貜籲()) {
        repository.getToken(headers)
    }
    // Failures are dropped: observers keep the last token and are never told of the error.
    if (data is ResultData.Success) {
        (fetchTokenLiveData as MutableLiveData<Any?>).value = data.data
    }
}
