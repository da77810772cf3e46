package com.cyrelia.mallshop.discount.vm

import androidx.lifecycle.LiveData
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
 * Goods detail: the detail itself, similar goods, favourite and footprint, and the converted buy
 * link of each mall. The request bodies are the extension functions in this package; the screen
 * calls the launching members below. Each LiveData holds the last successful result.
 */
class HGoodsDetailViewModel(val repository: GoodsDetailRepository) : BaseViewModel() {
    val goodDetailLiveData: LiveData<GoodDetailBean> = MutableLiveData()

    // Similar goods of every mall land here, one page at a time.
    val _similarLiveData = MutableLiveData<ArrayList<JdGoodListBean>>()
    fun similarRecommendLiveData(): LiveData<ArrayList<JdGoodListBean>> = _similarLiveData

    // Favourite added or removed.
    val _detailLiveData = MutableLiveData<Any>()
    val collectResult: LiveData<Any> = _detailLiveData

    val footprintLiveData = MutableLiveData<Any>()
    val fetchTokenLiveData: LiveData<UserBean> = MutableLiveData()

    private val authUrlLiveData = MutableLiveData<String>()
    fun tkAuthorizeUrlLiveData(): LiveData<String> = authUrlLiveData

    // Converted links: Taobao (by goods id and 0-buy), WPH, PDD, JD, KL.
    val _turnLiveData = MutableLiveData<TurnChainResponse>()
    val turnChainTbLiveData: LiveData<TurnChainResponse> = _turnLiveData
    val turnChainLiveData: LiveData<TurnChainResponse> = MutableLiveData()
    private val pddLiveData = MutableLiveData<TurnChainResponse>()
    fun turnChainPddLiveData(): LiveData<TurnChainResponse> = pddLiveData
    val jdLink = MutableLiveData<TurnChainResponse>()
    val shareLinks = MutableLiveData<ArrayList<TurnChainResponse>>()

    fun loadGoodDetail(goodsId: String, mallType: String) = launch { getGoodDetail(goodsId, mallType) }

    fun reportFootprint(bean: FootprintReportRequest) = launch { footprintReport(bean) }

    fun loadSimilarJd(pageIndex: Int, similarGoodIdList: List<Long>) =
        launch { loadJDSimilarRecommend(pageIndex, similarGoodIdList) }

    fun loadSimilarKlhg(pageIndex: Int, categoryId: Int) = launch { loadKLSimilarRecommend(pageIndex, categoryId) }

    fun loadSimilarTb(pageIndex: Int, goodid: String) = launch {
        val result = withContext(Dispatchers.IO) {
            repository.tBSimilarRecommend(pageIndex, goodid)
        }
        if (result is ResultData.Success) {
            _similarLiveData.value = result.data
        }
    }

    fun toTbSpecial(goodid: String) = launch { turnChainTB(goodid) }

    // The token answers with the user; the screen then converts or asks for authorisation.
    fun toTbByToken(params: Map<String, Any?>) = launch { getToken(params) }

    fun onAuthFinished() = launch { tkAuthorizeUrlLoad() }

    fun toWph(goodid: String) = launch { turnChainWPH(goodid) }

    fun toPdd(goodid: String) = launch { turnChainPddLoad(goodid) }

    fun toJdLink(request: TurnChainJdRequest) = launch {
        val result = withContext(Dispatchers.IO) {
            repository.turnChainJd(request)
        }
        if (result is ResultData.Success) {
            jdLink.value = result.data
        }
    }

    fun toKlhg(links: String) = launch {
        val result = withContext(Dispatchers.IO) {
            repository.turnChainKL(links)
        }
        if (result is ResultData.Success) {
            shareLinks.value = result.data
        }
    }

    /**
     * A suspend function, so it can be called only from a coroutine.
     */
    suspend fun turnChainTb(goodid: String) = repository.turnChainTB(goodid)

    fun wphSimilarRecommend(pageIndex: Int,goodsId:String) = launch {
        val result = withContext(Dispatchers.IO) {
            wphSimilarRecommendResult(pageIndex, goodsId)
        }
        // Only a successful result is posted; otherwise _similarLiveData keeps its previous
        // value.
        if (result is ResultData.Success) {
            _similarLiveData.value = result.data
        }
    }

    // 相似商品
    private suspend fun wphSimilarRecommendResult(pageIndex:Int,goodsId:String) = repository.wPHSimilarRecommend(pageIndex,goodsId)

    fun cancelCollect(bean: FootprintReportRequest) = launch {
        // The LiveData is written after withContext returns to the launching coroutine's
        // dispatcher.
        val result = withContext(Dispatchers.IO) { cancelResult(bean) }
        // Failures are dropped, so observers get no update.
        if (result is ResultData.Success) {
            _detailLiveData.value = result.data
        }
    }

    /**
     * Suspends on the repository call; cancelCollect runs it on Dispatchers.IO.
     */
    private suspend fun cancelResult(bean: FootprintReportRequest) = repository.cancelCollection(bean)
}
