/*
 * Wraps each backend endpoint the repositories use in a suspend method that returns ResultData
 * instead of throwing. Each method builds a new HRetrofitClient(2), makes one service call and
 * applies apiData() to the answer, all inside request(), so a failure at any of these steps comes
 * back as an Error value. No client or response is kept between calls; the only shared state is
 * the token read from SPUtils when a method runs.
 */
package com.cyrelia.mallshop.discount.repository.datasource

import com.blankj.utilcode.util.SPUtils
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.ActivityPopupWindowBean
import com.cyrelia.mallshop.discount.bean.AliPayResponse
import com.cyrelia.mallshop.discount.bean.BannerResponse
import com.cyrelia.mallshop.discount.bean.FootprintReportRequest
import com.cyrelia.mallshop.discount.bean.GoodCategoryBean
import com.cyrelia.mallshop.discount.bean.GoodDetailBean
import com.cyrelia.mallshop.discount.bean.JdGoodListBean
import com.cyrelia.mallshop.discount.bean.MallActivityBean
import com.cyrelia.mallshop.discount.bean.MallPageResponse
import com.cyrelia.mallshop.discount.bean.MallSearchKeyWordHotBean
import com.cyrelia.mallshop.discount.bean.MemberOrderDetailInfo
import com.cyrelia.mallshop.discount.bean.OrderNoRequest
import com.cyrelia.mallshop.discount.bean.OrderPayRequest
import com.cyrelia.mallshop.discount.bean.PayConfigInfo
import com.cyrelia.mallshop.discount.bean.PlateActivityRequest
import com.cyrelia.mallshop.discount.bean.SwitchActivityBean
import com.cyrelia.mallshop.discount.bean.TurnChainJdRequest
import com.cyrelia.mallshop.discount.bean.TurnChainResponse
import com.cyrelia.mallshop.discount.bean.UserBean
import com.cyrelia.mallshop.discount.bean.VipPriceBean
import com.cyrelia.mallshop.discount.bean.WxOrderResponse
import com.cyrelia.mallshop.discount.bean.base.ResultData
import com.cyrelia.mallshop.discount.util.safeApiCall

/**
 * The app's one way to the backend for the repositories: each call asks HApiService and hands back
 * the answer's data as ResultData.Success, or ResultData.Error when the request fails or the server
 * answers with a code other than 200. Calls that act for the signed-in user send the token that
 * sign-in stored.
 */
class RemoteDataSource {

    /**
     * A getter, not a stored value: SPUtils is read on every use, so a token saved by a new
     * sign-in or removed at sign-out reaches the very next call without rebuilding this class.
     */
    private val token: String
        get() = SPUtils.getInstance().getString("token")

    // ---- mall pages, categories and goods lists

    suspend fun querySelectedGoods(page: Int, pageSize: Int): ResultData<ArrayList<JdGoodListBean>> =
        request { HRetrofitClient(2).service.querySelectedGoods(page, pageSize).apiData() }

    /**
     * Returns the same element type as getHomePage, but from a different service method; neither
     * takes paging or the token.
     */
    suspend fun getMallPage(): ResultData<ArrayList<MallPageResponse>> =
        request { HRetrofitClient(2).service.getMallPage().apiData() }

    suspend fun getHomePage(): ResultData<ArrayList<MallPageResponse>> =
        request { HRetrofitClient(2).service.getHomePage().apiData() }

    /**
     * The four category lists (Tb, JD, WPH, KL) take no arguments and share GoodCategoryBean, so
     * the mall is chosen only by which method is called.
     */
    suspend fun getTbCategoryList(): ResultData<ArrayList<GoodCategoryBean>> =
        request { HRetrofitClient(2).service.getTbCategoryList().apiData() }

    suspend fun getJDCategoryList(): ResultData<ArrayList<GoodCategoryBean>> =
        request { HRetrofitClient(2).service.getJDCategoryList().apiData() }

    suspend fun getWPHCategoryList(): ResultData<ArrayList<GoodCategoryBean>> =
        request { HRetrofitClient(2).service.getWPHCategoryList().apiData() }

    suspend fun getKLCategoryList(): ResultData<ArrayList<GoodCategoryBean>> =
        request { HRetrofitClient(2).service.getKLCategoryList().apiData() }

    /**
     * The service takes categoryId first and then page and pageSize, the reverse of this method's
     * order; the other mall lists pass page first.
     */
    suspend fun getTbCategoryGoodList(
        page: Int,
        pageSize: Int,
        categoryId: String?
    ): ResultData<ArrayList<JdGoodListBean>> =
        request { HRetrofitClient(2).service.getTbCategoryGoodList(categoryId, page, pageSize).apiData() }

