/*
 * Declares the HTTP endpoints the app calls, as a Retrofit service interface: Retrofit builds the
 * implementation from these annotations. Each call turns its arguments into a request against the
 * configured base URL and decodes the reply into an HApiResult of the declared type. Every method
 * is the Java form of a Kotlin suspend function. The trailing Continuation marks it for Retrofit's
 * coroutine support, and the Object return is either the decoded result or the suspension marker.
 * The interface holds no state, so calls are independent. Where a call needs a token, the caller
 * passes it each time as a header argument.
 */
package com.cyrelia.mallshop.discount.api;

import com.cyrelia.mallshop.discount.bean.ActivityPopupWindowBean;
import com.cyrelia.mallshop.discount.bean.AliPayResponse;
import com.cyrelia.mallshop.discount.bean.AppFlag;
import com.cyrelia.mallshop.discount.bean.BannerResponse;
import com.cyrelia.mallshop.discount.bean.BatchDelRequest;
import com.cyrelia.mallshop.discount.bean.CollectionGoodListBean;
import com.cyrelia.mallshop.discount.bean.ConfigBean;
import com.cyrelia.mallshop.discount.bean.ConfigRequest;
import com.cyrelia.mallshop.discount.bean.ContactConfigBean;
import com.cyrelia.mallshop.discount.bean.EarningsListBean;
import com.cyrelia.mallshop.discount.bean.EnjoyLifePageResponse;
import com.cyrelia.mallshop.discount.bean.EquityOrderBean;
import com.cyrelia.mallshop.discount.bean.FootprintReportListBean;
import com.cyrelia.mallshop.discount.bean.FootprintReportRequest;
import com.cyrelia.mallshop.discount.bean.GoodCategoryBean;
import com.cyrelia.mallshop.discount.bean.GoodDetailBean;
import com.cyrelia.mallshop.discount.bean.JdGoodListBean;
import com.cyrelia.mallshop.discount.bean.MallActivityBean;
import com.cyrelia.mallshop.discount.bean.MallPageResponse;
import com.cyrelia.mallshop.discount.bean.MallSearchKeyWordHotBean;
import com.cyrelia.mallshop.discount.bean.MemberOrderDetailInfo;
import com.cyrelia.mallshop.discount.bean.MerchantDetailRequest;
import com.cyrelia.mallshop.discount.bean.MsgRequest;
import com.cyrelia.mallshop.discount.bean.MyEarningsBean;
import com.cyrelia.mallshop.discount.bean.OrderListBean;
import com.cyrelia.mallshop.discount.bean.OrderListResquest;
import com.cyrelia.mallshop.discount.bean.OrderNoRequest;
import com.cyrelia.mallshop.discount.bean.OrderPayRequest;
import com.cyrelia.mallshop.discount.bean.ParserGoodsShareUrlRequest;
import com.cyrelia.mallshop.discount.bean.PayConfigInfo;
import com.cyrelia.mallshop.discount.bean.PersonalMessageBean;
import com.cyrelia.mallshop.discount.bean.PlateActivityRequest;
import com.cyrelia.mallshop.discount.bean.RegistPopTime;
import com.cyrelia.mallshop.discount.bean.RobCoinBean;
import com.cyrelia.mallshop.discount.bean.ShopBean;
import com.cyrelia.mallshop.discount.bean.ShopGoodsBean;
import com.cyrelia.mallshop.discount.bean.ShopGoodsDetailBean;
import com.cyrelia.mallshop.discount.bean.ShopOrderBean;
import com.cyrelia.mallshop.discount.bean.SignDoubleBean;
import com.cyrelia.mallshop.discount.bean.SwitchActivityBean;
import com.cyrelia.mallshop.discount.bean.TtlxjData;
import com.cyrelia.mallshop.discount.bean.TurnChainJdRequest;
import com.cyrelia.mallshop.discount.bean.TurnChainResponse;
import com.cyrelia.mallshop.discount.bean.UpdateBean;
import com.cyrelia.mallshop.discount.bean.UseDayBean;
import com.cyrelia.mallshop.discount.bean.UseDayRequest;
import com.cyrelia.mallshop.discount.bean.UserBean;
import com.cyrelia.mallshop.discount.bean.UserCoinInfoBean;
import com.cyrelia.mallshop.discount.bean.UserCoinListBean;
import com.cyrelia.mallshop.discount.bean.UserRegTime;
import com.cyrelia.mallshop.discount.bean.UserSign;
import com.cyrelia.mallshop.discount.bean.UserTaskBean;
import com.cyrelia.mallshop.discount.bean.VipPriceBean;
import com.cyrelia.mallshop.discount.bean.WithdrawRecordBean;
import com.cyrelia.mallshop.discount.bean.WxOrderResponse;
import com.cyrelia.mallshop.discount.bean.dayWithdrawRecordBean;
import com.cyrelia.mallshop.discount.bean.taskFinishBean;
import com.cyrelia.mallshop.discount.bean.winningPopUpBean;
import com.cyrelia.mallshop.discount.bean.withdrawBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import retrofit2.http.DELETE;

