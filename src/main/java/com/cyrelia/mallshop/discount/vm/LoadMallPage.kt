/*
 * Builds a MallPageResult from the view model and invokes it on the IO dispatcher, then publishes
 * the outcome to mallPage back on the caller's context.
 */
package com.cyrelia.mallshop.discount.vm

import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HMallGoodViewModel.loadMallPage() {
    withContext(Dispatchers.IO) {
        MallPageResult(this@loadMallPage)()
    }.let {
        if (it is ResultData.Success) {
            mallPage.value = it.data
        }else{
            // Any non-success result clears mallPage to null.
            mallPage.value = null
        }
    }

}
