/*
 * Fetches a page of category goods on the IO dispatcher and publishes it to goodList only when the
 * result is a success.
 */
package com.cyrelia.mallshop.discount.vm

import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HMallGoodViewModel.loadJdCategoryGoodList(
    page: Int, pageSize: Int, goodCategoryType: String,
) {
    when (val result = withContext(Dispatchers.IO) {
        return@withContext jdCategoryGoodListResult(
            page, pageSize, goodCategoryType
        )
    }) {
        is ResultData.Success -> {
            goodList.value = result.data
        }

        else -> {}
    }

}