/**
 * Never implemented by hand; Retrofit.create produces the proxy. A new method needs exactly one
 * HTTP method annotation, and the Continuation must stay the last parameter, or Retrofit rejects
 * the unannotated parameter when the method is first used. The annotation strings, not the Java
 * parameter names, decide what the server receives.
 */
public interface HApiService {

    /**
     * Each map entry becomes a form field even though the parameter is named header. Retrofit
     * requires a form-encoded method to carry at least one field, and it rejects a null map or a
     * null key or value in it.
     */
    @POST("tksettings/v1/settings/banner/queryActivityPopupWindow")
    @FormUrlEncoded
    Object queryActivityPopupWindow(@FieldMap Map<String, Object> header,
            Continuation<? super HApiResult<ArrayList<ActivityPopupWindowBean>>> $completion);

    /**
     * The first map is sent as request headers and the UseDayRequest as the body, serialized by
     * the service's converter. The names body and body2 do not match these roles, so go by the
     * annotations.
     */
    @POST("gj_app/v1/user/getUserById.json")
    Object getYhDays(@HeaderMap Map<String, Object> body, @Body UseDayRequest body2, Continuation<? super HApiResult<UseDayBean>> $completion);

    /**
     * Both ints are primitives, so bannerType and location are always in the query. It shares the
     * banner route family with getBanner but uses a different path and result type.
     */
    @POST("tksettings/v1/settings/banner/queryActivity")
    Object queryActivity(@Query("bannerType") int type, @Query("location") int location, Continuation<? super HApiResult<ArrayList<MallActivityBean>>> $completion);

    /**
     * The whole payload travels as query parameters taken from the map, so every key and value
     * ends up URL-encoded in the URL. postActivationMode builds the identical request shape, so
     * only the map the caller builds tells the two apart.
     */
    @GET("s.gif")
    Object postDeviceInfo(@QueryMap Map<String, Object> body, Continuation<? super HApiResult<Object>> $completion);

    @GET("s.gif")
    Object postActivationMode(@QueryMap Map<String, Object> body, Continuation<? super HApiResult<Object>> $completion);

    @GET("hlAdLog/report")
    Object postReport(@QueryMap Map<String, Object> body, Continuation<? super HApiResult<Object>> $completion);

    /**
     * Same query-map shape as the reporting calls above, but the reply is decoded as an AppFlag
     * instead of being ignored as Object.
     */
    @GET("launch/channel")
    Object postBj(@QueryMap Map<String, Object> body, Continuation<? super HApiResult<AppFlag>> $completion);

    /**
     * There is no body or query here; everything the server gets comes from the header map, and
     * the reply is decoded as a UserBean.
     */
    @POST("tkuser/v1/tkuser/getUserInfo")
    Object getToken(@HeaderMap Map<String, Object> params, Continuation<? super HApiResult<UserBean>> $completion);

    /**
     * If token is null, Retrofit omits the token header rather than sending an empty one. The same
     * rule holds for every token header in this interface.
     */
    @POST("tkuser/v1/tkuser/logOut")
    Object logOut(@Header("token") String token, Continuation<? super HApiResult<Object>>$completion);

    /**
     * phone and code go in the URL query, although this is a POST with no body. A null String
     * query value is left out of the URL rather than sent empty.
     */
    @POST("tkuser/v1/tkuser/loginByPhone")
    Object login(@Query("phone") String phone, @Query("code") String code, @HeaderMap Map<String, Object> params, Continuation<? super HApiResult<UserBean>> $completion);

    @POST("tkuser/v1/tkuser/mobileOneClickAuth")
    Object mobileOneClickAuth(@HeaderMap Map<String, Object> params, @Query("loginType") String loginType, @Query("loginToken") String loginToken, Continuation<? super HApiResult<UserBean>> $completion);

    @POST("tkuser/v1/tkuser/wxAuth")
    Object wxAuth(@HeaderMap Map<String, Object> params, @Query("code") String code, Continuation<? super HApiResult<UserBean>> $completion);

    @POST("tkuser/v1/tkuser/wxAuthBindMobile")
    Object wxAuthBindMobile(@HeaderMap Map<String, Object> map, @Query("phone") String phone, @Query("code") String code, @Query("openId") String openId, Continuation<? super HApiResult<UserBean>> $completion);

