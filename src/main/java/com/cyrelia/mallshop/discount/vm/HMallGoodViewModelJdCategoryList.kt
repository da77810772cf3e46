/*
 * Fetches the JD category list on the IO dispatcher and stores it in goodCategories.
 */
package com.cyrelia.mallshop.discount.vm

import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

internal suspend fun HMallGoodViewModel.loadJdCategoryList() {
    val data = withContext(Dispatchers.IO) { repository.getJDCategoryList() }
    // Non-Success results are ignored, so goodCategories keeps its previous value.
    if (data is ResultData.Success) goodCategories.value = data.data
}
