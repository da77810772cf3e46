/*
 * Declares the Retrofit HTTP interface the shop app uses to reach its backend for login and
 * account binding, banners and popups, config lookups, coins, sign-in and tasks, goods search and
 * link conversion across several malls, footprints and favourites, orders, messages, and ad or
 * device reports. Each method is a Kotlin suspend function as Java sees it: it returns Object,
 * takes a Continuation last, and resumes with an ApiResult wrapping the decoded body. Callers
 * supply authentication on every call, either as a single "token" header or as a header map they
 * build themselves.
 */
package com.cyrelia.mallshop.discount.api;

import com.cyrelia.mallshop.discount.bean.ABean;
import com.cyrelia.mallshop.discount.bean.ASceneConfig;
import com.cyrelia.mallshop.discount.bean.ActivityPopupWindowBean;
import com.cyrelia.mallshop.discount.bean.AppFlag;
import com.cyrelia.mallshop.discount.bean.AppListBean;
import com.cyrelia.mallshop.discount.bean.AppListRequest;
import com.cyrelia.mallshop.discount.bean.BannerResponse;
import com.cyrelia.mallshop.discount.bean.BatchDelRequest;
import com.cyrelia.mallshop.discount.bean.ChannelResponse;
import com.cyrelia.mallshop.discount.bean.CollectionGoodListBean;
import com.cyrelia.mallshop.discount.bean.ConfigBean;
import com.cyrelia.mallshop.discount.bean.ConfigRequest;
import com.cyrelia.mallshop.discount.bean.ContactConfigBean;
import com.cyrelia.mallshop.discount.bean.EarningsListBean;
import com.cyrelia.mallshop.discount.bean.EnjoyLifePageResponse;
import com.cyrelia.mallshop.discount.bean.EquityOrderBean;
import com.cyrelia.mallshop.discount.bean.FloatResponse;
import com.cyrelia.mallshop.discount.bean.FootprintReportListBean;
import com.cyrelia.mallshop.discount.bean.FootprintReportRequest;
import com.cyrelia.mallshop.discount.bean.GetATypeRequest;
import com.cyrelia.mallshop.discount.bean.GetATypeResponse;
import com.cyrelia.mallshop.discount.bean.GetMineARequest;
import com.cyrelia.mallshop.discount.bean.GetMineAResponse;
import com.cyrelia.mallshop.discount.bean.GoodCategoryBean;
import com.cyrelia.mallshop.discount.bean.GoodDetailBean;
import com.cyrelia.mallshop.discount.bean.HDBean;
import com.cyrelia.mallshop.discount.bean.JdGoodListBean;
import com.cyrelia.mallshop.discount.bean.MallActivityBean;
import com.cyrelia.mallshop.discount.bean.MallPageResponse;
import com.cyrelia.mallshop.discount.bean.MallSearchKeyWordHotBean;
import com.cyrelia.mallshop.discount.bean.MerchantDetailRequest;
import com.cyrelia.mallshop.discount.bean.MyEarningsBean;
import com.cyrelia.mallshop.discount.bean.OrderListBean;
import com.cyrelia.mallshop.discount.bean.OrderListResquest;
import com.cyrelia.mallshop.discount.bean.ParserGoodsShareUrlRequest;
import com.cyrelia.mallshop.discount.bean.PersonalMessageBean;
import com.cyrelia.mallshop.discount.bean.PlateActivityRequest;
import com.cyrelia.mallshop.discount.bean.RegistPopTime;
import com.cyrelia.mallshop.discount.bean.RobCoinBean;
import com.cyrelia.mallshop.discount.bean.ShopBean;
import com.cyrelia.mallshop.discount.bean.ShopGoodsBean;
import com.cyrelia.mallshop.discount.bean.ShopGoodsDetailBean;
import com.cyrelia.mallshop.discount.bean.ShopOrderBean;
import com.cyrelia.mallshop.discount.bean.SignDoubleBean;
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
import com.cyrelia.mallshop.discount.bean.WithdrawRecordBean;
import com.cyrelia.mallshop.discount.bean.YhBean;
import com.cyrelia.mallshop.discount.bean.dayWithdrawRecordBean;
import com.cyrelia.mallshop.discount.bean.taskFinishBean;
import com.cyrelia.mallshop.discount.bean.withdrawBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.HTTP;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {
    @POST("tksettings/v1/adv/configv2/getAPPAuditStatusV3")
    Object getStatuChannel(@HeaderMap Map<String, Object> header, Continuation<? super ApiResult<ChannelResponse>> continuation);

    @FormUrlEncoded
    @POST("tkapilog/v1/adv/log/add")
    Object postAStatus(@HeaderMap Map<String, Object> header, @FieldMap Map<String, Object> param, Continuation<? super ApiResult<Object>> continuation);



    /**
     * 登录
     *
     * @param mobile
     * @param code
     * @param header
     */
    @POST("tkuser/v1/tkuser/loginByPhone")
    Object login(@Query("phone") String mobile, @Query("code") String code, @HeaderMap Map<String, Object> header, Continuation<? super ApiResult<UserBean>> continuation);

    /**
     * 发送验证码
     *
     * @param mobile
     * @param from
     */
    @POST("tkuser/v1/tkuser/sendSms")
    Object getSMS(@HeaderMap Map<String, Object> header, @Query("phone") String mobile, @Query("from") String from, Continuation<? super ApiResult<Object>> continuation);

    /**
     * 获取token
     *
     * @param header
     */
    @POST("tkuser/v1/tkuser/getUserInfo")
    Object getToken(@HeaderMap Map<String, Object> header, Continuation<? super ApiResult<UserBean>> continuation);

    /**
     * 登出
     *
     * @param token
     */
    @POST("tkuser/v1/tkuser/logOut")
    Object logOut(@Header("token") String token, Continuation<? super ApiResult<Object>> continuation);

    /**
     * 注销
     */
    @POST("tkuser/v1/tkuser/cancellation")
    Object accoutCancle(@Header("token") String token, Continuation<? super ApiResult<Object>> continuation);

    /**
     * 退出账号
     */
    @POST("gj_app/v1/user/outAccount.json")
    Object outAccount(@HeaderMap Map<String, Object> header, Continuation<? super ApiResult<UserBean>> continuation);

    /**
     * 绑定微信账号
     */
    @POST("tkuser/v1/tkuser/bindWxAccount")
    Object bindWxAccount(@Header("token") String token, @Body Map<String, Object> param, Continuation<? super ApiResult<UserBean>> continuation);

    /**
     * 绑定支付宝
     */
    @POST("tksettings/v1/tkuser/bindAliPayAccount")
    Object bindAliPayAccount(@Header("token") String token, @Query("alipayAccount") String alipayAccount, @Query("alipayRealname") String realname, Continuation<? super ApiResult<UserBean>> continuation);

    /**
     * 启动闪屏 banner ,图标，插屏，新的banner
     *
     * @param type  0启动闪屏 1首页轮播广告/活动图标banner2.0 2赚积分 3 省钱 4会员权益
     * @param scene 0首页banner 1首页图标，3首页插屏banner 2积分banner
     */
    @POST("tksettings/v1/settings/banner/querySlideshow")
    Object getBanner(@Query("bannerType") int type, @Query("location") int scene, Continuation<? super ApiResult<ArrayList<BannerResponse>>> continuation);

    /**
     * 运营位 1首页banner2.0/活动图标banner 3首页下方版块banner4首页弹框广告
     *
     * @param type
     * @param scene
     * @param continuation
     */
    @POST("tksettings/v1/settings/banner/queryActivity")
    Object queryActivity(@Query("bannerType") int type, @Query("location") int scene, Continuation<? super ApiResult<ArrayList<MallActivityBean>>> continuation);

    /**
     * 6弹框广告
     *
     * @param continuation
     */
    @FormUrlEncoded
    @POST("tksettings/v1/settings/banner/queryActivityPopupWindow")
    Object queryActivityPopupWindow(@FieldMap Map<String, Object> param, Continuation<? super ApiResult<ArrayList<ActivityPopupWindowBean>>> continuation);

    /**
     * 获取悬浮窗
     */
    @POST("gj_app/v1/configInfo/list.json")
    Object getFloat(@Body HDBean hdBean, Continuation<? super ApiResult<FloatResponse>> continuation);

    /**
     * 版块分类 1:首页banner下 2：节假日 3：首页banner上
     *
     * @param request
     */
    @POST("tksettings/v1/settings/banner/queryPlateActivity")
    Object getPlateActivity(@Body PlateActivityRequest request, Continuation<? super ApiResult<ArrayList<BannerResponse>>> continuation);

    /**
     * 货源配置表
     */
    @GET("tksettings/v1/bizChannel/homePage")
    Object getHomePage(Continuation<? super ApiResult<ArrayList<MallPageResponse>>> continuation);

    /**
     * 会员权益
     *
     * @param keyWord
     */
    @GET("tksettings/v1/bizChannel/enjoyLifePageSearch")
    Object getEnjoyLifePageSearch(@Query("likeName") String keyWord, Continuation<? super ApiResult<ArrayList<MallPageResponse>>> continuation);

    /**
     * 全部货源默认热搜
     */
    @GET("tksettings/v1/bizChannel/mallPage")
    Object getMallPage(Continuation<? super ApiResult<ArrayList<MallPageResponse>>> continuation);

    /**
     * 推荐短剧
     */
    @GET("tksettings/v1/bizChannel/aggregatePage/{type}")
    Object getMovies(@Path("type") int type, Continuation<? super ApiResult<ArrayList<MallPageResponse>>> continuation);

    /**
     * 品质推荐
     */
    @GET("tksettings/v1/bizChannel/enjoyLifePage")
    Object getEnjoyPage(Continuation<? super ApiResult<ArrayList<EnjoyLifePageResponse>>> continuation);

    /**
     * 品类货源默认热搜
     *
     * @param keyWordType 1天猫超市2天猫国际30元购4品质推荐5省钱购6全部
     */
    @GET("tksettings/v1/searchKeyWord/page")
    Object getMallSearchKeyWordHot(@Query("current") int current, @Query("size") int size, @Query("keyWordType") int keyWordType, Continuation<? super ApiResult<MallSearchKeyWordHotBean>> continuation);

    /**
     * 返佣配置
     *
     * @param request
     */
    @POST("tksettings/v1/configInfo/list")
    Object getConfigs(@Body ConfigRequest request, Continuation<? super ApiResult<ConfigBean>> continuation);

    /**
     * 联系方式配置
     *
     * @param configKey
     */
    @POST("/tksettings/v1/settings/tkConfigInfo/getConfig")
    Object getContactContent(@Query("configKey") String configKey, Continuation<? super ApiResult<ContactConfigBean>> continuation);

    /**
     * 权益订单列表
     *
     * @param current
     * @param size
     */
    @GET("tkunion/v1/legalrightorder/page")
    Object getEquityOrder(@Query("current") int current, @Query("size") int size, Continuation<? super ApiResult<EquityOrderBean>> continuation);

    /**
     * 获取历史收益
     *
     * @param token
     * @param page
     * @param pageSize
     */
    @POST("account/v1/earnRecord/selectList")
    Object getEarningsList(@Header("token") String token, @Query("page") int page, @Query("pageSize") int pageSize, Continuation<? super ApiResult<ArrayList<EarningsListBean>>> continuation);

    /**
     * 我的收益
     *
     * @param token
     */
    @GET("account/v1/account/myEarnings")
    Object getMyEarnings(@Header("token") String token, Continuation<? super ApiResult<MyEarningsBean>> continuation);


    /**
     * 集分宝列表
     *
     * @param uid
     */
    @GET("account/v1/usercoin/list")
    Object getUserCoinList(@Header("token") String token, @Query("targetType") int type, @Query("uid") String uid, @Query("current") int current, @Query("size") int size, Continuation<? super ApiResult<UserCoinListBean>> continuation);

    /**
     * 集分宝信息
     *
     * @param uid
     */
    @GET("account/v1/usercoin/info")
    Object getUserCoinInfo(@Header("token") String token, @Query("uid") String uid, @Header("appSource") String appSource, Continuation<? super ApiResult<UserCoinInfoBean>> continuation);

    /**
     * 集分宝兑换集分
     */
    @POST("account/v1/usercoin/exchange")
    Object userCoinExchange(@Header("token") String token, @Header("appSource") String appSource, @Query("userId") String userId, @Query("coinNumber") String coinNumber, Continuation<? super ApiResult<String>> continuation);

    /**
     * 集分宝领取集分
     */
    @POST("account/v1/usercoin/receive")
    Object userCoinReceive(@Header("token") String token, @Header("appSource") String appSource, @Query("userId") String userId, @Query("coinNumber") String coinNumber, Continuation<? super ApiResult<Boolean>> continuation);

    /**
     * 集分宝余额
     */
    @GET("account/v1/usercoin/balance")
    Object getUserBalance(@Header("token") String token, @Query("uid") String uid, @Header("appSource") String appSource, Continuation<? super ApiResult<String>> continuation);

    /**
     * 用户活跃签到接口
     */
    @POST("account/v1/usersignin/signin")
    Object userSign(@Header("token") String token, @Query("userId") String userId, @Query("appSource") String appSource, Continuation<? super ApiResult<Boolean>> continuation);

    /**
     * 用户活跃签到信息接口
     */
    @GET("account/v1/usersignin/info")
    Object getUserSingIn(@Header("token") String token, @Query("userId") String userId, @Query("appSource") String appSource, Continuation<? super ApiResult<UserSign>> continuation);

    /**
     * 签到双倍
     */
    @POST("account/v1/usersignin/coindouble")
    Object coinDouble(@Header("token") String token, @Query("userId") String userId, Continuation<? super ApiResult<SignDoubleBean>> continuation);

    /**
     * 一键登录授权
     */
    @POST("tkuser/v1/tkuser/mobileOneClickAuth")
    Object mobileOneClickAuth(@HeaderMap Map<String, Object> md5, @Query("loginType") String loginType, @Query("loginToken") String loginToken, Continuation<? super ApiResult<UserBean>> continuation);

    /**
     * 微信授权，获取openId OPENID
     */
    @POST("tkuser/v1/tkuser/wxAuth")
    Object wxAuth(@HeaderMap Map<String, Object> md5, @Query("code") String code, Continuation<? super ApiResult<UserBean>> continuation);

    /**
     * 微信授权，获取openId绑定手机号
     */
    @POST("tkuser/v1/tkuser/wxAuthBindMobile")
    Object wxAuthBindMobile(@HeaderMap Map<String, Object> md5, @Query("phone") String phone, @Query("code") String code, @Query("openId") String openId, Continuation<? super ApiResult<UserBean>> continuation);

    /**
     * 广告type配置接口
     */
    @POST("tksettings/v1/adv/configv2/list")
    Object getAType(@Body GetATypeRequest mTypeRequest, Continuation<? super ApiResult<GetATypeResponse>> continuation);
    /**
     * 广告配置信息接口
     */
    @POST("tksettings/v1/adv/configv2/list")
    Object getAConfig(@Body GetATypeRequest mTypeRequest, Continuation<? super ApiResult<List<ABean>>> continuation);
    /**
     * 调用京东转链链接
     */
    @POST("tkunion/v1/jd/goods/turnChain")
    Object getTurnChainJd(@Header("token") String token, @Body TurnChainJdRequest request, Continuation<? super ApiResult<TurnChainResponse>> continuation);
    /**
     * 调用拼多多，转链链接
     */
    @GET("tkunion/v1/shoppingMall/toBuy")
    Object getTurnChainPDD(@Header("token") String token, @Query("goodsSign") String goodsSign, Continuation<? super ApiResult<TurnChainResponse>> continuation);
    /**
     * 品牌分类
     */
    @POST("gj_app/v1/resource/site/list.json")
    Object getMineA(@HeaderMap Map<String, Object> header, @Body GetMineARequest mineARequest, Continuation<? super ApiResult<ArrayList<GetMineAResponse>>> continuation);

    /**
     * campaignid
     */
    @GET("gj_app/v1/event/tracking/ks/list.json")
    Object postK(@QueryMap Map<String, Object> param, Continuation<? super ApiResult<Object>> continuation);
    /**
     * 更新
     */
    @FormUrlEncoded
    @POST("tksettings/v1/settings/tkConfigInfo/getConfig")
    Object getUpdate(@FieldMap Map<String, Object> param, Continuation<? super ApiResult<UpdateBean>> continuation);
    /**
     * 用户使用天数
     */
    @POST("gj_app/v1/user/getUserById.json")
    Object getYhDays(@HeaderMap Map<String, Object> header, @Body UseDayRequest request, Continuation<? super ApiResult<UseDayBean>> continuation);


    /**
     * 同步集分宝
     */
    @POST("account/v1/account/withdraw")
    Object getWithdraw(@Header("token") String token, @Body Map<String, Object> md5, Continuation<? super ApiResult<String>> continuation);

    /**
     * 提现记录
     */
    @POST("account/v1/account/withdrawRecord")
    Object getWithdrawRecord(@Header("token") String token, @Body Map<String, Object> md5, Continuation<? super ApiResult<ArrayList<WithdrawRecordBean>>> continuation);
    /**
     * 获取现金版图标列表
     */
    @POST("gj_app/v1/app/recommend/list.json")
    Object getApp(@Body AppListRequest request, Continuation<? super ApiResult<ArrayList<AppListBean>>> continuation);
    /**
     * 事件回传列表
     */
    @GET("eventTracking/list")
    Object getCallback(@QueryMap Map<String, Object> param, Continuation<? super ApiResult<YhBean>> continuation);
    /**
     * 获取领现金信息
     */
    @GET("account/v1/receivecash/info")
    Object getReceiveCashList(@Query("userId")String uid, Continuation<? super ApiResult<TtlxjData>> continuation);

    /**
     * 增加观看视频次数
     * @param applicationId
     * @param continuation
     */
    @POST("account/v1/receivecash/incrwatchvideocount")
    Object addVideoCount(@Query("userId") String applicationId, Continuation<? super ApiResult<Boolean>> continuation);

    /**
     * 获取现金版注册时间配置信息
     * @param headerMap
     * @param continuation
     */
    @FormUrlEncoded
    @POST("gj_app/v1/configInfo/getConfigInfo4UserRegTime.json")
    Object getConfigInfo4UserRegTime(@HeaderMap Map<String, Object> headerMap,  @FieldMap Map<String, Object> param, Continuation<? super ApiResult<UserRegTime>> continuation);


    /**
     * 提现记录
     * @param uid
     */
    @GET("account/v1/receivecash/withdrawrecord")
    Object getWithdrawRecord(@Query("userId") String uid, Continuation<? super ApiResult<ArrayList<dayWithdrawRecordBean>>> continuation);

    /**
     * Sends every input as a query parameter on a POST with an empty body. The Java parameter
     * coinNumber goes out under the query key "amount", and the Alipay account and real name go
     * out under their own keys. Unlike getWithdraw, this call takes no token header argument, and
     * the user is named by the userId query. The result is decoded as withdrawBean. Retrofit
     * leaves out a query parameter whose argument is null, so a missing amount or account is
     * simply not sent rather than sent as an empty string.
     */
    @POST("account/v1/receivecash/withdraw")
    Object cashWithdraw(@Query("userId") String uid, @Query("amount") String coinNumber, @Query("alipayAccount") String alipayAccount, @Query("alipayRealname") String alipayRealname, Continuation<? super ApiResult<withdrawBean>> continuation);

    /**
     * 获取系统通知
     * @param token
     * @param current
     * @param size
     * @param continuation
     */
    @POST("tksettings/v1/settings/usermessage/systemMessage")
    Object getSysNotice(@Header("token") String token, @Query("current") int current, @Query("size") int size, Continuation<? super ApiResult<ArrayList<PersonalMessageBean>>> continuation);

    /**
     * 获取个人消息
     * @param token
     * @param current
     * @param size
     * @param continuation
     */
    @POST("tksettings/v1/settings/usermessage/personalMessage")
    Object personalMessage(@Header("token") String token, @Query("current") int current, @Query("size") int size, Continuation<? super ApiResult<ArrayList<PersonalMessageBean>>> continuation);

    /**
     * Takes only the token header and posts an empty body. The ApiResult carries a Boolean flag
     * for whether unread messages exist. It pairs with systemMessage, personalMessage and
     * messageRead under the same usermessage path: setMagRead sends a readType and a messageId to
     * mark messages as read, and a later call here then reports the updated flag. When the token
     * argument is null, Retrofit leaves that header out altogether, and the request goes out
     * without one.
     */
    @POST("tksettings/v1/settings/usermessage/unreadMessageFlag")
    Object getUnreadMessageFlag(@Header("token") String token,  Continuation<? super ApiResult<Boolean>> continuation);

    //消息已读
    @POST("tksettings/v1/settings/usermessage/messageRead")
    Object setMagRead(@Header("token") String token, @Query("readType") String readType, @Query("messageId") String messageId, Continuation<? super ApiResult<String>> continuation);

    /**
     * Despite the name, this sends an HTTP GET, and every report field travels in the query string
     * built from the caller's map. Each entry becomes one key=value query pair, and Retrofit
     * URL-encodes keys and values by default. A null key or value in the map makes Retrofit throw
     * before any request is sent. The reply body has no fixed type and is returned as
     * ApiResult<Object>, so callers read nothing typed from it.
     */
    @GET("hlAdLog/report")
    Object postReport(@QueryMap Map<String, Object> param, Continuation<? super ApiResult<Object>> continuation);

    @GET("launch/channel")
    Object postBj(@QueryMap Map<String, Object> param, Continuation<? super ApiResult<AppFlag>> continuation);

    @FormUrlEncoded
    @POST("tksettings/v1/settings/tkproblemfeedback/submitProblem")
    Object submitProblem(@FieldMap Map<String, Object> param, Continuation<? super ApiResult<String>> continuation);

    //货源搜索
    @GET("tkunion/v1/synthesizeGoods/keywordSearch")
    Object getSearchGoodList(@Query("page") int page,
                             @Query("pageSize") int pageSize,
                             @Query("keyword") String keyword,
                             @Query("mallType") String mallType,
                             @Query("sortFieldName") String sortFieldName,
                             @Query("sortType") int sortType,
                             @Query("couponFlag") boolean couponFlag,
                             Continuation<? super ApiResult<ArrayList<JdGoodListBean>>> continuation);

    //跳转url获取
    @GET
    Object getUrl(@Url String url, Continuation<? super ApiResult<String>> continuation);

    //商品详情
    @GET("tkunion/v1/synthesizeGoods/goodsDetail")
    Object getGoodDetail(@Query("goodsId") String goodId, @Query("mallType") String goodType, Continuation<? super ApiResult<GoodDetailBean>> continuation);

    //淘宝授权url获取
    @GET("tkunion/v1/tb/goods/tkAuthorizeUrl")
    Object tkAuthorizeUrl(Continuation<? super ApiResult<String>> continuation);

    //解析
    @POST("tkunion/v1/synthesizeGoods/parserGoodsShareUrl")
    Object queryGoods(@Body ParserGoodsShareUrlRequest request, Continuation<? super ApiResult<JdGoodListBean>> continuation);



    //足迹
    @POST("tkdata/v1/footprint/footprintReport")
    Object footprintReport(@Header("token") String token, @Body FootprintReportRequest request, Continuation<? super ApiResult<Object>> continuation);
    //足迹列表
    @GET("tkdata/v1/footprint")
    Object getFootprintList(@Header("token") String token, @Query("current") int current, @Query("size") int size, Continuation<? super ApiResult<ArrayList<FootprintReportListBean>>> continuation);

    //收藏列表
    @GET("tkunion/v1/goodsRefUser/goodsList")
    Object collectionGoodList(@Query("current") int current, @Query("size") int size, Continuation<? super ApiResult<CollectionGoodListBean>> continuation);
    //收藏
    @POST("tkunion/v1/goodsRefUser/create")
    Object collectionGood(@Body FootprintReportRequest request, Continuation<? super ApiResult<Object>> continuation);
    //取消收藏
    @POST("tkunion/v1/goodsRefUser/cancelCollection")
    Object cancelCollection(@Body FootprintReportRequest request, Continuation<? super ApiResult<Object>> continuation);

    //批量删除收藏
    @HTTP(method = "DELETE", path = "tkunion/v1/goodsRefUser/batchDel", hasBody = true)
    Object delcollectionGood(@Body BatchDelRequest request, Continuation<? super ApiResult<Object>> continuation);

    @DELETE("tkdata/v1/footprint/clearFootprint")
    Object clearFootprint(Continuation<? super ApiResult<String>> continuation);

    //订单列表
    @POST("tkorder/v1/order/list")
    Object orderList(@Body OrderListResquest request, Continuation<? super ApiResult<ArrayList<OrderListBean>>> continuation);


    //tcxj接口

    //获取任务列表
    @GET("account/v1/usertask/list")
    Object getTaskList(@Header("token") String token, @Query("userId") String uid, @Query("taskType") String taskType, Continuation<? super ApiResult<ArrayList<UserTaskBean>>> continuation);

    //领取任务奖励
    @POST("account/v1/usertask/finish")
    Object taskFinish(@Header("token") String token, @Query("userId") String uid, @Query("taskId") String id, Continuation<? super ApiResult<taskFinishBean>> continuation);

    //重点任务不需要用户触发的
    @POST("/account/v1/usertask/finishac")
    Object finisScanTask(Continuation<? super ApiResult<UserTaskBean>> continuation);

    //获取hy总数
    @GET("account/v1/userrobcoin/totalcoin")
    Object getTotalCoin(@Query("uid") String uid, Continuation<? super ApiResult<String>> continuation);
    //获取hy列表
    @GET("account/v1/userrobcoin/list")
    Object getRobCoinList(@Query("userId") String userId, Continuation<? super ApiResult<List<RobCoinBean>>> continuation);

    //每小时获取金币
    @POST("account/v1/userrobcoin/reward")
    Object getRewardTaskRobCoin(@Query("userId") String userId, @Query("index") int index, Continuation<? super ApiResult<String>> continuation);

    //今日已获取hy
    @GET("account/v1/userrobcoin/todaycoin")
    Object getTodayCoin(@Query("uid") String uid, Continuation<? super ApiResult<String>> continuation);

    //每小时获取金币记录
    @GET("account/v1/userrobcoin/coinlist")
    Object hourCoinRecord(@Query("uid") String uid, @Query("current") int current, @Query("size") int size, Continuation<? super ApiResult<UserCoinListBean>> continuation);

    //亮屏时长上报
    @POST("gj_app/v1/bright/screen/duration/add.json")
    Object addDuration(@HeaderMap Map<String, Object> param, Continuation<? super ApiResult<Object>> continuation);

    //0元购淘宝
    @GET("tkunion/v1/tb/goods/idPrivilege0yuangou")
    Object getTurnChainTB0(@Header("token") String token, @Query("id") String id, Continuation<? super ApiResult<TurnChainResponse>> continuation);

    //淘宝
    @GET("tkunion/v1/tb/goods/idPrivilege")
    Object getTurnChainTB(@Header("token") String token, @Query("id") String id, Continuation<? super ApiResult<TurnChainResponse>> continuation);


    //get 请求 1888商城0元购所有商品列表。
    @GET("tkunion/v1/tb/goods/selectionDetail")
    Object getTb0BuyGoodList(@Query("pageIndex") int pageIndex,
                                    @Query("pageSize") int pageSize,
                                    Continuation<? super ApiResult<ArrayList<JdGoodListBean>>> continuation);

    //post 请求 1888商城查询0元购推荐商品分类列表。
    @POST("tkunion/v1/klzk/goods/queryCategoryList")
    Object getKLCategoryList(Continuation<? super ApiResult<ArrayList<GoodCategoryBean>>> continuation);

    //post 请求 1888商城查询0元购推荐商品列表。
    @POST("tkunion/v1/klzk/goods/queryRecommendGoodsList")
    Object getKLCategoryGoodList(@Query("pageIndex") int pageIndex,
                                 @Query("pageSize") int pageSize,
                                 @Query("categoryId") String categoryId,
                                 Continuation<? super ApiResult<ArrayList<JdGoodListBean>>> continuation);

    //post 请求 0元购猜你喜欢列表。
    @POST("tkunion/v1/klzk/goods/guessYouLike")
    Object getKLSimilarRecommend(@Query("pageIndex") int pageIndex,
                                 @Query("pageSize") int pageSize,
                                 @Query("categoryId") int categoryId,
                                 Continuation<? super ApiResult<ArrayList<JdGoodListBean>>> continuation);

    //post 请求 0元购精选商品列表。
    @POST("tkunion/v1/klzk/goods/querySelectedGoods")
    Object querySelectedGoods(@Query("pageIndex") int pageIndex,
                              @Query("pageSize") int pageSize,
                              Continuation<? super ApiResult<ArrayList<JdGoodListBean>>> continuation);

    //  get   1888商城查询京东商品分类列表。
    @GET("tkunion/v1/jd/goods/queryCategoryList")
    Object getJDCategoryList(Continuation<? super ApiResult<ArrayList<GoodCategoryBean>>> continuation);

    //get   1888商城查询京东商品列表。
    @GET("tkunion/v1/jd/goods/superSearchList")
    Object getJDCategoryGoodList(@Query("pageIndex") int pageIndex,
                                 @Query("pageSize") int pageSize,
                                 @Query("keyword") String keyword,
                                 @Query("cid1") String cid1,
                                 @Query("sortName") String sortName,
                                 @Query("sort") String sort,
                                 @Query("skuIds") ArrayList<Long> skuIds,
                                 Continuation<? super ApiResult<ArrayList<JdGoodListBean>>> continuation);


    //  get   1888商城查询淘宝商品分类列表。
    @GET("tkunion/v1/tb/goods/categoryList")
    Object getTbCategoryList(Continuation<? super ApiResult<ArrayList<GoodCategoryBean>>> continuation);

    // get  1888商城 淘宝商品类目搜索
    @GET("tkunion/v1/tb/goods/categorySearch")
    Object getTbCategoryGoodList(@Query("cat") String cid,
                                 @Query("pageIndex") int pageIndex,
                                 @Query("pageSize") int pageSize,
                                 Continuation<? super ApiResult<ArrayList<JdGoodListBean>>> continuation);

    //  get  拼多多推荐栏列表
    @GET("tkunion/v1/shoppingMall/list")
    Object getPDDCategoryGoodList(@Query("page") int page,
                                 @Query("pageSize") int pageSize,
                                 @Query("category") String catId,
                                 Continuation<? super ApiResult<ArrayList<JdGoodListBean>>> continuation);
    //  get  拼多多相似推荐列表
    @GET("tkunion/v1/shoppingMall/guessYouLike")
    Object getPDDSimilarRecommend(@Query("page") int page,
                                  @Query("pageSize") int pageSize,
                                  @Query("goodsSign") String goodsId,
                                  Continuation<? super ApiResult<ArrayList<JdGoodListBean>>> continuation);

    //  get   唯品会推荐栏列表
    @GET("tkunion/v1/wph/goods/list")
    Object getWPHCategoryGoodList(@Query("page") int page,
                                  @Query("pageSize") int pageSize,
                                  @Query("jxCode") String jxCode,
                                  @Query("sourceType") int sourceType,
                                  @Query("channelType") String channelType,
                                  Continuation<? super ApiResult<ArrayList<JdGoodListBean>>> continuation);
    //  get   唯品会相似推荐列表
    @GET("tkunion/v1/wph/goods/similarRecommend")
    Object getWPHSimilarRecommend(@Query("page") int page,
                                  @Query("pageSize") int pageSize,
                                  @Query("goodsId") String goodsId,
                                  Continuation<? super ApiResult<ArrayList<JdGoodListBean>>> continuation);

    //  get   唯品会分类列表
    @GET("tkunion/v1/wph/goods/groupList")
    Object getWPHCategoryList(Continuation<? super ApiResult<ArrayList<GoodCategoryBean>>> continuation);

    //  get   唯品会转链接口
    @GET("tkunion/v1/wph/goods/genIdPrivilege/{goodsId}")
    Object getTurnChainWPH(@Header("token") String token,  @Path("goodsId") String id, Continuation<? super ApiResult<TurnChainResponse>> continuation);

    // get  1888商城 淘宝相似推荐列表
    @GET("tkunion/v1/tb/goods/optimus")
    Object getTBSimilarRecommend(@Query("pageIndex") int pageIndex,
                                 @Query("pageSize") int pageSize,
                                 @Query("goodsId") String goodsId,
                                 Continuation<? super ApiResult<ArrayList<JdGoodListBean>>> continuation);

    //  post   1888商城对0元购商品单独进行转链。(0元购转链)
    @FormUrlEncoded
    @POST("tkunion/v1/klzk/goods/transformLink")
    Object getTurnChainKL(@Header("token") String token, @FieldMap Map<String,Object> param, Continuation<? super ApiResult<ArrayList<TurnChainResponse>>> continuation);


    //    post  小黑屋
    @POST("tksettings/v1/configInfo/getRegistPopIntervalTime")
    Object getRegistPopIntervalTime(@HeaderMap Map<String, Object> param, Continuation<? super ApiResult<RegistPopTime>> continuation);

    //自营商城模块
    //post 1888商城获取商户信息列表。
    @POST("account/v1/fictitiousMerchant/getMerchantList")
    Object getShopList(Continuation<? super ApiResult<ArrayList<ShopBean>>> continuation);
    //post 1888商城获取我的订单。
    @POST("account/v1/fictitiousMerchant/getOrderList")
    Object getShopOrderList( Continuation<? super ApiResult<ArrayList<ShopOrderBean>>> continuation);
    //商品详情
    @POST("account/v1/fictitiousMerchant/getGoodsDetail")
    Object getShopDetail(@Body MerchantDetailRequest request, Continuation<? super ApiResult<ShopGoodsBean>> continuation);
    //商家详情
    @POST("account/v1/fictitiousMerchant/getMerchantDetail")
    Object getMerchantDetail(@Body MerchantDetailRequest request, Continuation<? super ApiResult<ShopGoodsDetailBean>> continuation);
    //post 购买服务
    @POST("account/v1/fictitiousMerchant/goodsPay")
    Object goodsPay(@Body MerchantDetailRequest request, Continuation<? super ApiResult<String>> continuation);
    //get 查询推荐频道信息。
    @GET("tksettings/v1/bizChannelRecommend/list")
    Object getChannelRecommend(Continuation<? super ApiResult<ArrayList<MallPageResponse>>> continuation);
    //  post  小黑屋
    @POST("tksettings/v1/configInfo/getConfigInfo4AdSceneConfig")
    Object getConfigInfo4ASceneConfig(@HeaderMap Map<String, Object> param, Continuation<? super ApiResult<ASceneConfig>> continuation);

    /**
     * Takes no arguments other than the Continuation. Retrofit therefore sends a POST with an
     * empty body and no query or header added by this method. Its path begins with "tk-statistics"
     * rather than a leading "/", so it resolves relative to the base URL's path like most
     * endpoints here. The reply has no fixed type and is returned as ApiResult<Object>.
     */
    @POST("tk-statistics/v1/userDailyStatistics/startApp")
    Object startApp(Continuation<? super ApiResult<Object>> continuation);

    /**
     * Sends a GET to the same relative "s.gif" path as postActivationMode. The two methods differ
     * only in the query entries their callers put into the map, so the receiver tells device-info
     * reports from activation reports by those parameters alone. All data travels in the URL query
     * string. A null key or value in the map makes Retrofit throw before sending. The reply is
     * returned as ApiResult<Object>.
     */
    @GET("s.gif")
    Object postDeviceInfo(@QueryMap Map<String,Object> param, Continuation<? super ApiResult<Object>> continuation);

    /**
     * Same request shape as postDeviceInfo: a GET to "s.gif" whose whole content is the caller's
     * query map. It has a separate name, but Retrofit produces an identical request whenever the
     * maps match. To change what an activation report sends, change the map built by its caller,
     * not this declaration. Null map keys or values are rejected by Retrofit before the request is
     * made.
     */
    @GET("s.gif")
    Object postActivationMode(@QueryMap Map<String,Object> param, Continuation<? super ApiResult<Object>> continuation);
}
