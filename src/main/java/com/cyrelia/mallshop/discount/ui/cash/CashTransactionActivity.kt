/*
 * Shows the user's coin balance and lets them exchange coins, with two tabbed pages below that
 * list coin records. Setup registers with EventBus, wires the pull-to-refresh and app-bar
 * listeners, then loads coin info on an IO coroutine and writes the results to views through
 * runOnUiThread. The exchange button compares the cached balance with 10000: a lower balance opens
 * a tip dialog, otherwise the exchange endpoint is called. A successful exchange reloads the info,
 * makes the visible tab's fragment reload, and posts two EventBus messages. Both jobs are
 * cancelled and EventBus is unregistered in onDestroy.
 */
package com.cyrelia.mallshop.discount.ui.cash

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import app.banner.ui.CashPagerAdapter as CashTransactionPageAdapter
import app.discount.dialog.TbAuthorDialogListener
import app.discount.dialog.TipDialog
import app.mall.agreement.UserSession
import app.mall.net.*
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.RetrofitClient
import com.cyrelia.mallshop.discount.bean.MainTabMsg
import com.cyrelia.mallshop.discount.bean.MessageEvent
import com.cyrelia.mallshop.discount.bean.UserBeanMsg
import com.cyrelia.mallshop.discount.ui.base.BaseActivity
import com.cyrelia.mallshop.discount.util.HRxUtils as RxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil as StatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import java.math.BigDecimal
import kotlinx.android.synthetic.main.activity_cash_transaction.*
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Class:        CashTransactionActivity
 * @Description:金币明细页面
 */
