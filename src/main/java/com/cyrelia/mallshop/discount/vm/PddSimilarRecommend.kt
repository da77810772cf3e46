/*
 * Loads one page of similar-goods recommendations for a good id and posts a Success payload to the
 * similar LiveData; any other result leaves it unchanged.
 */
package com.cyrelia.mallshop.discount.vm

import androidx.lifecycle.viewModelScope
import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun HGoodsDetailViewModel.pDDSimilarRecommend(pageIndex: Int,goodid: String) {
    viewModelScope.launch {
        val data = withContext(Dispatchers.IO) {
            // Delegates to pddSimilarRecommendResult while on the IO dispatcher.
            pddSimilarRecommendResult(pageIndex, goodid)
        }
        when (data) {
            is ResultData.Success -> {
                _similarLiveData.value = data.data
            }

            else -> {}
        }
    }
}
