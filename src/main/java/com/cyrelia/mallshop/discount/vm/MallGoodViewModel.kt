/*
 * Loads mall page data through MallGoodRepository and publishes each result in its own LiveData
 * for observers to read. Each public method starts a coroutine with the inherited launch and runs
 * its repository call inside withContext(Dispatchers.IO). After that call returns, the method
 * checks the ResultData: a Success stores its data in the matching holder with .value, which
 * LiveData allows only on the main thread. Other results leave the holder as it was, except in
 * getTb0BuyGoodList and getBannerTop, which set it to null. Calls are independent, so a later call
 * overwrites whatever value the earlier one published.
 */
package com.cyrelia.mallshop.discount.vm

import androidx.lifecycle.MutableLiveData
import com.cyrelia.mallshop.discount.bean.ActivityPopupWindowBean
import com.cyrelia.mallshop.discount.bean.BannerResponse
import com.cyrelia.mallshop.discount.bean.GoodCategoryBean
import com.cyrelia.mallshop.discount.bean.JdGoodListBean
import com.cyrelia.mallshop.discount.bean.MallActivityBean
import com.cyrelia.mallshop.discount.bean.MallPageResponse
import com.cyrelia.mallshop.discount.bean.MallSearchKeyWordHotBean
import com.cyrelia.mallshop.discount.bean.base.ResultData
import com.cyrelia.mallshop.discount.vm.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.cashwithdraw.repository.MallGoodRepository

class MallGoodViewModel(val mallGoodRepository: MallGoodRepository) : BaseViewModel() {
    /**
     * Each holder keeps only the latest value assigned by its method, and new observers receive
     * that value.
     */
    val activityList = MutableLiveData<ArrayList<MallActivityBean>?>()
    val tbCategoryList = MutableLiveData<ArrayList<GoodCategoryBean>?>()
    val tb0BuyGoodList = MutableLiveData<ArrayList<JdGoodListBean>?>()
    val mallSearchKeyWordHot = MutableLiveData<MallSearchKeyWordHotBean>()
    val unreadMessageFlag = MutableLiveData<Boolean>()
    val bannerTop = MutableLiveData<ArrayList<BannerResponse>?>()
    val bannerMiddle = MutableLiveData<ArrayList<BannerResponse>?>()
    val bannerBottom = MutableLiveData<ArrayList<BannerResponse>?>()
    val mallPageList = MutableLiveData<ArrayList<MallPageResponse>?>()
    val activityPopupList = MutableLiveData<ArrayList<ActivityPopupWindowBean>?>()

    /**
     * Both ints go to the repository unchanged; a failed query leaves activityList holding its
     * previous list.
     */
    fun queryActivity(bannerType: Int, location: Int) = launch {
        val result = withContext(Dispatchers.IO) {
            mallGoodRepository.queryActivity(bannerType, location)
        }
        when (result) {
            is ResultData.Success -> {
                activityList.value = result.data
            }
            else -> {

            }
        }
    }

    fun getTbCategoryList() = launch {
        val result = withContext(Dispatchers.IO) {
            mallGoodRepository.getTbCategoryList()
        }
        when (result) {
            is ResultData.Success -> {
                tbCategoryList.value = result.data
            }
            else -> {

            }
        }
    }

    /**
     * current and size are passed through as given; on failure the previously published keywords
     * stay visible.
     */
    fun getMallSearchKeyWordHot(current: Int, size: Int, keyWorkType: Int) = launch {
        val result = withContext(Dispatchers.IO) {
            mallGoodRepository.getMallSearchKeyWordHot(current, size, keyWorkType)
        }
        when (result) {
            is ResultData.Success -> {
                mallSearchKeyWordHot.value = result.data
            }
            else -> {

            }
        }
    }

    fun getTb0BuyGoodList(pageIndex: Int, pageSize: Int) = launch {
        val result = withContext(Dispatchers.IO) {
            mallGoodRepository.getTb0BuyGoodList(pageIndex, pageSize)
        }
        when (result) {
            is ResultData.Success -> {
                tb0BuyGoodList.value = result.data
            }
            else -> {
                // Failure publishes null rather than keeping the old list, so observers can tell a
                // failed load apart from an earlier successful page.
                tb0BuyGoodList.value = null
            }
        }
    }

    /**
     * The token is forwarded as is; if the request fails, unreadMessageFlag keeps its last value,
     * or none if it was never set.
     */
    fun getUnreadMessageFlag(token: String) = launch {
        val result = withContext(Dispatchers.IO) {
            mallGoodRepository.getUnreadMessageFlag(token)
        }
        when (result) {
            is ResultData.Success -> {
                unreadMessageFlag.value = result.data
            }
            else -> {
            }
        }
    }

    fun getBannerTop(bannerType: Int, location: Int) = launch {
        val result = withContext(Dispatchers.IO) {
            // The result goes to bannerTop only.
            mallGoodRepository.getBanner(bannerType, location)
        }
        when (result) {
            is ResultData.Success -> {
                bannerTop.value = result.data
            }
            else -> {
                // As with the goods list, failure clears the banner to null.
                bannerTop.value = null
            }
        }
    }

    fun queryActivityPopupWindow(bean: Map<String, Any>) = launch {
        val result = withContext(Dispatchers.IO) {
            // The map is handed over unchanged, so its keys and values must already match what the
            // repository expects.
            mallGoodRepository.queryActivityPopupWindow(bean)
        }
        when (result) {
            is ResultData.Success -> {
                activityPopupList.value = result.data
            }
            else -> {

            }
        }
    }
}
