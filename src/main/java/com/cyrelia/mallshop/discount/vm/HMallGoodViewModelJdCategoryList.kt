package com.cyrelia.mallshop.discount.vm

import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.withContext
import u9f15u7229u7c3e.u8836u9c45u9f15.u7675u7229

internal suspend fun HMallGoodViewModel.loadJdCategoryList() {
    val data = withContext(u7675u7229.鬚鬚鷙貜籲()) { repository().getJdCategoryList() }
    // Set after withContext returns, so on the caller's context; non-Success results leave the old
    // list.
    if (data is ResultData.Success) categoryListLiveData().value = data.data
}