    /**
     * Unlike the form-encoded calls, this map is serialized by the converter as the request body,
     * so values are not flattened into form fields.
     */
    @POST("tkuser/v1/tkuser/bindWxAccount")
    Object bindWxAccount(@Header("token") String token, @Body Map<String, Object> map, Continuation<? super HApiResult<UserBean>> $completion);

    /**
     * The account and real name are query parameters, so they appear in the request URL rather
     * than in a body.
     */
    @POST("tksettings/v1/tkuser/bindAliPayAccount")
    Object bindAliPayAccount(@Header("token") String token, @Query("alipayAccount") String alipayAccount, @Query("alipayRealname") String alipayRealname, Continuation<? super HApiResult<UserBean>> $completion);

    @POST("tkuser/v1/tkuser/sendSms")
    Object getSMS(@HeaderMap Map<String, Object> params, @Query("phone") String phone, @Query("from") String from, Continuation<? super HApiResult<Object>> $completion);

    /**
     * categoryId is a String here but an int in getKLSimilarRecommend. Retrofit converts either
     * with its string form, so the value 12 produces the same query text categoryId=12 in both.
     */
    @POST("tkunion/v1/klzk/goods/queryRecommendGoodsList")
    Object getKLCategoryGoodList(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("categoryId") String categoryId, Continuation<? super HApiResult<ArrayList<JdGoodListBean>>> $completion);

    @POST("tkunion/v1/klzk/goods/queryCategoryList")
    Object getKLCategoryList(Continuation<? super HApiResult<ArrayList<GoodCategoryBean>>> $completion);

    @POST("tkunion/v1/klzk/goods/guessYouLike")
    Object getKLSimilarRecommend(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("categoryId") int categoryId, Continuation<? super HApiResult<ArrayList<JdGoodListBean>>> $completion);

    @POST("tkunion/v1/klzk/goods/querySelectedGoods")
    Object querySelectedGoods(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, Continuation<? super HApiResult<ArrayList<JdGoodListBean>>> $completion);

    /**
     * skuIds is an iterable query value, so Retrofit adds one skuIds parameter per element. For
     * example, [11, 22] gives skuIds=11&skuIds=22. An empty list adds none, null elements are
     * skipped, and a null list drops the parameter.
     */
    @GET("tkunion/v1/jd/goods/superSearchList")
    Object getJDCategoryGoodList(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("keyword") String key, @Query("cid1") String cid1, @Query("sortName") String sortName, @Query("sort") String sort, @Query("skuIds") ArrayList<Long> skuIds, Continuation<? super HApiResult<ArrayList<JdGoodListBean>>> $completion);

    @GET("tkunion/v1/jd/goods/queryCategoryList")
    Object getJDCategoryList(Continuation<? super HApiResult<ArrayList<GoodCategoryBean>>> $completion);

    @GET("tkunion/v1/shoppingMall/toBuy")
    Object getTurnChainPDD(@Header("token") String token, @Query("goodsSign") String goodsSign, Continuation<? super HApiResult<TurnChainResponse>> $completion);

    /**
     * The token goes as a header and the map named headerMap supplies the form fields. The reply
     * is a list, while the other turn-chain calls decode a single TurnChainResponse.
     */
    @POST("tkunion/v1/klzk/goods/transformLink")
    @FormUrlEncoded
    Object getTurnChainKL(@Header("token") String token, @FieldMap Map<String, Object> headerMap, Continuation<? super HApiResult<ArrayList<TurnChainResponse>>> $completion);

    /**
     * categoryId is sent under the query name category, and paging uses page rather than the
     * pageIndex of the KL and JD calls.
     */
    @GET("tkunion/v1/shoppingMall/list")
    Object getPDDCategoryGoodList(@Query("page") int page, @Query("pageSize") int pageSize, @Query("category") String categoryId, Continuation<? super HApiResult<ArrayList<JdGoodListBean>>> $completion);

    @GET("tkunion/v1/shoppingMall/guessYouLike")
    Object getPDDSimilarRecommend(@Query("page") int page, @Query("pageSize") int pageSize, @Query("goodsSign") String goodsSign, Continuation<? super HApiResult<ArrayList<JdGoodListBean>>> $completion);

    @GET("tkunion/v1/wph/goods/groupList")
    Object getWPHCategoryList(Continuation<? super HApiResult<ArrayList<GoodCategoryBean>>> $completion);

    /**
     * categoryId is sent as channelType. jxCode is passed through unchanged, and sourceType, being
     * an int, is always present.
     */
    @GET("tkunion/v1/wph/goods/list")
    Object getWPHCategoryGoodList(@Query("page") int page, @Query("pageSize") int pageSize, @Query("jxCode") String jxCode, @Query("sourceType") int sourceType, @Query("channelType") String categoryId, Continuation<? super HApiResult<ArrayList<JdGoodListBean>>> $completion);

