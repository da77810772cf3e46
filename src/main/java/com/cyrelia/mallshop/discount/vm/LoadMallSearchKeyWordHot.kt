/*
 * Loads hot search keywords through the repository on the IO dispatcher, then stores them in
 * hotKeyWords on success.
 */
package com.cyrelia.mallshop.discount.vm

import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HMallGoodViewModel.loadMallSearchKeyWordHot(
    current: Int, size: Int, keyWorkType: Int,
) {
    // withContext returns to the caller's context, so the hotKeyWords write happens there, not on
    // IO.
    when (val result = withContext(Dispatchers.IO) {
        return@withContext repository.getMallSearchKeyWordHot(current, size, keyWorkType)
    }) {
        is ResultData.Success -> {
            hotKeyWords.value = result.data
        }

        else -> {}
    }
}
