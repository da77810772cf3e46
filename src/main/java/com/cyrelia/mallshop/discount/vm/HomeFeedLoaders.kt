package com.cyrelia.mallshop.discount.vm

import com.cyrelia.mallshop.discount.bean.base.ResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The home tab's requests on [HMallGoodViewModel]. Each starts in the view model's scope, fetches
 * on IO through the loaders beside this file and posts the result to the matching LiveData on the
 * main thread.
 */

/** Top banners into bannerTop (null on failure). */
fun HMallGoodViewModel.loadBannerTop(bannerType: Int, location: Int) =
    launch { BannerTopCoroutine(this@loadBannerTop, bannerType, location).run() }

/** Middle banners into bannerMiddle; a failure publishes null, as the top banner does. */
fun HMallGoodViewModel.loadBannerMiddle(bannerType: Int, location: Int) = launch {
    val result = withContext(Dispatchers.IO) { BannerTopResult(this@loadBannerMiddle, bannerType, location)() }
    bannerMiddle.value = if (result is ResultData.Success) result.data else null
}

/** Plate activities into plateLiveData. */
fun HMallGoodViewModel.loadPlateActivities(bannerType: Int, location: Int) =
    launch { loadPlateActivity(bannerType, location) }

/** The home page's function channels into mallPage; a failure publishes null. */
fun HMallGoodViewModel.loadHomePage() = launch {
    val result = withContext(Dispatchers.IO) { fetchHomePage() }
    mallPage.value = if (result is ResultData.Success) result.data else null
}

/** Whether the user has unread messages; a failure leaves the flag as it was. */
fun HMallGoodViewModel.loadUnreadMessageFlag(token: String?) = launch {
    val result = withContext(Dispatchers.IO) { repository.getUnreadMessageFlag(token) }
    if (result is ResultData.Success) {
        unreadMessageFlag.value = result.data
    }
}