    /**
     * JD goods of one category (cid1), without keyword, sorting or sku filter.
     */
    suspend fun getJDCategoryGoodList(
        page: Int,
        pageSize: Int,
        categoryId: String?
    ): ResultData<ArrayList<JdGoodListBean>> =
        request {
            // Of the seven arguments, page and pageSize come first, categoryId is fourth and the
            // sku list is last; every other slot is null here. jDSimilarRecommend uses the same
            // call with the sku list set and categoryId null.
            HRetrofitClient(2).service
                .getJDCategoryGoodList(page, pageSize, null, categoryId, null, null, null).apiData()
        }

    suspend fun getPDDCategoryGoodList(
        page: Int,
        pageSize: Int,
        categoryId: String?
    ): ResultData<ArrayList<JdGoodListBean>> =
        request { HRetrofitClient(2).service.getPDDCategoryGoodList(page, pageSize, categoryId).apiData() }

    /**
     * WPH goods: jxCode, sourceType and channelType of the service call, in that order.
     */
    suspend fun getWphCategoryGoodList(
        page: Int,
        pageSize: Int,
        jxCode: String?,
        sourceType: Int,
        channelType: String?
    ): ResultData<ArrayList<JdGoodListBean>> =
        request {
            // sourceType is the one non-null filter of this call; jxCode and channelType may be
            // null and are passed on as they are.
            HRetrofitClient(2).service
                .getWPHCategoryGoodList(page, pageSize, jxCode, sourceType, channelType).apiData()
        }

    /**
     * Same shape as the PDD list: page, pageSize and an optional categoryId, passed in this order.
     */
    suspend fun getKLCategoryGoodList(
        page: Int,
        pageSize: Int,
        categoryId: String?
    ): ResultData<ArrayList<JdGoodListBean>> =
        request { HRetrofitClient(2).service.getKLCategoryGoodList(page, pageSize, categoryId).apiData() }

    /**
     * No category or filter is sent, so only the page and its size decide what comes back.
     */
    suspend fun getTb0BuyGoodList(page: Int, pageSize: Int): ResultData<ArrayList<JdGoodListBean>> =
        request { HRetrofitClient(2).service.getTb0BuyGoodList(page, pageSize).apiData() }

    /**
     * current is the page index and size its length, sent with keyWordType in this order; unlike
     * the goods lists, the answer is a single MallSearchKeyWordHotBean rather than an ArrayList.
     */
    suspend fun getMallSearchKeyWordHot(
        current: Int,
        size: Int,
        keyWordType: Int
    ): ResultData<MallSearchKeyWordHotBean> =
        request { HRetrofitClient(2).service.getMallSearchKeyWordHot(current, size, keyWordType).apiData() }

    // ---- banners, activities and switches

    suspend fun getBanner(bannerType: Int, location: Int): ResultData<ArrayList<BannerResponse>> =
        request { HRetrofitClient(2).service.getBanner(bannerType, location).apiData() }

    /**
     * Takes the same two values as getBanner but sends them as fields of a PlateActivityRequest
     * body instead of as separate arguments.
     */
    suspend fun getPlateActivity(bannerType: Int, location: Int): ResultData<ArrayList<BannerResponse>> {
        val plateActivityRequest = PlateActivityRequest()
        plateActivityRequest.bannerType = bannerType
        plateActivityRequest.location = location
        // The body is built before request(), so only the service call and apiData() run inside
        // the error wrapper.
        return request { HRetrofitClient(2).service.getPlateActivity(plateActivityRequest).apiData() }
    }

    /**
     * Same bannerType and location inputs as getBanner, but the answer is a list of
     * MallActivityBean.
     */
    suspend fun queryActivity(bannerType: Int, location: Int): ResultData<ArrayList<MallActivityBean>> =
        request { HRetrofitClient(2).service.queryActivity(bannerType, location).apiData() }

    /**
     * params goes to the service untouched, null included, so the caller alone decides which keys
     * are sent.
     */
    suspend fun queryActivityPopupWindow(
        params: Map<String, Any>?
    ): ResultData<ArrayList<ActivityPopupWindowBean>> =
        request { HRetrofitClient(2).service.queryActivityPopupWindow(params).apiData() }

    suspend fun getSwitchActivity(): ResultData<ArrayList<SwitchActivityBean>> =
        request { HRetrofitClient(2).service.getSwitchActivity().apiData() }

