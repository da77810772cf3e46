/*
 * Drives the home tab of a shopping app. It shows a top banner carousel, a grid of channel
 * shortcuts and a two-pane category list, with pull-to-refresh, unread-message state and timed
 * promotional popups. Loading is chained: getTopBannerData leads to loadTopBanners, which always
 * calls getMallPage, which runs loadMallPage, which always calls getEnjoyListData. So one refresh
 * reloads all three areas in that order. Popups follow a separate path from winningPopUp to either
 * the share-order dialog or queryActivityPopupWindow. MMKV keeps the popup time and count across
 * launches, and mHandler re-runs winningPopUp on a minute-based delay. EventBus messages update
 * the message icon and reset popup state after login.
 */
package com.cyrelia.mallshop.discount.ui.enjoy

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import app.banner.ui.BannerViewHolder
import app.mall.net.openEnjoyUrl
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.BannerResponse
import com.cyrelia.mallshop.discount.bean.MallPageResponse
import com.cyrelia.mallshop.discount.ui.enjoy.adapter.EnjoyFunctionAdapter
import com.cyrelia.mallshop.discount.ui.wb.WebHelper
import com.cyrelia.mallshop.discount.ui.wb.WebImgActivity
import com.cyrelia.mallshop.discount.view.AutoGridLayoutManager
import com.cyrelia.mallshop.discount.view.banner.MZBannerView
import kotlinx.coroutines.launch
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.cyrelia.mallshop.discount.bean.ActivityPopupWindowBean
import com.cyrelia.mallshop.discount.bean.EnjoyLifePageResponse
import com.cyrelia.mallshop.discount.bean.FromLoginMsg
import com.cyrelia.mallshop.discount.bean.MainTabMsg
import com.cyrelia.mallshop.discount.bean.ScrollLeftBean
import com.cyrelia.mallshop.discount.bean.ScrollRightBean
import com.cyrelia.mallshop.discount.bean.UserBeanMsg
import com.cyrelia.mallshop.discount.ui.base.HBaseFragment
import com.cyrelia.mallshop.discount.ui.cash.HGetCashEveryDayActivity
import com.cyrelia.mallshop.discount.ui.cash.HNoviceIntroductionActivity
import com.cyrelia.mallshop.discount.ui.cash.HourCoinActivity
import com.cyrelia.mallshop.discount.ui.enjoy.adapter.ScrollLeftAdapter
import com.cyrelia.mallshop.discount.ui.enjoy.adapter.ScrollRightAdapter
import com.cyrelia.mallshop.discount.ui.mine.HSystemNewsActivity
import com.cyrelia.mallshop.discount.ui.wb.WebAActivity3
import com.cyrelia.mallshop.discount.util.ConfirmOpenVipUtil
import com.cyrelia.mallshop.discount.util.HDateUtil
import com.cyrelia.mallshop.discount.util.HLoginUtils
import com.cyrelia.mallshop.discount.util.HMmkvUtil
import com.cyrelia.mallshop.discount.util.HRxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import com.cyrelia.mallshop.discount.view.MarqueeView.MarqueeView

import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.discount.dialog.ActivityPopupDialog
import app.discount.dialog.ActivityImageDialog
import app.mall.net.startPreLogin
import app.mall.net.isLoggedIn

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Also acts as the SmartRefreshLayout listener. initView registers it there, and onRefresh
 * restarts the loading chain.
 */
class EnjoyFragment : HBaseFragment(), OnRefreshListener {

    /**
     * Stays null until the first successful, non-empty channel response. loadMallPage uses that
     * null check to build the grid only once.
     */
    var enjoyFunctionAdapter: EnjoyFunctionAdapter? = null

    /**
     * Holds the view inflated from the vs_enjoy_content ViewStub. A non-null value shows the stub
     * has already been replaced, so it is never inflated a second time.
     */
    var mEnjoyContentInflate: View? = null

    /**
     * The latest channel list. The grid click listener reads it at click time, so a refresh
     * changes what each position opens.
     */
    var mEnjoyRecommend: MutableList<MallPageResponse>? = null

