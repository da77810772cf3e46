/*
 * Runs the turnChainTb call on the IO dispatcher and publishes a successful result to
 * turnChainTbLiveData.
 */
package com.cyrelia.mallshop.discount.vm

import androidx.lifecycle.MutableLiveData
import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HGoodsDetailViewModel.turnChainTB(goodid: String) {
    val data = withContext(Dispatchers.IO) {
        turnChainTb(goodid)
    }
    // Setting value needs a main-thread caller; failures leave the LiveData unchanged.
    if (data is ResultData.Success) {
        (turnChainTbLiveData as MutableLiveData<Any?>).value = data.data
    }
}
