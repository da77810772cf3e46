/*
 * Fetches the category list through the view model's repository on the IO dispatcher and stores it
 * in goodCategories.
 */
package com.cyrelia.mallshop.discount.vm

import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class WphCategoryListLoader(
    private val model: HMallGoodViewModel,
) {
    suspend operator fun invoke() {
        val data = withContext(Dispatchers.IO) {
            HMallGoodViewModel.getRepository(model).getWPHCategoryList()
        }
        // On failure goodCategories keeps its prior value.
        if (data is ResultData.Success) {
            model.goodCategories.value = data.data
        }
    }
}
