/*
 * Shows one product's detail page and routes its buy buttons into an authorization or
 * link-conversion flow. initView reads the goodid extra and wires the list and buttons, and
 * initData asks the view model for the detail when the device is online. The observers registered
 * in startObserve then drive each next step. The goodDetail result fills the page through
 * setViewData, which also requests the first page of similar goods, and onLoadMore asks for later
 * pages. Buying starts in toBuy; the userInfo, turnChainTb and authorizeUrl results open a web
 * page, show the authorization dialog, or open a URL through AlibcTrade, with authType recording
 * which dialog branch asked.
 */
package com.cyrelia.mallshop.discount.ui.mall

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.cyrelia.mallshop.discount.R
import app.banner.ui.GoodListAdapter
import app.banner.ui.BannerViewHolder2
import com.cyrelia.mallshop.discount.bean.GoodDetailBean
import com.cyrelia.mallshop.discount.bean.JdGoodListBean
import com.cyrelia.mallshop.discount.bean.UserBeanMsg
import app.mall.agreement.UserSession
import app.discount.dialog.TipDialog
import app.discount.dialog.TbAuthorDialogListener
import app.discount.dialog.AuthDialog
import com.cyrelia.mallshop.discount.ui.base.BaseVMActivity
import com.cyrelia.mallshop.discount.ui.wb.WebAActivity3
import app.mall.net.*
import com.cyrelia.mallshop.discount.util.HDateUtil as DateUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import com.cyrelia.mallshop.discount.util.HNumberUtil as NumberUtil
import com.cyrelia.mallshop.discount.util.HRxUtils as RxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil as StatusBarUtil
import com.cyrelia.mallshop.discount.view.DisInterceptNestedScrollView
import com.cyrelia.mallshop.discount.view.banner.MZHolderCreator
import com.cyrelia.mallshop.discount.view.banner.MZBannerView
import com.cyrelia.mallshop.discount.vm.GoodsDetailViewModel

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import org.jetbrains.anko.internals.AnkoInternals
import org.koin.androidx.viewmodel.ext.android.getViewModel

class TB0BuyDetailActivity : BaseVMActivity<GoodsDetailViewModel>(),OnLoadMoreListener {

    /**
     * Created in initView and dereferenced with !! elsewhere, so those later calls rely on
     * initView having run first.
     */
    var similarGoodAdapter: GoodListAdapter? = null
    /**
     * Cached after the first showTBAuthorDialog call so that later calls re-show the same dialog
     * instance.
     */
    var tBAuthorDialog: AuthDialog? = null
    var coinExchangeDialog: TipDialog? = null

    /**
     * Replaced in initView by the intent extra; if the extra is missing, Kotlin's toString on null
     * yields the text "null", not this default.
     */
    var goodid="0"
    /**
     * Starts at 1 and only grows in onLoadMore; the similarRecommend observer uses it to choose
     * between replacing and appending the list.
     */
    var pageIndex = 1
    /**
     * Set by the authorization dialog before tkAuthorizeUrl: 0 opens the returned URL in
     * WebAActivity3, 1 opens it through AlibcTrade.
     */
    var authType=0

    /**
     * Image URLs for the banner; setViewData either swaps in the carousel list or appends the main
     * picture.
     */
    var mGoodImages :MutableList<String> = arrayListOf()

    /**
     * Backing list for the similar-goods adapter; item clicks index into it by adapter position.
     */
    var similars: MutableList<JdGoodListBean> = ArrayList<JdGoodListBean>()

