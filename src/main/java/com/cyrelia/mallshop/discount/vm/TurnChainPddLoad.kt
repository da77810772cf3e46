/*
 * Sends the goods id to the repository's PDD turn-chain call on the IO dispatcher, then stores a
 * successful payload in the view model's live data.
 */
package com.cyrelia.mallshop.discount.vm

import androidx.lifecycle.MutableLiveData
import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HGoodsDetailViewModel.turnChainPddLoad(goodid: String) {
    val data = withContext(Dispatchers.IO) {
        repository.turnChainPDD(goodid)
    }
    // Any other result leaves the live data untouched, so observers are not notified.
    if (data is ResultData.Success) {
        (turnChainPddLiveData() as MutableLiveData<Any?>).value = data.data
    }
}