    /**
     * The argument named goodsSign is sent under the query name goodsId.
     */
    @GET("tkunion/v1/wph/goods/similarRecommend")
    Object getWPHSimilarRecommend(@Query("page") int page, @Query("pageSize") int pageSize, @Query("goodsId") String goodsSign, Continuation<? super HApiResult<ArrayList<JdGoodListBean>>> $completion);

    /**
     * goodsId fills the {goodsId} path segment, which Retrofit URL-encodes as a segment. A null
     * goodsId makes Retrofit throw, whereas a null query value is simply dropped.
     */
    @GET("tkunion/v1/wph/goods/genIdPrivilege/{goodsId}")
    Object getTurnChainWPH(@Header("token") String token, @Path("goodsId") String goodsId, Continuation<? super HApiResult<TurnChainResponse>> $completion);

    @GET("tkunion/v1/tb/goods/optimus")
    Object getTBSimilarRecommend(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Query("goodsId") String goodsSign, Continuation<? super HApiResult<ArrayList<JdGoodListBean>>> $completion);

    @GET("tkunion/v1/tb/goods/selectionDetail")
    Object getTb0BuyGoodList(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, Continuation<? super HApiResult<ArrayList<JdGoodListBean>>> $completion);

    /**
     * With no arguments, every call sends the same request; the result is decoded as a plain
     * String.
     */
    @GET("tkunion/v1/tb/goods/tkAuthorizeUrl")
    Object tkAuthorizeUrl(Continuation<? super HApiResult<String>> $completion);

    @GET("tkunion/v1/tb/goods/idPrivilege")
    Object getTurnChainTB(@Header("token") String token, @Query("id") String goodsId, Continuation<? super HApiResult<TurnChainResponse>> $completion);

    /**
     * This differs from getTurnChainTB only in its path. Both send the goods id as the query
     * parameter id and the token as a header.
     */
    @GET("tkunion/v1/tb/goods/idPrivilege0yuangou")
    Object getTurnChainTB0(@Header("token") String token, @Query("id") String goodsId, Continuation<? super HApiResult<TurnChainResponse>> $completion);

    @GET("tkunion/v1/tb/goods/categoryList")
    Object getTbCategoryList(Continuation<? super HApiResult<ArrayList<GoodCategoryBean>>> $completion);

    @GET("tkunion/v1/tb/goods/categorySearch")
    Object getTbCategoryGoodList(@Query("cat") String cat, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, Continuation<? super HApiResult<ArrayList<JdGoodListBean>>> $completion);

    @GET("account/v1/payConfig/payConfigInfoList")
    Object getPayConfigInfoList(@Query("configKey") String configKey, Continuation<? super HApiResult<PayConfigInfo>> $completion);

    /**
     * This POSTs to a settings route yet decodes into the same PayConfigInfo type as
     * getPayConfigInfoList, so both replies must fit that bean.
     */
    @POST("tksettings/v1/settings/tkConfigInfo/configValueTransfer")
    Object getConfigValueTransfer(@Query("configKey") String configKey, Continuation<? super HApiResult<PayConfigInfo>> $completion);

    /**
     * index is a primitive int, so it is always sent, including 0.
     */
    @POST("account/v1/userrobcoin/reward")
    Object getRewardTaskRobCoin(@Query("userId") String userId, @Query("index") int index, Continuation<? super HApiResult<String>> $completion);

    /**
     * Some coin calls name the user parameter uid and others userId. The annotation string decides
     * which one the server sees.
     */
    @GET("account/v1/userrobcoin/totalcoin")
    Object getTotalCoin(@Query("uid") String uid, Continuation<? super HApiResult<String>> $completion);

    @GET("account/v1/userrobcoin/todaycoin")
    Object getTodayCoin(@Query("uid") String uid, Continuation<? super HApiResult<String>> $completion);

    /**
     * current and size are primitive paging values, always sent exactly as the caller passes them;
     * the first page number is whatever the caller starts from.
     */
    @GET("account/v1/userrobcoin/coinlist")
    Object hourCoinRecord(@Query("uid") String uid, @Query("current") int current, @Query("size") int size, Continuation<? super HApiResult<UserCoinListBean>> $completion);

    @GET("account/v1/userrobcoin/list")
    Object getRobCoinList(@Query("userId") String userId, Continuation<? super HApiResult<List<RobCoinBean>>> $completion);

    @GET
    Object getUrl(@Url String url, Continuation<? super HApiResult<String>> $completion);

    @POST("tksettings/v1/settings/banner/querySlideshow")
    Object getBanner(@Query("bannerType") int bannerType, @Query("location") int location, Continuation<? super HApiResult<ArrayList<BannerResponse>>> $completion);

