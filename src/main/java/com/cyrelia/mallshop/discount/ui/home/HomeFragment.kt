/*
 * Builds the home tab from several view-model requests fired together, whose results arrive in any
 * order through the observers registered in startObserve. Each observer stores its list in a field
 * and then builds or refreshes one section: top and middle banners, plate activities, the function
 * grid and the category pager. A network check picks between loading and the empty view, and
 * pull-to-refresh retries it. For a logged-in user, winningPopUp runs a single cancellable request
 * to pick the order-share pop-up, or else asks the view model for the activity pop-up. EventBus
 * login and message events, registered in initView and unregistered in onDestroyView, re-ask the
 * unread flag and the pop-up.
 */
package com.cyrelia.mallshop.discount.ui.home

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import app.banner.ui.GoodCategoryPagerAdapter
import app.banner.ui.PlateActivityAdapter
import app.discount.dialog.ActivityImageDialog
import app.discount.dialog.ActivityPopupDialog
import app.mall.net.isLoggedIn
import app.mall.net.openEnjoyUrl
import app.mall.net.startPreLogin
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.ActivityPopupWindowBean
import com.cyrelia.mallshop.discount.bean.BannerResponse
import com.cyrelia.mallshop.discount.bean.FromLoginMsg
import com.cyrelia.mallshop.discount.bean.GoodCategoryBean
import com.cyrelia.mallshop.discount.bean.MallPageResponse
import com.cyrelia.mallshop.discount.bean.UserBeanMsg
import com.cyrelia.mallshop.discount.ui.base.HBaseVMFragment
import com.cyrelia.mallshop.discount.ui.cash.HGetCashEveryDayActivity
import com.cyrelia.mallshop.discount.ui.cash.HNoviceIntroductionActivity
import com.cyrelia.mallshop.discount.ui.cash.HourCoinActivity
import com.cyrelia.mallshop.discount.ui.home.adapter.HomeFunctionAdapter
import com.cyrelia.mallshop.discount.ui.wb.WebAActivity3
import com.cyrelia.mallshop.discount.ui.wb.WebImgActivity
import com.cyrelia.mallshop.discount.util.ConfirmOpenVipUtil
import com.cyrelia.mallshop.discount.util.HLoginUtils
import com.cyrelia.mallshop.discount.util.HRxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import com.cyrelia.mallshop.discount.view.AutoGridLayoutManager
import com.cyrelia.mallshop.discount.view.NoScrollViewPager
import com.cyrelia.mallshop.discount.view.banner.MZBannerView
import com.cyrelia.mallshop.discount.vm.HMallGoodViewModel
import com.cyrelia.mallshop.discount.vm.loadBannerMiddle
import com.cyrelia.mallshop.discount.vm.loadBannerTop
import com.cyrelia.mallshop.discount.vm.loadHomePage
import com.cyrelia.mallshop.discount.vm.loadPlateActivities
import com.cyrelia.mallshop.discount.vm.loadUnreadMessageFlag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 首页: top banners, plate activities with the middle banner, the function grid and the Taobao
 * category tabs over GoodListFragment pages; the order-share or activity pop-up for a logged-in
 * user. The observers and listeners beside this file do the drawing and the clicks.
 */
class HomeFragment : HBaseVMFragment<HMallGoodViewModel>(), OnRefreshListener {

    /**
     * onResume restarts the middle banner only when this view is non-null, so a middle banner that
     * was never inflated is left alone.
     */
    var mMidlleInflate: View? = null

    /**
     * The top banner list; setTopBannerMove requires it to be set, and onResume reads its size to
     * decide on auto-play.
     */
    var mTopBanners: ArrayList<BannerResponse>? = null

    /**
     * The middle banner list; setMiddleBannerMove requires it to be set, as setTopBannerMove does
     * for the top list.
     */
    var mMidlleBanners: ArrayList<BannerResponse>? = null

    /**
     * Filled by the plateLiveData observer, then drawn by setPlateActivityAdapter, which treats
     * null as an empty list.
     */
    var mPlateActivitys: ArrayList<BannerResponse>? = null

    /**
     * Filled by the mallPage observer; setHomeFunctionAdapter treats null as an empty list.
     */
    var mHomePages: ArrayList<MallPageResponse>? = null

    /**
     * Set only from a non-empty goodCategories result, so initMagicIndicator can use it with !!.
     */
    var mTitleDataList: ArrayList<GoodCategoryBean>? = null

