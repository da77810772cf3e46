/*
 * Runs the view model's activity popup query for the given map off the main thread, then publishes
 * a successful result.
 */
package com.cyrelia.mallshop.discount.vm

import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ActivityPopupLoader(
    private val model: HMallGoodViewModel,
    private val bean: Map<*, *>,
) {
    suspend operator fun invoke() {
        val data = withContext(Dispatchers.IO) {
            model.queryActivityPopupWindowResult(bean)
        }
        // Failures leave activityPopup unchanged.
        if (data is ResultData.Success) {
            model.activityPopup.value = data.data
        }
    }
}
