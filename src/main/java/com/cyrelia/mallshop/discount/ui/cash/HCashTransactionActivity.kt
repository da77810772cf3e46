/*
 * Shows the user's coin balance and exchanges coins for cash. getUserCoinInfo fills the header and
 * stores the raw balance in mCoinBalance. The exchange button reads that balance to choose between
 * a tip dialog and userCoinExchange. A two-page pager built in initMagicIndicator holds
 * CashTransactionFragment pages, and pull-to-refresh and a successful exchange both reload the
 * header and the current page's list. Both requests run as coroutines whose jobs are kept in
 * launch and launch1 and cancelled in onDestroy, which also undoes the EventBus registration made
 * in initView.
 */
package com.cyrelia.mallshop.discount.ui.cash

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.MainTabMsg
import com.cyrelia.mallshop.discount.bean.MessageEvent
import com.cyrelia.mallshop.discount.bean.UserBeanMsg
import com.cyrelia.mallshop.discount.bean.UserCoinInfoBean
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity
import com.cyrelia.mallshop.discount.util.HRxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import com.cyrelia.mallshop.discount.view.NoScrollViewPager
import app.banner.ui.CashPagerAdapter
import app.discount.dialog.TbAuthorDialogListener
import app.discount.dialog.TipDialog
import app.mall.net.isTokenExpired
import app.mall.net.logout
import app.mall.net.showShortToast
import app.mall.agreement.UserSession
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import java.math.BigDecimal
import kotlin.math.abs
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.MagicIndicator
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
 * 金币兑换
 */
class HCashTransactionActivity : HBaseActivity(), OnRefreshListener {
    /**
     * Job of the latest coin-info request; every getUserCoinInfo call overwrites it, so onDestroy
     * cancels only the most recent one.
     */
    private var launch: Job? = null
    /**
     * Job of the latest exchange request, overwritten and cancelled the same way as launch.
     */
    private var launch1: Job? = null
    override fun setLayoutId(): Int {
        return R.layout.h_activity_cash_transaction
    }

    /**
     * Set in initMagicIndicator; onRefresh and the exchange success path unwrap it with !!, so
     * both need initMagicIndicator to have run first.
     */
    var cashTransactionPageAdapter: CashPagerAdapter? = null
    /**
     * Its size gives the navigator's tab count, and its entries label pager pages 0 and 1 in
     * order.
     */
    var mTitleDataList: MutableList<String> = ArrayList()
    /**
     * Holds the most recently shown TipDialog; each showCoinTip call replaces it with a new
     * instance.
     */
    var coinExchangeDialog: TipDialog? = null
    /**
     * Written only by groupChange from the app bar offset; starts as expanded.
     */
    var mSstate = 1 //0-过渡、1-展开、2-折叠
    /**
     * Balance string from the last code-200 coin-info response; while it is null or empty the
     * exchange button does nothing.
     */
    var mCoinBalance: String? = null

    override fun initView(savedInstanceState: Bundle?) {
        // Paired with the unregister in onDestroy; EventBus refuses to register an object without
        // a @Subscribe method, which onEvent supplies.
        EventBus.getDefault().register(this)
        HStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        HStatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "金币兑换"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { v: View? -> finish() }
        initListener()
        val tvDxBtn = findViewById<TextView>(R.id.tv_dx_btn)
        HRxUtils.doubleClick(tvDxBtn, object : HRxUtils.OnEvent {
            override fun onEventClick() {
                if (!TextUtils.isEmpty(mCoinBalance)) {
                    // compareTo returns -1 only when the balance is below 10000, e.g. "9500" opens
                    // the not-enough-coins tip, while "12000" or exactly "10000" goes to the
                    // exchange.
                    if (BigDecimal(mCoinBalance).compareTo(BigDecimal("10000")) == -1) {
                        showCoinTip(1, mCoinBalance!!)
                    } else {
                        // The amount sent is the on-screen balance text, which getUserCoinInfo
                        // sets from the same coinBalance field as mCoinBalance.
                        userCoinExchange(findViewById<TextView>(R.id.tv_coin_balance).text.toString())
                    }


                }
            }
        })
    }

    /**
     * getUserCoinInfo only launches a coroutine, so the pager and tabs are built before the header
     * data arrives.
     */
    override fun initData() {
        getUserCoinInfo()
        initMagicIndicator()
    }