class CashTransactionActivity : BaseActivity(), OnRefreshListener {
    /**
     * Tab titles, read by the navigator adapter for both count and text; replaced in
     * initMagicIndicator before the navigator is attached.
     */
    var mTitleDataList: List<String> = ArrayList()
    var cashTransactionPageAdapter: CashTransactionPageAdapter? = null
    /**
     * Balance string from the last successful info load; while it is null or empty the exchange
     * button does nothing.
     */
    var mCoinBalance: String? = null
    var coinExchangeDialog: TipDialog? = null
    /**
     * Last status passed to groupChange (0, 1 or 2); it is only written, never read here.
     */
    private var mSstate = 1
    /**
     * Job of the latest info load; each call overwrites it, so onDestroy cancels only the most
     * recent one.
     */
    private var launch: Job? = null
    /**
     * Job of the latest exchange request, overwritten and cancelled the same way as launch.
     */
    private var launch1: Job? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_cash_transaction
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Paired with unregister in onDestroy; EventBus needs at least one @Subscribe method on
        // this class, which onEvent provides.
        EventBus.getDefault().register(this)
        //延伸到状态栏
        StatusBarUtil.setPaddingSmart(this, rl_top)
        StatusBarUtil.darkMode(this)
        tv_title.text = "金币兑换"
        iv_back.setOnClickListener { finish() }
        initListener()
        RxUtils.doubleClick(tv_dx_btn, object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (!TextUtils.isEmpty(mCoinBalance)) {
                    //判断是否满10000
                    val m = BigDecimal(mCoinBalance)
                    val n = BigDecimal("10000")
                    if (m.compareTo(n) == -1) {
                        showCoinTip(1, mCoinBalance!!)
                    } else {
                        // The amount requested is the displayed balance text, so the whole shown
                        // balance is exchanged.
                        userCoinExchange(tv_coin_balance.text.toString())
                    }
                }
            }
        })
    }

    override fun initData() {
        // The info load is asynchronous, so building the tabs right after it does not wait for the
        // network.
        getUserCoinInfo()
        initMagicIndicator()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        launch?.cancel()
        launch1?.cancel()
    }

    /**
     * 获取用户金币信息
     *
     */
    private fun getUserCoinInfo() {
        // Offline means a toast and an early return; no job starts and launch keeps its previous
        // value.
        if (!isInternetAvailable()) {
            showShortToast("网络连接失败")
            return
        }
        // The scope is not tied to the activity lifecycle, so only the cancel in onDestroy stops
        // this coroutine.
        launch = CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = RetrofitClient(2).getService()
                val token = SPUtils.getInstance().getString("token")
                val userId = UserSession.getInstance().user.id.toString()
                val channelName = "hzx"
                val result = response.getUserCoinInfo(token, userId, channelName)
                // Views may only be touched on the main thread, so the success branch posts its
                // updates with runOnUiThread.
                if (result.code == 200) {
                    runOnUiThread {
                        mCoinBalance = result.data.coinBalance
                        tv_coin_balance.text = result.data.coinBalance
                        tv_today_get_coin.text = result.data.todayGetCoin
                        tv_total_get_coin.text = result.data.totalGetCoin
                        // For example, a rate of "100" produces "可兑换金币（100=1元）".
                        tv_coin_exchange_rmb_rate.text =
                            "可兑换金币（" + result.data.coinExchangeRmbRate + "=1元）"
                    }
                } else {
                    // Non-200 results log the user out only when isTokenExpired accepts the code
                    // and message; other failures change nothing on screen.
                    if(isTokenExpired(result.code,result.msg)){
                        logout(this@CashTransactionActivity)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }


    /**
     * 用户兑换金币
     *
     */
    private fun userCoinExchange(coinNumber: String) {
        if (!isInternetAvailable()) {
            showShortToast("网络连接失败")
            return
        }
        launch1 = CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = RetrofitClient(2).getService()
                val token = SPUtils.getInstance().getString("token")
                val channelName = "hzx"
                val userId = UserSession.getInstance().user.id.toString()
                // The argument order here is channel before user id, unlike getUserCoinInfo.
                val result = response.userCoinExchange(token, channelName, userId, coinNumber)
                if (result.code == 200) {
                    runOnUiThread {
                        // result.data is shown as the yuan amount added to the balance. Coin info
                        // is then reloaded so the new balance replaces the cached one.
                        showCoinTip(2, result.data)
                        getUserCoinInfo()
                        // The cast assumes the adapter returns a CashTransactionFragment for the
                        // current position; the position is passed so that page reloads its own
                        // list.
                        val fragment: CashTransactionFragment =
                            cashTransactionPageAdapter!!.getItem(vp_content.currentItem) as CashTransactionFragment
                        fragment.getUserCoinList(vp_content.currentItem)
                        // Notifies other EventBus subscribers that the exchange changed the user's
                        // data.
                        EventBus.getDefault().post(MainTabMsg(2))
                        EventBus.getDefault().post(UserBeanMsg(1))
                    }
                } else {
                    ToastUtils.showShort(result.msg)
                }
            } catch (e: Exception) {
                // Rethrowing keeps cancellation from onDestroy out of the failure branch below, so
                // no toast or reload runs for a destroyed activity.
                if (e is CancellationException) throw e
                // Any other failure shows a toast and reloads the info, so the displayed balance
                // matches the server.
                runOnUiThread {
                    showShortToast("网络请求失败")
                    getUserCoinInfo()
                }
            }
        }
    }

    /**
     * 初始化 导航栏和 viewpager
     */
    private fun initMagicIndicator() {
        mTitleDataList = mutableListOf(
            "金币明细",
            "兑换记录"
        )
        cashTransactionPageAdapter =
            CashTransactionPageAdapter(supportFragmentManager)
        vp_content.adapter = cashTransactionPageAdapter
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate either
        // fragment.
        vp_content.offscreenPageLimit = 2
        //初始化标签栏
        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.35f
        // Adjust mode spreads the two titles evenly across the bar's width.
        commonNavigator.isAdjustMode = true
        commonNavigator.isSkimOver = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleDataList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView =
                    ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.normalColor = resources.getColor(R.color.colorAccent)
                colorTransitionPagerTitleView.selectedColor = resources.getColor(R.color.colorPrimary)
                colorTransitionPagerTitleView.text =
                    mTitleDataList!![index]
                colorTransitionPagerTitleView.textSize = 14.0f
                // Tapping a title switches the page; ViewPagerHelper.bind below keeps the
                // indicator in step with swipes.
                colorTransitionPagerTitleView.setOnClickListener {
                    vp_content.currentItem = index
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth: 18dp wide and 2dp tall, with
                // 1dp corner radius.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = UIUtil.dip2px(context, 18.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 1.0).toFloat()
                indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.setColors(resources.getColor(R.color.colorPrimary))
                return indicator
            }
        }
        tab_mainmenu.navigator = commonNavigator
        ViewPagerHelper.bind(tab_mainmenu, vp_content)
    }

    /**
     * 下拉刷新回调
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The refresh spinner is closed immediately, before the reloads finish.
        refreshLayout.finishRefresh()
        getUserCoinInfo()
        val fragment: CashTransactionFragment =
            cashTransactionPageAdapter!!.getItem(vp_content.currentItem) as CashTransactionFragment
        fragment.getUserCoinList(vp_content.currentItem)
    }

    /**
     * 监听刷新控件开闭状态
     */
    private fun initListener() {
        refreshLayout.setOnRefreshListener(this)
        val mAppBarLayout = appbar_layout
        mAppBarLayout.addOnOffsetChangedListener(
            OnOffsetChangedListener { appBarLayout, verticalOffset ->
                val offset = Math.abs(verticalOffset)
                val maxOffset = appBarLayout.totalScrollRange.toFloat()
                val percent = offset / maxOffset //偏移百分比
                // The exact float checks match only at the fully expanded (0) and fully collapsed
                // (1) ends; every other value counts as mid-scroll.
                if (percent == 0f) {
                    //完全展开状态
                    groupChange(1.toFloat(), 1)
                } else if (percent == 1f) {
                    //完全关闭状态
                    groupChange(1.toFloat(), 2)
                } else {
                    //中间状态
                    groupChange(percent, 0)
                }
            })
    }

    /**
     * 当滑动的 状态改变时触发的监听事件
     * 0 是过程 1是开始 2是结束
     * 0 关闭ViewPager的滑动
     * 1、2 开启ViewPager的滑动
     *
     * @param rateOffset 状态偏移量0-1
     * @param status     关闭/开启/过程
     */
    fun groupChange(rateOffset: Float, status: Int) {
        // Status 0 disables ViewPager swiping, 1 and 2 enable it, and other values are ignored;
        // rateOffset is not used.
        when (status) {
            0 -> {
                mSstate = status
                vp_content.setNoScroll(true)
            }
            1 -> {
                mSstate = status
                vp_content.setNoScroll(false)
            }
            2 -> {
                mSstate = status
                vp_content.setNoScroll(false)
            }
            else -> {
            }
        }
    }

    /**
     * 显示dialog
     */
    fun showCoinTip(showType: Int, coinNum: String) {
        // A new dialog is created and shown on each call, and its content is set after show.
        coinExchangeDialog = TipDialog.newInstance()
        coinExchangeDialog!!.show(supportFragmentManager)
        when (showType) {
            1 -> {
                // Type 1 offers to go earn more coins, with confirm and cancel labels and no extra
                // message.
                coinExchangeDialog!!.setContent(
                    2131558411, "金币不足？去赚更多金币",
                    "去赚金币", "取消", ""
                )
            }
            2 -> {
                // Type 2 reports success and puts coinNum in the extra message line, e.g.
                // "您的余额+5元".
                coinExchangeDialog!!.setContent(
                    2131558408,
                    "兑换成功",
                    "确定",
                    "",
                    "您的余额+" + coinNum + "元"
                )
            }
            else -> {

            }
        }
        // Confirm on type 1 returns RESULT_OK to the caller and closes this screen; confirm on
        // type 2 and the other callbacks do nothing here.
        coinExchangeDialog!!.listener = object : TbAuthorDialogListener.AuthCallback {
            override fun onConfirm() {
                if (showType == 1) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }

            override fun onCancel() {}
            override fun onInputConfirm(vararg values: String?) {}
            override fun onLoadImgSuccess() {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) //该注解用于指定该方法接收消息的线程，默认为ThreadMode.POSTING  --接收消息和发送消息在同个线程
    fun onEvent(s: MessageEvent) {
    }

}
