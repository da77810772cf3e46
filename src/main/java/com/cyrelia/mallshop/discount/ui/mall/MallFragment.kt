/*
 * Shows the mall home screen: top and middle image banners, a hot-word marquee, a grid of function
 * entries, and a tabbed pager of goods categories under a collapsing app bar. initData and
 * onRefresh start view model loads. Observers registered in startObserve store each result in the
 * fragment's lists and build or refresh the adapters on first use. Popups follow two paths:
 * winningPopUp asks the server on an IO coroutine and either shows an order-share dialog or falls
 * back to a banner load, while mallPopup results pass through a shown-time and count record kept
 * in HMmkvUtil and a main-looper Handler timer. EventBus messages swap the message icon, reload
 * the unread flag and reset the popup record after login, and isFragmentVisible, set from
 * onHiddenChanged, decides whether any dialog may appear.
 */
package com.cyrelia.mallshop.discount.ui.mall

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import app.banner.ui.GoodCategoryPagerAdapter
import app.discount.dialog.ActivityImageDialog
import app.discount.dialog.ActivityPopupDialog
import app.mall.net.startPreLogin
import app.mall.net.isLoggedIn
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.ActivityPopupWindowBean
import com.cyrelia.mallshop.discount.bean.BannerResponse
import com.cyrelia.mallshop.discount.bean.FromLoginMsg
import com.cyrelia.mallshop.discount.bean.GoodCategoryBean
import com.cyrelia.mallshop.discount.bean.MainTabMsg
import com.cyrelia.mallshop.discount.bean.MallPageResponse
import com.cyrelia.mallshop.discount.bean.UserBeanMsg
import com.cyrelia.mallshop.discount.ui.base.HBaseVMFragment
import com.cyrelia.mallshop.discount.ui.cash.HGetCashEveryDayActivity
import com.cyrelia.mallshop.discount.ui.cash.HNoviceIntroductionActivity
import com.cyrelia.mallshop.discount.ui.cash.HourCoinActivity
import com.cyrelia.mallshop.discount.ui.mall.adapter.MallFunctionAdapter
import com.cyrelia.mallshop.discount.ui.mine.HSystemNewsActivity
import com.cyrelia.mallshop.discount.ui.wb.WebAActivity3
import com.cyrelia.mallshop.discount.ui.wb.WebImgActivity
import com.cyrelia.mallshop.discount.util.ConfirmOpenVipUtil
import com.cyrelia.mallshop.discount.util.HDateUtil
import com.cyrelia.mallshop.discount.util.HLoginUtils
import com.cyrelia.mallshop.discount.util.HMmkvUtil
import com.cyrelia.mallshop.discount.util.HRxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import com.cyrelia.mallshop.discount.view.AutoGridLayoutManager
import com.cyrelia.mallshop.discount.view.MarqueeView.MarqueeView
import com.cyrelia.mallshop.discount.view.NoScrollViewPager
import com.cyrelia.mallshop.discount.view.banner.MZBannerView
import com.cyrelia.mallshop.discount.vm.HMallGoodViewModel
import com.cyrelia.mallshop.discount.vm.loadBannerMiddle
import com.cyrelia.mallshop.discount.vm.loadUnreadMessageFlag
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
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
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Overrides the base fragment's layout, view-model, view, data and observe hooks. As an
 * OnRefreshListener it receives pull-to-refresh through onRefresh.
 */
class MallFragment : HBaseVMFragment<HMallGoodViewModel>(), OnRefreshListener {

    /**
     * Holds the view inflated from vs_head_middle_mall. It stays null until the first non-empty
     * mallPage result, and the null check makes sure the stub is inflated once, because a ViewStub
     * removes itself from its parent when inflated.
     */
    var mMidlleInflate: View? = null
    /**
     * Holds the view inflated from vs_mall_content by initMagicIndicator, which uses the same null
     * check so the stub is inflated once.
     */
    var mContentInflate: View? = null
    /**
     * Set to true when the popup timer fires while the fragment is hidden, in place of calling
     * winningPopUp.
     */
    var isOverTime = false
    /**
     * Set to true when the rule-based activity popup passes its checks. While it is true,
     * onHiddenChanged no longer calls winningPopUp when the fragment becomes visible again.
     */
    var isLoadDiaog = false

    /**
     * Replaced by each non-empty bannerTop result. Its size decides autoplay: the banner starts
     * only when it holds more than one page, both after loading and in onResume.
     */
    var mTopBanners: MutableList<BannerResponse> = mutableListOf()

    /**
     * Replaced by each non-empty bannerMiddle result. onResume restarts the middle banner only
     * when this holds more than one page.
     */
    var mMidlleBanners: MutableList<BannerResponse> = mutableListOf()

    /**
     * Entries for the function grid, replaced by each non-empty mallPage result. The grid click
     * handler reads the tapped entry from this list by adapter position.
     */
    var mMallPages: MutableList<MallPageResponse> = mutableListOf()

    var mallFunctionAdapter: MallFunctionAdapter? = null
    /**
     * Category list shared by the pager adapter and the navigator. getCount and the title views
     * read it at call time.
     */
    var mTitleDataList: MutableList<GoodCategoryBean> = mutableListOf()

    var mallGoodTypePageAdapter: GoodCategoryPagerAdapter? = null
    var commonNavigator: CommonNavigator? = null