    /**
     * Cancelling raises CancellationException in a pending request, which both catch blocks
     * rethrow so no failure toast appears.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        launch?.cancel()
        launch1?.cancel()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(s: MessageEvent) {
    }

    /**
     * The spinner is stopped at once, before the reloads finish; the current page is looked up by
     * pager position and cast to CashTransactionFragment, which every page must be.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
        getUserCoinInfo()
        cashTransactionPageAdapter!!.getItem(findViewById<NoScrollViewPager>(R.id.vp_content).currentItem)
            .let { (it as CashTransactionFragment).getUserCoinList(findViewById<NoScrollViewPager>(R.id.vp_content).currentItem) }
    }

    private fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        // f is the collapsed fraction: with a total scroll range of 300, offset 0 gives 0
        // (expanded), -300 gives 1 (collapsed), and -150 gives 0.5, a transition state.
        findViewById<AppBarLayout>(R.id.appbar_layout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val f = abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange
            if (f == 0f) {//1完全展开
                groupChange(1f, 1)
            } else if (f == 1f) {
                groupChange(1f, 2)
            } else {
                groupChange(f, 0)
            }
        })
    }

    /**
     * The parameter shadows the field, hence this.mSstate, and f is not read. Pager swiping is
     * locked only while the bar is between states, and values other than 0, 1 or 2 change nothing.
     */
    fun groupChange(f: Float, mSstate: Int) {
        when (mSstate) {
            0 -> {
                this.mSstate = mSstate
                findViewById<NoScrollViewPager>(R.id.vp_content).noScroll = true
            }

            1 -> {
                this.mSstate = mSstate
                findViewById<NoScrollViewPager>(R.id.vp_content).noScroll = false
            }

            2 -> {
                this.mSstate = mSstate
                findViewById<NoScrollViewPager>(R.id.vp_content).noScroll = false
            }
        }
    }

