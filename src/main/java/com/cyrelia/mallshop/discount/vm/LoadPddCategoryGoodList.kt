/*
 * Fetches one page of the PDD category's goods on the IO dispatcher and assigns a successful
 * result to goodList on the caller's context.
 */
package com.cyrelia.mallshop.discount.vm

import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HMallGoodViewModel.loadPddCategoryGoodList(
    page: Int,
    pageSize: Int,
    goodCategoryType: String
) {
    withContext(Dispatchers.IO) {
        repository.getPDDCategoryGoodList(page,pageSize= pageSize, categoryId = goodCategoryType)
    }.let {
        // A failure leaves goodList holding its previous list, unlike the Tb0 loader, which clears
        // it.
        if (it is ResultData.Success) {
            goodList.value = it.data
        }
    }
}
