/*
 * Fetches the category list on the IO dispatcher and stores it in goodCategories.
 */
package com.cyrelia.mallshop.discount.vm

import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TbCategoryListCoroutine(private val model: HMallGoodViewModel) {
    suspend fun run() {
        val result = withContext(Dispatchers.IO) {
            TbCategoryListResult(model).invoke()
        }
        // A failed result leaves the categories already stored untouched rather than clearing
        // them.
        if (result is ResultData.Success) {
            model.goodCategories.value = result.data
        }
    }
}