    override fun setLayoutId(): Int = R.layout.activity_tb0_buy_detail
    override fun initData() {
        // Network is checked only here. Offline, the empty view is shown and no request is made,
        // so the page stays empty until initData runs again.
        if (isInternetAvailable()){
            findViewById<ProgressBar>(R.id.progressBar_content).visibility=View.VISIBLE
            findViewById<DisInterceptNestedScrollView>(R.id.scroll).visibility=View.GONE
            findViewById<TextView>(R.id.tv_buy).visibility=View.GONE
            findViewById<MZBannerView>(R.id.bv_goog_img).visibility=View.GONE
            // The progress bar stays visible and the content stays hidden until the goodDetail
            // observer calls setViewData.
            mViewModel.loadGoodDetail(goodid,resources.getString(R.string.platform_taobao_parmas))
        }else{
            findViewById<RelativeLayout>(R.id.ry_empty).visibility=View.VISIBLE
            findViewById<DisInterceptNestedScrollView>(R.id.scroll).visibility=View.GONE
            findViewById<TextView>(R.id.tv_buy).visibility=View.GONE
            findViewById<MZBannerView>(R.id.bv_goog_img).visibility=View.GONE
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        StatusBarUtil.setPaddingSmart(this, findViewById<Toolbar>(R.id.toolbar))
        StatusBarUtil.setPaddingSmart(this, findViewById<LinearLayout>(R.id.rl_top))
        goodid=intent.getStringExtra("goodid").toString()


        var manager = LinearLayoutManager(this)
        //设置布局管理器
        manager.orientation = LinearLayoutManager.VERTICAL
        //设置为垂直布局，这也是默认的
        findViewById<RecyclerView>(R.id.rl_recommend_goods).layoutManager = manager;
        // The trailing 0 and the platform string are passed through to GoodListAdapter as they
        // are.
        similarGoodAdapter=GoodListAdapter(this,resources.getString(R.string.platform_taobao_parmas),0)
        findViewById<RecyclerView>(R.id.rl_recommend_goods).adapter = similarGoodAdapter
        // Load-more stays usable only while the similarRecommend observer keeps enabling it, which
        // happens for pages of at least 20 items.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)

        similarGoodAdapter!!.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // position maps straight into similars, which is the same list given to the
                // adapter on page 1.
                if (similars!=null&&similars.size>0){
                    // Opens GoodDetailActivity with the clicked item's goodsId and categoryId plus
                    // the same platform string, so the detail screen loads that item.
                    AnkoInternals.internalStartActivity(
                        this@TB0BuyDetailActivity, GoodDetailActivity::class.java,
                        arrayOf(
                            Pair("goodid", similars[position].goodsId),
                            Pair("categoryId", similars[position].categoryId),
                            Pair("platformType",resources.getString(R.string.platform_taobao_parmas))))
                }
            }
        })


        findViewById<LinearLayout>(R.id.ly_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        // Buy clicks go through RxUtils.doubleClick and then toBuy.
        var buttonView=findViewById<TextView>(R.id.tv_buy)
        buttonView.run {
            RxUtils.doubleClick(this, object : RxUtils.OnEvent {
                override fun onEventClick() {
                    toBuy()
                }
            })
        }

         buttonView=findViewById<TextView>(R.id.tv_buy)
        buttonView.run {
            RxUtils.doubleClick(this, object : RxUtils.OnEvent {
                override fun onEventClick() {
                    toBuy()
                }
            })
        }

        // The red-envelope label starts the same toBuy flow as the buy button.
        findViewById<TextView>(R.id.tv_get_red_envelope).run {
            RxUtils.doubleClick(this, object : RxUtils.OnEvent {
                override fun onEventClick() {
                    toBuy()
                }
            })
        }

        // Fades the toolbar in as the app bar collapses: with totalScrollRange 300 and
        // verticalOffset -150, alpha is 150/300 = 0.5; fully collapsed at -300 gives 1.
        findViewById<AppBarLayout>(R.id.appbar_layout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                val height = appBarLayout.totalScrollRange.toFloat()
                findViewById<Toolbar>(R.id.toolbar).alpha = abs(verticalOffset) / height
            }

        })

    }

    override fun initVM(): GoodsDetailViewModel {
        return getViewModel(GoodsDetailViewModel::class)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The spinner is closed before the request is sent; whether more loading stays possible
     * depends on the size of the page that arrives.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        (refreshLayout as SmartRefreshLayout).finishLoadMore()
        pageIndex++
        mViewModel.tBSimilarRecommend(pageIndex,goodid)
    }

    /**
     * Adds a "no more" footer to the similar-goods list; called when a page comes back with fewer
     * than 20 items.
     */
    fun setFootView(){
        // Inflated with no parent because the adapter attaches it as its footer.
        var footView= LayoutInflater.from(this).inflate(R.layout.layout_footer_records,null);
        footView.findViewById<TextView>(R.id.tv_foot).setText(resources.getString(R.string.loading_nomore))
        similarGoodAdapter!!.addFooterView(footView)
    }

    /**
     * Fills the detail page from one GoodDetailBean, then starts the similar-goods request, so
     * that list loads only after the detail arrives.
     */
    fun setViewData(data: GoodDetailBean){
        // Reveals the content hidden by initData; the empty view and progress bar are then hidden
        // whether or not this branch ran.
        if (findViewById<DisInterceptNestedScrollView>(R.id.scroll).visibility==View.GONE){
            findViewById<DisInterceptNestedScrollView>(R.id.scroll).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_buy).visibility=View.VISIBLE
            findViewById<MZBannerView>(R.id.bv_goog_img).visibility=View.VISIBLE
        }
        findViewById<RelativeLayout>(R.id.ry_empty).visibility=View.GONE
        findViewById<ProgressBar>(R.id.progressBar_content).visibility = View.GONE
        // A non-empty carousel list replaces mGoodImages outright; otherwise the main picture URL
        // is appended, so the banner always gets at least one page.
        if (data!!.goodsCarouselPictures!=null&&data!!.goodsCarouselPictures!!.size>0){
            mGoodImages=data!!.goodsCarouselPictures as MutableList<String>
        }else{
            mGoodImages.add(data!!.goodsMainPicture.toString())
        }

        // 设置数据
        findViewById<MZBannerView>(R.id.bv_goog_img).setPages(this, mGoodImages, object : MZHolderCreator<BannerViewHolder2> {
            override fun createViewHolder(): BannerViewHolder2 {
                return BannerViewHolder2()
            }
        })
        findViewById<MZBannerView>(R.id.bv_goog_img).setIndicatorVisible(true)
        // Indicators are switched on and paging started only after setPages has supplied the
        // images.
        findViewById<MZBannerView>(R.id.bv_goog_img).start()

        //设置商品原价格并添加中划线
        val tv:TextView= findViewById<TextView>(R.id.tv_channelPrice)
        // OR-ing in the flag keeps the paint's existing flags and adds the strike-through for the
        // reference price.
        tv.paint.flags = tv.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        findViewById<TextView>(R.id.tv_channelPrice).setText("¥"+data!!.channelPrice+"淘宝参考价")

        // A null sale count hides the label rather than showing the text "null".
        if (data!!.saleNum!=null){
            findViewById<TextView>(R.id.tv_sale_num).setText("已售"+data!!.saleNum+"件")
        }else{
            findViewById<TextView>(R.id.tv_sale_num).visibility=View.GONE
        }

        findViewById<TextView>(R.id.tv_goodsName).setText(data!!.goodsName)

        findViewById<TextView>(R.id.tv_tkVipPrice_1).setText("新用户领券支付¥"+data!!.tkVipPrice)

        // The coupon block needs both an amount and a start time. If either is null or empty,
        // coupon rows are hidden and every price label falls back to the channel price.
        if (data.couponAmount==null||data.couponAmount!!.length==0||data.couponStartTime==null||data.couponStartTime!!.length==0){
            findViewById<LinearLayout>(R.id.ly_coupon).visibility=View.GONE
            findViewById<LinearLayout>(R.id.ly_coupon_one).visibility=View.GONE
            findViewById<LinearLayout>(R.id.ly_coupon_two).visibility=View.GONE
            findViewById<TextView>(R.id.tv_tkVipPrice_1).visibility=View.GONE

            findViewById<ImageView>(R.id.iv_tip).setImageResource(R.mipmap.icon_tip_no)
            // Without a coupon, the rebate and payment labels both show the undiscounted channel
            // price.
            findViewById<TextView>(R.id.tv_rebateAmount_1).setText("到“返佣订单”查看返现¥"+data.channelPrice)
            findViewById<TextView>(R.id.tv_rebateAmount).setText("¥"+data.channelPrice)
            findViewById<TextView>(R.id.tv_tkVipPrice_1).setText("新用户领券支付¥"+data.channelPrice)
        }else{
            findViewById<TextView>(R.id.tv_couponAmount).setText(data!!.couponAmount)
            // Start and end times are parsed with the pattern yyyy-MM-dd HH:mm:ss and shown as a
            // month-day range joined by a dash.
            findViewById<TextView>(R.id.tv_coupon_time).setText(DateUtil.toLocaleString(
                DateUtil.strToDate(data!!.couponStartTime,"yyyy-MM-dd HH:mm:ss"),"MM月dd日")+"-"+
                    DateUtil.toLocaleString(DateUtil.strToDate(data!!.couponEndTime,"yyyy-MM-dd HH:mm:ss"),"MM月dd日"))

            findViewById<TextView>(R.id.tv_couponAmount_1).setText(data!!.couponAmount.toString())
            findViewById<TextView>(R.id.tv_couponAmount_2).setText("领券购买可减¥"+data!!.couponAmount)

            findViewById<TextView>(R.id.tv_rebateAmount_1).setText("到“返佣订单”查看返现¥"+(
                NumberUtil.sub(data!!.channelPrice!!.toDouble(),data!!.couponAmount!!.toDouble()))
            )
            findViewById<TextView>(R.id.tv_rebateAmount).setText("¥"+NumberUtil.sub(data!!.channelPrice!!.toDouble(),data!!.couponAmount!!.toDouble()))
            findViewById<TextView>(R.id.tv_tkVipPrice_1).setText("新用户领券支付¥"+NumberUtil.sub(data!!.channelPrice!!.toDouble(),data!!.couponAmount!!.toDouble()))
        }

        // Uses the current pageIndex, which is 1 on first load, so the observer replaces rather
        // than appends.
        mViewModel.tBSimilarRecommend(pageIndex,goodid)
    }

    /**
     * Three dialog callbacks lead to tkAuthorizeUrl and differ only in authType. Plain confirm and
     * a failed login set 0; a successful login through AlibcLogin sets 1.
     */
    fun showTBAuthorDialog(){
        if (tBAuthorDialog == null) {
            tBAuthorDialog = AuthDialog()
            tBAuthorDialog!!.run {
                show(supportFragmentManager)
                // The listener is assigned right after show; the callbacks below only fire once
                // the user acts on the dialog.
                listener = object : TbAuthorDialogListener.AuthCallback {
                    override fun onConfirm() {
                        authType=0
                        mViewModel.tkAuthorizeUrl()
                    }

                    override fun onInputConfirm(vararg values: String) {
                        val instance = AlibcLogin.getInstance()
                        instance.showLogin(object : AlibcLoginCallback {
                            /**
                             * 登录失败回调
                             *
                             * @param code 返回码
                             * @param msg 提示信息
                             */
                            override fun onFailure(code: Int, msg: String?) {
                                authType=0
                                mViewModel.tkAuthorizeUrl()
                            }
                            /**
                             * 登录成功回调
                             */
                            override fun onSuccess(code: Int, msg: String?, info: String?) {
                                authType=1
                                mViewModel.tkAuthorizeUrl()
                            }
                        })
                    }

                    override fun onCancel() {
                    }

                    override fun onLoadImgSuccess() {
                    }
                }
            }
        } else {
            // Later calls reuse the cached dialog and its listener, showing it under the tag
            // "tBAuthorDialog".
            tBAuthorDialog!!.show(supportFragmentManager, "tBAuthorDialog")
        }
    }

    /**
     * Builds a new TipDialog on every call; confirming it returns the user to the authorization
     * dialog.
     */
    fun showTBAuthorErrorDialog(){
        coinExchangeDialog = TipDialog.newInstance()
        coinExchangeDialog!!.run {
            show(supportFragmentManager)
            this.setContent(R.mipmap.tb_auth_error,"授权失败","重新进行淘宝授权","","授权失败将无法通过下单获得收益，重新进行")
            listener = object : TbAuthorDialogListener.AuthCallback {
                override fun onConfirm() {
                    showTBAuthorDialog()
                }

                override fun onInputConfirm(vararg values: String) {
                }

                override fun onCancel() {
                }

                override fun onLoadImgSuccess() {
                }
            }
        }
    }

    /**
     * Opens WebAActivity3 with the url and title extras; url may be null as passed.
     */
    fun showWeb(url:String?,title:String){
        var intent = Intent(this, WebAActivity3::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        startActivity(intent)
    }

    override fun startObserve() {
        mViewModel?.run {
            // A null detail is ignored, so the page keeps its loading or empty state.
            goodDetail.observe(this@TB0BuyDetailActivity, Observer {
                it?.run {
                    setViewData(this)
                }
            })
            // Page-size rule: 20 or more items keep load-more enabled. A shorter page disables it
            // and adds the no-more footer. An empty or null page changes nothing.
            similarRecommend.observe(this@TB0BuyDetailActivity, Observer {
                if (it!=null&&it.size>0){
                    if (it.size>=20){
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)//启用加载
                    }else{
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)//禁用加载
                        setFootView()
                    }
                    if (it!!.size>0){
                        // Page 1 hands the received list itself to the adapter as similars, so
                        // later addAll calls on similars followed by notifyDataSetChanged show
                        // appended pages.
                        if (pageIndex==1){
                            similars=it
                            similarGoodAdapter!!.setNewInstance(similars)
                        }else{
                            similars.addAll(it)
                            similarGoodAdapter!!.notifyDataSetChanged()
                        }
                    }
                }

                // The recommendation section is only ever made visible here, once at least one
                // item exists.
                if (similars!=null&&similars.size>0){
                    findViewById<LinearLayout>(R.id.ly_recommend).visibility=View.VISIBLE
                }
            })
            turnChainTb.observe(this@TB0BuyDetailActivity, Observer {
                // A converted link is opened only when itemUrl is non-empty; otherwise the result
                // is dropped.
                if (it.itemUrl!=null&&it.itemUrl!!.length!=0){
                    showWeb(it.itemUrl,"淘宝")
                }
            })
            // Stores the returned user in UserSession before hasSpecialId is checked, so that
            // check sees the fresh user.
            userInfo.observe(this@TB0BuyDetailActivity, Observer {
                UserSession.getInstance().user = it
                if (hasSpecialId()){
                    mViewModel.turnChainTB(goodid)
                }else{
                    showTBAuthorDialog()
                }
            })
            authorizeUrl.observe(this@TB0BuyDetailActivity, Observer {
                if (it!=null&&it.length!=0){
                    // authType was set by the dialog callback that requested this URL.
                    if (authType==0){
                        showWeb(it,"淘宝用户授权")
                    }else if (authType==1){
                        var alibcShowParams =  AlibcShowParams()
                        // Native open type with client type "taobao" asks AlibcTrade to open the
                        // URL in that client; both trade callbacks are empty, so the outcome is
                        // not acted on.
                        alibcShowParams.setOpenType( OpenType.Native)
                        alibcShowParams.setClientType("taobao")
                        alibcShowParams.setBackUrl("http://backend.example/tkunion/v1/tb/goods/tkback")
                        var alibcFailModeType =  AlibcFailModeType.AlibcNativeFailModeJumpH5
                        AlibcTrade.openByUrl(this@TB0BuyDetailActivity, "", it, null,
                            WebViewClient(), WebChromeClient(), alibcShowParams,null,
                            null, object : AlibcTradeCallback {
                                override fun onTradeSuccess(tradeResult: AlibcTradeResult) {

                                }
                                override fun onFailure(code: Int, msg: String) {

                                }
                            })

                    }
                }
            })
        }
    }

    /**
     * Proceeds only when startPreLogin returns true. Users for whom hasSpecialId is true get their
     * link converted directly; others send the stored token, or "" if none is saved, to
     * authorizeTbWithHeaders.
     */
    fun toBuy(){
        if (startPreLogin(this,1)){
            if (hasSpecialId()){
                mViewModel.turnChainTB(goodid)
            }else{
                var map = linkedMapOf<String, String>()
                map.put("token",SPUtils.getInstance().getString("token", ""))
                mViewModel.authorizeTbWithHeaders(map)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(userBeanMsg: UserBeanMsg) {}

}