    /**
     * These four are created on the first data and reused for later results, so each RecyclerView
     * and the pager are set up only once.
     */
    var homeFunctionAdapter: HomeFunctionAdapter? = null
    var plateActivityAdapter: PlateActivityAdapter? = null
    var goodCategoryPagerAdapter: GoodCategoryPagerAdapter? = null
    var commonNavigator: CommonNavigator? = null

    /**
     * One dialog is reused; a copy already showing is dismissed before it shows again.
     */
    var activityDialog: ActivityPopupDialog? = null

    var popDialog: ActivityImageDialog? = null

    /**
     * The job of the running winningPopUp request; it is cancelled before each new request and in
     * onDestroyView, so at most one such request runs.
     */
    private var launch2: Job? = null

    override fun setLayoutResId(): Int = R.layout.fragment_home

    override fun initVM(): HMallGoodViewModel = getViewModel(HMallGoodViewModel::class)

    override fun startObserve() {
        mViewModel.apply {
            // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
            // and a new view registers them again.
            bannerTop.observe(viewLifecycleOwner, BannerObserver(this@HomeFragment))
            bannerMiddle.observe(viewLifecycleOwner, HomeBannerObserver(this@HomeFragment))
            plateLiveData.observe(viewLifecycleOwner, Observer {
                mPlateActivitys = it
                setPlateActivityAdapter()
            })
            mallPage.observe(viewLifecycleOwner, Observer {
                mHomePages = it
                setHomeFunctionAdapter()
            })
            goodCategories.observe(viewLifecycleOwner, Observer {
                // An empty list keeps the tabs already shown.
                if (it != null && it.size > 0) {
                    mTitleDataList = it
                    initMagicIndicator()
                }
            })
            // Like the mall tab's activity pop-up: the first one shows at once, for a logged-in user.
            activityPopup.observe(viewLifecycleOwner, Observer {
                if (it != null && it.size > 0 && isLoggedIn()) {
                    showActivityPopupWindowDialog(it[0])
                }
            })
            unreadMessageFlag.observe(viewLifecycleOwner, HomeStateObserver)
        }
    }

