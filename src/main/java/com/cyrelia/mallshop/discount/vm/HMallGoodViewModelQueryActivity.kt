/*
 * Loads activity data on the IO dispatcher, then publishes it to mallActivities back on the
 * caller's context.
 */
package com.cyrelia.mallshop.discount.vm

import androidx.lifecycle.MutableLiveData

import com.cyrelia.mallshop.discount.bean.base.ResultData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HMallGoodViewModel.queryActivity(bannerType: Int, location: Int) {
    val data = withContext(Dispatchers.IO) {
        this@queryActivity.queryActivityResult(bannerType, location)
    }
    // Non-Success results leave mallActivities holding its previous value.
    if (data is ResultData.Success) {
        mallActivities.value = data.data
    }
}
