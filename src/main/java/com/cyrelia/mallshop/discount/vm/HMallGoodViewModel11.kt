/*
 * Loads one page of category goods through tbCategoryGoodListResult on the IO dispatcher, then
 * publishes it to goodList.
 */
package com.cyrelia.mallshop.discount.vm

import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HMallGoodViewModel.loadTbCategoryGoodList(
    pageIndex: Int,
    pageSize: Int,
    goodCategoryType: String
) {
    val result = withContext(Dispatchers.IO) {
        tbCategoryGoodListResult(pageIndex, pageSize, goodCategoryType)
    }
    // Failures leave goodList unchanged, and nothing is reported to the caller.
    if (result is ResultData.Success) {
        goodList.value = result.data
    }
}