    override fun initView() {
        // Registered here and unregistered in onDestroyView.
        EventBus.getDefault().register(this)
        // Pads the refresh layout so its content starts below the status bar.
        HStatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.refreshLayout))
        // Pull-to-refresh only; the pages below handle their own lists.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        // The floating picture's taps go through HRxUtils.doubleClick to HomeEventListener.
        HRxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_home_gif), HomeEventListener(this))
    }

    /**
     * Offline, the empty view replaces the page; onRefresh swaps them back once the network returns.
     */
    override fun initData() {
        if (!isInternetAvailable()) {
            requireView().findViewById<RelativeLayout>(R.id.ry_empty).visibility = View.VISIBLE
            requireView().findViewById<CoordinatorLayout>(R.id.container).visibility = View.GONE
        } else {
            loadHome()
        }
    }

    /**
     * Starts every section request together; none waits for another, and the results come back
     * through the startObserve observers. The pop-up query runs only for a logged-in user.
     */
    private fun loadHome() {
        mViewModel.loadBannerTop(1, 1)
        mViewModel.loadBannerMiddle(1, 2)
        mViewModel.loadPlateActivities(3, 1)
        mViewModel.loadHomePage()
        mViewModel.loadCategories()
        getUnreadMessageFlag()
        if (isLoggedIn()) {
            winningPopUp()
        }
    }

    /** Without a stored token nothing is asked; HomeStateObserver posts the answer. */
    private fun getUnreadMessageFlag() {
        // The token is read from the "token" key in SPUtils; an empty value also means not logged
        // in.
        val token = SPUtils.getInstance().getString("token")
        if (token.isNullOrEmpty()) {
            return
        }
        mViewModel.loadUnreadMessageFlag(token)
    }

    /**
     * The spinner stops at once rather than waiting for data. Offline, nothing changes and the
     * empty view stays.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
        if (isInternetAvailable()) {
            requireView().findViewById<RelativeLayout>(R.id.ry_empty).visibility = View.GONE
            requireView().findViewById<CoordinatorLayout>(R.id.container).visibility = View.VISIBLE
            loadHome()
        }
    }

    override fun onResume() {
        super.onResume()
        // Auto-play restarts only with more than one page.
        if ((mTopBanners?.size ?: 0) > 1) {
            // For example, with three top banners (3 > 1) auto-play restarts; with one banner or
            // none it stays still.
            requireView().findViewById<MZBannerView>(R.id.bv_banner).start()
        }
        if (mMidlleInflate != null && (mMidlleBanners?.size ?: 0) > 1) {
            requireView().findViewById<MZBannerView>(R.id.bv_banner_middle).start()
        }
    }

    override fun onPause() {
        super.onPause()
        // The middle banner is looked up as nullable so the pause is skipped when that view is
        // missing.
        requireView().findViewById<MZBannerView>(R.id.bv_banner).pause()
        requireView().findViewById<MZBannerView?>(R.id.bv_banner_middle)?.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        HLoginUtils.clear()
        // Pairs with the register in initView, so a later view can register this fragment again.
        EventBus.getDefault().unregister(this)
        launch2?.cancel()
    }

    /**
     * True only while the fragment is added, not hidden and its view is shown; both pop-ups check
     * it before showing.
     */
    fun isFragmentVisible(): Boolean = isVisible

    /** The function grid: five columns; later data only refreshes the adapter. */
    fun setHomeFunctionAdapter() {
        val pages = mHomePages ?: ArrayList()
        if (homeFunctionAdapter == null) {
            val ryFunction = requireView().findViewById<RecyclerView>(R.id.ry_function)
            ryFunction.layoutManager = AutoGridLayoutManager(requireContext(), 5)
            homeFunctionAdapter = HomeFunctionAdapter(requireContext())
            ryFunction.adapter = homeFunctionAdapter
            homeFunctionAdapter!!.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    HLoginUtils.clear()
                    // The tap does anything only when startPreLogin(requireActivity(), 1) returns
                    // true.
                    if (startPreLogin(requireActivity(), 1)) {
                        // The page is read from the adapter's data at tap time, so it matches the
                        // latest setList.
                        val page = homeFunctionAdapter!!.data[position]
                        val linkUrl = page.linkUrl ?: return
                        // linkType 1 names a native screen, any other opens linkUrl in the web screen.
                        if (page.linkType == 1) {
                            showNativeActivity(linkUrl)
                        } else {
                            showWeb(linkUrl, page.bizChannelName ?: "")
                        }
                    }
                }
            })
        }
        // setList replaces the whole grid with the newest pages.
        homeFunctionAdapter!!.setList(pages)
    }

    /** The plate activities: two columns; a tap goes through PlateActivityClickListener. */
    fun setPlateActivityAdapter() {
        if (plateActivityAdapter == null) {
            val ryPlate = requireView().findViewById<RecyclerView>(R.id.ry_plate_activity)
            ryPlate.layoutManager = AutoGridLayoutManager(requireContext(), 2)
            plateActivityAdapter = PlateActivityAdapter(requireContext())
            ryPlate.adapter = plateActivityAdapter
            plateActivityAdapter!!.setOnItemClickListener(PlateActivityClickListener(this))
        }
        // Each plateLiveData result replaces the whole list.
        plateActivityAdapter!!.setList(mPlateActivitys ?: ArrayList())
    }

    /** Category tabs over GoodListFragment pages of Taobao goods; set up once, then refreshed. */
    private fun initMagicIndicator() {
        // The first call builds the pager adapter and navigator; later calls fall through to the
        // else branch, which only swaps in the new categories.
        if (goodCategoryPagerAdapter == null || commonNavigator == null) {
            goodCategoryPagerAdapter = GoodCategoryPagerAdapter(
                childFragmentManager,
                mTitleDataList!!,
                resources.getString(R.string.platform_taobao_parmas), 1
            )
            val vpContent = requireView().findViewById<NoScrollViewPager>(R.id.vp_content)
            vpContent.adapter = goodCategoryPagerAdapter
            // Keeps four pages on either side of the current one alive, so their lists survive a
            // switch between nearby tabs.
            vpContent.offscreenPageLimit = 4
            commonNavigator = CommonNavigator(requireActivity())
            // The selected tab is scrolled to about 35% of the navigator's width.
            commonNavigator!!.setScrollPivotX(0.35f)
            commonNavigator!!.setAdapter(CategoryTitleAdapter(this))
            requireView().findViewById<MagicIndicator>(R.id.tab_mainmenu).setNavigator(commonNavigator)
            // Binds the tabs and the pager so a swipe moves the tab indicator and a tab tap
            // changes the page.
            ViewPagerHelper.bind(requireView().findViewById(R.id.tab_mainmenu), vpContent)
        } else {
            // The same pager adapter and navigator are kept; both are told to redraw with the new
            // list.
            goodCategoryPagerAdapter!!.categories = mTitleDataList!!
            goodCategoryPagerAdapter!!.notifyDataSetChanged()
            commonNavigator!!.notifyDataSetChanged()
        }
    }

    fun setTopBannerMove() {
        // More than one page loops every 10 s with dots; a single page stands still.
        val banner = requireView().findViewById<MZBannerView>(R.id.bv_banner)
        // Any size but one loops. For example, three banners cycle every 10000 ms with dots; an
        // empty list also takes this branch.
        if (mTopBanners!!.size != 1) {
            banner.setDelayedTime(10000)
            banner.setIndicatorVisible(true)
            banner.setIsCanLoop(true)
            banner.start()
        } else {
            banner.setIndicatorVisible(false)
            banner.setIsCanLoop(false)
        }
    }

    fun setMiddleBannerMove() {
        // As setTopBannerMove, every 5 s.
        val banner = requireView().findViewById<MZBannerView>(R.id.bv_banner_middle)
        // Any size but one loops with dots, for example four banners every 5000 ms; a single
        // banner stands still.
        if (mMidlleBanners!!.size != 1) {
            banner.setDelayedTime(5000)
            banner.setIndicatorVisible(true)
            banner.setIsCanLoop(true)
            banner.start()
        } else {
            banner.setIndicatorVisible(false)
            banner.setIsCanLoop(false)
        }
    }

    /**
     * 中奖弹框: a settled order gets the order-share pop-up; otherwise, or on any failure, the home
     * activity pop-up (location 1) is asked for.
     */
    private fun winningPopUp() {
        // Offline, neither pop-up is asked for.
        if (isInternetAvailable()) {
            val body = mutableMapOf<String, Any>()
            // Any earlier pop-up request is cancelled first, so a late reply cannot show a second
            // pop-up.
            launch2?.cancel()
            launch2 = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val data = HRetrofitClient(2).getService().winningPopUp(body)
                    // For example, code 200 with sunOrderPopup 0 opens the share pop-up for that
                    // oid and productId. Code 200 with another value, a null bean, another code or
                    // an exception all fall back to the activity pop-up.
                    if (data.code == 200) {
                        val bean = data.data
                        if (bean != null && bean.sunOrderPopup == 0) {
                            showPopupWindowDialog(bean.oid!!, bean.productId!!)
                        } else {
                            queryActivityPopupWindow()
                        }
                    } else {
                        queryActivityPopupWindow()
                    }
                } catch (e: Exception) {
                    queryActivityPopupWindow()
                }
            }
        }
    }

    /**
     * The result reaches the activityPopup observer, which shows only the first entry and only for
     * a logged-in user.
     */
    private fun queryActivityPopupWindow() {
        val bodyPost = mutableMapOf<String, Any>()
        bodyPost["bannerType"] = 1
        // The location is sent as a string, while bannerType is sent as a number.
        bodyPost["location"] = "1"
        mViewModel.loadBannerData(bodyPost)
    }

    /** The dialog shows from ActivityPopupListener once its image has loaded. */
    fun showActivityPopupWindowDialog(bean: ActivityPopupWindowBean) {
        // No image URL means no pop-up.
        if (isFragmentVisible() && !bean.imageUrl.isNullOrEmpty()) {
            if (activityDialog == null) {
                activityDialog = ActivityPopupDialog.newInstance()
            } else if (activityDialog!!.dialog != null && activityDialog!!.dialog!!.isShowing) {
                activityDialog!!.dismiss()
            }
            // The listener is set on each call so that it carries the bean of this pop-up.
            activityDialog!!.setListener(ActivityPopupListener(this, bean))
            activityDialog!!.show(bean.imageUrl!!, requireActivity())
        }
    }

    /** The order-share pop-up; it shows from PopupListener once its image has loaded. */
    fun showPopupWindowDialog(oid: String, productId: String) {
        if (isFragmentVisible()) {
            if (popDialog == null) {
                popDialog = ActivityImageDialog()
            } else if (popDialog!!.dialog != null && popDialog!!.dialog!!.isShowing) {
                popDialog!!.dismiss()
            }
            // The listener is replaced on each call so that it carries this order's oid and
            // productId.
            popDialog!!.setListener(PopupListener(this, oid, productId))
            popDialog!!.loadActivityImage(2131558432, requireActivity())
        }
    }

    /** 晒单: the share-order page with the token, product and order. */
    fun onViewClick(oid: String, productId: String) {
        // Builds the share-order page address from the stored token, the productId and the oid,
        // then opens it in WebImgActivity.
        if (startPreLogin(requireActivity(), 1)) {
            val intent = Intent()
            intent.putExtra(
                "url",
                "https://h5.shop.example/page/lottery/#/goShareOrder?token=" + SPUtils.getInstance().getString("token") + "&productId=" + productId + "&orderNumber=" + oid
            )
            intent.setClass(requireContext(), WebImgActivity::class.java)
            startActivity(intent)
        }
    }

    /* 活动弹框点击跳转: jumpType 1 opens a native screen, any other the web page. */
    fun onViewClick(bean: ActivityPopupWindowBean) {
        // An empty link ignores the tap, even before the login check.
        if (bean.activityLink.isNullOrEmpty()) return
        if (startPreLogin(requireActivity(), 1)) {
            // A null or any other jumpType opens the link in the web screen with the activity's
            // name as its title.
            if (bean.jumpType != null && bean.jumpType == 1) {
                showNativeActivity(bean.activityLink!!)
            } else {
                showWeb(bean.activityLink, bean.activityName ?: "")
            }
        }
    }

    /** A plate activity, routed by jumpType as the banners are. */
    fun onViewClick(bean: BannerResponse, activity: FragmentActivity) {
        if (bean.activityLink.isNullOrEmpty()) return
        // jumpType 0 opens the web screen, 1 a native screen, 2 openEnjoyUrl, and 3 WebImgActivity
        // with the token appended. Any other value does nothing.
        when (bean.jumpType) {
            0 -> showWeb(bean.activityLink, bean.activityName ?: "")
            1 -> showNativeActivity(bean.activityLink)
            2 -> openEnjoyUrl(activity, bean.activityLink, bean.activityName ?: "")
            3 -> {
                val intent = Intent()
                // The token goes after "?", so the link is expected to have no query of its own.
                intent.putExtra("url", bean.activityLink + "?token=" + SPUtils.getInstance().getString("token"))
                intent.putExtra("goToFlag", false)
                intent.setClass(activity, WebImgActivity::class.java)
                // Started for a result with request code 100 on the given activity, not on this
                // fragment.
                activity.startActivityForResult(intent, 100)
            }
        }
    }

    /** The floating red-envelope picture: 天天领红包. */
    fun onViewClickGif() {
        showNativeActivity("getRedEnvelope")
    }

    /**
     * For example, "robGoldCOINS" opens HourCoinActivity with taskTip true, and "openVip" asks
     * ConfirmOpenVipUtil instead of opening a screen.
     */
    private fun showNativeActivity(activityLink: String) {
        // Names not listed here are ignored.
        when (activityLink) {
            "getRedEnvelope" -> {
                val intent = Intent(requireActivity(), HGetCashEveryDayActivity::class.java)
                intent.putExtra("taskTip", true)
                requireActivity().startActivity(intent)
            }

            "openVip" -> ConfirmOpenVipUtil.confirmOpenVip(requireContext())

            "robGoldCOINS" -> {
                val intent = Intent(requireActivity(), HourCoinActivity::class.java)
                intent.putExtra("taskTip", true)
                requireActivity().startActivity(intent)
            }

            "newbieGuide" -> requireActivity().startActivity(Intent(requireActivity(), HNoviceIntroductionActivity::class.java))
        }
    }

    /**
     * The url may be null; it is passed on as it is.
     */
    fun showWeb(url: String?, title: String) {
        val intent = Intent()
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        intent.setClass(requireContext(), WebAActivity3::class.java)
        startActivity(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(loginMsg: FromLoginMsg) {
        // After a login: the unread flag and, on this tab, the pop-up for the new user.
        if (loginMsg.tag == 1) {
            getUnreadMessageFlag()
            if (isLoggedIn() && isFragmentVisible()) {
                winningPopUp()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(userBeanMsg: UserBeanMsg) {
        // Tag 5: a message was read or deleted, so the unread flag is asked again.
        if (userBeanMsg.tag == 5) {
            getUnreadMessageFlag()
        }
    }
}