    /**
     * The one call here that takes its token from the caller rather than from the stored token.
     */
    suspend fun getUnreadMessageFlag(token: String?): ResultData<Boolean> =
        request { HRetrofitClient(2).service.getUnreadMessageFlag(token).apiData() }

    // ---- goods detail, link conversion, favourites and footprints

    suspend fun getGoodDetail(goodsId: String, mallType: String): ResultData<GoodDetailBean> =
        request { HRetrofitClient(2).service.getGoodDetail(goodsId, mallType).apiData() }

    /**
     * Sent without a token, unlike the link conversions below.
     */
    suspend fun getTkAuthorizeUrl(): ResultData<String> =
        request { HRetrofitClient(2).service.tkAuthorizeUrl().apiData() }

    /**
     * The 0-yuan-purchase link of a Taobao item.
     */
    suspend fun fetchTurnChain(goodsId: String): ResultData<TurnChainResponse> =
        request { HRetrofitClient(2).service.getTurnChainTB0(token, goodsId).apiData() }

    /**
     * Same input and result type as fetchTurnChain; only the service method differs,
     * getTurnChainTB rather than getTurnChainTB0.
     */
    suspend fun requestTurnChainTb(goodsId: String): ResultData<TurnChainResponse> =
        request { HRetrofitClient(2).service.getTurnChainTB(token, goodsId).apiData() }

    /**
     * The request object goes as given; its materialId is null unless the caller set it.
     */
    suspend fun turnChainJd(turnChainJdRequest: TurnChainJdRequest): ResultData<TurnChainResponse> =
        request { HRetrofitClient(2).service.getTurnChainJd(token, turnChainJdRequest).apiData() }

    /**
     * PDD items are addressed by goodsSign, the value pDDSimilarRecommend also takes, not by a
     * goods id.
     */
    suspend fun turnChainPDD(goodsSign: String): ResultData<TurnChainResponse> =
        request { HRetrofitClient(2).service.getTurnChainPDD(token, goodsSign).apiData() }

    /**
     * links is the JSON array of item links to convert (["https://…"]), sent as form field
     * linkList.
     */
    suspend fun turnChainKL(links: String): ResultData<ArrayList<TurnChainResponse>> =
        request {
            // links is wrapped in a one-entry map under linkList, and the result is the only list
            // of TurnChainResponse in this class; TurnChainResponse notes that the KL reply fills
            // shareLink.
            HRetrofitClient(2).service
                .getTurnChainKL(token, mapOf<String, Any>("linkList" to links)).apiData()
        }

    /**
     * WPH goods are keyed by goodsId, as Tb goods are, and the stored token is sent.
     */
    suspend fun turnChainWPH(goodsId: String): ResultData<TurnChainResponse> =
        request { HRetrofitClient(2).service.getTurnChainWPH(token, goodsId).apiData() }

    /**
     * Adding and removing a favourite take the same FootprintReportRequest and send no token;
     * reportFootprint, below, sends the stored token with the same body type.
     */
    suspend fun collectionGood(footprintReportRequest: FootprintReportRequest): ResultData<Any> =
        request { HRetrofitClient(2).service.collectionGood(footprintReportRequest).apiData() }

    suspend fun cancelCollection(footprintReportRequest: FootprintReportRequest): ResultData<Any> =
        request { HRetrofitClient(2).service.cancelCollection(footprintReportRequest).apiData() }

    suspend fun reportFootprint(footprintReportRequest: FootprintReportRequest): ResultData<Any> =
        request { HRetrofitClient(2).service.footprintReport(token, footprintReportRequest).apiData() }

    // ---- similar goods under the detail page, SIMILAR_PAGE_SIZE a page

    suspend fun tBSimilarRecommend(page: Int, goodsId: String): ResultData<ArrayList<JdGoodListBean>> =
        request {
            // Every similar-goods call sends SIMILAR_PAGE_SIZE, so callers choose only the page.
            HRetrofitClient(2).service.getTBSimilarRecommend(page, SIMILAR_PAGE_SIZE, goodsId).apiData()
        }

    suspend fun jDSimilarRecommend(page: Int, skuIds: List<Long>): ResultData<ArrayList<JdGoodListBean>> =
        request {
            // Reuses the JD list endpoint: skuIds is copied into a new ArrayList and put in the
            // last slot, while categoryId and the other filters stay null.
            HRetrofitClient(2).service
                .getJDCategoryGoodList(page, SIMILAR_PAGE_SIZE, null, null, null, null, ArrayList(skuIds))
                .apiData()
        }

