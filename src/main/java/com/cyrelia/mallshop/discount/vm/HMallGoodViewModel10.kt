/*
 * Loads one page of category goods off the main thread and publishes it to the view model's
 * goodList.
 */
package com.cyrelia.mallshop.discount.vm

import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HMallGoodViewModel.loadWphCategoryGoodList(
    pageIndex: Int,
    pageSize: Int,
    goodCategoryType: String,
    sourceType: Int,
    channelType: String
) {
    val result = withContext(Dispatchers.IO) {
        repository.getWPHCategoryGoodList(pageIndex, pageSize, goodCategoryType, sourceType, channelType)
    }
    // Any non-Success result is ignored, so goodList keeps its previous page.
    if (result is ResultData.Success) {
        goodList.value = result.data
    }
}
