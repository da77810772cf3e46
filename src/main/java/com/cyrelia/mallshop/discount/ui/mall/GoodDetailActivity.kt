/*
 * Shows one product from one of several shopping platforms and turns taps on the page into
 * view-model calls. initView reads the intent extras and wires the click handlers. initData asks
 * the view model for the detail, and startObserve routes each LiveData result back into the views.
 * The detail goes through setViewData, which fills the page, rebuilds the footprint request used
 * by the collect button, and requests similar goods. Buying and similar-goods loading branch on
 * platformType compared against resource strings, and link results open a web page. The Taobao
 * purchase path may first show an authorization dialog whose choice is kept in authType.
 */
package com.cyrelia.mallshop.discount.ui.mall

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType
import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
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
import com.cyrelia.mallshop.discount.bean.UserBeanMsg
import com.cyrelia.mallshop.discount.ui.base.BaseVMActivity
import com.cyrelia.mallshop.discount.ui.mall.adapter.GridPagerSnapHelper
import com.cyrelia.mallshop.discount.ui.mall.adapter.SimilarGoodAdapter
import com.cyrelia.mallshop.discount.ui.wb.WebAActivity2
import com.cyrelia.mallshop.discount.ui.wb.WebAActivity3
import com.cyrelia.mallshop.discount.util.HDateUtil as DateUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import com.cyrelia.mallshop.discount.util.HNumberUtil as NumberUtil
import com.cyrelia.mallshop.discount.util.HRxUtils as RxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil as StatusBarUtil
import com.cyrelia.mallshop.discount.view.AutoGridLayoutManager
import com.cyrelia.mallshop.discount.vm.GoodsDetailViewModel

import kotlinx.android.synthetic.main.activity_good_detail.*

import app.banner.ui.BannerViewHolder2
import app.mall.agreement.UserSession
import app.discount.dialog.TbAuthorDialogListener
import app.discount.dialog.AuthDialog
import app.mall.net.*
import com.cyrelia.mallshop.discount.view.banner.MZHolderCreator
import net.lucode.hackware.magicindicator.buildins.UIUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import org.jetbrains.anko.internals.AnkoInternals

import org.koin.androidx.viewmodel.ext.android.getViewModel

class GoodDetailActivity : BaseVMActivity<GoodsDetailViewModel>() {
    /**
     * Created on the first call to showTBAuthorDialog and reused afterwards, so its listener is
     * attached only once.
     */
    var tBAuthorDialog: AuthDialog? = null
    /**
     * Replaced in initView by the "goodid" extra; toString is applied to that extra, so a missing
     * extra becomes the text "null" rather than keeping "0".
     */
    var goodid: String = "0"
    var categoryId: Int = 0
    /**
     * Compared against resource strings by toBuy, getSimilarGood, setViewData and
     * getPlatformType1; a value matching none of them buys nothing and loads no similar goods.
     */
    var platformType: String? = "tb"
    /**
     * Banner image URLs; setViewData either replaces this list with the carousel list or appends
     * the main picture, and onResume restarts the banner only when it is non-empty.
     */
    var mGoodImages: MutableList<String> = ArrayList()

