/*
 * Loads plate activity data through the repository on the IO dispatcher and publishes it to
 * plateLiveData.
 */
package com.cyrelia.mallshop.discount.vm

import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HMallGoodViewModel.loadPlateActivity(bannerType: Int, location: Int) {
    when (val result = withContext(Dispatchers.IO) {
        return@withContext repository.getPlateActivity(bannerType, location)
    }) {
        is ResultData.Success -> {
            plateLiveData.value = result.data
        }

        else -> {
            // Unlike the other loaders, failure writes null here, so observers of plateLiveData
            // must handle a null value.
            plateLiveData.value = null
        }
    }
}