    suspend fun pDDSimilarRecommend(page: Int, goodsSign: String): ResultData<ArrayList<JdGoodListBean>> =
        request {
            // Keyed by goodsSign, the same value turnChainPDD takes.
            HRetrofitClient(2).service.getPDDSimilarRecommend(page, SIMILAR_PAGE_SIZE, goodsSign).apiData()
        }

    suspend fun wPHSimilarRecommend(page: Int, goodsId: String): ResultData<ArrayList<JdGoodListBean>> =
        request {
            // Keyed by goodsId, as turnChainWPH is.
            HRetrofitClient(2).service.getWPHSimilarRecommend(page, SIMILAR_PAGE_SIZE, goodsId).apiData()
        }

    suspend fun kLSimilarRecommend(page: Int, categoryId: Int): ResultData<ArrayList<JdGoodListBean>> =
        request {
            // Unlike the other similar-goods calls, KL is keyed by an Int category id rather than
            // by the item itself.
            HRetrofitClient(2).service.getKLSimilarRecommend(page, SIMILAR_PAGE_SIZE, categoryId).apiData()
        }

    // ---- sign-in (headers are the device/app headers the screens build)

    suspend fun getToken(headers: Map<String, Any?>): ResultData<UserBean> =
        request { HRetrofitClient(2).service.getToken(headers).apiData() }

    /**
     * headers, phone and from go to getSMS in this order; the payload type is Any, so callers can
     * only test for Success.
     */
    suspend fun getSms(headers: Map<String, Any>, phone: String, from: String): ResultData<Any> =
        request { HRetrofitClient(2).service.getSMS(headers, phone, from).apiData() }

    /**
     * The service takes phone and code before headers, the reverse of this method's order.
     */
    suspend fun login(headers: Map<String, Any>, phone: String, code: String): ResultData<UserBean> =
        request { HRetrofitClient(2).service.login(phone, code, headers).apiData() }

    /**
     * loginType and loginToken follow headers unchanged; like login and wxAuth, the reply is the
     * signed-in UserBean.
     */
    suspend fun mobileOneClickAuth(
        headers: Map<String, Any>,
        loginType: String,
        loginToken: String
    ): ResultData<UserBean> =
        request { HRetrofitClient(2).service.mobileOneClickAuth(headers, loginType, loginToken).apiData() }

    /**
     * code is passed after headers as it is.
     */
    suspend fun wxAuth(headers: Map<String, Any>, code: String): ResultData<UserBean> =
        request { HRetrofitClient(2).service.wxAuth(headers, code).apiData() }

    // ---- VIP purchase

    suspend fun getVipPrice(): ResultData<VipPriceBean> =
        request { HRetrofitClient(2).service.getVipPrice().apiData() }

    /**
     * configKey selects which pay config comes back and is sent unchanged.
     */
    suspend fun getPayConfigInfoList(configKey: String): ResultData<PayConfigInfo> =
        request { HRetrofitClient(2).service.getPayConfigInfoList(configKey).apiData() }

    /**
     * getVipWxPay and getVipAliPay take the same OrderPayRequest and differ only in the service
     * method and the reply type, WxOrderResponse or AliPayResponse.
     */
    suspend fun getVipWxPay(orderPayRequest: OrderPayRequest): ResultData<WxOrderResponse> =
        request { HRetrofitClient(2).service.getVipWxPay(orderPayRequest).apiData() }

    suspend fun getVipAliPay(orderPayRequest: OrderPayRequest): ResultData<AliPayResponse> =
        request { HRetrofitClient(2).service.getVipAliPay(orderPayRequest).apiData() }

    /**
     * Looks an order up by the OrderNoRequest body, sent as given.
     */
    suspend fun getMemberOrderDetail(orderNoRequest: OrderNoRequest): ResultData<MemberOrderDetailInfo> =
        request { HRetrofitClient(2).service.getMemberOrderDetail(orderNoRequest).apiData() }

    // ---- feedback

    suspend fun feedback(params: Map<String, Any>): ResultData<String> =
        request { HRetrofitClient(2).service.submitProblem(params).apiData() }

    /**
     * block's result as Success; safeApiCall turns its exceptions into Error.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> request(block: suspend () -> T): ResultData<T> =
        safeApiCall<T> { ResultData.Success(block()) } as ResultData<T>

    /**
     * Holds the page size shared by the five similar-goods calls.
     */
    private companion object {
        // Twenty items a page; changing it changes every similar-goods request at once.
        const val SIMILAR_PAGE_SIZE = 20
    }
}