    /**
     * The PlateActivityRequest is serialized as the body, while getBanner sends its two ints as
     * query parameters yet decodes the same BannerResponse list.
     */
    @POST("tksettings/v1/settings/banner/queryPlateActivity")
    Object getPlateActivity(@Body PlateActivityRequest plateActivityRequest, Continuation<? super HApiResult<ArrayList<BannerResponse>>> $completion);

    /**
     * The withdrawal details travel in the body map, serialized by the converter, and the token
     * goes as a header.
     */
    @POST("account/v1/account/withdraw")
    Object getWithdraw(@Header("token") String token, @Body Map<String, Object> map, Continuation<? super HApiResult<String>> $completion);

    /**
     * There are two getWithdrawRecord overloads. This one (String, Map) POSTs a body to the
     * account route, and the (String) one queries the receivecash route. Java picks by argument
     * types, so passing a map selects this one.
     */
    @POST("account/v1/account/withdrawRecord")
    Object getWithdrawRecord(@Header("token") String token, @Body Map<String, Object> map, Continuation<? super HApiResult<ArrayList<WithdrawRecordBean>>> $completion);

    @GET("account/v1/receivecash/info")
    Object getReceiveCashList(@Query("userId") String userId, Continuation<? super HApiResult<TtlxjData>> $completion);

    /**
     * The Boolean result carries the server's answer. No count is sent, only the user id.
     */
    @POST("account/v1/receivecash/incrwatchvideocount")
    Object addVideoCount(@Query("userId") String userId, Continuation<? super HApiResult<Boolean>> $completion);

    /**
     * All four values are query parameters on a POST. amount is a String, so its formatting is
     * whatever the caller produces.
     */
    @POST("account/v1/receivecash/withdraw")
    Object cashWithdraw(@Query("userId") String userId, @Query("amount") String amount, @Query("alipayAccount") String alipayAccount, @Query("alipayRealname") String alipayRealname, Continuation<? super HApiResult<withdrawBean>> $completion);

    @GET("account/v1/receivecash/withdrawrecord")
    Object getWithdrawRecord(@Query("userId") String userId, Continuation<? super HApiResult<ArrayList<dayWithdrawRecordBean>>> $completion);

    /**
     * appSource is a query parameter here but a header in the usercoin calls below. Both must stay
     * as declared.
     */
    @POST("account/v1/usersignin/signin")
    Object userSign(@Header("token") String token, @Query("userId") String userId, @Query("appSource") String appSource, Continuation<? super HApiResult<Boolean>> $completion);

    @POST("account/v1/usercoin/exchange")
    Object userCoinExchange(@Header("token") String token, @Header("appSource") String appSource, @Query("userId") String userId, @Query("coinNumber") String coinNumber, Continuation<? super HApiResult<String>> $completion);

    /**
     * The Java userId is sent as the query parameter uid, while token and appSource are headers.
     * Retrofit ignores parameter order and goes only by the annotations.
     */
    @GET("account/v1/usercoin/info")
    Object getUserCoinInfo(@Header("token") String token, @Query("uid") String userId, @Header("appSource") String appSource, Continuation<? super HApiResult<UserCoinInfoBean>> $completion);

    @POST("account/v1/usercoin/receive")
    Object userCoinReceive(@Header("token") String token, @Header("appSource") String appSource, @Query("userId") String userId, @Query("coinNumber") String coinNumber, Continuation<? super HApiResult<Boolean>> $completion);

    @GET("account/v1/usercoin/balance")
    Object getUserBalance(@Header("token") String token, @Query("uid") String userId, @Header("appSource") String appSource, Continuation<? super HApiResult<String>> $completion);

    /**
     * targetType, current and size are primitive ints, so all three are always in the query,
     * alongside uid.
     */
    @GET("account/v1/usercoin/list")
    Object getUserCoinList(@Header("token") String token, @Query("targetType") int targetType, @Query("uid") String userId, @Query("current") int current, @Query("size") int size, Continuation<? super HApiResult<UserCoinListBean>> $completion);

    /**
     * mallType is a String passed through unchanged; a null value drops it from the query.
     */
    @GET("tkunion/v1/synthesizeGoods/goodsDetail")
    Object getGoodDetail(@Query("goodsId") String goodsId, @Query("mallType") String mallType, Continuation<? super HApiResult<GoodDetailBean>> $completion);

    @GET("tkdata/v1/footprint")
    Object getFootprintList(@Header("token") String token, @Query("current") int current, @Query("size") int size, Continuation<? super HApiResult<ArrayList<FootprintReportListBean>>> $completion);

