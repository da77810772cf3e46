package com.cyrelia.mallshop.discount.vm

import androidx.lifecycle.MutableLiveData
import app.shop.data.source.repository.GoodsDetailRepository
import com.cyrelia.mallshop.discount.bean.GoodDetailBean
import com.cyrelia.mallshop.discount.bean.JdGoodListBean
import com.cyrelia.mallshop.discount.bean.TurnChainResponse
import com.cyrelia.mallshop.discount.bean.UserBean
import com.cyrelia.mallshop.discount.bean.base.ResultData
import com.cyrelia.mallshop.discount.vm.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each LiveData holds the last successful result of one request. Failures leave it unchanged, so
 * observers only ever see successes.
 */
class GoodsDetailViewModel(private val goodsDetailRepository: GoodsDetailRepository) : BaseViewModel() {
    val goodDetail: MutableLiveData<GoodDetailBean> = MutableLiveData()
    val collectResult: MutableLiveData<Any> = MutableLiveData()
    val cartResult: MutableLiveData<Any> = MutableLiveData()
    val similarRecommend: MutableLiveData<ArrayList<JdGoodListBean>> = MutableLiveData()
    val turnChainPdd: MutableLiveData<TurnChainResponse> = MutableLiveData()
    val turnChainJd: MutableLiveData<TurnChainResponse> = MutableLiveData()
    val turnChainList: MutableLiveData<ArrayList<TurnChainResponse>> = MutableLiveData()
    val turnChainResult: MutableLiveData<TurnChainResponse> = MutableLiveData()
    val turnChainTb: MutableLiveData<TurnChainResponse> = MutableLiveData()
    val authorizeUrl: MutableLiveData<String> = MutableLiveData()
    val userInfo: MutableLiveData<UserBean> = MutableLiveData()

    /**
     * 获取相关推荐
     */
    fun tBSimilarRecommend(pageIndex: Int, goodid: String) = launch {
        // The repository call runs on the IO dispatcher. withContext then resumes in the caller's
        // context, where value is assigned below.
        val response = withContext(Dispatchers.IO) {
            goodsDetailRepository.getSimilarRecommend(pageIndex, goodid)
        }
        // Any non-Success result is dropped without notifying observers, so similarRecommend keeps
        // the previous page's list.
        if (response is ResultData.Success) {
            similarRecommend.value = response.data
        }
    }

    /**
     * 获取淘宝联盟授权url
     */
    fun tkAuthorizeUrl() = launch {
        val response = withContext(Dispatchers.IO) {
            goodsDetailRepository.getTkAuthorizeUrl()
        }
        if (response is ResultData.Success) {
            authorizeUrl.value = response.data
        }
    }

    /**
     * 获取淘宝联盟转链
     */
    fun turnChainTB(goodid: String) = launch {
        // turnChainTb is set only on success. A failed conversion for goodid emits nothing.
        val response = withContext(Dispatchers.IO) {
            goodsDetailRepository.getTurnChainTb(goodid)
        }
        if (response is ResultData.Success) {
            turnChainTb.value = response.data
        }
    }

}
