/*
 * Fetches the turnChainTB0 result for a good id on the IO dispatcher, then publishes only a
 * Success payload to the turn LiveData on the main thread, discarding other outcomes.
 */
package com.cyrelia.mallshop.discount.vm

import androidx.lifecycle.viewModelScope
import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun HGoodsDetailViewModel.turnChainTB0(goodid: String) {
   viewModelScope.launch {
       val data = withContext(Dispatchers.IO) {
           turnChainTb0Result(goodid)
       }
       when (data) {
           is ResultData.Success -> {
               _turnLiveData.value = data.data
           }

           else -> {}
       }
   }
}