    /**
     * Starts empty. loadTopBanners uses emptiness to detect the first load, and onResume only
     * restarts the carousel when this holds more than one banner.
     */
    var mTopBanners: List<BannerResponse> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_enjoy, container, false)
    }

    /**
     * Starts the banner, then mall, then life-page chain as soon as the view exists. initData may
     * start the same chain again later.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getTopBannerData()
    }

    /**
     * 首页顶部banner接口
     */
    fun loadTopBanners() {
        // Runs in lifecycleScope, so the request is cancelled with the fragment's lifecycle.
        // launch1, which wraps this call, does not control it.
        lifecycleScope.launch {
            try {
                val mSipBezier_result =
                    HRetrofitClient(2).service.getBanner(2, 16)
                // Every outcome leads on to getMallPage: success with or without banners, a
                // non-200 code, and any thrown exception. A failing banner request therefore never
                // blocks the rest of the page.
                if (mSipBezier_result.code == 200) {
                    if (mSipBezier_result.data != null && mSipBezier_result.data.size > 0) {
                        requireView().findViewById<MZBannerView>(R.id.bv_banner).visibility =
                            View.VISIBLE
                        // Null or empty means setPages has not run yet. Later responses swap the
                        // list, pass it to setPages again and notify the existing adapter.
                        if (mTopBanners?.size == 0 || mTopBanners == null) {
                            mTopBanners = mSipBezier_result.data
                            // Several banners get an indicator, looping and autoplay. A single
                            // banner gets neither and is never started; for example, one banner
                            // leaves the carousel static, while three rotate.
                            if (mTopBanners?.size != 1) {
                                requireView().findViewById<MZBannerView>(R.id.bv_banner)
                                    .setIndicatorVisible(true)
                                requireView().findViewById<MZBannerView>(R.id.bv_banner)
                                    .setIsCanLoop(true)
                                requireView().findViewById<MZBannerView>(R.id.bv_banner).start()
                            } else {
                                requireView().findViewById<MZBannerView>(R.id.bv_banner)
                                    .setIndicatorVisible(false)
                                requireView().findViewById<MZBannerView>(R.id.bv_banner)
                                    .setIsCanLoop(false)
                            }
                            // The page factory builds a new BannerViewHolder for each page, bound
                            // to the current activity.
                            requireView().findViewById<MZBannerView>(R.id.bv_banner).setPages(
                                requireActivity(), mTopBanners
                            ) {
                                BannerViewHolder(requireActivity())
                            }
                        } else {
                            mTopBanners = mSipBezier_result.data
                            if (mTopBanners?.size != 1) {
                                requireView().findViewById<MZBannerView>(R.id.bv_banner)
                                    .setIndicatorVisible(true)
                                requireView().findViewById<MZBannerView>(R.id.bv_banner)
                                    .setIsCanLoop(true)
                                requireView().findViewById<MZBannerView>(R.id.bv_banner).start()
                            } else {
                                requireView().findViewById<MZBannerView>(R.id.bv_banner)
                                    .setIndicatorVisible(false)
                                requireView().findViewById<MZBannerView>(R.id.bv_banner)
                                    .setIsCanLoop(false)
                            }
                            requireView().findViewById<MZBannerView>(R.id.bv_banner).setPages(
                                requireActivity(), mTopBanners
                            ) {
                                BannerViewHolder(requireActivity())
                            }
                            // After the pages are replaced, the existing adapter is told its data
                            // changed so it redraws with the new list.
                            if (requireView().findViewById<MZBannerView>(R.id.bv_banner).getmAdapter() != null) {
                                requireView().findViewById<MZBannerView>(R.id.bv_banner).getmAdapter().notifyDataSetChanged()
                            }
                        }
                    } else {
                        // A 200 response with a null or empty list hides the whole carousel.
                        // mTopBanners keeps its previous value.
                        requireView().findViewById<MZBannerView>(R.id.bv_banner).visibility = View.GONE
                    }
                    getMallPage()
                } else {
                    getMallPage()
                }
            } catch (e: Exception) {
                getMallPage()
            }
        }
    }


    /**
     * 首页功能模块接口
     */

    fun loadMallPage() {
        // Fetches the channel shortcuts. On success, on a non-200 code and on an exception alike,
        // it then swaps the progress bars, inflates the content stub once and calls
        // getEnjoyListData.
        lifecycleScope.launch {
            try {
                val mMallPage_result =
                    HRetrofitClient(2).service.getChannelRecommend()
                if (mMallPage_result.code == 200) {

                    if (mMallPage_result.data != null && mMallPage_result.data.size > 0) {
                        mEnjoyRecommend = mMallPage_result.data

                        // The grid is set up once with four columns. Later non-empty responses
                        // only pass the new list to setNewInstance.
                        if (enjoyFunctionAdapter == null) {
                            requireView().findViewById<RecyclerView>(R.id.ry_function).layoutManager =
                                AutoGridLayoutManager(requireContext(), 4)
                            enjoyFunctionAdapter =
                                EnjoyFunctionAdapter(
                                    requireContext()
                                )
                            requireView().findViewById<RecyclerView>(R.id.ry_function).adapter =
                                enjoyFunctionAdapter
                            enjoyFunctionAdapter!!.setNewInstance(mEnjoyRecommend)

                        } else {
                            enjoyFunctionAdapter!!.setNewInstance(mEnjoyRecommend)
                        }
                    }

                    // The header spinner goes away and the content spinner appears.
                    // getEnjoyListData hides the content spinner again when it finishes.
                    requireView().findViewById<ProgressBar>(R.id.progressBar_head_middle_enjoy).visibility =
                        View.GONE
                    requireView().findViewById<ProgressBar>(R.id.progressBar_content_enjoy).visibility =
                        View.VISIBLE

                    // A ViewStub can only be inflated once because it removes itself from the
                    // layout. The saved view guards against a second inflate on later refreshes.
                    if (mEnjoyContentInflate == null) {
                        mEnjoyContentInflate =
                            requireView().findViewById<ViewStub>(R.id.vs_enjoy_content).inflate()
                    }

                    getEnjoyListData()

                    // Replaced on every successful response. Indices match mEnjoyRecommend because
                    // the adapter was given that same list.
                    enjoyFunctionAdapter?.setOnItemClickListener { adapter, view, i ->
                        if (mEnjoyRecommend != null && mEnjoyRecommend!!.size > 0) {
                            when {
                                // linkType 2 opens through WebHelper and linkType 3 through
                                // openEnjoyUrl. linkType 0 opens WebImgActivity. Any other value
                                // does nothing.
                                mEnjoyRecommend?.get(i)?.linkType == 2 -> {
                                    WebHelper.showWeb(
                                        requireActivity(),
                                        mEnjoyRecommend?.get(i)?.linkUrl,
                                        mEnjoyRecommend?.get(i)?.bizChannelName
                                    )
                                }
                                mEnjoyRecommend?.get(i)?.linkType == 3 -> {
                                    openEnjoyUrl(
                                        requireActivity(),
                                        mEnjoyRecommend?.get(i)?.linkUrl!!,
                                        mEnjoyRecommend?.get(i)?.bizChannelName!!
                                    )
                                }
                                mEnjoyRecommend?.get(i)?.linkType == 0 -> {
                                    //内部链接
                                    val intent = Intent()
                                    // The saved login token is appended as a token query
                                    // parameter, and goToFlag is passed as false to
                                    // WebImgActivity.
                                    intent.putExtra(
                                        "url",
                                        mEnjoyRecommend?.get(i)?.linkUrl!! + "?token=" + SPUtils.getInstance()
                                            .getString("token")
                                    )
                                    intent.putExtra("goToFlag", false)
                                    intent.setClass(requireContext(), WebImgActivity::class.java)
                                    startActivity(intent)
                                }
                            }
                        }
                    }
                } else {
                    requireView().findViewById<ProgressBar>(R.id.progressBar_head_middle_enjoy).visibility =
                        View.GONE
                    requireView().findViewById<ProgressBar>(R.id.progressBar_content_enjoy).visibility =
                        View.VISIBLE

                    if (mEnjoyContentInflate == null) {
                        mEnjoyContentInflate =
                            requireView().findViewById<ViewStub>(R.id.vs_enjoy_content).inflate()
                    }

                    getEnjoyListData()
                }
            } catch (e: Exception) {
                // The view may already be destroyed when the request fails. Returning here keeps
                // requireView from throwing.
                if (view == null) return@launch
                requireView().findViewById<ProgressBar>(R.id.progressBar_head_middle_enjoy).visibility =
                    View.GONE
                requireView().findViewById<ProgressBar>(R.id.progressBar_content_enjoy).visibility =
                    View.VISIBLE

                if (mEnjoyContentInflate == null) {
                    mEnjoyContentInflate =
                        requireView().findViewById<ViewStub>(R.id.vs_enjoy_content).inflate()
                }

                getEnjoyListData()
            }
        }
    }





    /**
     * Groups from the life-page response. leftBean and rightBean are rebuilt from it in the same
     * order, so index i names the same group in both panes.
     */
    var mLifePage: List<EnjoyLifePageResponse> = ArrayList()

    /**
     * Both adapters are recreated on each getEnjoyListData success, by initLeft and initRight.
     */
    private var leftAdapter: ScrollLeftAdapter? = null
    private var rightAdapter: ScrollRightAdapter? = null

    /**
     * Each left entry carries a selected flag. The click and scroll handlers change the flags in
     * place and then call notifyDataSetChanged.
     */
    private var leftBean = ArrayList<ScrollLeftBean>()
    private var rightBean = ArrayList<ScrollRightBean>()

    /**
     * Set in initRight. The left-pane click handler uses it to scroll the right pane, and the
     * scroll listener uses it to read visible positions.
     */
    private var recRightManager: LinearLayoutManager? = null
    /**
     * Handles for the seven coroutines started in CoroutineScope(Dispatchers.Main). That scope is
     * not tied to the fragment, so onDestroyView cancels each one by hand.
     */
    private var launch1: Job? = null
    private var launch2: Job? = null
    private var launch3: Job? = null
    private var launch4: Job? = null
    private var launch5: Job? = null
    private var launch6: Job? = null
    private var launch7: Job? = null

    /**
     * One ActivityImageDialog, created on first use by showPopupWindowDialog and reused
     * afterwards.
     */
    var popDialog: ActivityImageDialog? = null

    /**
     * 点击左侧滚动
     */
    private var isClickScroll = true

    /**
     * 当前选中
     */
    private var mSstate = 1

    override fun setLayoutResId(): Int {
        return 2131427519
    }


    /**
     * Set true whenever setShowActivityPopupWindowDialog accepts a popup. onHiddenChanged then
     * skips its own popup check when the tab is shown again.
     */
    var isLoadDiaog = false

    var isOverTime = false

    /**
     * One ActivityPopupDialog, created by showActivityPopupWindowDialog on first use and reused
     * afterwards.
     */
    var activityDialog: ActivityPopupDialog? = null

    override fun initView() {
        // The EventBus registration made here is paired with the unregister in onDestroyView. Both
        // onEvent handlers depend on it.
        EventBus.getDefault().register(this)
        HStatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.refreshLayout))
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        initListener()

        /*
        签到
         */
        HRxUtils.doubleClick(requireView().findViewById(R.id.tv_sing_in), object : HRxUtils.OnEvent {
            override fun onEventClick() {
                // Sign-in only switches to tab 2 via MainTabMsg when startPreLogin returns true.
                if (startPreLogin(requireActivity(), type = 1)) {
                    EventBus.getDefault().post(MainTabMsg(2))
                }

            }
        }
        )

        /*消息
         */
        HRxUtils.doubleClick(requireView().findViewById(R.id.tv_message), object : HRxUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().startActivity(Intent(requireActivity(), HSystemNewsActivity::class.java))
            }
        }
        )
        // Runs once at setup. Later refreshes come from UserBeanMsg tag 5 and from the login
        // event.
        getUnreadMessageFlag()

    }

    /**
     * Kept in step with onHiddenChanged. Every popup path checks it so dialogs are not shown while
     * the tab is hidden.
     */
    var isFragmentVisible = true


    /**
     * With no network, the empty view replaces the container and no request starts; onRefresh
     * later swaps them back. The popup check runs whenever the user is logged in, even offline,
     * but winningPopUp itself returns early without a network.
     */
    override fun initData() {
        if (!isInternetAvailable()) {
            requireView().findViewById<RelativeLayout>(R.id.ry_empty).visibility = View.VISIBLE
            requireView().findViewById<CoordinatorLayout>(R.id.container).visibility = View.GONE
        } else {
            getTopBannerData()
            getEnjoySearchKeyWordHot()
        }
        if (isLoggedIn()) {
            this.winningPopUp()
        }
    }


    /**
     * 标题栏折叠监听与搜索入口
     */
    private fun initListener() {
        // Maps how far the app bar has collapsed onto three states. This decides when
        // pull-to-refresh is allowed.
        val appBarLayout = requireView().findViewById<AppBarLayout>(R.id.appbar_layout)
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // The ratio of scrolled distance to total scroll range. For example, a range of
                // 300 and an offset of -150 gives 0.5, which selects state 0. Exactly 0 means
                // fully expanded and exactly 1 means fully collapsed.
                var offset = abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange
                if (offset == 0.0f) {
                    groupChange(1.0f, 1)
                } else if (offset == 1.0f) {
                    groupChange(1.0f, 2)
                } else {
                    groupChange(offset, 0)
                }
            }
        })

        /**
         * 搜索
         */
        HRxUtils.doubleClick(requireView().findViewById(R.id.ly_search), object : HRxUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().startActivity(Intent(requireActivity(), HSearchEnjoyActivity::class.java))
            }

        })
    }


    /**
     * State 1 (expanded) is the only state that enables pull-to-refresh and the only one that sets
     * the title background. States 0 and 2 disable refresh so the refresh gesture does not fight
     * the collapsing header. Load-more stays off in all three.
     */
    fun groupChange(b: Float, state: Int) {
        when (state) {
            0 -> {
                mSstate = state
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
            }

            1 -> {
                mSstate = state
                requireView().findViewById<LinearLayout>(R.id.title_layout).setBackgroundColor(resources.getColor(2131034470))
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
            }

            2 -> {
                mSstate = state
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
            }
        }

    }

    /**
     * Undoes everything initView and the loaders started that outlives the view: the EventBus
     * registration, the seven manual coroutines and the pending popup timer.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        HLoginUtils.clear()
        EventBus.getDefault().unregister(this)
        launch1?.cancel()
        launch2?.cancel()
        launch3?.cancel()
        launch4?.cancel()
        launch5?.cancel()
        launch6?.cancel()
        launch7?.cancel()

        // Clears the repeating popup message so winningPopUp cannot run against a destroyed view.
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Tags 3 and 4 come from getUnreadMessageFlag and choose between two message icons, set as the
     * top compound drawable. Tag 5 asks for a fresh unread check. Other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: UserBeanMsg) {
        when (msg.tag) {
            3 -> {
                requireView().findViewById<TextView>(R.id.tv_message).setCompoundDrawablesWithIntrinsicBounds(
                    null, resources.getDrawable(2131558479), null, null
                )
            }

            4 -> {
                requireView().findViewById<TextView>(R.id.tv_message)
                    .setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(2131558482), null, null)
            }
            5 -> {
                getUnreadMessageFlag()
            }
        }
    }

    /**
     * Only the show transition may trigger a popup, and only for a logged-in user who has not had
     * one accepted in this fragment instance.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            isFragmentVisible = false
        } else {
            isFragmentVisible = true
            if (isLoggedIn()) {
                if (!isLoadDiaog) {
                    this.winningPopUp()
                }
            }
        }
    }

    private fun getUnreadMessageFlag() {
        //判断是否登录
        if (TextUtils.isEmpty(SPUtils.getInstance().getString("token"))) {
            // Without a stored token the user counts as logged out, so no request is made and the
            // icon keeps its current state.
            return
        }
        // The result is posted through EventBus instead of being applied directly. This fragment
        // then receives it in onEvent on the main thread.
        launch5 = CoroutineScope(Dispatchers.Main).launch {
            try {

                @Suppress("DEPRECATION") val result = HRetrofitClient(2).getService().getUnreadMessageFlag(SPUtils.getInstance().getString("token"))
                if (result.code == 200) {
                    // Only a Boolean payload is used. true maps to tag 3 and false to tag 4, and
                    // any other type leaves the icon unchanged.
                    if (result.data is Boolean) {
                        val data1 = result.data as Boolean
                        //通知更新消息图标
                        EventBus.getDefault().post(UserBeanMsg(if (data1) 3 else 4))
                    }
                }

            } catch (e: Exception) {
            }
        }
    }




    /**
     * Stops the carousel autoplay while the fragment is paused. onResume restarts it.
     */
    override fun onPause() {
        super.onPause()
        if (requireView().findViewById<MZBannerView>(R.id.bv_banner) != null) {
            requireView().findViewById<MZBannerView>(R.id.bv_banner).pause()
        }
    }


    override fun onResume() {
        super.onResume()
        if (requireView().findViewById<MZBannerView>(R.id.bv_banner) != null) {
            // The size check matches loadTopBanners, which only starts looping when there is more
            // than one banner.
            if (mTopBanners.size > 1) {
                requireView().findViewById<MZBannerView>(R.id.bv_banner).start()
            }

        }
    }




    /**
     * 获取生活页面
     */
    fun getEnjoyListData() {
        // The last step of the loading chain. It builds the linked category panes and hides the
        // content spinner on every outcome.
        launch3 = CoroutineScope(Dispatchers.Main).launch {
            try {
                @Suppress("DEPRECATION") val result = HRetrofitClient(2).getService().getEnjoyPage()
                if (result.code == 200) {
                    // initLeft runs only when there is at least one group, but initRight always
                    // runs. Both create fresh adapters each time, replacing those from an earlier
                    // refresh.
                    if ((result.data as ArrayList<*>).size > 0) {
                        initLeft()
                    }
                    initRight()
                    requireView().findViewById<ProgressBar>(R.id.progressBar_content_enjoy).visibility = View.GONE

                    // A null groupName makes the loop below throw. The catch then only hides the
                    // spinner and leaves the previous lists in place.
                    mLifePage = result.data as List<EnjoyLifePageResponse>
                    leftBean.clear()
                    rightBean.clear()
                    // Only the first group starts selected. For example, groups A, B and C give
                    // flags true, false, false.
                    var isOne = true
                    for (bean in mLifePage) {
                        leftBean.add(ScrollLeftBean(bean.groupName!!, isOne))
                        rightBean.add(ScrollRightBean(bean.groupName!!, bean.bizChannelList))
                        isOne = false
                    }
                    // The same leftBean and rightBean instances are handed to the adapters. Later
                    // flag changes therefore show after notifyDataSetChanged without passing the
                    // lists again.
                    leftAdapter!!.setNewInstance(leftBean)
                    rightAdapter!!.setNewInstance(rightBean)
                } else {
                    requireView().findViewById<ProgressBar>(R.id.progressBar_content_enjoy).visibility = View.GONE
                }

            } catch (e: Exception) {
                // Prevents requireView from throwing when the request fails after the view is
                // gone.
                if (view == null) return@launch
                requireView().findViewById<ProgressBar>(R.id.progressBar_content_enjoy).visibility = View.GONE
            }
        }
    }

    /**
     * 初始化左侧
     */
    private fun initLeft() {
        // A vertical list of group names. A click selects that group and scrolls the right pane to
        // the same index.
        requireView().findViewById<RecyclerView>(R.id.rec_left).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        leftAdapter = ScrollLeftAdapter()
        requireView().findViewById<RecyclerView>(R.id.rec_left).adapter = leftAdapter

        /**
         * 底部footer
         */
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.h_scroll_left, null)
        val textView = view.findViewById<TextView>(R.id.left_text)
        textView.text = "敬请期待"
        // The footer sits after the data rows, so data indices still match rightBean indices.
        leftAdapter?.addFooterView(view)

        // Child clicks are reported only for this view id. The listener also checks the id before
        // acting.
        leftAdapter?.addChildClickViewIds(R.id.ll_left)

        leftAdapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (view.id == R.id.ll_left) {
                    for (leftData in leftBean) {
                        leftData.setClick(false)
                    }
                    // Exactly one entry is marked selected: all flags are cleared, then the
                    // clicked one is set.
                    leftBean[position].setClick(true)
                    leftAdapter!!.notifyDataSetChanged()
                    // Stops the right-pane scroll listener from moving the selection while the
                    // programmatic scroll runs. The listener sets it back to true once scrolling
                    // goes idle.
                    isClickScroll = false
                    val mScroller =
                        TopSmoothScroller(activity)
                    // The target index is the clicked position. TopSmoothScroller brings that
                    // group to the top of the right pane instead of scrolling just far enough to
                    // show it.
                    mScroller.setTargetPosition(position)
                    recRightManager!!.startSmoothScroll(mScroller)
                }
            }

        })
    }

    /**
     * 展示右侧
     */
    private fun initRight() {
        // The manager is kept in recRightManager so the left pane and the scroll listener can use
        // it.
        recRightManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rec_right).layoutManager = recRightManager
        rightAdapter = ScrollRightAdapter(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rec_right).adapter = rightAdapter
        // Removes any listener from an earlier initRight call on the same RecyclerView, so only
        // one listener drives the left selection.
        requireView().findViewById<RecyclerView>(R.id.rec_right).clearOnScrollListeners()
        requireView().findViewById<RecyclerView>(R.id.rec_right).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reaching idle ends any scroll started by a left-pane click, so user scrolling
                // drives the selection again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isClickScroll = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The group at the top of the right pane decides which left entry is selected.
                val position = recRightManager!!.findFirstVisibleItemPosition()
                // Flags are cleared on every scroll callback. They are only redrawn when a new
                // selection is made below.
                for (leftData in leftBean) {
                    leftData.setClick(false)
                }
                if (isClickScroll) { //滑动到底部
                    // A short last group can never reach the top, so reaching the end selects the
                    // last entry instead. For example, with 5 groups, once index 4 is fully
                    // visible the left pane selects index 4, even if index 2 is at the top.
                    if (recRightManager!!.findLastCompletelyVisibleItemPosition() == rightBean.size - 1) {
                        leftBean[leftBean.size - 1].setClick(true)
                        leftAdapter!!.notifyDataSetChanged()
                    } else { //左侧列表跟随右侧滚动
                        leftBean[position].setClick(true)
                        leftAdapter!!.notifyDataSetChanged()
                    }
                }

            }

        })
    }

    /**
     * A LinearSmoothScroller that aligns the target item's start with the start of the list on
     * both axes.
     */
    class TopSmoothScroller(context: Context?) : LinearSmoothScroller(context) {

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }

        override fun getHorizontalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }

    /**
     * Only starts loadMallPage, which immediately launches its own lifecycleScope coroutine.
     * launch2 therefore finishes almost at once and does not track the request.
     */
    fun getMallPage() {

        launch2 = CoroutineScope(Dispatchers.Main).launch {
            loadMallPage()
        }


    }

    /**
     * Entry point of the loading chain, called from onViewCreated, initData and onRefresh. As with
     * getMallPage, launch1 only covers the handoff to loadTopBanners.
     */
    fun getTopBannerData() {
        launch1 = CoroutineScope(Dispatchers.Main).launch {
            loadTopBanners()
        }

    }

    /**
     * Requires startPreLogin to succeed. It then opens WebImgActivity on a web URL that carries
     * the saved token, productId and orderNumber as query parameters.
     */
    fun onViewClick(orderNumber: String, productId: String) {
        if (startPreLogin(requireActivity(), 1)) {
            val intent = Intent()
            intent.putExtra(
                "url", "https://h5.app.example/page/lottery/#/goShareOrder?token="
                        + SPUtils.getInstance().getString("token") + "&productId=" + productId + "&orderNumber=" + orderNumber
            )
            intent.setClass(requireContext(), WebImgActivity::class.java)
            startActivity(intent)
        }

    }


    /**
     * Feeds the marquee from a 200 response with a non-empty list, starting at index 0. Failures
     * are swallowed and the marquee is left as it was.
     */
    fun getEnjoySearchKeyWordHot() {
        launch4 = CoroutineScope(Dispatchers.Main).launch {
            try {
                @Suppress("DEPRECATION") val result = HRetrofitClient(2).getService().getChannelRecommend()

                if (result.code == 200) {
                    if (result.data != null) {
                        if ((result.data as ArrayList<*>).size > 0) {
                            requireView().findViewById<MarqueeView>(R.id.marqueeview).startWithList(result.data!! as List<String>, 0)
                        }
                    }
                }


            } catch (e: Exception) {
            }
        }
    }

    /**
     * Does nothing offline. Otherwise it fetches popup candidates with fixed bannerType and
     * location parameters, and only the first entry can be shown.
     */
    private fun queryActivityPopupWindow() {
        if (isInternetAvailable()) {
            val params = LinkedHashMap<String, Any>()
            params["bannerType"] = 1
            params["location"] = "3"
            launch6 = CoroutineScope(Dispatchers.Main).launch {
                try {
                    @Suppress("DEPRECATION") val result = HRetrofitClient(2).getService().queryActivityPopupWindow(params)

                    if (result.code == 200) {

                        if (result.data != null && (result.data as ArrayList<*>).size > 0) {
                            if ((result.data as ArrayList<*>)[0] != null) {
                                // Login is checked again when the response arrives, because the
                                // user may have logged out while it was in flight.
                                if (isLoggedIn()) {
                                    val activityLink = result.data as ArrayList<*>
                                    setShowActivityPopupWindowDialog(activityLink[0] as ActivityPopupWindowBean)
                                }

                            }
                        }
                    }


                } catch (e: Exception) {
                }
            }
        }
    }


    /**
     * 显示弹窗
     */
    fun setShowActivityPopupWindowDialog(bean: ActivityPopupWindowBean) {

        // Enforces the popup rules across app launches. MMKV stores when a popup was last shown
        // and how many have been shown, and the bean supplies the allowed count and interval.
        val currentDate = Date()
        // A bean with no image or no interval is ignored entirely, so no timer starts.
        if (TextUtils.isEmpty(bean.imageUrl) || bean.popupRuleTime == null) {
            return
        }
        // popupRuleTime and popupRuleQuantity are overwritten from each accepted bean. The
        // in-memory countdown therefore follows the latest server rules.
        if (isFragmentVisible) {
            popupRuleTime = bean.popupRuleTime!!
            popupRuleQuantity = bean.popupRuleQuantity!!
            // An empty stored time means no popup has been recorded yet. The first one shows at
            // once, the count becomes 1, and the repeat timer starts.
            if (TextUtils.isEmpty(HMmkvUtil.getString("showEnjoyDialogTime"))) {
                isLoadDiaog = true
                HMmkvUtil.set("showEnjoyDialogTime", currentDate.time.toString())
                HMmkvUtil.setInt("showEnjoyDialogQuantity", 1)
                if (isFragmentVisible) {
                    popupRuleQuantity -= 1
                    showActivityPopupWindowDialog(bean)
                }
                // The delay is in minutes. For example, popupRuleTime 5 gives 5 × 60 × 1000 =
                // 300000 ms before mHandler fires.
                mHandler.sendEmptyMessageDelayed(1, (popupRuleTime * 60 * 1000).toLong())
            } else {
                //1如果展示策略数的和规则的比大 就展示弹窗
                if (HMmkvUtil.getInt("showEnjoyDialogQuantity", 0) < bean.popupRuleQuantity!!) {
                    //2如果当前时间大于 HMmkvUtil时间加上上间时间
                    val currentTime = currentDate.time
                    // The stored value is a millisecond timestamp written as a string. A
                    // non-numeric value would throw here, and the caller's catch would absorb it.
                    val targetTime = HMmkvUtil.getString("showEnjoyDialogTime").toLong()
                    val endTime = Date(targetTime)

                    // A popup is allowed again once the current time reaches the time
                    // HDateUtil.addHour returns for the last show time and popupRuleTime.
                    val endTimeA = HDateUtil.addHour(endTime, bean.popupRuleTime!!)
                    if (currentTime >= endTimeA.time) {
                        isLoadDiaog = true
                        HMmkvUtil.set("showEnjoyDialogTime", currentDate.time.toString())
                        HMmkvUtil.setInt("showEnjoyDialogQuantity", HMmkvUtil.getInt("showEnjoyDialogQuantity", 0) + 1)
                        if (isFragmentVisible) {
                            popupRuleQuantity -= 1
                            showActivityPopupWindowDialog(bean)
                        }
                        // Pending messages are cleared before the new one is posted, so only one
                        // timer chain runs after this branch.
                        mHandler.removeCallbacksAndMessages(null)
                        mHandler.sendEmptyMessageDelayed(1, (popupRuleTime * 60 * 1000).toLong())
                    }
                }

            }
        }
    }


    /**
     * Runs on the main looper. Message 1 re-runs winningPopUp while the tab is visible and reposts
     * itself each time it is handled while popupRuleQuantity is above zero. While the tab is
     * hidden, it sets isOverTime instead.
     */
    private val mHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {

                    // popupRuleQuantity goes down by one each time a popup is actually shown. For
                    // example, a quantity of 3 that shows once leaves 2, so the timer continues.
                    if (popupRuleQuantity > 0) {
                        if (isFragmentVisible) {
                            winningPopUp()
                        } else {
                            isOverTime = true
                        }
                        mHandler.sendEmptyMessageDelayed(1, (popupRuleTime * 60 * 1000).toLong())
                        Log.v("计时器弹框", "次数")
                    }
                }
            }
        }
    }

    /**
     * Defaults used until setShowActivityPopupWindowDialog copies the server rules into these
     * fields. popupRuleTime is the repeat interval in minutes.
     */
    var popupRuleQuantity = 1
    var popupRuleTime = 1

    /**
     * An open dialog is dismissed before show is called again, so at most one copy of this dialog
     * is displayed. Nothing happens while the tab is hidden.
     */
    fun showActivityPopupWindowDialog(bean: ActivityPopupWindowBean) {
        if (isFragmentVisible) {
            // One dialog instance is reused. Its click listener is set again on each call, so
            // clicks call onViewClick with the bean passed in most recently.
            if (activityDialog == null) {
                activityDialog = ActivityPopupDialog.newInstance()
                activityDialog?.setListener { onViewClick(bean) }
                activityDialog?.show(bean.imageUrl!!, requireActivity())
            } else {
                if (activityDialog?.dialog != null) {
                    if (activityDialog?.dialog!!.isShowing) {
                        activityDialog?.dismiss()
                    }
                }
                activityDialog?.setListener { onViewClick(bean) }
                activityDialog?.show(bean.imageUrl!!, requireActivity())
            }
        }
    }

    /**
     * Shows the share-order image dialog for the given order. Clicks go to onViewClick with oid as
     * the orderNumber.
     */
    fun showPopupWindowDialog(oid: String, productId: String) {
        if (isFragmentVisible) {
            // One instance is reused as with the activity dialog, and its listener is set again on
            // each call, so clicks use the latest oid and productId.
            if (popDialog == null) {
                popDialog = ActivityImageDialog()
                popDialog?.setListener { onViewClick(oid, productId) }
                popDialog?.loadActivityImage(2131558432, requireActivity())
            } else {
                // Dismisses an already visible popDialog before reloading its image, so the same
                // instance is not shown twice.
                if (popDialog?.dialog != null) {
                    if (popDialog?.dialog!!.isShowing) {
                        popDialog?.dismiss()
                    }
                }
                popDialog?.setListener { onViewClick(oid, productId) }
                popDialog?.loadActivityImage(2131558432, requireActivity())
            }
        }
    }

    /**
     * 0 1弹窗 跳原生或者外部
     */
    fun onViewClick(bean: ActivityPopupWindowBean) {
        // A popup without a link does nothing. A linked popup still needs startPreLogin to return
        // true before anything opens.
        if (!bean.activityLink.isNullOrEmpty()) {
            if (startPreLogin(requireActivity(), 1)) {
                // jumpType 1 opens a native screen chosen by the link text. Every other value,
                // including null, opens the link in WebAActivity3 with the activity name as its
                // title.
                if (bean.jumpType != null) {
                    if (bean.jumpType == 1) {
                        showNativeActivity(bean.activityLink!!)
                    } else {
                        val intent = Intent()
                        intent.putExtra("url", bean.activityLink)
                        intent.putExtra("title", bean.activityName)
                        intent.setClass(requireContext(), WebAActivity3::class.java)
                        startActivity(intent)
                    }
                } else {
                    val intent = Intent()
                    intent.putExtra("url", bean.activityLink)
                    intent.putExtra("title", bean.activityName)
                    intent.setClass(requireContext(), WebAActivity3::class.java)
                    startActivity(intent)
                }
            }


        }

    }

    /**
     * The link text is used as a key. Three keys open native screens, two of them with taskTip set
     * to true, "openVip" runs the VIP confirmation, and any other key does nothing.
     */
    private fun showNativeActivity(activityLink: String) {
        when (activityLink) {
            "newbieGuide" -> {
                val intent = Intent(requireActivity(), HNoviceIntroductionActivity::class.java)
                requireActivity().startActivity(intent)
            }

            "getRedEnvelope" -> {
                val intent = Intent(requireActivity(), HGetCashEveryDayActivity::class.java)
                intent.putExtra("taskTip", true)
                requireActivity().startActivity(intent)

            }

            "robGoldCOINS" -> {
                val intent = Intent(requireActivity(), HourCoinActivity::class.java)
                intent.putExtra("taskTip", true)
                requireActivity().startActivity(intent)
            }

            "openVip" -> {
                ConfirmOpenVipUtil.confirmOpenVip(requireContext())
            }

            else -> {}
        }
    }

    /**
     * The first step of every popup check. A pending share-order result takes priority over
     * promotional popups, and otherwise queryActivityPopupWindow decides. Nothing happens offline.
     */
    private fun winningPopUp() {

        if (isInternetAvailable()) {
            val params = LinkedHashMap<String, Any>()
            launch7 = CoroutineScope(Dispatchers.Main).launch {
                try {
                    // The request is sent with an empty parameter map.
                    val result = HRetrofitClient(2).getService().winningPopUp(params)
                    try {
                        if (result.code == 200) {
                            val data1 = result.data
                            // No winning data falls back to promotional popups. A non-200 code
                            // shows nothing.
                            if (data1 == null) {
                                queryActivityPopupWindow()
                            } else {
                                val sunOrderPopup = result.data!!.sunOrderPopup
                                // Only sunOrderPopup equal to 0 shows the share-order dialog. For
                                // example, null or 1 falls through to queryActivityPopupWindow.
                                if (sunOrderPopup != null && sunOrderPopup == 0) {
                                    showPopupWindowDialog(result.data!!.oid!!, result.data!!.productId!!)
                                } else {
                                    queryActivityPopupWindow()
                                }
                            }

                        }
                    } catch (e: Exception) {
                        // A null oid or productId throws on !!, and this catch turns that into a
                        // promotional popup check instead.
                        queryActivityPopupWindow()
                    }


                } catch (e: Exception) {
                    queryActivityPopupWindow()
                }
            }
        }
    }


    /**
     * Tag 1 follows a login. Pending timers are cleared and the stored popup time and count are
     * reset, so the first popup rule applies again for the new session.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: FromLoginMsg) {
        if (msg.tag == 1) {
            mHandler.removeCallbacksAndMessages(null)
            HMmkvUtil.set("showEnjoyDialogTime", "")
            HMmkvUtil.setInt("showEnjoyDialogQuantity", 0)
            if (isLoggedIn()) {
                if (isFragmentVisible) {
                    this.winningPopUp()
                }
            }
            getUnreadMessageFlag()
        }
    }

    /**
     * 到顶
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The refresh indicator is closed at once, without waiting for the reload. The reload then
        // reuses the normal banner-first chain.
        refreshLayout.finishRefresh()
        //网络是否连接
        if (isInternetAvailable()) {
            // Recovers from the offline state set by initData by swapping the empty view back to
            // the content container.
            if (requireView().findViewById<RelativeLayout>(R.id.ry_empty).visibility == View.VISIBLE) {
                requireView().findViewById<RelativeLayout>(R.id.ry_empty).visibility = View.GONE
                requireView().findViewById<CoordinatorLayout>(R.id.container).visibility = View.VISIBLE
            }

            getTopBannerData()
        }
    }


}