    private fun initMagicIndicator() {
        mTitleDataList = ArrayList()
        mTitleDataList.add("金币明细")
        mTitleDataList.add("兑换记录")

        cashTransactionPageAdapter = CashPagerAdapter(supportFragmentManager)
        findViewById<NoScrollViewPager>(R.id.vp_content).adapter = cashTransactionPageAdapter
        // With two pages, a limit of 2 keeps both fragments alive, so getItem on either position
        // reaches a page that already exists.
        findViewById<NoScrollViewPager>(R.id.vp_content).offscreenPageLimit = 2

        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.35f
        // Adjust mode spreads the titles evenly across the navigator width instead of scrolling
        // them.
        commonNavigator.isAdjustMode = true
        commonNavigator.isSkimOver = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return if (mTitleDataList == null) 0 else mTitleDataList!!.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                var commonPagerTitleView = ColorTransitionPagerTitleView(context)
                commonPagerTitleView.normalColor = resources.getColor(R.color.c_666666)
                commonPagerTitleView.selectedColor = resources.getColor(R.color.c_121212)
                commonPagerTitleView.text = mTitleDataList!![index]
                commonPagerTitleView.textSize = 14f
                // Tapping a title moves the pager, and ViewPagerHelper.bind below moves the
                // indicator when the pager is swiped.
                commonPagerTitleView.setOnClickListener {
                    findViewById<NoScrollViewPager>(R.id.vp_content).currentItem = index
                }

                return commonPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth rather than matching the
                // title's width.
                linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
                linePagerIndicator.lineWidth = UIUtil.dip2px(context, 18.0).toFloat()
                linePagerIndicator.roundRadius = UIUtil.dip2px(context, 1.0).toFloat()
                linePagerIndicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                linePagerIndicator.setColors(resources.getColor(R.color.c_121212))
                return linePagerIndicator
            }

        }

        findViewById<MagicIndicator>(R.id.tab_mainmenu).setNavigator(commonNavigator)
        ViewPagerHelper.bind(
            findViewById<MagicIndicator>(R.id.tab_mainmenu),
            findViewById<NoScrollViewPager>(R.id.vp_content)
        )
    }

    /**
     * 获取金币信息
     */
    private fun getUserCoinInfo() {
        if (isInternetAvailable()) {
            // The Main dispatcher lets the result update views directly after the suspend service
            // call returns; the scope is not tied to the activity, which is why the job is kept
            // for onDestroy.
            launch = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val response = HRetrofitClient(2).service.getUserCoinInfo(
                        SPUtils.getInstance().getString("token"),
                        UserSession.getInstance().user.id.toString(), "hzx"
                    )

                    // Only code 200 updates the header. A non-200 code logs out only when
                    // isTokenExpired accepts it; a failed request shows a toast.
                    if (response.code == 200) {
                        // The balance is stored and displayed from the same field, so the
                        // threshold check and the amount sent agree.
                        val userCoinInfoBean = response.data as UserCoinInfoBean
                        mCoinBalance = userCoinInfoBean.coinBalance
                        findViewById<TextView>(R.id.tv_coin_balance).text =
                            userCoinInfoBean.coinBalance
                        findViewById<TextView>(R.id.tv_today_get_coin).text =
                            userCoinInfoBean.todayGetCoin
                        findViewById<TextView>(R.id.tv_total_get_coin).text =
                            userCoinInfoBean.totalGetCoin
                        // A rate of "10000" would read "可兑换金币（10000=1元）", i.e. that many coins per
                        // yuan.
                        findViewById<TextView>(R.id.tv_coin_exchange_rmb_rate).text =
                            "可兑换金币（${userCoinInfoBean.coinExchangeRmbRate}=1元）"

                    } else {

                        if (isTokenExpired(response.code, response.msg)) {
                            logout(this@HCashTransactionActivity)
                        }
                    }
                } catch (e: Exception) {
                    // Lets cancellation from onDestroy end the coroutine instead of being reported
                    // as a failed load.
                    if (e is CancellationException) throw e
                    ToastUtils.showShort("获取金币信息失败，请下拉刷新重试")
                }
            }
        } else {
            // When offline no request starts and launch keeps its previous job.
            showShortToast("网络连接失败")
        }
    }

    /**
     * 用户金币兑换
     */
    private fun userCoinExchange(coinNumber: String) {
        if (isInternetAvailable()) {
            launch1 = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val response = HRetrofitClient(2).service.userCoinExchange(
                        SPUtils.getInstance().getString("token"),
                        "hzx", UserSession.getInstance().user.id.toString(), coinNumber
                    )

                    // On success the response data is the credited amount, e.g. "1.00" shows
                    // "您的余额+1.00元". A non-200 code only shows the server message, with no
                    // token-expiry check here.
                    if (response.code == 200) {

                        showCoinTip(2, response.data as String)

                        // Starts a new coin-info request, replacing the job held in launch.
                        getUserCoinInfo()
                        cashTransactionPageAdapter!!.getItem(findViewById<NoScrollViewPager>(R.id.vp_content).currentItem)
                            .let { (it as CashTransactionFragment).getUserCoinList(findViewById<NoScrollViewPager>(R.id.vp_content).currentItem) }
                        // Tells other EventBus subscribers to refresh; this screen's own onEvent
                        // takes MessageEvent, not these types.
                        EventBus.getDefault().post(MainTabMsg(2))
                        EventBus.getDefault().post(UserBeanMsg(1))
                    } else {
                        ToastUtils.showShort(response.msg)
                    }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    // The request may already have been processed when this runs, so the message
                    // (network error, check the result later in the exchange records) leaves the
                    // outcome open.
                    ToastUtils.showShort("网络异常，请稍后在兑换记录中查看结果")
                }
            }
        } else {
            showShortToast("网络连接失败")
        }
    }

    /**
     * showType 1 is the not-enough-coins prompt and 2 the success notice; any other value shows
     * the dialog without content. The dialog is shown before setContent is called.
     */
    fun showCoinTip(showType: Int, coinNum: String) {
        coinExchangeDialog = TipDialog.newInstance()
        coinExchangeDialog!!.show(supportFragmentManager)
        when (showType) {
            1 -> {
                coinExchangeDialog!!.setContent(
                    R.drawable.ic_coin_no,
                    "金币不足？去赚更多金币",
                    "去赚金币",
                    "取消",
                    "",
                    )
            }

            2 -> {
                coinExchangeDialog!!.setContent(
                    R.drawable.ic_coin_yes,
                    "兑换成功",
                    "确定",
                    "",
                    "您的余额+${coinNum}元",

                )
            }
        }

        coinExchangeDialog!!.type = 1
        coinExchangeDialog!!.setListener(object : TbAuthorDialogListener.AuthCallback {
            override fun onConfirm() {
                // Only confirming the not-enough-coins prompt ("去赚金币") returns RESULT_OK and
                // closes the screen so the caller can act; confirming the success notice does
                // nothing here.
                if (showType == 1) {
                    setResult(RESULT_OK)
                    finish()
                }
            }

            override fun onCancel() {

            }

            override fun onInputConfirm(vararg values: String?) {

            }

            override fun onLoadImgSuccess() {

            }

        })
    }
}
