/*
 * Shows one product's detail page for the mall chosen by the "platformType" extra, and turns a buy
 * tap into an outbound link for that mall. initView reads the extras and wires the buttons, and
 * initData asks the view model for the detail. The goodDetailLiveData observer in startObserve
 * passes the result to setViewData, which fills the page, reports a footprint and requests similar
 * goods. toBuy sends each mall to its own link request, and each mall has its own LiveData
 * observer that opens the returned URL through showWeb. On the mallId_tb path without a special
 * id, a token fetch leads to an auth dialog that sets authType, which the authorize-URL observer
 * reads later.
 */
package com.cyrelia.mallshop.discount.ui.mall

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.google.android.material.appbar.AppBarLayout
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.CollectionGood
import com.cyrelia.mallshop.discount.bean.FootprintReportRequest
import com.cyrelia.mallshop.discount.bean.GoodDetailBean
import com.cyrelia.mallshop.discount.bean.JdGoodListBean
import com.cyrelia.mallshop.discount.bean.TurnChainJdRequest
import com.cyrelia.mallshop.discount.bean.TurnChainResponse
import com.cyrelia.mallshop.discount.bean.UserBean
import com.cyrelia.mallshop.discount.bean.UserBeanMsg
import com.cyrelia.mallshop.discount.ui.base.HBaseVMActivity
import com.cyrelia.mallshop.discount.ui.mall.adapter.GridPagerSnapHelper
import com.cyrelia.mallshop.discount.ui.mall.adapter.SimilarGoodAdapter
import com.cyrelia.mallshop.discount.ui.wb.WebAActivity3
import com.cyrelia.mallshop.discount.util.ConfirmOpenVipUtil
import com.cyrelia.mallshop.discount.util.HDateUtil
import com.cyrelia.mallshop.discount.util.HNumberUtil
import com.cyrelia.mallshop.discount.util.HRxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import com.cyrelia.mallshop.discount.view.AutoGridLayoutManager
import com.cyrelia.mallshop.discount.view.DisInterceptNestedScrollView
import com.cyrelia.mallshop.discount.view.banner.MZBannerView
import com.cyrelia.mallshop.discount.vm.HGoodsDetailViewModel
import com.cyrelia.mallshop.discount.vm.collectionGood
import com.cyrelia.mallshop.discount.vm.pDDSimilarRecommend
import app.banner.ui.BannerViewHolder2
import app.discount.dialog.AuthDialog
import app.discount.dialog.TbAuthorDialogListener
import app.mall.net.startPreLogin
import app.mall.net.hasSpecialId
import app.mall.net.isLoggedIn
import app.mall.net.isVip
import app.mall.agreement.UserSession
import net.lucode.hackware.magicindicator.buildins.UIUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

//商品详情
class HGoodDetailActivity : HBaseVMActivity<HGoodsDetailViewModel>() {

    /**
     * Product id from the "goodid" extra. It is sent to the view model for the detail,
     * similar-goods, mallId_wph, mallId_pdd and mallId_tb requests.
     */
    var goodid: String = "0"
    /**
     * Compared against the mallId_* string resources in getPlatformType1, getSimilarGood and
     * toBuy. A value that matches none of them loads no similar goods and gives no buy action, and
     * its label falls back to platform_taobao.
     */
    var platformType: String? = "tb"
    override fun setLayoutId(): Int {
        return R.layout.activity_good_details
    }

    /**
     * Image URLs for the banner. setViewData either replaces this list with the carousel pictures
     * or appends the main picture to it.
     */
    var mGoodImages: MutableList<String> = java.util.ArrayList()

