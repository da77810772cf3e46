/*
 * Fetches the top banner through BannerTopResult on the IO dispatcher, then stores it in the view
 * model's bannerTop back on the caller's context.
 */
package com.cyrelia.mallshop.discount.vm

import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BannerTopCoroutine(
    private val model: HMallGoodViewModel,
    private val bannerType: Int,
    private val location: Int
) {
    suspend fun run() {
        val result = withContext(Dispatchers.IO) {
            BannerTopResult(model, bannerType, location).invoke()
        }
        if (result is ResultData.Success) {
            model.bannerTop.value = result.data
        } else {
            model.bannerTop.value = null
        }
    }
}