    @POST("tkdata/v1/footprint/footprintReport")
    Object footprintReport(@Header("token") String token, @Body FootprintReportRequest footprintReportRequest, Continuation<? super HApiResult<Object>> $completion);

    /**
     * This is a POST with no body: the paging values go in the query and the token in a header.
     */
    @POST("tksettings/v1/settings/usermessage/personalMessage")
    Object personalMessage(@Header("token") String token, @Query("current") int current, @Query("size") int size, Continuation<? super HApiResult<ArrayList<PersonalMessageBean>>> $completion);

    /**
     * The Java names current and size are sent as page and pageSize. couponFlag is sent as the
     * text true or false through its string form, so it is always present.
     */
    @GET("tkunion/v1/synthesizeGoods/keywordSearch")
    Object getSearchGoodList(@Query("page") int current, @Query("pageSize") int size, @Query("keyword") String keyword, @Query("mallType") String mallType, @Query("sortFieldName") String sortFieldName, @Query("sortType") int sortType, @Query("couponFlag") boolean couponFlag, Continuation<? super HApiResult<ArrayList<JdGoodListBean>>> $completion);

    /**
     * The share URL request object is serialized as the body, and a single JdGoodListBean comes
     * back rather than a list.
     */
    @POST("tkunion/v1/synthesizeGoods/parserGoodsShareUrl")
    Object queryGoods(@Body ParserGoodsShareUrlRequest parserGoodsShareUrlRequest, Continuation<? super HApiResult<JdGoodListBean>> $completion);

    @GET("tksettings/v1/searchKeyWord/page")
    Object getMallSearchKeyWordHot(@Query("current") int current, @Query("size") int size, @Query("keyWordType") int keyWordType, Continuation<? super HApiResult<MallSearchKeyWordHotBean>> $completion);

    /**
     * This uses a relative path with form fields from the map. getContactContent reaches the same
     * getConfig route with a leading slash and a query parameter instead.
     */
    @POST("tksettings/v1/settings/tkConfigInfo/getConfig")
    @FormUrlEncoded
    Object getConfigInfo(@FieldMap Map<String, Object> headerMap, Continuation<? super HApiResult<UpdateBean>> $completion);

    @POST("account/v1/earnRecord/selectList")
    Object getEarningsList(@Header("token") String token, @Query("page") int page, @Query("pageSize") int pageSize, Continuation<? super HApiResult<ArrayList<EarningsListBean>>> $completion);

    @GET("account/v1/account/myEarnings")
    Object getMyEarnings(@Header("token") String token, Continuation<? super HApiResult<MyEarningsBean>> $completion);

    /**
     * collectionGood and cancelCollection both post a FootprintReportRequest, so one request type
     * serves adding and removing a collected item.
     */
    @POST("tkunion/v1/goodsRefUser/create")
    Object collectionGood(@Body FootprintReportRequest footprintReportRequest, Continuation<? super HApiResult<Object>> $completion);

    @POST("tkunion/v1/goodsRefUser/cancelCollection")
    Object cancelCollection(@Body FootprintReportRequest footprintReportRequest, Continuation<? super HApiResult<Object>> $completion);

    @GET("tkunion/v1/goodsRefUser/goodsList")
    Object collectionGoodList(@Query("current") int current, @Query("size") int size, Continuation<? super HApiResult<CollectionGoodListBean>> $completion);

    @HTTP(method = "DELETE", path = "tkunion/v1/goodsRefUser/batchDel", hasBody = true)
    Object delcollectionGood(@Body BatchDelRequest footprintReportRequest, Continuation<? super HApiResult<Object>> $completion);

    @GET("tksettings/v1/bizChannel/mallPage")
    Object getMallPage(Continuation<? super HApiResult<ArrayList<MallPageResponse>>> $completion);

    @GET("tksettings/v1/bizChannelRecommend/list")
    Object getChannelRecommend(Continuation<? super HApiResult<ArrayList<MallPageResponse>>> $completion);

    @GET("tksettings/v1/bizChannel/enjoyLifePage")
    Object getEnjoyPage(Continuation<? super HApiResult<ArrayList<EnjoyLifePageResponse>>> $completion);

    @GET("tksettings/v1/bizChannel/enjoyLifePageSearch")
    Object getEnjoyLifePageSearch(@Query("likeName") String likeName, Continuation<? super HApiResult<ArrayList<MallPageResponse>>> $completion);

    @GET("tksettings/v1/bizChannel/homePage")
    Object getHomePage(Continuation<? super HApiResult<ArrayList<MallPageResponse>>> $completion);

    /**
     * type fills the {type} path segment. Being an int, it is never null, so the URL is always
     * complete.
     */
    @GET("tksettings/v1/bizChannel/aggregatePage/{type}")
    Object getMovies(@Path("type") int type, Continuation<? super HApiResult<ArrayList<MallPageResponse>>> $completion);