    var similarGoodAdapter: SimilarGoodAdapter? = null
    /**
     * Similar goods shown in the pager and used by item clicks to pick the tapped good by
     * position.
     */
    var similars: MutableList<JdGoodListBean> = ArrayList()
    /**
     * Ids copied from the detail result; only one getSimilarGood branch reads them, and it
     * requests nothing while this is null.
     */
    var similarGoodList: MutableList<Long>? = null
    /**
     * Set from the detail result; two toBuy branches skip link conversion while it is null or
     * empty.
     */
    var destUrl: String? = null
    /**
     * Starts at 1 and is raised by the load-more listener before each further similar-goods
     * request.
     */
    var pageIndex = 1
    /**
     * Replaced by footprintReport once the detail arrives; the collect click does nothing while
     * its goods id is null.
     */
    var bean: FootprintReportRequest = FootprintReportRequest()
    override fun initVM() = getViewModel<GoodsDetailViewModel>()


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserBeanMsg) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call at the start of initView.
        EventBus.getDefault().unregister(this)
    }

    override fun setLayoutId(): Int {
        return 2131427378
    }

    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        StatusBarUtil.setPaddingSmart(this, rl_top)
        // getStringExtra returns null for a missing key, and toString turns that into the text
        // "null".
        this.goodid = intent.getStringExtra("goodid").toString()
        this.platformType = intent.getStringExtra("platformType").toString()
        this.categoryId = intent.getIntExtra("categoryId", 0)
        // The app bar stays fixed until setViewData calls banAppBarScroll(true) after the detail
        // is shown.
        banAppBarScroll(false)
        ly_back.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        ry_similar.setNestedScrollingEnabled(false)
        // Two rows laid out horizontally, so the list pages sideways through pairs of items.
        ry_similar.layoutManager = AutoGridLayoutManager(this,2, RecyclerView.HORIZONTAL,false)
        similarGoodAdapter = SimilarGoodAdapter(this,platformType!!)
        ry_similar.adapter = similarGoodAdapter
        val snapHelper = GridPagerSnapHelper(3,2)
        snapHelper.attachToRecyclerView(ry_similar)
        similarGoodAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Opens another instance of this activity for the tapped good, passing its goods
                // id and category and keeping the current platformType.
                if (similars.size > 0) {
                    AnkoInternals.internalStartActivity(
                        this@GoodDetailActivity, GoodDetailActivity::class.java,
                        arrayOf(
                            Pair("goodid", similars[position].goodsId),
                            Pair("categoryId", similars[position].categoryId),
                            Pair("platformType", platformType)
                        )
                    )
                }
            }
        })
        // Load more is kept off while the listener is attached and then switched on; the
        // similarRecommend observer toggles it again after each page.
        similarGoodAdapter!!.loadMoreModule.isEnableLoadMore = false
        val loadMoreModule = similarGoodAdapter!!.loadMoreModule
        loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // The page number rises before the request is sent, and loadMoreComplete is called
                // straight away rather than when the data returns.
                pageIndex += 1
                getSimilarGood()
                similarGoodAdapter!!.loadMoreModule.loadMoreComplete()
            }
        })
        loadMoreModule.isEnableLoadMore = true
        //是否是vip
        if (isVip()) {
            tv_buy.visibility = View.GONE
            val optionsLL = UIUtil.dip2px(this, 46.0)
            val params2 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, optionsLL)
            params2.setMargins(0, 0, 0, 0)
            ly_vip_buy.layoutParams = (params2)
            ly_vip_buy.setBackgroundResource(2131165854)
        }
        RxUtils.doubleClick(tv_buy, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // toBuy runs only when startPreLogin returns true; toBuy checks startPreLogin
                // again itself.
                if (startPreLogin(
                        this@GoodDetailActivity,
                        1
                    )
                ) {
                    toBuy()
                }
            }

        })

        RxUtils.doubleClick(iv_collect, object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (startPreLogin(
                        this@GoodDetailActivity,
                        1
                    )
                ) {
                    // The selected state of iv_collect marks a collected good. Unselected sends
                    // the whole footprint request; selected sends a new request that carries only
                    // the goods id and mall type. The icon is flipped later by the cartResult
                    // observer, not here.
                    if (bean.getGoodsId() != null) {
                        if (!iv_collect.isSelected) {
                            mViewModel.collectGood(bean!!)
                        } else {
                            val bean1 = FootprintReportRequest()
                            bean1.setGoodsId(bean!!.getGoodsId())
                            bean1.setMallType(bean!!.getMallType())
                            mViewModel.cancelCollectGood(bean1)
                        }
                    }
                }
            }
        })

        RxUtils.doubleClick(ly_vip_buy, object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (startPreLogin(
                        this@GoodDetailActivity,
                        1
                    )
                ) {
                    // VIP users buy directly; everyone else is sent to a payment page in
                    // WebAActivity2 with request code 100, which onActivityResult handles.
                    if (isVip()) {
                        toBuy()
                    } else {
                        val intent = Intent()
                        val brand = Build.MANUFACTURER.lowercase()
                        // The version name has its dots removed and is parsed as an Int, for
                        // example "2.3.1" becomes 231; a name with other non-digit characters
                        // makes toInt throw NumberFormatException.
                        val appVer = AppUtils.getAppVersionName().replace(".", "").toInt()
                        var deviceId = DeviceUtils.getUniqueDeviceId().lowercase()
                        var channel = SPUtils.getInstance().getString("channel", "")
                        var token = SPUtils.getInstance().getString("token")
                        intent.putExtra(
                            "url",
                            "https://pay.vendor.example/hzx#/?brand=$brand&appVer=$appVer&deviceId=$deviceId&channel=$channel&os=0&token=$token"
                        )
                        intent.putExtra("title", "订单确认")
                        intent.putExtra("hide_title", true)
                        intent.setClass(this@GoodDetailActivity, WebAActivity2::class.java)
                        startActivityForResult(intent, 100)
                    }
                }
            }
        })

        RxUtils.doubleClick(tv_get_red_envelope, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // No login check here; toBuy performs its own startPreLogin check.
                toBuy()
            }
        })

        // Alpha is the collapsed fraction of the app bar: an offset of -150 with a scroll range of
        // 300 gives 0.5. A range of 0 gives 0 instead of dividing by zero.
        appbar_layout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
            toolbar.setAlpha(if (appBarLayout.getTotalScrollRange() > 0) kotlin.math.abs(i) / appBarLayout.getTotalScrollRange().toFloat() else 0f)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 100 is the payment page opened from the ly_vip_buy click; on RESULT_OK a
        // UserBeanMsg(1) is posted, and this activity's own handler for that type is empty.
        when (requestCode) {
            100 -> {
                if (resultCode == RESULT_OK) {
                    EventBus.getDefault().post(UserBeanMsg(1))
                }
            }
        }
    }

    /**
     * With true, sets scroll plus exit-until-collapsed and assigns the params back to the child so
     * the change is applied. With false, only clears the flags on the existing params object.
     */
    private fun banAppBarScroll(canScroll: Boolean) {
        val childAt = appbar_layout.getChildAt(0)
        val layoutParams = childAt.layoutParams as AppBarLayout.LayoutParams
        if (canScroll) {
            layoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
            childAt.layoutParams = layoutParams
        } else {
            layoutParams.scrollFlags = 0
        }
    }

    override fun onResume() {
        super.onResume()
        // The banner is started only after setViewData has given it images, and it is paused again
        // in onPause.
        if (null != bv_goog_img && mGoodImages.isNotEmpty()) {
            bv_goog_img!!.start()
        }
    }

    override fun onPause() {
        super.onPause()
        if (null != bv_goog_img) {
            bv_goog_img!!.pause()
        }
    }

    override fun initData() {
        // Without a network connection only the empty view is shown, and no request is retried
        // here.
        if (isInternetAvailable()) {
            mViewModel.loadGoodDetail(goodid, platformType.toString())
        } else {
            ry_empty.visibility = View.VISIBLE
            scroll.visibility = View.GONE
            ly_buttom.visibility = View.GONE
            bv_goog_img.visibility = View.GONE
        }
    }


    /**
     * Fills every product view from the detail result, then reveals the content, sends the
     * footprint report and starts the first similar-goods request.
     */
    @SuppressLint("SetTextI18n")
    fun setViewData(result: GoodDetailBean) {
        this.destUrl = result.destUrl
        var urls = result.goodsCarouselPictures
        if (urls != null) {
            if (urls.size > 0) {
                // The cast reuses the result's list object instead of copying it. A null or empty
                // carousel falls back to appending the main picture, where a null picture becomes
                // the text "null".
                mGoodImages = urls as MutableList<String>
            } else {
                mGoodImages.add(result.goodsMainPicture.toString())
            }
        } else {
            mGoodImages.add(result.goodsMainPicture.toString())
        }
        bv_goog_img.setPages(
            this,
            mGoodImages,
            object : MZHolderCreator<BannerViewHolder2> {
                override fun createViewHolder(): BannerViewHolder2 {
                    return BannerViewHolder2()
                }
            }
        )
        bv_goog_img.setIndicatorVisible(true)
        bv_goog_img.start()
        // Only an explicit true marks the good as collected; null or false leaves it unselected.
        if (result.collectionFlag == true) {
            iv_collect.isSelected = true
            iv_collect.setImageResource(2131558536)
        } else {
            iv_collect.isSelected = false
            iv_collect.setImageResource(2131558535)
        }
        tv_price.text =result.price
        // The strike-through flag is ORed onto the existing paint flags so the other flags are
        // kept.
        tv_channelPrice.paint.flags = tv_channelPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        tv_channelPrice.text = "¥"+result.channelPrice + getPlatformType1() +"参考价"
        if (result.saleNum != null) {
            tv_sale_num.text = "已售" + result.saleNum + "件"
        } else {
            tv_sale_num.visibility = View.GONE
        }
        tv_tkVipPrice.text = result.tkVipPrice
        tv_rebateAmount.text = "下单预估返现¥"+result.rebateAmount
        val rebateAmount = result.rebateAmount
        val couponAmount = result.couponAmount
        // When both amounts are present the label shows their sum from NumberUtil.sum, for example
        // rebate "3.5" and coupon "5" combine 3.5 and 5.0. With only the coupon missing, the
        // rebate is shown alone, or nothing if it is missing too. With only the rebate missing,
        // the coupon is shown alone.
        if (rebateAmount.isNullOrEmpty() == false && couponAmount.isNullOrEmpty() == false) {
            tv_save_money.text = "(立省¥" + NumberUtil.sum(
                rebateAmount!!.toDouble(), couponAmount!!.toDouble()
            ) + ")"
        } else if (couponAmount.isNullOrEmpty() == true) {
            tv_save_money.text = if (rebateAmount.isNullOrEmpty()) "" else "(立省¥" + result.rebateAmount + ")"
        } else{
            tv_save_money.text = "(立省¥" + result.couponAmount + ")"
        }
        tv_goodsName.text = result.goodsName
        // The coupon row appears only for a non-empty amount that is not "0", "0.0" or "0.00", and
        // not for the platform string that getPlatformType1 maps to platform_klhg. Both coupon
        // times are parsed as "yyyy-MM-dd HH:mm:ss" and reformatted to month and day. Otherwise
        // the row's visibility is left unchanged.
        if (!couponAmount.isNullOrEmpty() && !result.couponAmount.equals("0") && !result.couponAmount.equals("0.0") && !result.couponAmount.equals("0.00")
            && !platformType.equals(resources.getString(2131755494))
        ) {
            ly_coupon.visibility = View.VISIBLE
            tv_couponAmount.text = result.couponAmount
            tv_coupon_time.text = DateUtil.toLocaleString(
                DateUtil.strToDate(
                    result.couponStartTime,
                    "yyyy-MM-dd HH:mm:ss"
                ),
                "MM月dd日"
            ) + "-" + DateUtil.toLocaleString(
                DateUtil.strToDate(
                    result.couponEndTime,
                    "yyyy-MM-dd HH:mm:ss"
                ),
                "MM月dd日"
            )
        }
        // The goodDetail observer hides these views before calling here; this brings them back.
        if (scroll.visibility == View.GONE) {
            scroll.visibility = View.VISIBLE
            ly_buttom.visibility = View.VISIBLE
            bv_goog_img.visibility = View.VISIBLE
        }
        ry_empty.visibility = View.GONE
        progressBar_content.visibility = View.GONE
        banAppBarScroll(true)
        footprintReport(result)
        similarGoodList = result.similarGoodList?.toMutableList()
        // Uses the current pageIndex, so the first request asks for page 1.
        getSimilarGood()
    }


    /**
     * //商品信息上报
     */
    fun footprintReport(result: GoodDetailBean) {
        bean = FootprintReportRequest();
        bean.setMallType(platformType)
        bean.setGoodsId(result.goodsId)
        bean.setGoodsName(result.goodsName)
        bean.setRebateAmount(result.rebateAmount)
        bean.setCouponAmount(result.couponAmount)
        bean.setChannelPrice(result.channelPrice)
        bean.setTkVipPrice(result.tkVipPrice)
        bean.setSaleNum(result.saleNum)
        bean.setGoodsMainImage(result.goodsMainPicture)
        bean.setCategoryId(categoryId)
        if (isLoggedIn()) {
            mViewModel.reportFootprint(bean)
        }
    }

    /**
     * Maps platformType to a platform display name for the reference-price label; an unknown or
     * null type falls back to platform_taobao.
     */
    fun getPlatformType1(): String {
        when (platformType) {
            resources.getString(2131755501) -> {
                return resources.getString(R.string.platform_taobao)
            }
            resources.getString(2131755492) -> {
                return resources.getString(R.string.platform_jd)
            }
            resources.getString(2131755496) -> {
                return resources.getString(R.string.platform_pdd)
            }
            resources.getString(2131755504) -> {
                return resources.getString(R.string.platform_wph)
            }
            resources.getString(2131755494) -> {
                return resources.getString(R.string.platform_klhg)
            }
        }
        return resources.getString(R.string.platform_taobao)
    }

    /**
     * Picks the similar-goods request by platform. The string mapped to platform_jd needs
     * similarGoodList, and the one mapped to platform_klhg uses categoryId. Two others use goodid,
     * and any other type sends no request.
     */
    fun getSimilarGood() {
        if (platformType.equals(resources.getString(2131755492))) {
            if (similarGoodList != null) {
                mViewModel.loadSimilarGoodsByIds(pageIndex, similarGoodList!!)
            }
        } else if (platformType.equals(resources.getString(2131755504))) {
            mViewModel.loadSimilarGoodsByGoodsId(pageIndex, goodid)
        } else if (platformType.equals(resources.getString(2131755494))) {
            mViewModel.loadSimilarGoodsByCategory(pageIndex, categoryId)
        } else if (platformType.equals(resources.getString(2131755496))) {
            mViewModel.loadSimilarPddGoods(pageIndex, goodid)
        } else if (platformType.equals(resources.getString(2131755501))) {
            mViewModel.tBSimilarRecommend(pageIndex, goodid)
        }
    }

    fun showTBAuthorDialog() {

        // The first call creates and shows the dialog and then attaches the listener; later calls
        // show the same instance again with a tag.
        if (tBAuthorDialog == null) {
            tBAuthorDialog = AuthDialog()
            tBAuthorDialog!!.show(supportFragmentManager)
            tBAuthorDialog!!.listener =
                object : TbAuthorDialogListener.AuthCallback {
                    override fun onLoadImgSuccess() {


                    }

                    override fun onCancel() {

                    }

                    // authType 0 makes the authorizeUrl observer open the returned URL in a web
                    // page.
                    override fun onConfirm() {
                        //授权
                        authType = 0
                        mViewModel.tkAuthorizeUrl()
                    }

                    // After the Alibaba login, success sets authType 1 so the URL is opened
                    // through AlibcTrade; failure falls back to 0 and the web page.
                    override fun onInputConfirm(vararg values: String?) {
                        val alibcLogin: AlibcLogin = AlibcLogin.getInstance()
                        alibcLogin.showLogin(object : AlibcLoginCallback {
                            override fun onSuccess(code: Int, message: String?, detail: String?) {
                                authType = 1
                                mViewModel.tkAuthorizeUrl()
                            }

                            override fun onFailure(code: Int, message: String?) {
                                authType = 0
                                mViewModel.tkAuthorizeUrl()
                            }


                        })
                    }
                }
        } else {
            tBAuthorDialog!!.show(supportFragmentManager, "tBAuthorDialog")
        }
    }

    /**
     * Opens WebAActivity3 with the given URL and title as extras; the URL may be null.
     */
    fun showWeb(url: String?, title: String) {
        var intent = Intent()
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.setClass(this, WebAActivity3::class.java)
        startActivity(intent)
    }

    override fun startObserve() {
        mViewModel?.let {
            // Hides the content and shows the progress bar before setViewData, which reverses
            // both.
            it.goodDetail.observe(this) { result ->
                if (result != null) {
                    progressBar_content.visibility = View.VISIBLE
                    scroll.visibility = View.GONE
                    ly_buttom.visibility = View.GONE
                    bv_goog_img.visibility = View.GONE
                    setViewData(result)
                }
            }
            it.similarRecommend.observe(this) { result ->
                if (result != null && result.isNotEmpty()) {
                    ly_similar.visibility = View.VISIBLE
                    // Load more stays on only when a page returns more than 20 items.
                    if (result.size > 20 && similarGoodAdapter != null) {
                        //是否可以加载更多
                        similarGoodAdapter!!.loadMoreModule.isEnableLoadMore = true
                    } else {
                        similarGoodAdapter!!.loadMoreModule.isEnableLoadMore = false
                    }
                    // The first non-empty page becomes similars itself; later pages are passed to
                    // addData, and then the adapter is given similars with setNewInstance.
                    if (similars.size > 0) {
                        similarGoodAdapter!!.addData(result)
                    } else {
                        similars = result
                    }
                    similarGoodAdapter!!.setNewInstance(similars)
                }
            }
            it.turnChainJd.observe(this) { result ->
                if (result.ulUrl.isNullOrEmpty() == false) {
                    showWeb(result.ulUrl, "唯品会")
                }
            }
            it.turnChainPdd.observe(this) { result ->
                if (result.shortURL.isNullOrEmpty() == false) {
                    showWeb(result.shortURL, "京东")
                }
            }
            it.turnChainTb.observe(this) { result ->
                if (result.couponClickUrl.isNullOrEmpty() == false) {
                    showWeb(result.couponClickUrl, "淘宝")
                } else {
                    if (result.itemUrl.isNullOrEmpty() == false) {
                        showWeb(result.itemUrl, "淘宝")
                    }
                }
            }
            // Prefers mobileShortUrl and falls back to mobileUrl when the short link is null or
            // empty.
            it.turnChainResult.observe(this) { result ->
                showWeb(
                    if (result.mobileShortUrl.isNullOrEmpty()) result.mobileUrl else result.mobileShortUrl,
                    "拼多多"
                )
            }
            it.turnChainList.observe(this) { result ->
                if (result != null && result.size > 0) {
                    if (result[0].shareLink.isNullOrEmpty() == false) {
                        showWeb(result[0].shareLink, "考拉海购")

                    }
                }
            }
            it.userInfo.observe(this) { result ->
                //保存用户信息
                UserSession.getInstance().user =result
                if (hasSpecialId()) {
                    //淘宝去购买
                    mViewModel.turnChainTB(goodid)

                } else {
                    showTBAuthorDialog()
                }
            }
            // Flips the icon from its current selected state rather than from the result's
            // content, then posts CollectionGood(1) on EventBus.
            it.cartResult.observe(this) { result ->
                if (!iv_collect.isSelected) {
                    iv_collect.isSelected = true
                    iv_collect.setImageResource(2131558536)
                    ToastUtils.showShort("收藏成功")
                } else {
                    iv_collect.isSelected = false
                    iv_collect.setImageResource(2131558535)
                    ToastUtils.showShort("取消收藏成功")
                }
                EventBus.getDefault().post(CollectionGood(1))
            }
            it.authorizeUrl.observe(this) { result ->
                if (result.isNullOrEmpty() == false) {
                    // The URL is routed by the authType set in the dialog callbacks: 0 opens a web
                    // page, and 1 opens it through AlibcTrade with Auto open type and the taobao
                    // client type.
                    if (authType == 0) {
                        showWeb(result, "淘宝用户授权")
                    } else if (authType == 1) {
                        val alibcShowParams = AlibcShowParams()
                        alibcShowParams.setOpenType(OpenType.Auto);
                        alibcShowParams.setClientType("taobao");
                        alibcShowParams.setBackUrl("https://gateway.vendor.example/tkunion/v1/tb/goods/tkback");
                        var failModel: AlibcFailModeType =
                            AlibcFailModeType.AlibcNativeFailModeJumpH5;
                        AlibcTrade.openByUrl(
                            this@GoodDetailActivity, "", result,
                            null,
                            WebViewClient(),
                            WebChromeClient(), alibcShowParams, null, null,
                            object : AlibcTradeCallback {
                                override fun onTradeSuccess(tradeResult: AlibcTradeResult) {
                                }
                                override fun onFailure(code: Int, msg: String) {
                                }

                            }
                        );
                    }
                }

            }
        }
    }


    /**
     * Converts the current good into a purchase link through the view model for its platform; each
     * conversion reaches the user through its own observer in startObserve.
     */
    fun toBuy() {
        if (startPreLogin(
                this@GoodDetailActivity,
                1
            )
        ) {
            if (platformType.equals(resources.getString(2131755492))) {
                if (destUrl.isNullOrEmpty() == false) {
                    var bean = TurnChainJdRequest()
                    // The string mapped to platform_jd is converted from destUrl, passed as the
                    // request's materialId.
                    bean.materialId = destUrl
                    mViewModel.convertJdLink(bean)
                }
            } else if (platformType.equals(resources.getString(2131755504))) {
                mViewModel.convertWphLink(goodid)
            } else if (platformType.equals(resources.getString(2131755494))) {
                if (destUrl.isNullOrEmpty() == false) {
                    // destUrl is wrapped as a one-element JSON array text, so "abc" is sent as
                    // ["abc"].
                    mViewModel.convertKlhgLink("[\"" + destUrl + "\"]")
                }
            } else if (platformType.equals(resources.getString(2131755496))) {
                mViewModel.convertPddLink(goodid)
            } else if (platformType.equals(resources.getString(2131755501))) {
                // With hasSpecialId the link is converted at once; otherwise an authorization
                // request is sent with the stored token, which defaults to an empty string, as a
                // header.
                if (hasSpecialId()) {
                    //淘宝去购买
                    mViewModel.turnChainTB(goodid)

                } else {
                    var map: HashMap<String, String> = LinkedHashMap()
                    val token = SPUtils.getInstance().getString("token", "")
                    map!!["token"] = token
                    mViewModel.authorizeTbWithHeaders(map)
                }
            }
        }
    }

    /**
     * 0 routes the authorization URL to a web page and 1 to AlibcTrade; the dialog callbacks set
     * it just before calling tkAuthorizeUrl.
     */
    var authType = 0
}
