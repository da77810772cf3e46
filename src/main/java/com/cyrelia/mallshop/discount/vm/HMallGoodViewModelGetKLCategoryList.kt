package com.cyrelia.mallshop.discount.vm

import androidx.lifecycle.MutableLiveData

import com.cyrelia.mallshop.discount.bean.base.ResultData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HMallGoodViewModel.getKLCategoryList() {
    val data = withContext(Dispatchers.IO) {
        this@getKLCategoryList.getKLCategoryListResult()
    }
    // Non-Success results are ignored, so goodCategories keeps whatever value it last held.
    if (data is ResultData.Success) {
        goodCategories.value = data.data
    }
}