    @POST("tksettings/v1/configInfo/list")
    Object getConfigs(@Body ConfigRequest taobaoGoodRequest, Continuation<? super HApiResult<ConfigBean>> $completion);

    /**
     * The leading slash makes this path resolve from the host root, discarding any path part of
     * the base URL. The other slash-prefixed routes below behave the same way.
     */
    @POST("/account/v1/usertask/finishac")
    Object finisScanTask(Continuation<? super HApiResult<UserTaskBean>> $completion);

    @POST("account/v1/usertask/finish")
    Object taskFinish(@Header("token") String token, @Query("userId") String userId, @Query("taskId") String taskId, Continuation<? super HApiResult<taskFinishBean>> $completion);

    /**
     * This sends configKey as a query parameter on a POST with no body, unlike the form-encoded
     * getConfigInfo on the same route.
     */
    @POST("/tksettings/v1/settings/tkConfigInfo/getConfig")
    Object getContactContent(@Query("configKey") String configKey, Continuation<? super HApiResult<ContactConfigBean>> $completion);

    @DELETE("tkdata/v1/footprint/clearFootprint")
    Object clearFootprint(Continuation<? super HApiResult<String>> $completion);

    @POST("account/v1/payConfig/payConfigList")
    Object getVipPrice(Continuation<? super HApiResult<VipPriceBean>> $completion);

    /**
     * Only headers from the map are sent; there is no body or query.
     */
    @POST("gj_app/v1/user/outAccount.json")
    Object outAccount(@HeaderMap Map<String, Object> body, Continuation<? super HApiResult<UserBean>> $completion);

    /**
     * getVipAliPay and getVipWxPay take the same OrderPayRequest body and differ only in route and
     * result type: AliPayResponse for one, WxOrderResponse for the other.
     */
    @POST("account/v1/appPay/aliPay")
    Object getVipAliPay(@Body OrderPayRequest orderPayRequest, Continuation<? super HApiResult<AliPayResponse>> $completion);

    @POST("account/v1/appPay/wechatPay")
    Object getVipWxPay(@Body OrderPayRequest orderPayRequest, Continuation<? super HApiResult<WxOrderResponse>> $completion);

    @POST("account/v1/appPay/getMemberOrderDetail")
    Object getMemberOrderDetail(@Body OrderNoRequest orderNoRequest, Continuation<? super HApiResult<MemberOrderDetailInfo>> $completion);

    /**
     * Same paging and token shape as personalMessage, decoding the same PersonalMessageBean list
     * from a different route.
     */
    @POST("tksettings/v1/settings/usermessage/systemMessage")
    Object getSysNotice(@Header("token") String token, @Query("current") int current, @Query("size") int size, Continuation<? super HApiResult<ArrayList<PersonalMessageBean>>> $completion);

    @POST("tksettings/v1/settings/usermessage/deleteMessage")
    Object magDel(@Body MsgRequest msgRequest, Continuation<? super HApiResult<Boolean>> $completion);

    /**
     * The same MsgRequest body type serves both deleting and pinning a message; only the route
     * differs.
     */
    @POST("tksettings/v1/settings/usermessage/placedTop")
    Object msgTop(@Body MsgRequest msgRequest, Continuation<? super HApiResult<Boolean>> $completion);

    /**
     * readType and messageId are query parameters on a POST, and either is dropped if null.
     */
    @POST("tksettings/v1/settings/usermessage/messageRead")
    Object setMagRead(@Header("token") String token, @Query("readType") String readType, @Query("messageId") String messageId, Continuation<? super HApiResult<String>> $completion);

    /**
     * The token goes as a header and the request object as the body, unlike the query-based
     * turn-chain calls for other malls.
     */
    @POST("tkunion/v1/jd/goods/turnChain")
    Object getTurnChainJd(@Header("token") String token, @Body TurnChainJdRequest turnChainJdRequest, Continuation<? super HApiResult<TurnChainResponse>> $completion);

    /**
     * OrderListResquest is serialized as the body; its type name is used as it stands.
     */
    @POST("tkorder/v1/order/list")
    Object orderList(@Body OrderListResquest orderNoRequest, Continuation<? super HApiResult<ArrayList<OrderListBean>>> $completion);

    @POST("account/v1/fictitiousMerchant/getMerchantList")
    Object getShopList(Continuation<? super HApiResult<ArrayList<ShopBean>>> $completion);

