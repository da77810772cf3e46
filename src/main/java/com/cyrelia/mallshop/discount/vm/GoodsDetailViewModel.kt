/*
 * Runs a goods detail screen's network calls and publishes each result in a LiveData field the
 * screen observes. Every public method starts a coroutine through BaseViewModel's launch and runs
 * the GoodsDetailRepository call on Dispatchers.IO. Back in launch's context, it writes the data
 * into one field, but only when the result is ResultData.Success. The three Taobao methods write
 * this out inline; the rest share the generic load helper. Several methods write the same field,
 * so the latest success wins.
 */
package com.cyrelia.mallshop.discount.vm

import androidx.lifecycle.MutableLiveData
import app.cashwithdraw.repository.GoodsDetailRepository
import com.cyrelia.mallshop.discount.bean.FootprintReportRequest
import com.cyrelia.mallshop.discount.bean.GoodDetailBean
import com.cyrelia.mallshop.discount.bean.JdGoodListBean
import com.cyrelia.mallshop.discount.bean.TurnChainJdRequest
import com.cyrelia.mallshop.discount.bean.TurnChainResponse
import com.cyrelia.mallshop.discount.bean.UserBean
import com.cyrelia.mallshop.discount.bean.base.ResultData
import com.cyrelia.mallshop.discount.vm.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The repository comes in through the constructor; apart from it, the view model holds only the
 * LiveData fields, which stay empty until a first successful response.
 */
class GoodsDetailViewModel(private val goodsDetailRepository: GoodsDetailRepository) : BaseViewModel() {
    val goodDetail: MutableLiveData<GoodDetailBean> = MutableLiveData()
    val collectResult: MutableLiveData<Any> = MutableLiveData()
    val cartResult: MutableLiveData<Any> = MutableLiveData()
    /**
     * tBSimilarRecommend and the four similar-goods loaders all write here, so an observer sees
     * only the most recent successful page, whichever platform it came from.
     */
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
        val response = withContext(Dispatchers.IO) {
            goodsDetailRepository.tBSimilarRecommend(pageIndex, goodid)
        }
        // Any other ResultData leaves similarRecommend untouched, so observers are not notified
        // and keep the previous list.
        if (response is ResultData.Success) {
            similarRecommend.value = response.data
        }
    }

    /**
     * 获取淘宝联盟授权url
     */
    fun tkAuthorizeUrl() = launch {
        val response = withContext(Dispatchers.IO) {
            goodsDetailRepository.tkAuthorizeUrl()
        }
        if (response is ResultData.Success) {
            authorizeUrl.value = response.data
        }
    }

    /**
     * 获取淘宝联盟转链
     */
    fun turnChainTB(goodid: String) = launch {
        val response = withContext(Dispatchers.IO) {
            goodsDetailRepository.turnChainTB(goodid)
        }
        if (response is ResultData.Success) {
            turnChainTb.value = response.data
        }
    }

    // The calls of the older goods detail screen; each result lands in the LiveData its observer
    // reads (the WPH link in turnChainJd, the JD link in turnChainPdd, as that screen observes them).
    private fun <T> load(into: MutableLiveData<T>?, call: suspend () -> ResultData<T>) = launch {
        // call runs on Dispatchers.IO and withContext suspends until it returns its ResultData, so
        // the assignment below happens only after the request finishes.
        val response = withContext(Dispatchers.IO) { call() }
        if (response is ResultData.Success) {
            // A null into means the request is made but its result is not kept; LiveData.setValue
            // requires the main thread, so this relies on launch resuming there.
            into?.value = response.data
        }
    }

    fun loadGoodDetail(goodid: String, platformType: String) = load(goodDetail) { goodsDetailRepository.getGoodDetail(goodid, platformType) }
    /**
     * Collecting and cancelling both write cartResult; when both are in flight, the observer gets
     * whichever succeeds last.
     */
    fun collectGood(bean: FootprintReportRequest) = load(cartResult) { goodsDetailRepository.collectionGood(bean) }
    fun cancelCollectGood(bean: FootprintReportRequest) = load(cartResult) { goodsDetailRepository.cancelCollection(bean) }
    /**
     * The footprint report passes null, so its response is fetched and then dropped.
     */
    fun reportFootprint(bean: FootprintReportRequest) = load(null) { goodsDetailRepository.footprintReport(bean) }
    fun loadSimilarGoodsByIds(pageIndex: Int, ids: List<Long>) = load(similarRecommend) { goodsDetailRepository.jDSimilarRecommend(pageIndex, ids) }
    fun loadSimilarGoodsByGoodsId(pageIndex: Int, goodid: String) = load(similarRecommend) { goodsDetailRepository.wPHSimilarRecommend(pageIndex, goodid) }
    fun loadSimilarGoodsByCategory(pageIndex: Int, categoryId: Int) = load(similarRecommend) { goodsDetailRepository.kLSimilarRecommend(pageIndex, categoryId) }
    fun loadSimilarPddGoods(pageIndex: Int, goodid: String) = load(similarRecommend) { goodsDetailRepository.pDDSimilarRecommend(pageIndex, goodid) }
    fun convertJdLink(bean: TurnChainJdRequest) = load(turnChainPdd) { goodsDetailRepository.turnChainJd(bean) }
    fun convertWphLink(goodid: String) = load(turnChainJd) { goodsDetailRepository.turnChainWPH(goodid) }
    fun convertKlhgLink(links: String) = load(turnChainList) { goodsDetailRepository.turnChainKL(links) }
    fun convertPddLink(goodid: String) = load(turnChainResult) { goodsDetailRepository.turnChainPDD(goodid) }
    fun authorizeTbWithHeaders(headers: Map<String, Any?>) = load(userInfo) { goodsDetailRepository.getToken(headers) }
}
