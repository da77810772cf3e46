/*
 * Fetches one page of the Tb0Buy goods on the IO dispatcher, then writes the result to goodList
 * after withContext returns, on the caller's context.
 */
package com.cyrelia.mallshop.discount.vm

import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HMallGoodViewModel.loadTb0BuyGoodList(page: Int, pageSize: Int) {
    withContext(Dispatchers.IO) {
        repository.getTb0BuyGoodList(page = page,pageSize = pageSize)
    }.let {
        if (it is ResultData.Success) {
            goodList.value = it.data
        }else{
            goodList.value = null
        }
    }

}
