package com.cyrelia.mallshop.discount.vm

import androidx.lifecycle.MutableLiveData
import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.withContext
import u9f15u7229u7c3e.u8836u9c45u9f15.u7675u7229

suspend fun HGoodsDetailViewModel.turnChainWPH(goodid: String) {
    val data = withContext(u7675u7229.鬚鬚鷙貜籲()) {
        repository.turnChainWPH(goodid)
    }
    // Only Success results reach observers; any other result leaves the previous value in place.
    if (data is ResultData.Success) {
        (turnChainLiveData as MutableLiveData<Any?>).value = data.data
    }
}
