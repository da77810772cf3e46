package com.cyrelia.mallshop.discount.vm

import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.withContext
import u9f15u7229u7c3e.u8836u9c45u9f15.u7675u7229

internal suspend fun HMallGoodViewModel.loadSelectedGoods(pageIndex: Int, pageSize: Int) {
    val data = withContext(u7675u7229.鬚鬚鷙貜籲()) { repository().getSelectedGoods(pageIndex, pageSize) }
    // Only Success replaces the value; any other result keeps the previous one.
    if (data is ResultData.Success) selectedGoodsLiveData().value = data.data
}
