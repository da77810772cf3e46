package com.cyrelia.mallshop.discount.vm

import androidx.lifecycle.MutableLiveData
import app.cashwithdraw.repository.MallGoodRepository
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

/**
 * View model of the mall tab, the platform malls and their goods pages. Each method starts one
 * request in the view model's scope; the bodies are the suspend functions and loaders beside this
 * file, which post a result to the matching LiveData.
 */
class HMallGoodViewModel(val repository: MallGoodRepository) : BaseViewModel() {
    val goodList = MutableLiveData<ArrayList<JdGoodListBean>?>()
    val hotKeyWords = MutableLiveData<MallSearchKeyWordHotBean>()
    val mallActivities = MutableLiveData<ArrayList<MallActivityBean>?>()
    val goodCategories = MutableLiveData<ArrayList<GoodCategoryBean>?>()
    val mallPage = MutableLiveData<ArrayList<MallPageResponse>?>()
    val bannerTop = MutableLiveData<ArrayList<BannerResponse>>()
    val plateLiveData = MutableLiveData<ArrayList<BannerResponse>?>()
    val activityPopup = MutableLiveData<ArrayList<ActivityPopupWindowBean>?>()
    val bannerMiddle = MutableLiveData<ArrayList<BannerResponse>>()
    val unreadMessageFlag = MutableLiveData<Boolean>()

    companion object {
        fun getRepository(model: HMallGoodViewModel) = model.repository
    }

    fun loadHotKeyWords(current: Int, size: Int, keyWordType: Int) =
        launch { loadMallSearchKeyWordHot(current, size, keyWordType) }

    fun loadMallActivities(bannerType: Int, location: Int) = launch { queryActivity(bannerType, location) }

    fun loadBannerData(bean: Map<*, *>) = launch { ActivityPopupLoader(this@HMallGoodViewModel, bean)() }

    /** Taobao categories: the mall tab and the Taobao mall. */
    fun loadCategories() = launch { TbCategoryListCoroutine(this@HMallGoodViewModel).run() }

    fun loadJDCategories() = launch { loadJdCategoryList() }

    fun getWphGoodCategory() = launch { WphCategoryListLoader(this@HMallGoodViewModel)() }

    fun loadKLCategories() = launch { getKLCategoryList() }

    /** JD goods of one category. */
    fun getGoodList(pageIndex: Int, pageSize: Int, goodCategoryType: String) =
        launch { loadJdCategoryGoodList(pageIndex, pageSize, goodCategoryType) }

    /** WPH goods of one channel. */
    fun getFilteredGoodList(pageIndex: Int, pageSize: Int, goodCategoryType: String, sourceType: Int, channelType: String) =
        launch { loadWphCategoryGoodList(pageIndex, pageSize, goodCategoryType, sourceType, channelType) }

    /** Kaola selected goods (the default category). */
    fun getRecommendGoodList(pageIndex: Int, pageSize: Int) = launch { loadSelectedGoods(pageIndex, pageSize) }

    /** Kaola goods of one category. */
    fun getCategoryGoodList(pageIndex: Int, pageSize: Int, goodCategoryType: String) =
        launch { KlCategoryGoodListLoader(this@HMallGoodViewModel, pageIndex, pageSize, goodCategoryType)() }

    /** PDD goods of one category. */
    fun getChannelGoodList(pageIndex: Int, pageSize: Int, goodCategoryType: String) =
        launch { loadPddCategoryGoodList(pageIndex, pageSize, goodCategoryType) }

    /** Taobao goods of one category. */
    fun getSpecialGoodList(pageIndex: Int, pageSize: Int, goodCategoryType: String) =
        launch { loadTbCategoryGoodList(pageIndex, pageSize, goodCategoryType) }

    /** The mall tab's activity pop-up, shown under the tab's show rules (see loadExtra). */
    val mallPopup = MutableLiveData<ArrayList<ActivityPopupWindowBean>?>()

    /** Mall tab: the top banner of this banner type and location, then the function grid. */
    fun loadFunctionList(bannerType: Int, location: Int) = launch {
        BannerTopCoroutine(this@HMallGoodViewModel, bannerType, location).run()
        loadMallPage()
    }

    /** Mall tab: the mall's activity pop-up (banner type 1, location 4), shown under the tab's show rules. */
    fun loadExtra() = launch {
        val params = mapOf<String, Any>("bannerType" to 1, "location" to "4")
        val result = withContext(Dispatchers.IO) { queryActivityPopupWindowResult(params) }
        if (result is ResultData.Success) {
            mallPopup.value = result.data
        }
    }
}