    /**
     * getShopDetail, getMerchantDetail and goodsPay all post a MerchantDetailRequest and differ in
     * route and result type.
     */
    @POST("account/v1/fictitiousMerchant/getGoodsDetail")
    Object getShopDetail(@Body MerchantDetailRequest orderNoRequest, Continuation<? super HApiResult<ShopGoodsBean>> $completion);

    @POST("account/v1/fictitiousMerchant/getMerchantDetail")
    Object getMerchantDetail(@Body MerchantDetailRequest orderNoRequest, Continuation<? super HApiResult<ShopGoodsDetailBean>> $completion);

    @POST("account/v1/fictitiousMerchant/goodsPay")
    Object goodsPay(@Body MerchantDetailRequest orderNoRequest, Continuation<? super HApiResult<String>> $completion);

    @POST("account/v1/fictitiousMerchant/getOrderList")
    Object getShopOrderList(Continuation<? super HApiResult<ArrayList<ShopOrderBean>>> $completion);

    @POST("tkActivity/v1/luckDrawOrder/winningPopUp")
    @FormUrlEncoded
    Object winningPopUp(@FieldMap Map<String, Object> headers, Continuation<? super HApiResult<winningPopUpBean>> $completion);

    @POST("tksettings/v1/configInfo/getRegistPopIntervalTime")
    Object getRegistPopIntervalTime(@HeaderMap Map<String, Object> headers, Continuation<? super HApiResult<RegistPopTime>> $completion);

    @POST("tksettings/v1/settings/usermessage/unreadMessageFlag")
    Object getUnreadMessageFlag(@Header("token") String token, Continuation<? super HApiResult<Boolean>> $completion);

    @POST("gj_app/v1/bright/screen/duration/add.json")
    Object addDuration(@HeaderMap Map<String, Object> headers, Continuation<? super HApiResult<Object>> $completion);

    /**
     * Both maps go out: the one named body as headers and the one named header as form fields.
     * Retrofit rejects a null in either map.
     */
    @POST("gj_app/v1/configInfo/getConfigInfo4UserRegTime.json")
    @FormUrlEncoded
    Object getConfigInfo4UserRegTime(@HeaderMap Map<String, Object> body, @FieldMap Map<String, Object> header, Continuation<? super HApiResult<UserRegTime>> $completion);

    @GET("tkunion/v1/legalrightorder/page")
    Object getEquityOrder(@Query("current") int current, @Query("size") int size, Continuation<? super HApiResult<EquityOrderBean>> $completion);

    /**
     * token is a header, while userId and appSource are query parameters on a GET.
     */
    @GET("account/v1/usersignin/info")
    Object getUserSingIn(@Header("token") String token, @Query("userId") String userId, @Query("appSource") String appSource, Continuation<? super HApiResult<UserSign>> $completion);

    /**
     * The token goes as a header and only userId as a query parameter; the result is decoded as a
     * SignDoubleBean.
     */
    @POST("account/v1/usersignin/coindouble")
    Object coinDouble(@Header("token") String token, @Query("userId") String userId, Continuation<? super HApiResult<SignDoubleBean>> $completion);

    /**
     * taskType is a String, so a null value drops it from the query rather than sending an empty
     * filter.
     */
    @GET("account/v1/usertask/list")
    Object getTaskList(@Header("token") String token, @Query("userId") String userId, @Query("taskType") String taskType, Continuation<? super HApiResult<ArrayList<UserTaskBean>>> $completion);

    /**
     * The leading slash resolves from the host root, and there are no arguments, so the request is
     * always identical.
     */
    @GET("/tksettings/v1/activityPageConfig/getAll")
    Object getSwitchActivity(Continuation<? super HApiResult<ArrayList<SwitchActivityBean>>> $completion);

    /**
     * Only the token header identifies the account; there is no body or query.
     */
    @POST("tkuser/v1/tkuser/cancellation")
    Object accoutCancle(@Header("token") String token, Continuation<? super HApiResult<Object>> $completion);

    /**
     * The map supplies the form fields for the submission, and Retrofit requires at least one form
     * field for a form-encoded method.
     */
    @POST("tksettings/v1/settings/tkproblemfeedback/submitProblem")
    @FormUrlEncoded
    Object submitProblem(@FieldMap Map<String, Object> headerMap, Continuation<? super HApiResult<String>> $completion);

    /**
     * This is slash-prefixed, so it resolves from the host root, and it sends no data per call.
     */
    @POST("/tksettings/v1/adv/configv2/sendAdvertStaticsLog")
    Object sendAdvertStaticsLog(Continuation<? super HApiResult<String>> $completion);

    /**
     * There are no arguments and no token, so each call sends the same bodyless POST and ignores
     * the decoded result type.
     */
    @POST("tk-statistics/v1/userDailyStatistics/startApp")
    Object startApp(Continuation<? super HApiResult<Object>> $completion);
}
