/*
 * Queries one page of selected goods on the IO dispatcher and stores it in goodList.
 */
package com.cyrelia.mallshop.discount.vm

import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

internal suspend fun HMallGoodViewModel.loadSelectedGoods(pageIndex: Int, pageSize: Int) {
    val data = withContext(Dispatchers.IO) { repository.querySelectedGoods(pageIndex, pageSize) }
    // A successful page replaces goodList rather than appending to it, and a failure leaves it
    // unchanged.
    if (data is ResultData.Success) goodList.value = data.data
}