    /**
     * Timer for the repeated popup. Message what 1 is sent with a delay of popupRuleTime minutes
     * by setShowActivityPopupWindowDialog. Each time it fires it reschedules itself, so one
     * pending message keeps the cycle going.
     */
    private val mHandler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    // The cycle stops only when popupRuleQuantity is 0 or less. This handler never
                    // lowers that value; only the rule path does, when it shows a dialog.
                    if (popupRuleQuantity>0){
                        if (isFragmentVisible){
                            winningPopUp()
                        }else{
                            isOverTime = true
                        }
                        // Minutes are turned into milliseconds. For example, popupRuleTime 3 gives
                        // 3 × 60 × 1000 = 180000 ms before the next fire.
                        sendEmptyMessageDelayed(1, (popupRuleTime * 60 * 1000).toLong())
                        Log.v("计时器弹框", "次数")
                    }
                }
            }
        }
    }

    /**
     * Job of the latest winningPopUp request. Each call overwrites it, and onDestroyView cancels
     * whichever job is stored last.
     */
    private var launch2: Job? = null

    /**
     * Created on first use and reused for every later activity popup. Each show replaces its
     * listener with one bound to the new bean.
     */
    var activityDialog: ActivityPopupDialog? = null

    /**
     * Order-share dialog, created on first use and reused, like activityDialog.
     */
    var popDialog: ActivityImageDialog? = null

    /**
     * 控制对应tab内容是否滑动（设置appbar是否能滚动）
     */
    private fun banAppBarScroll(ban: Boolean) {
        // Reads the layout params of the app bar's first child, which is the part of the header
        // that collapses.
        val params = (requireView().findViewById(R.id.appbar_layout) as AppBarLayout).getChildAt(0)
            .layoutParams as AppBarLayout.LayoutParams
        // initView calls this with false before any content exists. initMagicIndicator calls it
        // with true once the category tabs are built.
        if (ban) {
            // With SCROLL plus EXIT_UNTIL_COLLAPSED, the header child scrolls away with the
            // content until only its minimum height is left. The params are assigned back so the
            // layout picks up the new flags.
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
            (requireView().findViewById(R.id.appbar_layout) as AppBarLayout).getChildAt(0)
                .layoutParams = params
        } else {
            params.scrollFlags = 0
        }
    }

    /**
     * 对应状态码
     */
    private var mSstate = 1

    /**
     * 初始化监听
     */
    private fun initListener() {
        (requireView().findViewById(R.id.appbar_layout) as AppBarLayout).addOnOffsetChangedListener(
            object : AppBarLayout.OnOffsetChangedListener {
                // verticalOffset is 0 when the app bar is fully expanded and minus
                // totalScrollRange when it is fully collapsed.
                override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                    //获取可滚动的最大高度
                    val scrollRange = appBarLayout.totalScrollRange
                    //计算已滚动的百分比
                    val scale =
                        Math.abs(verticalOffset).toFloat() / scrollRange.toFloat()
                    // Example: with a range of 300 and an offset of -150, scale is 0.5, so state 0
                    // locks pager swiping and refresh partway through the collapse. A range of 0
                    // gives 0/0 = NaN, which matches neither test and also lands in state 0.
                    if (scale == 0f) {
                        groupChange(1f, 1)
                    } else if (scale == 1f) {
                        groupChange(1f, 2)
                    } else {
                        groupChange(scale, 0)
                    }

                }
            })
    }
    //===============桃宝开始=============
    private fun initMagicIndicator() {
        // ViewStub在inflate过后自动释放，不用将mContentInflate置null
        if (mContentInflate == null) {
            // Runs only on the first call. Later calls reuse the inflated content view.
            mContentInflate =
                (requireView().findViewById(R.id.vs_mall_content) as ViewStub).inflate()
        }
        // The first non-empty category result builds the pager and tabs. Later results take the
        // else branch and only notify the existing adapters.
        if (mallGoodTypePageAdapter == null || commonNavigator == null) {
            // The offset listener and the scroll flags are set up only inside this one-time
            // branch, so the listener is added once.
            initListener()
            banAppBarScroll(true)
            // The adapter gets childFragmentManager, so the category page fragments are nested
            // inside this fragment.
            mallGoodTypePageAdapter = GoodCategoryPagerAdapter(
                childFragmentManager,
                mTitleDataList,
                resources.getString(R.string.platform_taobao_parmas), 1
            )
            (requireView().findViewById(R.id.vp_content) as NoScrollViewPager).adapter =
                mallGoodTypePageAdapter
            (requireView().findViewById(R.id.vp_content) as NoScrollViewPager).offscreenPageLimit =
                4
            // The navigator is built against the activity context. The pivot is the fraction of
            // the navigator's width toward which the selected title is scrolled.
            commonNavigator = CommonNavigator(requireActivity())
            commonNavigator!!.setScrollPivotX(0.35f)
            commonNavigator!!.setAdapter(object : CommonNavigatorAdapter() {
                // Reads mTitleDataList each time it is called, so the tab count follows whatever
                // list the field holds when the navigator is notified.
                override fun getCount(): Int {
                    return mTitleDataList.size
                }

                override fun getTitleView(
                    mContext: Context,
                    i: Int
                ): IPagerTitleView {
                    // Each title fades between grey and the accent colour as the pager scrolls
                    // between pages.
                    val colorTransitionPagerTitleView =
                        ColorTransitionPagerTitleView(mContext)
                    colorTransitionPagerTitleView.normalColor = Color.parseColor("#666666")
                    colorTransitionPagerTitleView.text = mTitleDataList[i].name
                    colorTransitionPagerTitleView.textSize = 14f
                    colorTransitionPagerTitleView.selectedColor = Color.parseColor("#ff5000")
                    // The click listener captures the index i, so tapping a title jumps the pager
                    // to the matching page.
                    colorTransitionPagerTitleView.setOnClickListener {
                        (requireView().findViewById(R.id.vp_content) as NoScrollViewPager).currentItem =
                            i
                    }
                    return colorTransitionPagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val indicator = LinePagerIndicator(context)
                    indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                    // dip2px turns dp into pixels for the screen density. For example, 5 dp at
                    // density 3.0 gives 5 × 3 + 0.5 = 15.5, truncated to 15 px.
                    indicator.lineWidth = UIUtil.dip2px(context, 5.0).toFloat()
                    indicator.lineHeight = UIUtil.dip2px(context, 5.0).toFloat()
                    indicator.setColors(Color.parseColor("#ff5000"))

                    return indicator
                }
            })
            (requireView().findViewById(R.id.tab_mainmenu) as MagicIndicator).setNavigator(
                commonNavigator
            )
            // Binding forwards the pager's scroll and selection events to the indicator, so the
            // tab highlight follows swipes as well as taps.
            ViewPagerHelper.bind(
                requireView().findViewById(R.id.tab_mainmenu),
                requireView().findViewById(R.id.vp_content)
            )
        } else {
            mallGoodTypePageAdapter!!.notifyDataSetChanged()
            commonNavigator!!.notifyDataSetChanged()
        }
    }

    //==============桃宝结束============

    //跳转H5
    fun onViewClick(id: String, url: String) {
        // The page opens only when startPreLogin returns true.
        if (startPreLogin(requireActivity(), 1)) {
            val intent = Intent()
            // The query string is built from the stored token, the url argument as productId, and
            // the id argument as orderNumber.
            intent.putExtra(
                "url",
                "https://h5.shop.example/page/lottery/#/goShareOrder?token=" + SPUtils.getInstance().getString("token") + "&productId=" + url + "&orderNumber=" + id
            )
            intent.setClass(requireContext(), WebImgActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Maps activity link keys to native screens. Any key not listed does nothing. It is reached
     * from onViewClick(bean) when jumpType is 1.
     */
    private fun showNativeActivity(activityLinkEntity: String) {
        when (activityLinkEntity) {
            "getRedEnvelope" -> {
                val intent = Intent(requireActivity(), HGetCashEveryDayActivity::class.java)
                // The daily-cash and hourly-coin screens both receive the taskTip flag set to
                // true. The novice screen gets no extra.
                intent.putExtra("taskTip", true)
                requireActivity().startActivity(intent)
            }

            "openVip" -> {
                ConfirmOpenVipUtil.confirmOpenVip(requireContext())
            }

            "robGoldCOINS" -> {
                val intent = Intent(requireActivity(), HourCoinActivity::class.java)
                intent.putExtra("taskTip", true)
                requireActivity().startActivity(intent)
            }
            //新手引导
            "newbieGuide" -> {
                run {
                    val intent = Intent(requireActivity(), HNoviceIntroductionActivity::class.java)
                    requireActivity().startActivity(intent)
                }
            }
        }
    }

    /**
     * 中奖弹框
     */
    private fun winningPopUp() {
        // When offline, nothing is requested and no fallback banner load happens either.
        if (isInternetAvailable()) {
            // The request is sent with an empty body.
            val body = mutableMapOf<String, Any>()
            // The scope is created here rather than taken from the fragment's lifecycle, so the
            // stored Job is the only way to stop it, which onDestroyView does.
            launch2 = CoroutineScope(Dispatchers.IO).launch {

                try {
                    val api = HRetrofitClient(2).getService()
                    val data = api.winningPopUp(body)
                    // A response with any other code does nothing. A 200 response shows the share
                    // dialog only when sunOrderPopup is 0. Otherwise, and also when data is null,
                    // it asks for bannerType 1 at location "4".
                    if (data.code == 200) {
                        data.data?.let {
                            if (it.sunOrderPopup == 0) {
                                withContext(Dispatchers.Main) {
                                    // Switches to the main thread because the dialog touches
                                    // views. If oid or productId is null, the !! throws inside the
                                    // try, and the catch then runs the same banner fallback.
                                    showPopupWindowDialog(it.oid!!, it.productId!!)
                                }
                            } else {
                                val bodyPost = mutableMapOf<String, Any>()
                                bodyPost["bannerType"] = 1
                                bodyPost["location"] = "4"
                                // Called on the IO dispatcher, from inside the coroutine.
                                mViewModel.loadBannerData(bodyPost)
                            }
                        } ?: run {
                            // 处理 data 为 null 的情况
                            val bodyPost = mutableMapOf<String, Any>()
                            bodyPost["bannerType"] = 1
                            bodyPost["location"] = "4"
                            mViewModel.loadBannerData(bodyPost)
                        }
                    }
                } catch (e: Exception) {
                    // Any exception from the client, the request or the dialog step ends in the
                    // same banner request.
                    val bodyPost = mutableMapOf<String, Any>()
                    bodyPost["bannerType"] = 1
                    bodyPost["location"] = "4"
                    mViewModel.loadBannerData(bodyPost)
                }
            }
        }
    }

    /**
     * Applies scrolling rules by app bar state. State 0 (partly collapsed) locks pager swiping and
     * disables refresh. State 1 (expanded) allows both. State 2 (collapsed) allows swiping but not
     * refresh. Load-more is off in all three, and any other state value changes nothing.
     */
    fun groupChange(scale: Float, state: Int) {
        when (state) {
            0 -> {
                // mSstate records the last state applied.
                mSstate = state
                (requireView().findViewById(R.id.vp_content) as NoScrollViewPager).setNoScroll(true)
                (requireView().findViewById(R.id.refreshLayout) as SmartRefreshLayout).setEnableLoadMore(
                    false
                )
                (requireView().findViewById(R.id.refreshLayout) as SmartRefreshLayout).setEnableRefresh(
                    false
                )
            }
            1 -> {
                mSstate = state
                (requireView().findViewById(R.id.vp_content) as NoScrollViewPager).setNoScroll(false)
                (requireView().findViewById(R.id.refreshLayout) as SmartRefreshLayout).setEnableLoadMore(
                    false
                )
                (requireView().findViewById(R.id.refreshLayout) as SmartRefreshLayout).setEnableRefresh(
                    true
                )
            }
            2 -> {
                mSstate = state
                (requireView().findViewById(R.id.vp_content) as NoScrollViewPager).setNoScroll(false)
                (requireView().findViewById(R.id.refreshLayout) as SmartRefreshLayout).setEnableLoadMore(
                    false
                )
                (requireView().findViewById(R.id.refreshLayout) as SmartRefreshLayout).setEnableRefresh(
                    false
                )
            }
        }
    }

    /**
     * When offline, only the empty view is shown and nothing loads. A later onRefresh with a
     * connection swaps the views back.
     */
    override fun initData() {
        if (!isInternetAvailable()) {
            (requireView().findViewById(R.id.ry_empty) as RelativeLayout).visibility = View.VISIBLE
            (requireView().findViewById(R.id.container) as CoordinatorLayout).visibility =
                View.GONE
        } else {
            val token = SPUtils.getInstance().getString("token")
            // Asks the unread-message flag with the token, then the hot words, grid and categories.
            mViewModel.loadUnreadMessageFlag(token)

            // Hot words load here and, on refresh, only when recovering from the empty view.
            mViewModel.loadHotKeyWords(1, 10, 1)

            mViewModel.loadFunctionList(2, 13)
            // Categories arrive in the goodCategories observer, which builds the tabs.
            mViewModel.loadCategories()

            // 如果登录了 弹出窗
            if (isLoggedIn())
                // The winning popup check runs only for a logged-in user.
                winningPopUp()
        }
    }

    override fun initView() {
        // Registered here and unregistered in onDestroyView, so each created view has exactly one
        // registration.
        EventBus.getDefault().register(this)
        // The header starts with its scroll flags cleared, before any category tabs exist.
        banAppBarScroll(false)
        // Pads the refresh layout so its content starts below the status bar.
        HStatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.refreshLayout))
        //刷新
        (requireView().findViewById(R.id.refreshLayout) as SmartRefreshLayout).setEnableLoadMore(false)
        (requireView().findViewById(R.id.refreshLayout) as SmartRefreshLayout).setEnableRefresh(true)
        (requireView().findViewById(R.id.refreshLayout) as SmartRefreshLayout).setOnRefreshListener(this)
        //跳转到我的消息
        HRxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_message), object :
            HRxUtils.OnEvent {
            // All three entries follow the same pattern: HLoginUtils.clear(), then continue only
            // if startPreLogin returns true. HRxUtils.doubleClick wraps each listener.
            override fun onEventClick() {
                HLoginUtils.clear()
                if (startPreLogin(requireActivity(), 1)) requireActivity().startActivity<HSystemNewsActivity>()
            }

        })
        //去签到
        HRxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_sing_in), object :
            HRxUtils.OnEvent {
            override fun onEventClick() {
                HLoginUtils.clear()
                // Sign-in does not start an activity here. It posts MainTabMsg(2) on EventBus.
                if (startPreLogin(requireActivity(), 1)) EventBus.getDefault().post(
                    MainTabMsg(
                        2
                    )
                )
            }
        })
        //跳转去搜索
        HRxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.ly_search), object :
            HRxUtils.OnEvent {
            override fun onEventClick() {
                HLoginUtils.clear()
                if (startPreLogin(requireActivity(), 1)) {
                    // The search screen receives the platform string resource as its mallType
                    // extra.
                    requireActivity().startActivity<HSearchGoodFirstActivity>(
                        "mallType" to resources.getString(R.string.platform_taobao_parmas)
                    )
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pending timer messages are dropped here, so the popup timer does not keep firing after
        // the view is gone, and the running winning request is cancelled.
        HLoginUtils.clear()
        EventBus.getDefault().unregister(this)
        launch2?.cancel()
        mHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * ThreadMode.MAIN delivers these events on the main thread, so the view lookups inside are
     * made on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(userBeanMsg: UserBeanMsg) {
        // Tags 3 and 4 swap the message icon, and tag 5 asks the unread flag again. Any other tag,
        // including the 1 posted by onRefresh, is ignored here.
        if (userBeanMsg.tag == 3) {
            (requireView().findViewById(R.id.tv_message) as TextView)
                .setCompoundDrawablesWithIntrinsicBounds(
                    null, resources.getDrawable(2131558479), null, null
                )
        } else if (userBeanMsg.tag == 4) {
            (requireView().findViewById(R.id.tv_message) as TextView)
                .setCompoundDrawablesWithIntrinsicBounds(
                    null, resources.getDrawable(2131558482), null, null
                )
        } else if (userBeanMsg.tag == 5) {
            // The token is read again at event time, so a token saved after this fragment loaded
            // is used.
            val token = SPUtils.getInstance().getString("token")
            mViewModel.loadUnreadMessageFlag(token)
        }
    }

    /**
     * Visibility changes when the host shows or hides this fragment. isFragmentVisible tracks
     * that, and the dialog methods check it.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            isFragmentVisible = false
        } else {
            isFragmentVisible = true
            if (isLoggedIn()) {
                // After the rule-based popup has been set up, becoming visible again no longer
                // triggers the winning request.
                if (!isLoadDiaog) {
                    winningPopUp()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Safe calls tolerate views that findViewById does not return. onResume restarts what is
        // stopped here.
        requireView().findViewById<MZBannerView>(R.id.bv_banner)?.pause()
        requireView().findViewById<MZBannerView>(R.id.bv_banner_middle)?.pause()
        requireView().findViewById<MarqueeView>(R.id.marqueeview)?.stopFlipping()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The spinner stops at once instead of waiting for the reloads started below.
        refreshLayout.finishRefresh()
        if (isInternetAvailable()) {
            // The UserBeanMsg(1) post goes out to every subscriber.
            EventBus.getDefault()
                .post(UserBeanMsg(1))
            // The empty view is visible only after an offline initData. Recovering from it also
            // reloads the hot words, which are otherwise loaded only in initData.
            if ((requireView().findViewById(R.id.ry_empty) as RelativeLayout).visibility == View.VISIBLE) {
                (requireView().findViewById(R.id.ry_empty) as RelativeLayout).visibility =
                    View.GONE
                (requireView().findViewById(R.id.container) as CoordinatorLayout).visibility =
                    View.VISIBLE
                mViewModel.loadHotKeyWords(1, 10, 1)

            }
            // Refresh repeats the unread flag, function list and category loads, but not the
            // winning popup check.
            val token = SPUtils.getInstance().getString("token")
            mViewModel.loadUnreadMessageFlag(token)

            mViewModel.loadFunctionList(2, 13)
            mViewModel.loadCategories()
        }
    }

    override fun onResume() {
        super.onResume()
        //启动跑马灯
        (requireView().findViewById(R.id.marqueeview) as MarqueeView).startFlipping()
        // A single-page banner is not started, matching the autoplay rule used when banners load.
        if ((requireView().findViewById(R.id.bv_banner) as MZBannerView?)!=null&&(mTopBanners.size > 1)) {
            (requireView().findViewById(R.id.bv_banner) as MZBannerView).start()
        }
        if ((requireView().findViewById(R.id.bv_banner_middle) as MZBannerView?)!=null&&(mMidlleBanners.size > 1)) {
            (requireView().findViewById(R.id.bv_banner_middle) as MZBannerView).start()
        }
    }

    override fun setLayoutResId(): Int {
        return 2131427522
    }

    /**
     * Resolves the view model through Koin's viewmodel extension for this fragment.
     */
    override fun initVM(): HMallGoodViewModel =
        getViewModel(HMallGoodViewModel::class)


    override fun startObserve() {


        // All observers use the fragment itself as the lifecycle owner.
        mViewModel?.apply {

            unreadMessageFlag.observe(this@MallFragment, LoginStateObserver)

            // Hot words start the marquee only when records is non-null and non-empty. Otherwise
            // the marquee keeps its previous list.
            hotKeyWords.observe(this@MallFragment, Observer {
                if (it.records != null) {
                    if (it.records!!.size>0){
                        (requireView().findViewById<MarqueeView>(R.id.marqueeview)).startWithList(it.records!!, 1)

                    }
                }
            })


            // Each non-empty result replaces the pages, enables the indicator and looping, and
            // sets a new click listener.
            bannerTop.observe(this@MallFragment, Observer {
                if (ObjectUtils.isNotEmpty(it)) {
                    if (it != null) {
                        it.let { list ->
                            if (list.size > 0) {
                                mTopBanners = list

                                (requireView().findViewById(R.id.bv_banner) as MZBannerView).apply {
                                    setPages(requireActivity(), mTopBanners) {
                                        BannerImageHolderView()
                                    }
                                    setIndicatorVisible(true)
                                    setIsCanLoop(true)

                                    // Autoplay starts one second after the pages are set, and only
                                    // when more than one banner is present.
                                    postDelayed({
                                        if (mTopBanners.size > 1){
                                            start()

                                        }
                                    }, 1000)
                                }

                                (requireView().findViewById(R.id.bv_banner) as MZBannerView).setOnItemClickListener { view1: View?, msg: Any?, position: Int ->
                                    val itemBean = msg as BannerResponse
                                    // Jump rules: 1 opens linkUrl. Types 2 and 4 prefer outLinkUrl
                                    // and fall back to linkUrl. Type 3 prefers innerLinkUrl and
                                    // falls back to linkUrl. Any other type, or blank links, does
                                    // nothing. For example, type 2 with a blank outLinkUrl and a
                                    // set linkUrl opens linkUrl. Every target opens in
                                    // WebAActivity3 with a "url" extra.
                                    when (itemBean.jumpType) {
                                        1 -> {
                                            val linkUrl = itemBean.linkUrl;
                                            if (linkUrl?.isNotBlank() == true) {
                                                var intent = Intent();
                                                intent.putExtra("url",linkUrl);
                                                intent.setClass(requireContext(),WebAActivity3::class.java)
                                                startActivity(intent);
                                            }
                                        }

                                        2 -> {
                                            if(itemBean.outLinkUrl?.isNotBlank() == true){
                                                var intent = Intent();
                                                intent.putExtra("url",itemBean.outLinkUrl);
                                                intent.setClass(requireContext(),WebAActivity3::class.java)
                                                startActivity(intent);
                                            }else if(itemBean.linkUrl?.isNotBlank() == true){
                                                var intent = Intent();
                                                intent.putExtra("url",itemBean.linkUrl);
                                                intent.setClass(requireContext(),WebAActivity3::class.java)
                                                startActivity(intent);
                                            }
                                        }

                                        3 -> {
                                            if(itemBean.innerLinkUrl?.isNotBlank() == true){
                                                var intent = Intent();
                                                intent.putExtra("url",itemBean.innerLinkUrl);
                                                intent.setClass(requireContext(),WebAActivity3::class.java)
                                                startActivity(intent);
                                            }else if(itemBean.linkUrl?.isNotBlank() == true){

                                                var intent = Intent();
                                                intent.putExtra("url",itemBean.linkUrl);
                                                intent.setClass(requireContext(),WebAActivity3::class.java)
                                                startActivity(intent);
                                            }
                                        }

                                        4 -> {
                                          if(itemBean.outLinkUrl?.isNotBlank() == true){
                                              var intent = Intent();
                                              intent.putExtra("url",itemBean.outLinkUrl);
                                              intent.setClass(requireContext(),WebAActivity3::class.java)
                                              startActivity(intent);
                                          }else if(itemBean.linkUrl?.isNotBlank() == true){
                                              var intent = Intent();
                                              intent.putExtra("url",itemBean.linkUrl);
                                              intent.setClass(requireContext(),WebAActivity3::class.java)
                                              startActivity(intent);
                                          }
                                        }
                                    }

                                }
                            }
                        }
                    }

                }

            })


            // This observer receives the middle banners (bannerMiddle), not the top ones. An empty
            // list hides the middle banner.
            bannerMiddle.observe(this@MallFragment, Observer {
                // ObjectUtils.isNotEmpty returns false for null and for empty collections, so the
                // block below runs only for a non-empty list.
                if (ObjectUtils.isNotEmpty(it)) {
                    if (it != null) {
                        it.let { list ->
                            mMidlleBanners = list

                            if (mMidlleBanners.isNullOrEmpty() || mMidlleBanners.size <= 0) {
                                (requireView().findViewById(R.id.bv_banner_middle) as MZBannerView).visibility =
                                    View.GONE
                            } else {
                                (requireView().findViewById(R.id.bv_banner_middle) as MZBannerView).visibility =
                                    View.VISIBLE

                                (requireView().findViewById(R.id.bv_banner_middle) as MZBannerView).apply {
                                    setPages(requireActivity(), mMidlleBanners) {
                                        BannerImageHolderView()
                                    }
                                    // Looping and autoplay depend on how many middle banners there
                                    // are.
                                    setMiddleBannerMove()


                                }
                                (requireView().findViewById(R.id.bv_banner_middle) as MZBannerView).setOnItemClickListener { view1: View?, msg: Any?, position: Int ->
                                    val itemBean = msg as BannerResponse
                                    // Uses the same jump rules as the top banner.
                                    when (itemBean.jumpType) {
                                        1 -> {
                                            val linkUrl = itemBean.linkUrl;
                                            if (linkUrl?.isNotBlank() == true) {
                                                var intent = Intent();
                                                intent.putExtra("url",linkUrl);
                                                intent.setClass(requireContext(),WebAActivity3::class.java)
                                                startActivity(intent);
                                            }
                                        }

                                        2 -> {
                                            if (itemBean.outLinkUrl?.isNotBlank() == true) {
                                                var intent = Intent();
                                                intent.putExtra("url",itemBean.outLinkUrl);
                                                intent.setClass(requireContext(),WebAActivity3::class.java)
                                                startActivity(intent);
                                            } else if (itemBean.linkUrl?.isNotBlank() == true) {
                                                var intent = Intent();
                                                intent.putExtra("url",itemBean.linkUrl);
                                                intent.setClass(requireContext(),WebAActivity3::class.java)
                                                startActivity(intent);
                                            }
                                        }

                                        3 -> {
                                            if (itemBean.innerLinkUrl?.isNotBlank() == true) {
                                                var intent = Intent();
                                                intent.putExtra("url",itemBean.innerLinkUrl);
                                                intent.setClass(requireContext(),WebAActivity3::class.java)
                                                startActivity(intent);
                                            } else if (itemBean.linkUrl?.isNotBlank() == true) {
                                                var intent = Intent();
                                                intent.putExtra("url",itemBean.linkUrl);
                                                intent.setClass(requireContext(),WebAActivity3::class.java)
                                                startActivity(intent);
                                            }
                                        }

                                        4 -> {
                                            if (itemBean.outLinkUrl?.isNotBlank() == true) {
                                                var intent = Intent();
                                                intent.putExtra("url",itemBean.outLinkUrl);
                                                intent.setClass(requireContext(),WebAActivity3::class.java)
                                                startActivity(intent);
                                            } else if (itemBean.linkUrl?.isNotBlank() == true) {
                                                var intent = Intent();
                                                intent.putExtra("url",itemBean.linkUrl);
                                                intent.setClass(requireContext(),WebAActivity3::class.java)
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }

            })

            // Only the first non-null entry is used. It goes through the stored time and count
            // rules in setShowActivityPopupWindowDialog.
            mallPopup.observe(this@MallFragment, Observer {
                if (it != null && it.size > 0 && it[0] != null) {
                    setShowActivityPopupWindowDialog(it[0])
                }
            })

            // A non-empty page list swaps the head spinner for the content spinner, inflates the
            // middle header once, and fills the grid. Only then does it request the middle banners
            // and the extra data, so those depend on this result.
            mallPage.observe(this@MallFragment, Observer {
                if (it != null) {
                    val pages = it;
                    if (pages != null && pages.size > 0) {

                        //等图的数据加载完成  再展示 这个页面
                        requireView().findViewById<ProgressBar>(R.id.progressBar_head_middle_mall).apply {
                            visibility = View.GONE
                        }
                        requireView().findViewById<ProgressBar>(R.id.progressBar_content_mall).apply {
                            visibility = View.VISIBLE
                        }
                        mMallPages = pages;

                        if (mMidlleInflate == null) {
                            mMidlleInflate =
                                (requireView().findViewById(R.id.vs_head_middle_mall) as ViewStub).inflate()
                        }

                        //                配置标签  展示图片
                        setMallFunctionAdapter()

                        // The middle banner request is made here and not in initData or onRefresh.
                        mViewModel.loadBannerMiddle(2, 14);
                        mViewModel.loadExtra()

                    }
                }

            })

            // Only a non-empty category list builds or refreshes the tabs and hides the content
            // spinner. An empty list leaves the spinner showing.
            goodCategories.observe(this@MallFragment, Observer {
                if (it != null) {
                    if (it.size > 0) {

                        mTitleDataList = it;
                        initMagicIndicator()

                        //等图的数据加载完成  再展示 这个页面
                        requireView().findViewById<ProgressBar>(R.id.progressBar_content_mall).apply {
                            visibility = View.GONE
                        }
                    }
                }

            })
            // Unlike mallPopup, this shows the first popup straight away without the stored
            // time and count rules, but only for a logged-in user.
            activityPopup.observe(this@MallFragment, Observer {

                    if (it != null) {
                        if (it.size > 0) {
                            if (it[0] != null ) {

                            if (isLoggedIn()) {
                                        showActivityPopupWindowDialog(it.get(0))
                            }
                            }
                        }
                    }
            })
        }
    }

    /**
     * The first call creates a four-column grid and attaches the adapter with mMallPages. Later
     * calls only notify the existing adapter.
     */
    fun setMallFunctionAdapter() {
        if (mallFunctionAdapter == null) {
            (requireView().findViewById(R.id.ry_function) as RecyclerView).layoutManager =
                AutoGridLayoutManager(requireContext(), 4)
            mallFunctionAdapter = MallFunctionAdapter(requireContext())
            (requireView().findViewById(R.id.ry_function) as RecyclerView).adapter =
                mallFunctionAdapter
            mallFunctionAdapter!!.setNewInstance(mMallPages)

            // A click first passes the login gate. linkType 1 compares linkUrl with platform
            // string resources and opens the matching native mall screen; an unmatched value does
            // nothing. Any other linkType opens linkUrl in the web screen, titled with
            // bizChannelName.
            mallFunctionAdapter?.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                    HLoginUtils.clear()
                    if (startPreLogin(requireActivity(), 1)) {
                        if (mMallPages.size > 0) {
                            val linkType = mMallPages[i].linkType;
                            if (linkType == 1) {
                                val linkUrl = mMallPages[i].linkUrl
                                if (linkUrl == resources.getString(R.string.platform_taobao_parmas)) {
                                    requireActivity().startActivity<HTBMallActivity>()
                                } else if (linkUrl == resources.getString(2131755455)) {
                                    requireActivity().startActivity<HJDMallActivity>()
                                } else if (linkUrl == resources.getString(2131755457)) {
                                    requireActivity().startActivity<HKLMallActivity>()
                                } else if (linkUrl == resources.getString(2131755459)) {
                                    requireActivity().startActivity<HPDDMallActivity>()

                                } else if (linkUrl == resources.getString(2131755468)) {
                                    requireActivity().startActivity<HWPHMallActivity>()
                                }
                            } else {
                                val linkUrl = mMallPages[i].linkUrl
                                if (linkUrl != null) {
                                    // A null linkUrl does nothing, and bizChannelName must be
                                    // non-null or the !! throws.
                                    showWeb(linkUrl, mMallPages[i].bizChannelName!!)
                                }
                            }
                        }

                    }
                }

            })
        } else {
            mallFunctionAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Any count other than one, so more than one, loops every 5000 ms with an indicator and starts
     * playing. Exactly one page shows no indicator and does not loop.
     */
    fun setMiddleBannerMove() {
        if (mMidlleBanners.size != 1) {
            val bannerMiddle =
                (requireView().findViewById(R.id.bv_banner_middle) as MZBannerView)

            bannerMiddle.setDelayedTime(5000)
            bannerMiddle.setIndicatorVisible(true)
            bannerMiddle.setIsCanLoop(true)
            bannerMiddle.start()
        } else {
            val bannerMiddle =
                (requireView().findViewById(R.id.bv_banner_middle) as MZBannerView)
            bannerMiddle.setIndicatorVisible(false)
            bannerMiddle.setIsCanLoop(false)
        }
    }

    // 上面的uibanner
    fun setTopBannerMove() {
        // Same rule as the middle banner, but with a 10000 ms delay between pages.
        if (mTopBanners.size != 1) {
            val bannerMiddle =
                requireView().findViewById<MZBannerView>(R.id.bv_banner)
            bannerMiddle.setDelayedTime(10000)
            bannerMiddle.setIndicatorVisible(true)
            bannerMiddle.setIsCanLoop(true);
            bannerMiddle.start()
        } else {
            val bannerMiddle =
                (requireView().findViewById(R.id.bv_banner) as MZBannerView)
            //控制显示的轮播点
            bannerMiddle.setIndicatorVisible(false)
            bannerMiddle.setIsCanLoop(false)

        }
    }

    /**
     * Shows left for the timer cycle. It starts at 1, is overwritten from each accepted bean, and
     * is lowered by one each time the rule path shows the dialog. The handler stops rescheduling
     * at 0.
     */
    var popupRuleQuantity=1;
    /**
     * Minutes between timer fires. It starts at 1 and is overwritten from each accepted bean.
     */
    var popupRuleTime = 1;
    /**
     * Starts true and changes only in onHiddenChanged. Every popup path checks it before showing
     * anything.
     */
    var isFragmentVisible = true
    /**
     * Applies the stored popup rules. The first time, with no stored time, it records now and a
     * count of 1, shows the dialog and starts the timer. Later, it shows again only while the
     * stored count is below bean.popupRuleQuantity and the current time has reached the date
     * HDateUtil.addHour gives for the stored time and popupRuleTime. For example, with a quantity
     * of 3, counts 1 and 2 pass, and once the count reaches 3 nothing more is shown.
     */
    fun setShowActivityPopupWindowDialog(bean: ActivityPopupWindowBean) {

        val nowTime = Date()

        // Needs a non-empty imageUrl and a non-null popupRuleTime. popupRuleQuantity is also
        // unwrapped with !!, so a null value throws here.
        if (bean.imageUrl != null && bean.imageUrl!!.isNotEmpty() && bean.popupRuleTime != null) {
            // While hidden, nothing is stored and no timer starts.
            if (isFragmentVisible) {
                popupRuleTime = bean.popupRuleTime!!
                popupRuleQuantity = bean.popupRuleQuantity!!

                // A null or empty stored time means no popup has been recorded since the last
                // reset. FromLoginMsg tag 1 writes an empty string to cause exactly that.
                if (HMmkvUtil.getString("showMallDialogTime") == null ||
                    HMmkvUtil.getString("showMallDialogTime")!!.isEmpty()
                ) {
                    isLoadDiaog = true
                    // 第一次加载，添加对应的数据
                    HMmkvUtil.set("showMallDialogTime", nowTime.time.toString())
                    // 代表第一次弹窗
                    HMmkvUtil.setInt("showMallDialogQuantity", 1);

                    if (isFragmentVisible) {
                        popupRuleQuantity--
                        showActivityPopupWindowDialog(bean)
                    }

                    // 开启定时器，popupRuleTime 分钟后再次弹框
                    mHandler.sendEmptyMessageDelayed(
                        1,
                        (popupRuleTime * 60 * 1000).toLong()
                    )

                } else {

                    // A missing count reads as 0.
                    val dialogCount =
                        HMmkvUtil.getInt("showMallDialogQuantity", 0)
                    // 根据配置的次数弹窗
                    if (dialogCount < bean.popupRuleQuantity!!) {
                        // The stored time is only ever written here as a millisecond string, or
                        // reset to empty, which the first branch catches, so toLong parses a
                        // number written by this method.
                        val hourLaterDate = HDateUtil.addHour(
                            Date(
                                HMmkvUtil.getString(
                                    "showMallDialogTime"
                                )!!.toLong()
                            ), bean.popupRuleTime!!
                        )
                        if (nowTime.time >= hourLaterDate.time
                        ) {
                            isLoadDiaog = true
                            HMmkvUtil.set("showMallDialogTime", nowTime.time.toString())
                            HMmkvUtil.setInt(
                                "showMallDialogQuantity",
                                HMmkvUtil.getInt("showMallDialogQuantity", 0) + 1
                            );

                            if (isFragmentVisible) {
                                popupRuleQuantity--
                                showActivityPopupWindowDialog(bean)
                            }

                            // All pending timer messages are cleared before scheduling, so only
                            // one timer is pending after this branch.
                            mHandler.removeCallbacksAndMessages(null)

                            // 开启定时器，popupRuleTime 分钟后再次弹框
                            mHandler.sendEmptyMessageDelayed(
                                1,
                                (popupRuleTime * 60 * 1000).toLong()
                            )
                        }


                    }


                }
            }
        }
    }

    /* 展示活动弹框 */
    fun showActivityPopupWindowDialog(bean: ActivityPopupWindowBean) {

        // While hidden, the popup is dropped, not queued.
        if (isFragmentVisible) {
            if (activityDialog == null) {
                // The dialog is created once. Later shows go through the else branch on the same
                // instance.
                activityDialog = ActivityPopupDialog.newInstance()
                // 设置回调
                activityDialog!!.setListener(ActivityPopupCallback(this, bean))
                activityDialog!!.show(bean.imageUrl!!, requireActivity())
            } else {
                // A dialog that is still showing is dismissed before it is shown again with the
                // new bean's image.
                if (activityDialog!!.dialog != null && activityDialog!!.dialog!!.isShowing) {
                    activityDialog!!.dismiss()
                }
                activityDialog!!.setListener(ActivityPopupCallback(this, bean))
                activityDialog!!.show(
                    bean.imageUrl!!,
                    requireActivity(),
                )
            }
        }


    }

    /**
     * Shows the order-share popup with a fixed image resource. The callback carries the order id
     * and product id from the winning response.
     */
    fun showPopupWindowDialog(oid: String, productId: String) {
        if (isFragmentVisible) {
            // Like activityDialog, it is created once. Later calls dismiss any visible instance
            // and show it again with a new callback.
            if (popDialog == null) {
                popDialog = ActivityImageDialog()
                // 设置回调
                popDialog!!.setListener(PopupCallback(this, oid, productId))
                popDialog!!.loadActivityImage(2131558432, requireActivity())
            } else {
                if (popDialog!!.dialog != null && popDialog!!.dialog!!.isShowing) {
                    popDialog!!.dismiss()
                }
                popDialog!!.setListener(PopupCallback(this, oid, productId))
                popDialog!!.loadActivityImage(
                    2131558432,
                    requireActivity(),
                )
            }
        }
    }


    /**
     * realBeanAppPage is passed as the "url" extra even if it is null.
     */
    fun showWeb(realBeanAppPage: String?, title: String) {
        val intent = Intent()
        intent.putExtra("url", realBeanAppPage)
        intent.putExtra("title", title)
        intent.setClass(requireContext(), WebAActivity3::class.java)
        startActivity(intent)
    }

    /* 活动弹框点击跳转 */
    fun onViewClick(bean: ActivityPopupWindowBean) {
        // A popup with no link does nothing, not even the login check.
        if (bean.activityLink.isNullOrEmpty()) return

        if (startPreLogin(requireActivity(), 1)) {

            // jumpType 为 1 时打开原生页面，否则打开网页
            if (bean.jumpType != null && bean.jumpType == 1) {
                showNativeActivity(bean.activityLink!!)
            } else {
                val intent = Intent()
                intent.putExtra("url", bean.activityLink)
                intent.putExtra("title", bean.activityName)
                intent.setClass(requireContext(), WebAActivity3::class.java)
                startActivity(intent)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(loginMsg: FromLoginMsg) {
        // Only tag 1 is handled. It stops the popup timer and clears the stored time and count, so
        // the next mallPopup result takes the first-time branch again.
        if (loginMsg.tag == 1) {
            mHandler?.removeCallbacksAndMessages(null)

            // The empty string, not a removed key, is what the null-or-empty check in
            // setShowActivityPopupWindowDialog looks for.
            HMmkvUtil.set("showMallDialogTime", "")
            HMmkvUtil.setInt("showMallDialogQuantity", 0);
            // The winning request is sent again only for a logged-in user while the fragment is
            // visible.
            if (isLoggedIn()) {
                if (isFragmentVisible) {
                    winningPopUp()
                }
            }

            // The unread-message flag is asked again with the token stored after login.
            val token = SPUtils.getInstance().getString("token")
            mViewModel.loadUnreadMessageFlag(token)
        }
    }
}