    /**
     * Passing true sets SCROLL and EXIT_UNTIL_COLLAPSED on the app bar's first child, so the
     * header collapses while content scrolls. Passing false sets the flags to 0, so the header
     * stays fixed. initView locks it before data arrives and setViewData unlocks it once content
     * is shown.
     */
    private fun banAppBarScroll(isLock: Boolean) {
        val appbarLayout = findViewById<View>(R.id.appbar_layout) as AppBarLayout
        val firstChild = appbarLayout.getChildAt(0)
        val appBarLp = firstChild.getLayoutParams() as AppBarLayout.LayoutParams
        // Zero means no AppBarLayout scroll flags at all.
        val SCROLL_FLAG_NO_SCROLL = 0
        if (isLock) {
            appBarLp.setScrollFlags(
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                        AppBarLayout.LayoutParams
                            .SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
            )
            firstChild.layoutParams = appBarLp
        } else {
            appBarLp.scrollFlags = SCROLL_FLAG_NO_SCROLL
        }
    }


    /**
     * Set from the detail in setViewData. toBuy needs it for the mallId_jd and mallId_klhg paths
     * and does nothing there while it is null or empty.
     */
    var destUrl: String? = null//商品链接地址
    /**
     * Registers with EventBus first, which onDestroy undoes. The extras are read before the
     * adapter is built because SimilarGoodAdapter takes platformType.
     */
    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        //沉浸式状态栏
        HStatusBarUtil.setPaddingSmart(this, findViewById(R.id.toolbar))
        HStatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        // If the extra is absent, toString() on the null result stores the text "null".
        goodid = intent.getStringExtra("goodid").toString()
        platformType = intent.getStringExtra("platformType").toString()
        // Defaults to 0 when the extra is missing. It feeds the mallId_klhg similar-goods request
        // and the footprint report.
        categoryId = intent.getIntExtra("categoryId", 0)
        //关闭appbarLayout滚动
        banAppBarScroll(false)

