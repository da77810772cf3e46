/*
 * Loads one page of goods for a category type via the view model's repository on the IO
 * dispatcher, publishing success to goodList.
 */
package com.cyrelia.mallshop.discount.vm

import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class KlCategoryGoodListLoader(
    private val model: HMallGoodViewModel,
    private val pageIndex: Int,
    private val pageSize: Int,
    private val goodCategoryType: String,
) {
    suspend operator fun invoke() {
        val data = withContext(Dispatchers.IO) {
            HMallGoodViewModel.getRepository(model)
                .getKLCategoryGoodList(pageIndex, pageSize, goodCategoryType)
        }
        // Non-success results are dropped, and goodList keeps its earlier value.
        if (data is ResultData.Success) {
            model.goodList.value = data.data
        }
    }
}