        findViewById<LinearLayout>(R.id.ly_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }

        })

        // The !! holds because platformType was just assigned from toString(), which never returns
        // null.
        similarGoodAdapter = SimilarGoodAdapter(this, platformType!!)
        findViewById<RecyclerView>(R.id.ry_similar).setAdapter(similarGoodAdapter)
        // Tapping a similar item opens a new instance of this activity for that item, keeping the
        // current platformType. The ids come from the similars list that the adapter was given.
        similarGoodAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                //相似商品跳转
                if (similars != null && similars.size > 0) {
                    startActivity<HGoodDetailActivity>(
                        "goodid" to similars[position].goodsId,
                        "categoryId" to similars[position].categoryId,
                        "platformType" to platformType
                    )
                }
            }
        })
        // Load-more starts disabled. The similar-goods observer turns it on only when a batch has
        // more than 20 items.
        similarGoodAdapter!!.loadMoreModule.isEnableLoadMore = false
        similarGoodAdapter!!.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // Moves to the next page and asks again. loadMoreComplete is called at once rather
                // than when results come back, and the new items are added by the
                // similarRecommendLiveData observer.
                pageIndex += 1
                getSimilarGood()
                similarGoodAdapter!!.loadMoreModule.loadMoreComplete()
            }
        })
        // VIP users lose the plain buy button, and ly_vip_buy is resized to full width with a 46dp
        // height and a red background. For example, at density 3.0, dip2px turns 46 into 138 px.
        if (isVip()) {
            findViewById<TextView>(R.id.tv_buy).visibility = View.GONE
            val max_h: Int = UIUtil.dip2px(this, 46.0)
            var pp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, max_h
            )
            pp.setMargins(0, 0, 0, 0)
            findViewById<LinearLayout>(R.id.ly_vip_buy).layoutParams = pp
            findViewById<LinearLayout>(R.id.ly_vip_buy).backgroundResource = R.drawable.bg_red_buy
        }
        HRxUtils.doubleClick(findViewById<TextView>(R.id.tv_buy), object : HRxUtils.OnEvent {
            override fun onEventClick() {
                // toBuy only runs when startPreLogin returns true, and toBuy repeats that same
                // check itself.
                if (startPreLogin(this@HGoodDetailActivity, 1)) {
                    toBuy()
                }
            }
        })
        HRxUtils.doubleClick(findViewById<ImageView>(R.id.iv_collect), object : HRxUtils.OnEvent {
            override fun onEventClick() {
                // bean.goodsId is only filled by footprintReport after the detail loads, so a tap
                // before that is ignored. The icon's isSelected state picks collect or cancel, and
                // it only flips when collectResult reports back.
                if (startPreLogin(this@HGoodDetailActivity, 1) && bean.goodsId != null) {
                    //判断是否收藏
                    if (!findViewById<ImageView>(R.id.iv_collect).isSelected) {
                        //收藏
                        getMViewModel().collectionGood(bean)
                    } else {
                        //取消收藏
                        val req = FootprintReportRequest()
                        req.goodsId = bean.goodsId
                        req.mallType = bean.mallType
                        getMViewModel().cancelCollect(req)
                    }
                }
            }
        })
        HRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ly_vip_buy), object : HRxUtils.OnEvent {
            override fun onEventClick() {
                // After login, non-VIP users get the open-VIP confirmation instead of the purchase
                // flow.
                if (startPreLogin(this@HGoodDetailActivity, 1)) {
                    if (isVip()) {
                        toBuy()
                    } else
                        ConfirmOpenVipUtil.confirmOpenVip(this@HGoodDetailActivity)
                }
            }
        })

        // Calls toBuy without its own login check, because toBuy calls startPreLogin itself.
        HRxUtils.doubleClick(findViewById<TextView>(R.id.tv_get_red_envelope), object : HRxUtils.OnEvent {
                override fun onEventClick() {
                        toBuy()
                }
            })
        findViewById<AppBarLayout>(R.id.appbar_layout)
            .addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                // verticalOffset is zero or negative, so its absolute value divided by the range
                // gives alpha. For example, offset -150 with range 300 gives 0.5. A range of 0
                // yields 0 instead of dividing by zero.
                override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                    //verticalOffset这里是负值，取绝对值
                    //设置toolbar透明度
                    findViewById<Toolbar>(R.id.toolbar).alpha = if (appBarLayout.totalScrollRange > 0) (Math.abs(verticalOffset) * 1f / appBarLayout.totalScrollRange) else 0f
                }
            })
    }

    /**
     * A result for request code 101 with RESULT_OK posts UserBeanMsg(1) to every EventBus
     * subscriber, this activity's onEvent included.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == RESULT_OK) {
            EventBus.getDefault().post(UserBeanMsg(1))
        }
    }

    /**
     * Built by footprintReport and reused as the payload for collecting and cancelling. Until the
     * detail arrives it is an empty request.
     */
    var bean: FootprintReportRequest = FootprintReportRequest()
    /**
     * bean is always rebuilt, so collecting works whether or not the report is sent. Only the
     * network report itself is skipped for users who are not logged in. mallType comes from
     * platformType and categoryId from the extras, not from the detail.
     */
    fun footprintReport(data: GoodDetailBean) {
        bean = FootprintReportRequest()
        bean.mallType = platformType
        bean.goodsId = data.goodsId
        bean.goodsName = data.goodsName
        bean.rebateAmount = data.rebateAmount
        bean.couponAmount = data.couponAmount
        bean.channelPrice = data.channelPrice
        bean.tkVipPrice = data.tkVipPrice
        bean.saleNum = data.saleNum
        bean.goodsMainImage = data.goodsMainPicture
        bean.categoryId = categoryId
        if (isLoggedIn()) {
            getMViewModel().reportFootprint(bean)
        }
    }

    /**
     * Pairs with the register call in initView, so the bus stops delivering to a finished
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Maps the current mall id to the display name used in the reference-price label. Any id not
     * listed falls back to platform_taobao.
     */
    fun getPlatformType1(): String {
        //获取平台类型
        if (platformType == resources.getString(R.string.mallId_jd)) {//京东
            return resources.getString(R.string.platform_jd)
        } else if (platformType == resources.getString(R.string.mallId_tb)) {//淘宝
            return resources.getString(R.string.platform_taobao)
        } else if (platformType == resources.getString(R.string.mallId_pdd)) {//拼多多
            return resources.getString(R.string.platform_pdd)
        } else if (platformType == resources.getString(R.string.mallId_wph)) {//唯品会
            return resources.getString(R.string.platform_wph)
        } else if (platformType == resources.getString(R.string.mallId_klhg)) {//考拉海购
            return resources.getString(R.string.platform_klhg)
        }
        return resources.getString(R.string.platform_taobao)
    }

    /**
     * Starts at 1 and grows by one on each load-more. Nothing in this class resets it.
     */
    var pageIndex: Int = 1
    /**
     * Similar-good ids taken from the detail. Only the mallId_jd request uses them, and while they
     * are null that request is not sent.
     */
    var similarGoodList: List<Long>? = null
    /**
     * Each mall needs a different key: the id list for mallId_jd, categoryId for mallId_klhg, and
     * goodid for the others. Results from every branch come back through similarRecommendLiveData.
     */
    fun getSimilarGood() {
        if (platformType == resources.getString(R.string.mallId_jd)) {//京东
            similarGoodList?.let {
                getMViewModel().loadSimilarJd(pageIndex, it)
            }
        } else if (platformType == resources.getString(R.string.mallId_wph)) {//唯品会
            getMViewModel().wphSimilarRecommend(pageIndex, goodid)
        } else if (platformType == resources.getString(R.string.mallId_klhg)) {//考拉海购
            getMViewModel().loadSimilarKlhg(pageIndex, categoryId)
        } else if (platformType == resources.getString(R.string.mallId_pdd)) {///拼多多
            getMViewModel().pDDSimilarRecommend(pageIndex, goodid)
        } else if (platformType == resources.getString(R.string.mallId_tb)) {///淘宝
            getMViewModel().loadSimilarTb(pageIndex, goodid)
        }
    }

    /**
     * When offline, the empty view is shown and the content, bottom bar and banner are hidden.
     * This method makes no retry.
     */
    override fun initData() {
        if (isInternetAvailable()) {
            getMViewModel().loadGoodDetail(goodid, platformType.toString())
        } else {
            findViewById<RelativeLayout>(R.id.ry_empty).visibility = View.VISIBLE
            findViewById<DisInterceptNestedScrollView>(R.id.scroll).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_buttom).visibility = View.GONE
            findViewById<MZBannerView>(R.id.bv_goog_img).visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // The banner is restarted on every resume so it keeps scrolling after onPause paused it.
        if (findViewById<MZBannerView>(R.id.bv_goog_img) != null) {
            findViewById<MZBannerView>(R.id.bv_goog_img).start()
        }
    }

    override fun onPause() {
        super.onPause()
        //及时暂停轮播器
        if (findViewById<MZBannerView>(R.id.bv_goog_img) != null) {
            findViewById<MZBannerView>(R.id.bv_goog_img).pause()
        }
    }

    /**
     * 显示数据
     *
     * @param data
     */
    @SuppressLint("SetTextI18n")
    fun setViewData(data: GoodDetailBean) {
        // Stored for toBuy, which converts this link on the mallId_jd and mallId_klhg paths.
        this.destUrl = data.destUrl
        //轮播图
        if (data.goodsCarouselPictures != null && data.goodsCarouselPictures!!.size > 0) {
            mGoodImages = data.goodsCarouselPictures!!.toMutableList()
        } else {
            mGoodImages.add(data.goodsMainPicture.toString())
        }
        // The lambda supplies one BannerViewHolder2 per page to render each image URL.
        findViewById<MZBannerView>(R.id.bv_goog_img).setPages(this,
            mGoodImages
        ) { BannerViewHolder2() }
        findViewById<MZBannerView>(R.id.bv_goog_img).setIndicatorVisible(true);//显示指示器
        findViewById<MZBannerView>(R.id.bv_goog_img).start()
        //收藏状态
        if (data.collectionFlag == true) {
            findViewById<ImageView>(R.id.iv_collect).isSelected = true//是否收藏
            findViewById<ImageView>(R.id.iv_collect).setImageResource(R.drawable.ic_prdt_collected)
        } else {
            findViewById<ImageView>(R.id.iv_collect).isSelected = false//是否收藏
            findViewById<ImageView>(R.id.iv_collect).setImageResource(R.drawable.ic_prdt_collect)
        }
        //价格
        findViewById<TextView>(R.id.tv_price).text = data.price//优惠价（券后价）
        // Adding the strike-through flag with OR keeps the paint's existing flags.
        findViewById<TextView>(R.id.tv_channelPrice).paint.flags = findViewById<TextView>(R.id.tv_channelPrice).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG //中划线
        // For example, channelPrice "59.9" renders as "¥59.9" followed by the platform name and
        // "参考价".
        findViewById<TextView>(R.id.tv_channelPrice).text = "\u00A5" + data.channelPrice + getPlatformType1() + "参考价"//渠道价原价
        if (data.saleNum != null) {
            findViewById<TextView>(R.id.tv_sale_num).text = "已售"+data.saleNum+"件"//销量
        } else {
            findViewById<TextView>(R.id.tv_sale_num).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_tkVipPrice).text = data.tkVipPrice//vip会员价
        findViewById<TextView>(R.id.tv_rebateAmount).text = "下单预估返现\u00A5" + data.rebateAmount//返现金额
        if (data.rebateAmount.isNullOrEmpty()||data.couponAmount.isNullOrEmpty()) {
            if (data.couponAmount.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_save_money).text = if (data.rebateAmount.isNullOrEmpty()) "" else "(立省\u00A5" + data.rebateAmount + ")"
            } else {
                findViewById<TextView>(R.id.tv_save_money).text = "(立省\u00A5" + data.couponAmount + ")"
            }
        }else{
            findViewById<TextView>(R.id.tv_save_money).text =
                "(立省\u00A5" + HNumberUtil.sum(data.rebateAmount!!.toDouble(), data.couponAmount!!.toDouble()) + ")"
        }
        findViewById<TextView>(R.id.tv_goodsName).text = data.goodsName//商品标题
        //优惠券
        if (!data.couponAmount.isNullOrEmpty() && !data.couponAmount.orEmpty()
                .equals("0") && !data.couponAmount.orEmpty().equals("0.0") && !data.couponAmount.orEmpty()
                .equals("0.00") && !platformType.equals(resources.getString(R.string.mallId_klhg))
        ) {
            findViewById<LinearLayout>(R.id.ly_coupon).visibility = View.VISIBLE//优惠金额
            findViewById<TextView>(R.id.tv_couponAmount).text = data.couponAmount//优惠金额
            if (!data.couponStartTime.isNullOrEmpty()) {
                // Both ends are parsed as "yyyy-MM-dd HH:mm:ss" and shown as month and day joined
                // by "-". Only the start time is checked for emptiness.
                findViewById<TextView>(R.id.tv_coupon_time).text = HDateUtil.toLocaleString(
                    HDateUtil.strToDate(data.couponStartTime, "yyyy-MM-dd HH:mm:ss"),
                    "MM月dd日"
                ) + "-" + HDateUtil.toLocaleString(
                    HDateUtil.strToDate(
                        data.couponEndTime,
                        "yyyy-MM-dd HH:mm:ss"
                    ),
                    "MM月dd日"
                )
            } else {
                findViewById<TextView>(R.id.tv_coupon_time).text = ""
            }
        }
        // Undoes the hiding done by the detail observer or the offline branch of initData.
        if (findViewById<DisInterceptNestedScrollView>(R.id.scroll).visibility == View.GONE) {
            findViewById<DisInterceptNestedScrollView>(R.id.scroll).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ly_buttom).visibility = View.VISIBLE
            findViewById<MZBannerView>(R.id.bv_goog_img).visibility = View.VISIBLE
        }
        findViewById<RelativeLayout>(R.id.ry_empty).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progressBar_content).visibility = View.GONE
        //打开appbarLayout滚动
        banAppBarScroll(true)
        //商品足迹上报
        footprintReport(data)
        //获取相似商品
        similarGoodList = data.similarGoodList
        // Only runs once the detail has supplied similarGoodList, which the mallId_jd branch
        // needs.
        getSimilarGood()
    }


    /**
     * Authorization mode: 0 opens the authorize URL in the in-app web page, and 1 opens it through
     * AlibcTrade. The dialog callbacks set it before calling onAuthFinished, and the
     * tkAuthorizeUrlLiveData observer reads it.
     */
    var authType = 0

    //授权打开
    var tBAuthorDialog: AuthDialog? = null
    /**
     * The first call creates and shows the dialog and attaches the listener once. Later calls
     * re-show the same instance under the "tBAuthorDialog" tag, keeping that listener.
     */
    fun showTBAuthorDialog() {
        if (tBAuthorDialog == null) {
            tBAuthorDialog = AuthDialog()
            tBAuthorDialog?.show(supportFragmentManager)
            tBAuthorDialog!!.setListener(object : TbAuthorDialogListener.AuthCallback {
                override fun onCancel() {
                }

                // The copy-authorize choice goes through the web page.
                override fun onConfirm() {//复制授权
                    authType = 0
                    getMViewModel().onAuthFinished()
                }

                override fun onLoadImgSuccess() {
                }

                // Runs AlibcLogin first. Success selects mode 1 and failure falls back to mode 0,
                // and both then continue with onAuthFinished.
                override fun onInputConfirm(vararg content: String?) {//放心授权
                    val alibcLogin = AlibcLogin.getInstance()
                    alibcLogin.showLogin(object : AlibcLoginCallback {
                        override fun onSuccess(code: Int, msg: String?, data: String?) {
                            authType = 1
                            getMViewModel().onAuthFinished()
                        }

                        override fun onFailure(code: Int, msg: String?) {
                            authType = 0
                            getMViewModel().onAuthFinished()
                        }
                    })
                }
            })
        } else {
            tBAuthorDialog?.show(supportFragmentManager, "tBAuthorDialog")
        }
    }

    override fun initVM(): HGoodsDetailViewModel {
        return getViewModel()
    }

    //打开网页
    fun showWeb(url: String?, title: String) {
        val intent = Intent()
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        intent.setClass(this@HGoodDetailActivity, WebAActivity3::class.java)
        startActivity(intent)
    }

    override fun startObserve() {
        // Shows the progress bar and hides the content before setViewData, which reverses this
        // once the views are filled.
        getMViewModel()?.goodDetailLiveData?.observe(this, object : Observer<GoodDetailBean?> {
            override fun onChanged(bean: GoodDetailBean?) {
                if (bean != null) {
                    findViewById<ProgressBar>(R.id.progressBar_content).visibility = View.VISIBLE
                    findViewById<DisInterceptNestedScrollView>(R.id.scroll).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ly_buttom).visibility = View.GONE
                    findViewById<MZBannerView>(R.id.bv_goog_img).visibility = View.GONE
                    setViewData(bean)
                }
            }
        })
        // The first non-empty batch becomes similars and fixes the layout. Three or fewer items
        // get one horizontal row, and more get two rows, each paged by GridPagerSnapHelper with 3
        // per page. Later batches go through addData, and setNewInstance then hands similars to
        // the adapter.
        getMViewModel()?.similarRecommendLiveData()?.observe(this, object : Observer<ArrayList<JdGoodListBean>?> {
            override fun onChanged(ubs: ArrayList<JdGoodListBean>?) {
                if (ubs != null && ubs.size > 0) {
                    findViewById<LinearLayout>(R.id.ly_similar).visibility = View.VISIBLE
                    // Load-more is enabled only for batches of 21 or more items, so a batch of
                    // exactly 20 turns it off.
                    if (ubs.size > 20&&similarGoodAdapter!=null) {
                        similarGoodAdapter!!.loadMoreModule.isEnableLoadMore = true
                    } else {
                        similarGoodAdapter!!.loadMoreModule.isEnableLoadMore = false
                    }
                    if (similars == null || similars.size <= 0) {
                        similars = ubs
                        if (similars.size <= 3) {
                            findViewById<RecyclerView>(R.id.ry_similar).setLayoutManager(
                                AutoGridLayoutManager(
                                    this@HGoodDetailActivity,
                                    1,
                                    RecyclerView.HORIZONTAL,
                                    false
                                )
                            )
                            GridPagerSnapHelper(3, 1).attachToRecyclerView(findViewById<RecyclerView>(R.id.ry_similar))
                        } else {
                            findViewById<RecyclerView>(R.id.ry_similar).setLayoutManager(
                                AutoGridLayoutManager(
                                    this@HGoodDetailActivity,
                                    2,
                                    RecyclerView.HORIZONTAL,
                                    false
                                )
                            )
                            GridPagerSnapHelper(3, 2).attachToRecyclerView(findViewById<RecyclerView>(R.id.ry_similar))
                        }
                    } else {
                        similarGoodAdapter!!.addData(ubs)
                    }
                    similarGoodAdapter!!.setNewInstance(similars)
                }
            }
        })
        // Converted link for the mallId_jd path requested by toJdLink. It is opened only when
        // shortURL is non-empty.
        getMViewModel()?.jdLink?.observe(this, object : Observer<TurnChainResponse?> {
            override fun onChanged(reponse: TurnChainResponse?) {
                //京东
                if (!reponse!!.shortURL.isNullOrEmpty()) {
                    showWeb(reponse!!.shortURL, "京东")
                }
            }
        })
        // Result of toWph. It is opened only when ulUrl is non-empty.
        getMViewModel()?.turnChainLiveData?.observe(this, object : Observer<TurnChainResponse?> {
            override fun onChanged(reponse: TurnChainResponse?) {
                //唯品会
                if (!reponse!!.ulUrl.isNullOrEmpty()) {
                    showWeb(reponse.ulUrl, "唯品会")
                }
            }
        })
        // Result of toKlhg. Only the first entry's shareLink is used.
        getMViewModel()?.shareLinks?.observe(this, object : Observer<ArrayList<TurnChainResponse>?> {
            override fun onChanged(list: ArrayList<TurnChainResponse>?) {
                //考拉海购
                if (list != null && list.size > 0) {
                    if (!list[0].shareLink.isNullOrEmpty()) {
                        showWeb(list[0].shareLink, "考拉海购")
                    }
                }
            }
        })
        // Result of toPdd. It prefers mobileShortUrl and falls back to mobileUrl when the short
        // one is null or empty.
        getMViewModel()?.turnChainPddLiveData()?.observe(this, object : Observer<TurnChainResponse?> {
            override fun onChanged(reponse: TurnChainResponse?) {
                //拼多多

                showWeb(if (reponse!!.mobileShortUrl.isNullOrEmpty()) reponse?.mobileUrl else reponse?.mobileShortUrl, "拼多多")
            }
        })
        // Result of the mallId_tb purchase path. It prefers couponClickUrl, falls back to itemUrl,
        // and opens nothing if both are empty.
        getMViewModel()?.turnChainTbLiveData?.observe(this, object : Observer<TurnChainResponse?> {
            override fun onChanged(reponse: TurnChainResponse?) {
                //淘宝
                if (!reponse!!.couponClickUrl.isNullOrEmpty()) {
                    showWeb(reponse?.couponClickUrl, "淘宝")
                } else if (!reponse.itemUrl.isNullOrEmpty()) {
                    showWeb(reponse?.itemUrl, "淘宝")
                }
            }
        })
        // Reply to toTbByToken. The user is stored in UserSession before hasSpecialId is checked,
        // so that check sees the fresh user. Without a special id, the auth dialog is shown.
        getMViewModel()?.fetchTokenLiveData?.observe(this, object : Observer<UserBean?> {
            override fun onChanged(userBean: UserBean?) {
                UserSession.getInstance().user = userBean
                if (hasSpecialId()) {
                    getMViewModel().toTbSpecial(goodid)
                } else {
                    showTBAuthorDialog()
                }
            }
        })
        // The payload is ignored. The icon simply flips from its current selected state, and
        // CollectionGood(1) is posted so other screens can refresh.
        getMViewModel()?.collectResult?.observe(this, object : Observer<Any?> {
            override fun onChanged(userBean: Any?) {
                if (!findViewById<ImageView>(R.id.iv_collect).isSelected) {//收藏
                    findViewById<ImageView>(R.id.iv_collect).isSelected = true
                    findViewById<ImageView>(R.id.iv_collect).setImageResource(R.drawable.ic_prdt_collected)
                    ToastUtils.showShort("收藏成功")
                } else {//取消收藏
                    findViewById<ImageView>(R.id.iv_collect).isSelected = false
                    findViewById<ImageView>(R.id.iv_collect).setImageResource(R.drawable.ic_prdt_collect)
                    ToastUtils.showShort("取消收藏成功")
                }
                EventBus.getDefault().post(CollectionGood(1))
            }
        })
        // Routed by the authType set in the auth dialog callbacks. A null or empty URL does
        // nothing.
        getMViewModel()?.tkAuthorizeUrlLiveData()?.observe(this, object : Observer<String?> {
            override fun onChanged(authUrl: String?) {
                if (!authUrl.isNullOrEmpty()) {
                    if (authType == 0) {
                        showWeb(authUrl, "淘宝用户授权")
                    } else if (authType == 1) {//放心授权
                        // OpenType.Auto with clientType "taobao" lets the SDK choose how to open
                        // the page. backUrl is the return address given to the SDK.
                        val alibcShowParams = AlibcShowParams()
                        alibcShowParams.openType = OpenType.Auto
                        alibcShowParams.clientType = "taobao"
                        alibcShowParams.backUrl = "https://gateway.example/tkunion/v1/tb/goods/tkback"
                        val itemId: String = ""
                        val mFailModeType: AlibcFailModeType = AlibcFailModeType.AlibcNativeFailModeJumpH5

                        // Opens authUrl with an empty item id. The trade callbacks have empty
                        // bodies, so success or failure has no effect on this screen.
                        AlibcTrade.openByUrl(
                            this@HGoodDetailActivity,
                            itemId,
                            authUrl,
                            null,
                            WebViewClient(),
                            WebChromeClient(),
                            alibcShowParams,
                            null,
                            null,
                            object : AlibcTradeCallback {
                                override fun onTradeSuccess(alibcTradeResult: AlibcTradeResult) {
                                }

                                override fun onFailure(code: Int, msg: String) {
                                }

                            })
                    }
                }
            }
        })
    }


    //立即购买
    fun toBuy() {
        // Each mall uses a different view model request, and each result arrives through its own
        // observer in startObserve.
        if (startPreLogin(this, 1)) {
            if (platformType == resources.getString(R.string.mallId_jd)) {//京东
                if (!destUrl.isNullOrEmpty()) {
                    val req = TurnChainJdRequest()
                    req.materialId = destUrl
                    getMViewModel().toJdLink(req)
                }
            } else if (platformType == resources.getString(R.string.mallId_wph)) {//唯品会
                getMViewModel().toWph(goodid)
            } else if (platformType == resources.getString(R.string.mallId_klhg)) {//考拉海购
                if (!destUrl.isNullOrEmpty()) {
                    // destUrl is wrapped as a one-element JSON array string, so "abc" becomes
                    // ["abc"].
                    getMViewModel().toKlhg("[\"" + destUrl + "\"]")
                }
            } else if (platformType == resources.getString(R.string.mallId_pdd)) {///拼多多
                getMViewModel().toPdd(goodid)
            } else if (platformType == resources.getString(R.string.mallId_tb)) {///淘宝
                // With a special id the item link is requested directly. Otherwise the stored
                // token is sent, and the fetchTokenLiveData observer continues the flow.
                if (hasSpecialId()) {
                    getMViewModel().toTbSpecial(goodid)
                } else {
                    val params: MutableMap<String, Any> = LinkedHashMap()
                    // Reads "token" from the default SPUtils store, falling back to an empty
                    // string.
                    val token: String = SPUtils.getInstance().getString("token", "")
                    params["token"] = token
                    getMViewModel().toTbByToken(params)
                }
            }
        }
    }


    /**
     * Set in initView from the "categoryId" extra.
     */
    var categoryId: Int = 0//商品分类id
    /**
     * Similar goods that back the adapter. The first non-empty batch replaces it and fixes the row
     * layout, and item clicks index into it.
     */
    var similars: MutableList<JdGoodListBean> = ArrayList()
    var similarGoodAdapter: SimilarGoodAdapter? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(userBeanMsg: UserBeanMsg) {
    }

}
