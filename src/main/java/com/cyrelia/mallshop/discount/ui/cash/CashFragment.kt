/*
 * Drives the coin-earning screen of a tabbed host. It loads the sign-in, task, new-task and
 * activity data and the coin balance through coroutine calls to the HRetrofitClient(2) service.
 * Those loads run again on refresh, when the tab is shown and on EventBus messages. mHandler runs
 * a one-second ticker that builds up a claimable gold amount; its state is saved to SPUtils when
 * the view is destroyed and restored in initView. mHandler1, together with counters stored in
 * HMmkvUtil, limits how often activity popups appear. Rewarded-video tasks go through XV, whose
 * onSuccess/onClose callbacks share the isFlag field. initView registers with EventBus and starts
 * the handlers, and onDestroyView undoes all of that.
 */
package com.cyrelia.mallshop.discount.ui.cash

import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Html
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import app.discount.dialog.ActivityImageDialog
import app.discount.dialog.AuthDialog
import app.discount.dialog.ReceiveCoinDialog
import app.discount.dialog.ConfirmDialog
import app.discount.dialog.CopyTipDialog
import app.discount.dialog.ActivityPopupDialog
import app.discount.ui.main.dialog.VipPrivilegeTipDialog
import app.mall.net.*
import app.mall.agreement.UserSession
import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dorvonix.base.XCM
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.ActivityPopupWindowBean
import com.cyrelia.mallshop.discount.bean.FinishMessage
import com.cyrelia.mallshop.discount.bean.FromLoginMsg
import com.cyrelia.mallshop.discount.bean.MainTabMsg
import com.cyrelia.mallshop.discount.bean.UserBeanMsg
import com.cyrelia.mallshop.discount.bean.VipMessage
import com.cyrelia.mallshop.discount.ui.base.HBaseFragment
import com.cyrelia.mallshop.discount.ui.cash.adapter.CashActivitiesAdapter
import com.cyrelia.mallshop.discount.ui.cash.adapter.CashTaskAdapter
import com.cyrelia.mallshop.discount.ui.cash.adapter.NewTaskAdapter
import com.cyrelia.mallshop.discount.ui.cash.adapter.signInAdapter
import com.cyrelia.mallshop.discount.ui.wb.WebAActivity3
import com.cyrelia.mallshop.discount.ui.wb.WebImgActivity
import com.cyrelia.mallshop.discount.util.ConfirmOpenVipUtil
import com.cyrelia.mallshop.discount.util.HDateUtil
import com.cyrelia.mallshop.discount.util.HLoginUtils
import com.cyrelia.mallshop.discount.util.HMmkvUtil
import com.cyrelia.mallshop.discount.util.HNotificationsUtils
import com.cyrelia.mallshop.discount.util.HRxUtils
import com.cyrelia.mallshop.discount.util.ShowResultUtils
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import kotlinx.android.synthetic.main.fragment_cash.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvonix.gd.listener.XCallBack
import com.dorvonix.gd.video.XV
import com.cyrelia.mallshop.discount.ui.mall.HFastFoodActivity
import com.cyrelia.mallshop.discount.ui.mall.MoviesEntertainmentActivity
import app.mall.net.isLoggedIn
import app.mall.net.startPreLogin
import org.jetbrains.anko.support.v4.startActivity

/**
 * A fragment whose data loads share one pattern: check the network, start a Main-dispatcher
 * coroutine, call the service and quietly drop any exception. Only the getTaskData list load uses
 * lifecycleScope; every other load keeps its Job in a launchN field so that onDestroyView can
 * cancel it.
 */
class CashFragment : HBaseFragment(), OnRefreshListener {
    /**
     * Each launchN field holds the Job of the most recent call to one loader. A new call
     * overwrites the field without cancelling the earlier job.
     */
    private var launch: Job? = null
    private var launch1: Job? = null
    private var launch2: Job? = null
    /**
     * Set to true once an activity popup has been scheduled for display. After that, showing the
     * tab again does not call winningPopUp.
     */
    var isLoadDiaog = false
    /**
     * A single popup instance is reused. showPopupWindowDialog dismisses it if it is showing, then
     * loads it again with a new listener.
     */
    var popDialog: ActivityImageDialog? = null
    /**
     * The rules dialog is created and configured on the first showRuleDialog call only. Later
     * calls show the same instance again.
     */
    var commonTextTipDialog: ConfirmDialog? = null
    /**
     * True when the watch_videos task has exactly one view left for today, for example dayMaxCount
     * 5 and dayFinishCount 4.
     */
    var isLookVideoOver2: Boolean? = null
    private var launch3: Job? = null
    private var launch4: Job? = null
    private var launch5: Job? = null

    /**
     * Request code for the notification-settings screen. onActivityResult maps it back to
     * getStatu. It shares the value 1 with COIN_TASK, but the two are used in different calls.
     */
    private val REQUEST_NOTIFA = 1
    /**
     * Both notification flags start as false, so the first getNotification call always opens the
     * settings screen. getStatu refreshes them afterwards.
     */
    private var notificationEnabled = false
    var notificationChannelEnabled = false
    var vipPrivilegeTipDialog: VipPrivilegeTipDialog? = null

    var signInAdapter: signInAdapter? = null
    var taskAdapter: CashTaskAdapter? = null
    var newTaskAdapter: NewTaskAdapter? = null
    var activitiesAdapter: CashActivitiesAdapter? = null
    /**
     * Id of the watch_videos task, taken from the latest task list. taskFinish sends it, so it
     * must be loaded before any task is reported as done.
     */
    var taskId: String? = null
    /**
     * The double-reward video path runs only when this equals 0. A null value or any other value
     * makes that click do nothing.
     */
    var todayDoubleState: Int? = null

    /**
     * 观看广告完成
     */
    var isLookVideoOver: Boolean? = null
    /**
     * Starts out empty and is filled from UserSession in initData and in the login/tab events.
     * getTaskData and getUserCoinInfo send it as it stands.
     */
    var userId = ""
    /**
     * Chooses how tkAuthorize opens the authorization URL: 0 opens an in-app web page, 1 opens it
     * through AlibcTrade.
     */
    var authType = 0
    /**
     * Shared handshake between the two XV callback objects. onSuccess sets it, and onClose grants
     * the reward only if it was set, then clears it.
     */
    var isFlag = false

    private var launch6: Job? = null
    private var launch7: Job? = null
    private var launch8: Job? = null

    private var launch9: Job? = null
    private var launch10: Job? = null
    private var launch11: Job? = null

    var activityDialog: ActivityPopupDialog? = null
    var tBAuthorDialog: AuthDialog? = null

    /**
     * Fetches sign-in data through loadSignData when online. Otherwise it shows a network-failure
     * toast; errors inside the coroutine are swallowed.
     */
    private fun getSingData() {
        if (isInternetAvailable()) {
            launch = CoroutineScope(Dispatchers.Main).launch {
                try {
                    loadSignData()

                } catch (e: Exception) {
                }
            }
        } else {
            showShortToast("网络连接失败")
        }
    }

    /**
     * Loads the activities section with the same online check and silent error handling as
     * getSingData.
     */
    private fun getActivitiesData() {
        if (isInternetAvailable()) {
            launch3 = CoroutineScope(Dispatchers.Main).launch {
                try {
                    loadActivities()
                } catch (e: Exception) {
                }
            }
        } else {
            showShortToast("网络连接失败")
        }
    }

    /**
     * Loads the new-task section. It is called again after taskFinish types 2 and 3 so those rows
     * reflect the reward.
     */
    private fun getNewTaskData() {
        if (isInternetAvailable()) {
            launch9 = CoroutineScope(Dispatchers.Main).launch {
                try {
                    loadNewTaskData()
                } catch (e: Exception) {
                }
            }
        } else {
            showShortToast("网络连接失败")
        }
    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_cash
    }

    /**
     * First data load. userId has to be set before getTaskData and getUserCoinInfo run, because
     * both send it. The popup chain starts only for a logged-in user.
     */
    override fun initData() {
        if (UserSession.getInstance().user != null) {
            userId = UserSession.getInstance().user!!.id.toString()
        }
        getSingData()
        getTaskData()
        getNewTaskData()
        getActivitiesData()
        getUserCoinInfo()
        if (isLoggedIn()) {
            winningPopUp()
        }
    }

    /**
     * Sets up the view. EventBus registration here must be matched by the unregister in
     * onDestroyView, or this fragment would keep receiving events after its views are gone.
     */
    override fun initView() {
        EventBus.getDefault().register(this)

        // The three entry icons share the shake animation from shakeAnimation, and each gets its
        // own instance.
        iv_ttlhb.startAnimation(shakeAnimation())
        iv_zdqhb.startAnimation(shakeAnimation())
        iv_jbqsj.startAnimation(shakeAnimation())
        // The "cash" preference flag records whether this tab is in front. onHiddenChanged and
        // onActivityResult (request 100) update it too.
        SPUtils.getInstance().put("cash", true)




        // The double-reward video entry is shown only when XCM.getIsShow allows video ads.
        if (XCM.getIsShow()) {
            ll_look_video_double.visibility = View.VISIBLE
        }
        // Server switches hide or show the entry icons by pageCode. A status of true gives VISIBLE
        // and false gives GONE. Unknown codes, or a null or empty list, leave the layout defaults
        // in place.
        val switchList = ShowResultUtils.switchActivity

        if (switchList != null && switchList.isNotEmpty()) {
            for (data in switchList) {

                when (data.pageCode) {

                    "robGoldCOINS" -> {
                        val iRes = if (data.status) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        iv_zdqhb.visibility = iRes
                    }

                    "getRedEnvelope" -> {
                        val iRes = if (data.status) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        iv_ttlhb.visibility = iRes
                        iv_limit_coins.visibility = iRes
                    }

                    "luckDraw" -> {
                        val iRes = if (data.status) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        iv_jbqsj.visibility = iRes
                    }
                }

            }

        }


        // Restores the gold ticker from the values onDestroyView saved. Both keys are written as 0
        // when the user was logged out.
        amount = SPUtils.getInstance().getInt("hxz_coin", 0)
        circleProgress = SPUtils.getInstance().getInt("hxz_circle_progress", 0)

        // The floating "+N" label appears right away only when some gold is already pending. For
        // example, a saved value of 12 shows "+12".
        if (amount > 0) {
            tv_add_gold.visibility = View.VISIBLE
            tv_add_gold.text = "+$amount"
        }
        initCircleProgress()
        // Starts the one-second gold ticker. Its first tick comes one second after the view is set
        // up.
        mHandler.sendEmptyMessageDelayed(1, 1000)

        // Pull-to-refresh is turned off here while load-more stays on.
        refreshLayout.setEnableRefresh(false); //关闭刷新
        refreshLayout.setEnableLoadMore(true); //启用加载
        refreshLayout.setOnRefreshListener(this)//刷新监听
        // Each entry click first calls HLoginUtils.clear and then goes on only when startPreLogin
        // returns true for that request code.
        HRxUtils.doubleClick(
            iv_ttlhb,
            object : HRxUtils.OnEvent {
                override fun onEventClick() {
                    HLoginUtils.clear()
                    if (startPreLogin(requireActivity(), 1)) {
                        toDayMoney()
                    }
                }
            })
        HRxUtils.doubleClick(
            iv_zdqhb,
            object : HRxUtils.OnEvent {
                override fun onEventClick() {
                    HLoginUtils.clear()
                    if (startPreLogin(requireActivity(), 1)) {
                        toHourCoin()
                    }
                }
            })
        HRxUtils.doubleClick(
            iv_jbqsj,
            object : HRxUtils.OnEvent {
                override fun onEventClick() {
                    HLoginUtils.clear()
                    if (startPreLogin(requireActivity(), 1)) {
                        toPremium()
                    }
                }
            })
        HRxUtils.doubleClick(
            iv_limit_coins,
            object : HRxUtils.OnEvent {
                override fun onEventClick() {
                    HLoginUtils.clear()
                    if (startPreLogin(requireActivity(), 1)) {
                        toDayMoney()
                    }
                }
            })
        HRxUtils.doubleClick(
            tv_dhxj,
            object : HRxUtils.OnEvent {
                override fun onEventClick() {
                    HLoginUtils.clear()
                    if (startPreLogin(requireActivity(), 1)) {
                        requireActivity().startActivity(
                            Intent(
                                requireActivity(),
                                HCashTransactionActivity::class.java
                            )
                        )
                    }
                }

            }
        )
        HRxUtils.doubleClick(
            tv_jfgz,
            object : HRxUtils.OnEvent {
                override fun onEventClick() {
                    HLoginUtils.clear()
                    // The rules dialog is gated with the COIN_TASK request code rather than 1, but
                    // both constants hold 1.
                    if (startPreLogin(requireActivity(), COIN_TASK)) {
                        showRuleDialog()
                    }
                }

            }
        )

        HRxUtils.doubleClick(
            iv_lqjb,
            object : HRxUtils.OnEvent {
                override fun onEventClick() {
                    // Claiming gold skips HLoginUtils.clear and uses its own request code.
                    // onViewClick checks login a second time before claiming.
                    if (startPreLogin(requireActivity(), REQUEST_LOGIN_GET_GOLDS)) {
                        onViewClick()
                    }
                }

            }
        )

        // The double-reward entry uses the inner LookVideoDoubleOnEvent, which checks
        // todayDoubleState before playing a video.
        HRxUtils.doubleClick(ll_look_video_double, LookVideoDoubleOnEvent())
    }

    /**
     * Set when the popup timer fires while the tab is hidden, in place of showing a popup.
     */
    var isOverTime = false

    /**
     * Number of activity popups still allowed in this session. It is taken from the banner's
     * popupRuleQuantity and lowered each time one is shown. mHandler1 stops firing popups once it
     * reaches 0.
     */
    var popupRuleQuantity = 1
    /**
     * Timer interval in minutes for mHandler1. For example, a value of 5 schedules the next tick 5
     * * 60 * 1000 = 300000 ms later.
     */
    var popupRuleTime = 1//单位分钟

    /**
     * First step of the popup chain. A winning-order popup takes priority; in every other case the
     * activity banner popup is tried.
     */
    private fun winningPopUp() {
        if (isInternetAvailable()) {
            // The request is sent with an empty parameter map.
            val map: MutableMap<String, Any> = mutableMapOf()
            launch11 = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val hRetrofitClient = HRetrofitClient(2)
                    val hApiService = hRetrofitClient.getService()
                    val result = hApiService.winningPopUp(map)
                    // Any code other than 200 ends the chain, so no activity popup is tried
                    // either.
                    if (result.code == 200) {
                        val data = result.data
                        if (data != null) {
                            // The order popup is used only when sunOrderPopup is exactly 0. Null
                            // or any other value falls through to the activity banner.
                            if (data.sunOrderPopup == null || data.sunOrderPopup != 0) {
                                queryActivityPopupWindow()
                            } else {
                                // If oid or productId is null, the !! throws. The catch below then
                                // falls back to queryActivityPopupWindow.
                                showPopupWindowDialog(data.oid!!, data.productId!!)
                            }

                        } else {
                            queryActivityPopupWindow()
                        }
                    }
                } catch (e: Exception) {
                    // Any failure, including a failed call, still tries the activity banner popup.
                    queryActivityPopupWindow()
                }
            }
        }
    }


    /**
     * Loads the activity popup banners for bannerType 1 at location "2" and passes on only the
     * first entry.
     */
    private fun queryActivityPopupWindow() {
        if (isInternetAvailable()) {
            val map: MutableMap<String, Any> = mutableMapOf()
            map["bannerType"] = 1
            map["location"] = "2"
            launch8 = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val hRetrofitClient = HRetrofitClient(2)
                    val hApiService = hRetrofitClient.getService()
                    val result = hApiService.queryActivityPopupWindow(map)

                    // Needs a 200 code and a non-empty list whose first item is not null. Banners
                    // after the first are ignored.
                    if (result.code == 200 && result.data != null && result.data.size > 0 && result.data[0] != null) {
                        // Login is checked again because the user may have logged out while the
                        // request was in flight.
                        if (isLoggedIn()) {
                            setShowActivityPopupWindowDialog(result.data!![0])
                        }
                    }

                } catch (e: Exception) {
                }
            }
        }
    }


    /**
     * Called when the host shows or hides this tab. isFragmentVisible gates every popup, so popups
     * are never opened while the tab is hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            isFragmentVisible = false
            SPUtils.getInstance().put("cash", false)
        } else {
            isFragmentVisible = true
            if (isLoggedIn()) {
                // When the tab is shown again, the popup chain restarts only if no popup has been
                // scheduled yet.
                if (!isLoadDiaog) {
                    winningPopUp()
                }

            }
            // Each time the tab is shown, sign-in and new-task data are reloaded. The other
            // sections wait for events or a refresh.
            getSingData();
            getNewTaskData()
            SPUtils.getInstance().put("cash", true)

        }
    }

    /**
     * Builds a vertical wobble. The view moves from 0 to 10 pixels on the y axis, and
     * CycleInterpolator(1f) plays one sine cycle per run: down 10, back, up 10, back.
     */
    private fun shakeAnimation(): Animation {
        val set = TranslateAnimation(
            0f, 0f, 0f, 10f
        )
        set.interpolator = CycleInterpolator(1f)
        // A repeat count of -1 makes the animation repeat until it is cleared.
        set.repeatCount = -1//循环
        set.duration = 1500
        return set
    }


    /**
     * The listener is attached after show, as with the other dialogs in this class.
     */
    fun showCopyTip() {
        val dialogFragment = CopyTipDialog.newInstance()
        dialogFragment!!.setType(1)
        dialogFragment.show(childFragmentManager)
        dialogFragment.setListener(CopyTipDialogListener())

    }


    /**
     * 刷新
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Ends the refresh indicator at once instead of waiting for the loads, then starts every
        // section load except the activity popups.
        refreshLayout.finishRefresh(); //刷新
        getSingData()
        getTaskData()
        getNewTaskData()
        getActivitiesData()
        getUserCoinInfo()
    }

    /**
     * Opens the daily cash screen with request 100. onActivityResult then sets the "cash" flag
     * back to true.
     */
    private fun toDayMoney() {
        val intent = Intent(requireActivity(), HGetCashEveryDayActivity::class.java)
        startActivityForResult(intent, 100)
    }

    /**
     *  签到
     */
    fun singIn() {
        // Signs the user in for today with the stored token and the current user id. The !! on the
        // user throws when nobody is logged in; the exception is swallowed and nothing is shown.
        if (isInternetAvailable()) {
            launch2 = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val spUtils = SPUtils.getInstance()
                    val token = spUtils.getString("token")
                    val hRetrofitClient = HRetrofitClient(2)
                    val hApiService = hRetrofitClient.getService()
                    val result = hApiService.userSign(token, UserSession.getInstance().user!!.id.toString(), "hzx")
                    if (result.code == 200) {
                        // A 200 reply whose data is false does nothing. Only true reloads the sign
                        // data and shows the success toast.
                        if (result.data) {
                            getSingData()
                            ToastUtils.showShort("签到成功")
                        }
                    } else {
                        // Any code other than 200 shows the server message as it is.
                        ToastUtils.showShort(result.msg)
                    }
                } catch (e: Exception) {
                }
            }
        } else {
            showShortToast("网络连接失败")
        }
    }

    /**
     * Fetches the authorization URL and opens it as authType says. A null or empty URL does
     * nothing.
     */
    fun tkAuthorize() {
        if (isInternetAvailable()) {
            launch10 = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val hRetrofitClient = HRetrofitClient(2)
                    val hApiService = hRetrofitClient.getService()
                    val result = hApiService.tkAuthorizeUrl()
                    if (result.code == 200) {
                        if (result.data.isNullOrEmpty()) {

                        } else {
                            if (authType == 0) {
                                showWeb(result.data, "淘宝用户授权")
                            } else if (authType == 1) {
                                // Asks for the native client and uses AlibcNativeFailModeJumpH5 as
                                // the fail mode. The trade callback does nothing with success or
                                // failure.
                                val showParams = AlibcShowParams()
                                showParams.openType = OpenType.Native
                                showParams.clientType = "taobao"
                                showParams.backUrl = "http://callback.example/tkunion/v1/tb/goods/tkback"
                                val failModeType = AlibcFailModeType.AlibcNativeFailModeJumpH5
                                AlibcTrade.openByUrl(
                                    requireActivity(), "", result.data, null,
                                    WebViewClient(), WebChromeClient(), showParams, null,
                                    null,
                                    object : AlibcTradeCallback {
                                        override fun onTradeSuccess(showParams: AlibcTradeResult?) {

                                        }

                                        override fun onFailure(code: Int, msg: String?) {

                                        }
                                    }
                                )
                            }
                        }
                    } else if (isTokenExpired(result.code, result.msg)) {

                        //登录失效，清除登录信息
                        SPUtils.getInstance().put("token", "")
                        // Both the token preference and the "phone" MMKV entry are blanked, and
                        // the in-memory user is dropped, so every later call sees a logged-out
                        // state.
                        HMmkvUtil.set("phone", "")
                        UserSession.getInstance().user = null
                        showShortToast("登录失效，请重新登录")
                    } else {
                        showShortToast(result.msg)
                    }
                } catch (e: Exception) {
                }
            }
        } else {
            showShortToast("网络连接失败")
        }
    }

    /**
     * 做任务
     */
    fun taskFinish(type: Int) {
        // Reports taskId as done and then reloads the tasks and the balance. type picks the
        // feedback: 1 is the video task dialog, 2 is notification permission and 3 is the guide;
        // both of those reload new tasks and show a toast. A null taskId or user throws inside the
        // try and is swallowed.
        if (isInternetAvailable()) {
            launch4 = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val hRetrofitClient = HRetrofitClient(2)
                    val hApiService = hRetrofitClient.getService()
                    val result = hApiService.taskFinish(
                        SPUtils.getInstance().getString("token"),
                        UserSession.getInstance().user!!.id.toString(), taskId!!
                    )
                    if (result.code == 200) {
                        getTaskData()
                        getUserCoinInfo()
                        if (type == 1) {
                            // Dialog type 5 is shown only on the final allowed completion of a
                            // multi-completion task. For example, dayMaxCount 3 with
                            // dayFinishCount 3 gives 5, while 3 with 2, or 1 with 1, gives 4.
                            if (result.data.dayMaxCount > 1 && result.data.dayMaxCount == result.data.dayFinishCount) {
                                showCoinTip(5, result.data.rewardValue)
                            } else {
                                showCoinTip(4, result.data.rewardValue)
                            }
                        } else if (type == 2) {
                            getNewTaskData()
                            showTaskRewardToast("打开消息推送", result.data.rewardValue)
                        } else if (type == 3) {
                            getNewTaskData()
                            showTaskRewardToast("查看新手攻略", result.data.rewardValue)
                        }
                    } else {
                        ToastUtils.showShort(result.msg)
                    }
                } catch (e: Exception) {
                }
            }
        } else {
            showShortToast("网络连接失败")
        }
    }

    /**
     *  金币双倍
     */
    fun coinDouble() {
        // Claims the doubled sign-in reward after the double video has been watched. It then
        // reloads sign and balance data and shows a reward dialog.
        if (isInternetAvailable()) {
            launch5 = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val hRetrofitClient = HRetrofitClient(2)
                    val hApiService = hRetrofitClient.getService()
                    val result = hApiService.coinDouble(
                        SPUtils.getInstance().getString("token"),
                        UserSession.getInstance().user!!.id.toString()
                    )
                    if (result.code == 200) {
                        getSingData()
                        getUserCoinInfo()
                        // Records whether today's video quota is now used up. The same test then
                        // chooses dialog type 5 or 4, as in taskFinish. For example, a max of 4
                        // with 4 finished gives true and type 5.
                        isLookVideoOver = result.data.watchVideoDayMaxCount!! > 1 && result.data.watchVideoDayMaxCount == result.data.watchVideoDayFinishCount
                        if (result.data.watchVideoDayMaxCount!! > 1 && result.data.watchVideoDayMaxCount == result.data.watchVideoDayFinishCount) {
                            showCoinTip(5, result.data.signinDoubleCoin!!)
                        } else {
                            showCoinTip(4, result.data.signinDoubleCoin!!)
                        }
                    } else {
                        ToastUtils.showShort(result.msg)
                    }
                } catch (e: Exception) {
                }
            }
        } else {
            showShortToast("网络连接失败")
        }
    }

    /**
     * Popup timer running on the main looper. Each message 1 either tries a popup or marks
     * isOverTime, then schedules itself again while quota remains.
     */
    private val mHandler1: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {

                1 -> {
                    // Once popupRuleQuantity reaches 0, the message is not sent again and the
                    // timer stops.
                    if (popupRuleQuantity > 0) {
                        if (isFragmentVisible) {
                            winningPopUp()
                        } else {
                            isOverTime = true
                        }
                        // Intervals are in minutes. For example, popupRuleTime 2 schedules the
                        // next tick after 120000 ms.
                        sendEmptyMessageDelayed(1, (popupRuleTime * 60 * 1000).toLong())
                        Log.v("计时器弹框", "次数")
                    }
                }
            }
        }
    }

    /**
     * Shows the banner image in the one reused ActivityPopupDialog. A dialog that is already
     * showing is dismissed first, so only one is ever visible. Nothing happens while the tab is
     * hidden, and a null imageUrl throws.
     */
    fun showActivityPopupWindowDialog(activityBannerData: ActivityPopupWindowBean) {
        if (isFragmentVisible) {
            if (activityDialog == null) {
                activityDialog = ActivityPopupDialog.newInstance()
                activityDialog!!.setListener(ActivityPopupWindowDialogListener(this, activityBannerData))
                activityDialog!!.show(activityBannerData.imageUrl!!, requireActivity())
            } else {
                if (activityDialog!!.dialog != null && activityDialog!!.dialog!!.isShowing) {
                    activityDialog!!.dismiss()
                }
                activityDialog!!.setListener(ActivityPopupWindowDialogListener(this, activityBannerData))
                activityDialog!!.show(activityBannerData.imageUrl!!, requireActivity())
            }

        }


    }

    /**
     * Decides whether a banner popup may be shown now. It uses two MMKV entries: the time of the
     * last showing and the number of showings so far. It only acts when the banner has an image
     * and a popupRuleTime and the tab is visible.
     */
    fun setShowActivityPopupWindowDialog(activityBannerData: ActivityPopupWindowBean) {
        val date = Date()
        // The fields copied below come from the banner. A null popupRuleQuantity throws here,
        // because only popupRuleTime is checked first.
        if (!activityBannerData.imageUrl.isNullOrEmpty() && activityBannerData.popupRuleTime != null && isFragmentVisible) {
            popupRuleTime = activityBannerData.popupRuleTime!!
            popupRuleQuantity = activityBannerData.popupRuleQuantity!!
            // No stored time means this is the first showing. The current time and a count of 1
            // are stored, the popup is shown and the repeat timer starts.
            if (HMmkvUtil.getString("showCashDialogTime").isNullOrEmpty()) {
                isLoadDiaog = true
                HMmkvUtil.set("showCashDialogTime", date.time.toString())
                HMmkvUtil.setInt("showCashDialogQuantity", 1)
                if (isFragmentVisible) {
                    popupRuleQuantity--
                    showActivityPopupWindowDialog(activityBannerData)
                }

                // Arms mHandler1 so that further popups are tried every popupRuleTime minutes
                // while quota remains.
                mHandler1.sendEmptyMessageDelayed(1, (popupRuleTime * 60 * 1000).toLong())
            } else if (HMmkvUtil.getInt("showCashDialogQuantity", 0) < activityBannerData.popupRuleQuantity!!) {
                // This branch is reached only while the stored count is below the banner's quota.
                // For example, with a quota of 3, the popup is allowed while the stored count is 1
                // or 2.
                val nowTime = date.time
                val lastTime = date.time
                val dateTime: Date = Date(HMmkvUtil.getString("showCashDialogTime").toLong())
                // The popup is allowed again only when the current time has reached the value that
                // HDateUtil.addHour gives for the stored time and popupRuleTime.
                if (nowTime >= HDateUtil.addHour(dateTime, activityBannerData.popupRuleTime!!).time) {
                    isLoadDiaog = true
                    HMmkvUtil.set("showCashDialogTime", lastTime.toString())
                    HMmkvUtil.setInt(
                        "showCashDialogQuantity",
                        HMmkvUtil.getInt("showCashDialogQuantity", 0) + 1
                    )
                    if (isFragmentVisible) {
                        popupRuleQuantity--
                        showActivityPopupWindowDialog(activityBannerData)
                    }

                    // Clears any pending tick before re-arming, so the interval counts from this
                    // showing and timers do not pile up.
                    mHandler1.removeCallbacksAndMessages(null)
                    mHandler1.sendEmptyMessageDelayed(1, (popupRuleTime * 60 * 1000).toLong())
                    //时间顺延
                }
            }
        }


    }


    /**
     * Shows the winning-order image in the reused ActivityImageDialog. oid and productId go to its
     * listener, which builds the share-order link. It only runs while the tab is visible.
     */
    fun showPopupWindowDialog(oid: String, productId: String) {
        if (isFragmentVisible) {
            if (popDialog == null) {
                popDialog = ActivityImageDialog()
                popDialog!!.setListener(PopupWindowDialogListener(this, oid, productId))
                popDialog!!.loadActivityImage(2131558432, requireActivity())
            } else {
                if (popDialog!!.dialog != null && popDialog!!.dialog!!.isShowing) {
                    popDialog!!.dismiss()
                }
                popDialog!!.setListener(PopupWindowDialogListener(this, oid, productId))
                popDialog!!.loadActivityImage(2131558432, requireActivity())
            }
        }
    }

    /**
     * The rules dialog has no listener, so its confirm button only closes it.
     */
    fun showRuleDialog() {
        if (commonTextTipDialog == null) {
            commonTextTipDialog = ConfirmDialog()
            commonTextTipDialog!!.setTitle(resources.getString(R.string.integral_activi_rule))
            commonTextTipDialog!!.setMessage(resources.getString(R.string.rule_info))
            commonTextTipDialog!!.setListener(null)
            commonTextTipDialog!!.setConfirmText("我知道了")
            commonTextTipDialog!!.show(childFragmentManager)
        } else {
            commonTextTipDialog!!.show(childFragmentManager, "cashPrivilegeTipDialog")
        }
    }

    /**
     * Opens the target of a banner. A jumpType of 1 treats activityLink as a key for a native
     * screen; anything else opens activityLink in the web activity with activityName as the title.
     * An empty link or a failed startPreLogin does nothing.
     */
    fun onViewClick(activityBannerData: ActivityPopupWindowBean) {
        if (!activityBannerData.activityLink.isNullOrEmpty()) {
            if (startPreLogin(requireActivity(), COIN_TASK)) {
                if (activityBannerData.jumpType != null && activityBannerData.jumpType == 1) {
                    showNativeActivity(activityBannerData.activityLink!!)
                } else {
                    val intent = Intent()
                    intent.putExtra("url", activityBannerData.activityLink)
                    intent.putExtra("title", activityBannerData.activityName)
                    intent.setClass(requireContext(), WebAActivity3::class.java)
                    startActivity(intent)
                }

            }
        }
    }

    /**
     * Maps a link key to a native screen. Keys that are not listed are ignored without any
     * message.
     */
    private fun showNativeActivity(link: String) {
        when (link) {
            "newbieGuide" -> {
                requireActivity().startActivity(
                    Intent(
                        requireActivity(),
                        HNoviceIntroductionActivity::class.java
                    )
                )

            }
            "openVip" -> {
                ConfirmOpenVipUtil.confirmOpenVip(requireContext())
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
        }
    }

    /**
     * Opens the share-order page in WebImgActivity. The token, productId and oid are appended to
     * the URL query exactly as they are.
     */
    fun onViewClick(oid: String?, productId: String?) {
        if (startPreLogin(requireActivity(), COIN_TASK)) {
            val intent = Intent()
            intent.putExtra("url", "https://h5.example/page/hzx_lottery/#/goShareOrder" + "?token=" + SPUtils.getInstance().getString("token") + "&productId=" + productId + "&orderNumber=" + oid)
            intent.setClass(requireContext(), WebImgActivity::class.java)
            startActivity(intent)

        }
    }

    /**
     * Opens a URL in WebAActivity3 with the given title as extras. tkAuthorize uses it for the web
     * authorization path.
     */
    fun showWeb(url: String?, title: String) {
        val intent = Intent()
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        intent.setClass(requireContext(), WebAActivity3::class.java)
        startActivity(intent)
    }

    /**
     * Tears down everything initView and the loaders started. Handler messages are removed so no
     * tick touches views after they are destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        HLoginUtils.clear()
        mHandler.removeCallbacksAndMessages(null)
        mHandler1.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        // Pending gold is kept across view lifetimes only for a logged-in user. After a logout,
        // both saved values are reset to 0.
        if (isLoggedIn()) {
            SPUtils.getInstance().put("hxz_coin", amount)
            SPUtils.getInstance().put("hxz_circle_progress", circleProgress)

        } else {
            SPUtils.getInstance().put("hxz_coin", 0)
            SPUtils.getInstance().put("hxz_circle_progress", 0)
        }

        // Cancels every stored loader job. getTaskData needs no cancel here because it runs in
        // lifecycleScope.
        launch?.cancel()
        launch1?.cancel()
        launch2?.cancel()
        launch3?.cancel()
        launch4?.cancel()
        launch5?.cancel()
        launch6?.cancel()
        launch7?.cancel()
        launch8?.cancel()
        launch9?.cancel()
        launch10?.cancel()
        launch11?.cancel()
    }

    /**
     * A tab message with tag 2 refreshes tasks, new tasks, activities and balance. It does not
     * reload sign-in data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(mainTabMsg: MainTabMsg) {
        // userId is refreshed first because the task and balance loads send it.
        if (mainTabMsg.tag == 2) {

            if (UserSession.getInstance().user != null) {
                userId = UserSession.getInstance().user!!.id.toString()
            }
            getTaskData()
            getNewTaskData()
            getActivitiesData()
            getUserCoinInfo()
        }

    }

    /**
     * Handles a login with tag 1. The popup limits are reset for the new session, the data is
     * reloaded and the gold ticker restarts from its saved values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(fromLoginMsg: FromLoginMsg) {
        if (fromLoginMsg.tag == 1) {
            // Stops the old popup timer and clears the stored time and count. The next
            // setShowActivityPopupWindowDialog call then counts as a first showing.
            mHandler1.removeCallbacksAndMessages(null)
            HMmkvUtil.set("showCashDialogTime", "")
            HMmkvUtil.setInt("showCashDialogQuantity", 0)
            if (isLoggedIn()) {
                if (isFragmentVisible) {
                    winningPopUp()
                }
            }
            if (UserSession.getInstance().user != null) {
                userId = UserSession.getInstance().user!!.id.toString()
            }
            getTaskData()
            getNewTaskData()
            getActivitiesData()
            getUserCoinInfo()
            // Removes pending ticks before restarting, so two ticker loops cannot run together.
            mHandler.removeCallbacksAndMessages(null)
            amount = SPUtils.getInstance().getInt("hxz_coin", 0)
            circleProgress = SPUtils.getInstance().getInt("hxz_circle_progress", 0)
            tv_add_gold.visibility = View.INVISIBLE
            initCircleProgress()
            mHandler.sendEmptyMessageDelayed(1, 1000)

        }

    }

    /**
     * A user message with tag 2 reloads all five data sections.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(userBeanMsg: UserBeanMsg) {
        if (userBeanMsg.tag == 2) {
            getSingData()
            getTaskData()
            getNewTaskData()
            getActivitiesData()
            getUserCoinInfo()
        }

    }

    /**
     * Gold waiting to be claimed. The ticker raises it by 1 roughly every 11 seconds and stops at
     * 50; a successful claim resets it to 0.
     */
    var amount = 0
    /**
     * Position of the progress ring, from 0 to 10. The eleventh tick turns a full ring into one
     * more gold.
     */
    var circleProgress = 0

    /**
     * Gold ticker on the main looper. Each message 1 advances the ring and sends itself again one
     * second later until amount reaches 50.
     */
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> if (amount < 50) {
                    // Drops any other queued tick, so only one loop runs even if the ticker is
                    // restarted.
                    removeMessages(1)
                    // Example: from ring 10 and amount 3, this tick makes the ring 11. The amount
                    // becomes 4, the label shows "+4" and the ring goes back to 0.
                    circleProgress++
                    if (circleProgress >= 11) {
                        tv_add_gold.visibility = View.VISIBLE
                        amount++
                        tv_add_gold.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_out))
                        tv_add_gold.text = "+" + amount
                        // When the cap of 50 is reached, the ring stays full at 10. The next tick
                        // then finds amount no longer below 50 and does not reschedule.
                        if (amount == 50) {
                            circleProgress = 10
                        } else {
                            circleProgress = 0
                        }
                    }
                    initCircleProgress()
                    sendEmptyMessageDelayed(1, 1000)
                }
            }
        }
    }

    /**
     * Draws circleProgress on the ring view. It must be called after every change, because the
     * view keeps no link to the field.
     */
    private fun initCircleProgress() {
        circle_progress_bar.setValue(circleProgress);
    }

    /**
     * Claims the pending gold. It returns early when login is not confirmed or when amount is 0,
     * in which case a toast asks the user to wait.
     */
    fun onViewClick() {
        if (!startPreLogin(requireActivity(), 1)) {
            return
        }
        if (amount < 1) {
            ToastUtils.showShort("可领取金币过少，等等可领取更多！")
            return
        }
        userCoinReceive(amount.toString())
    }


    /**
     * Opens the app notification settings when notifications are off, using the settings action
     * string. On API 26 and above, a disabled channel also triggers it. The result comes back
     * through REQUEST_NOTIFA.
     */
    fun getNotification() {
        // API 26 and above pass the package through the APP_PACKAGE extra. Older versions use the
        // "app_package" and "app_uid" extras.
        if (Build.VERSION.SDK_INT >= 26) {
            if (!notificationEnabled || !notificationChannelEnabled) {
                val intent = Intent()
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("android.provider.extra.APP_PACKAGE", requireActivity().packageName)
                startActivityForResult(intent, REQUEST_NOTIFA)
            }
        } else {
            if (!notificationEnabled) {
                val intent = Intent()
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", requireActivity().packageName)
                intent.putExtra("app_uid", requireActivity().applicationInfo.uid)
                startActivityForResult(intent, REQUEST_NOTIFA)
            }
        }
    }

    /**
     * Handles the screens this fragment launched. 100 comes from the cash and hour-coin screens,
     * REQUEST_NOTIFA from notification settings and 101 from the browse task. Exceptions from the
     * handling are swallowed.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == 100) {
                SPUtils.getInstance().put("cash", true)
            }
            // On return from settings, the notification state is checked again and the task may be
            // completed.
            if (requestCode == REQUEST_NOTIFA) {
                getStatu()
            }
            if (requestCode == 101) {
                getTaskData();
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Reads the app-level notification state. On API 26 and above it also reads the "Notifa"
     * channel. Once notifications are fully enabled, it reports the notification task with
     * taskFinish(2).
     */
    private fun getStatu() {
        notificationEnabled = HNotificationsUtils.areNotificationsEnabled(requireContext())
        if (Build.VERSION.SDK_INT >= 26) {
            notificationChannelEnabled = HNotificationsUtils.checkNotificationsChannelEnabled(requireContext(), "Notifa")
            if (notificationEnabled && notificationChannelEnabled) {
                taskFinish(2)
            }
        } else {
            if (notificationEnabled) {
                try {
                    taskFinish(2)
                } catch (e: Exception) {

                }
            }
        }
    }

    /**
     * 金币领取提示弹窗
     */
    fun showCoinTip(type: Int, amount: String) {
        // Builds and shows a reward dialog for amount. type selects the icon, text and buttons: 1
        // is earned, 2 offers doubling, 4 is received and 5 is the last reward for today. The
        // listener gets the same type so its buttons can act on it.
        val coinTipDialog: ReceiveCoinDialog = ReceiveCoinDialog()
        // amount is put into HTML markup, so it must be plain text without tags.
        when (type) {
            1 -> coinTipDialog.setDialogContent(
                R.drawable.ic_coin_tip,
                Html.fromHtml("成功赚取<font color='#ffa449'>+" + amount + "金币</font>"), "", "关闭"
            )
            2 -> coinTipDialog.setDialogContent(
                R.drawable.ic_coin_doubles_tip,
                Html.fromHtml("获得<font color='#ffa449'>+<big>$amount</big>金币</font>"), "点我翻倍", "我在想想"
            )
            4 -> coinTipDialog.setDialogContent(
                R.drawable.ic_coin_tip,
                Html.fromHtml("成功领取<font color='#ffa449'>" + amount + "金币</font>"), "继续赚金币", "我在想想"
            )
            5 -> coinTipDialog.setDialogContent(
                R.drawable.ic_coin_tip,
                Html.fromHtml("成功领取<font color='#ffa449'><big>" + amount + "</big>金币</font>"), "明天继续哦", "关闭"
            )
        }
        // The listener is attached after show. CoinTipDialogListener receives this fragment so its
        // buttons can call back into it.
        coinTipDialog.setType(1)
        coinTipDialog.show(childFragmentManager)
        coinTipDialog.setListener(CoinTipDialogListener(this, type))
    }

    /**
     * 领取金币
     */
    private fun userCoinReceive(coinNum: String) {
        // Sends the claimed gold to the server. On success it adds the amount to the displayed
        // balance and restarts the ticker.
        if (isInternetAvailable()) {
            launch7 = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val hRetrofitClient = HRetrofitClient(2)
                    val hApiService = hRetrofitClient.getService()
                    val result = hApiService.userCoinReceive(
                        SPUtils.getInstance().getString("token"),
                        "hzx", UserSession.getInstance().user!!.id.toString(), coinNum
                    )
                    if (result.code == 200) {
                        // Updates the balance locally instead of fetching it again. For example,
                        // "120" plus "7" shows "127". Text that is not a number throws, and the
                        // catch skips the rest of the success path.
                        tv_cash_coin.text = (tv_cash_coin.text.toString().toInt() + coinNum.toInt()).toString()
                        // The amount is reset, but circleProgress is left as it is, so the ring
                        // continues from where it was.
                        amount = 0
                        initCircleProgress()
                        tv_add_gold.visibility = View.INVISIBLE
                        // Restarts the ticker. It had stopped if amount had reached 50.
                        mHandler.removeCallbacksAndMessages(null)
                        mHandler.sendEmptyMessageDelayed(1, 1000)
                        showCoinTip(1, coinNum)
                    } else {
                        ToastUtils.showShort(result.msg)
                    }
                } catch (e: Exception) {
                }
            }
        } else {
            showShortToast("网络连接失败")
        }
    }

    /**
     * Starts as true and is set only by onHiddenChanged. Every popup path checks it.
     */
    var isFragmentVisible = true

    /**
     * Reuses one AuthDialog instance. Later calls show it again under the "tBAuthorDialog" tag.
     */
    fun showTBAuthorDialog() {
        if (tBAuthorDialog == null) {
            tBAuthorDialog = AuthDialog()
            tBAuthorDialog!!.show(childFragmentManager)
            tBAuthorDialog!!.setListener(TbAuthorDialogCallback(this))
        } else {
            tBAuthorDialog!!.show(
                childFragmentManager,
                "tBAuthorDialog"
            )
        }
    }

    /**
     * Reuses one VIP tip dialog. Each call sets type before showing, so the dialog content follows
     * the latest request.
     */
    fun showOpenVipTip(type: Int) {
        if (vipPrivilegeTipDialog == null) {
            vipPrivilegeTipDialog = VipPrivilegeTipDialog()
            vipPrivilegeTipDialog!!.setType(type)
            vipPrivilegeTipDialog!!.show(childFragmentManager)
            vipPrivilegeTipDialog!!.setListener(OpenVipTipDialogListener())
        } else {
            vipPrivilegeTipDialog!!.setType(type)
            vipPrivilegeTipDialog!!.show(
                childFragmentManager,
                "vipPrivilegeTipDialog"
            )
        }
    }

    /**
     * 获取用户金币信息
     */
    private fun getUserCoinInfo() {
        // Fetches the coin balance and writes the server string into tv_cash_coin. userCoinReceive
        // later parses that text as an integer.
        if (isInternetAvailable()) {
            launch6 = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val hRetrofitClient = HRetrofitClient(2)
                    val hApiService = hRetrofitClient.getService()
                    val result = hApiService.getUserBalance(SPUtils.getInstance().getString("token"), userId, "hzx")
                    if (result.code == 200) {
                        // An expired token logs the user out through logout(null). Other failure
                        // codes leave the shown balance unchanged.
                        tv_cash_coin.text = result.data
                    } else if (isTokenExpired(result.code, result.msg)) {
                        //登录失效，退出登录
                        logout(null)
                    }
                } catch (e: Exception) {
                }
            }
        } else {
            showShortToast("网络连接失败")
        }
    }

    /**
     * Opens the hourly coin screen with request 100, which onActivityResult handles the same way
     * as the daily cash screen.
     */
    fun toHourCoin() {
        val intent = Intent(requireActivity(), HourCoinActivity::class.java)

        startActivityForResult(intent, 100)

    }

    /**
     * Opens the purchase page in WebImgActivity with the current token in the query. goToFlag is
     * passed as an extra.
     */
    private fun toPremium() {
        val intent = Intent()
        intent.putExtra(
            "url",
            "https://h5.example/page/hzx_lottery/#/purchase?token=" + SPUtils.getInstance().getString("token")
        )
        intent.putExtra("goToFlag", true)
        intent.setClass(requireContext(), WebImgActivity::class.java)
        startActivity(intent)
    }

    /**
     * getInstance returns a new fragment each time. The REQUEST_LOGIN values are request codes
     * passed to startPreLogin.
     */
    companion object {
        fun getInstance(): CashFragment {
            return CashFragment()
        }


        const val REQUEST_LOGIN_WITHDRAWAL: Int = 10002
        const val REQUEST_LOGIN_HOUR_COIN: Int = 10003
        const val REQUEST_LOGIN_GET_GOLDS: Int = 10004
        const val REQUEST_LOGIN_LIMIT_COIN: Int = 10005
        const val REQUEST_LOGIN_MONTH_COIN: Int = 10006
        const val REQUEST_LOGIN_SUPER_FUN: Int = 10007


        /**
         * COIN_TASK and the literal 1 used in several startPreLogin calls have the same value.
         */
        const val COIN_TASK: Int = 1
        const val TIMETASK: Int = 3


    }


    /**
     * 任务列表
     */
    fun getTaskData() {
        // Loads the task list in lifecycleScope, so it is cancelled with the fragment lifecycle.
        // Each call builds a new layout manager and adapter rather than updating the old one.
        lifecycleScope.launch {
            try {
                val taskList = HRetrofitClient(2).service.getTaskList(SPUtils.getInstance().getString("token"), userId, "0")
                if (taskList.code == 200) {
                    rl_task.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                    taskAdapter = CashTaskAdapter(requireContext())
                    rl_task.adapter = taskAdapter
                    taskAdapter!!.setNewInstance(taskList.data)
                    taskList.data?.let {
                        for (item in it) {
                            if (item.linkId == "watch_videos") {
                                // Video state comes from the first watch_videos row only.
                                // isLookVideoOver means all of today's views are used up: max 3
                                // with 3 finished gives true, while a max of 1 always gives false.
                                isLookVideoOver = item.dayMaxCount > 1 && item.dayMaxCount == item.dayFinishCount
                                isLookVideoOver2 = item.dayMaxCount > 1 && item.dayMaxCount - 1 == item.dayFinishCount
                                // This is the id that taskFinish sends for every task type,
                                // including the notification and guide rewards.
                                taskId = item.id
                                break
                            }
                        }
                    }
                    taskAdapter!!.addChildClickViewIds(R.id.complete)
                    // The click handler keeps this response's list, so the position is always
                    // looked up in the list that was bound to the adapter.
                    taskAdapter!!.setOnItemChildClickListener { _, _, position ->
                        HLoginUtils.clear()
                        if (startPreLogin(requireActivity(), 1)) {
                            // Rows are dispatched by linkId. A linkId with no branch is ignored.
                            val data = taskList.data[position]
                            when (data.linkId) {
                                "signin" -> {
                                    ToastUtils.showShort("你已签到成功")
                                    sv_view.fling(0)
                                    sv_view.smoothScrollTo(0, 0)
                                }
                                "receive_takeout" -> {
                                    startActivity<HFastFoodActivity>()
                                }
                                "browse_activity" -> {
                                    val intent = Intent()
                                    intent.putExtra("url", "https://mobile.yangkeduo.com/duo_transfer_channel.html?resourceType=39996&pid=PDD_PID_PLACEHOLDER&_pdd_fs=1&_pdd_tc=ffffff&_pdd_sbs=1&cpsSign=PDD_CPS_SIGN_PLACEHOLDER&_x_ddjb_act=%7B%22st%22%3A%226%22%7D&duoduo_type=2&launch_pdd=1&_pdd_fs=1&_pdd_tc=ffffff&_pdd_sbs=1&campaign=ddjb&cid=launch_transfer_channel_")
                                    intent.putExtra("title", "活动浏览")
                                    intent.putExtra("taskTip", true)
                                    intent.setClass(requireContext(), WebAActivity3::class.java)
                                    startActivityForResult(intent, 101)
                                }
                                "create_order" -> {
                                    EventBus.getDefault().post(MainTabMsg(4))
                                }
                                "watch_videos" -> {
                                    if (isLookVideoOver == true) {
                                        ToastUtils.showShort("明天再来哦")
                                    } else {
                                        if (XCM.getIsShow()) {
                                            // The video task plays a rewarded ad only when ads are
                                            // enabled. If ads are off, the click does nothing.
                                            val xv = XV(
                                                requireActivity(),
                                                XCM.getPositionDetailBean(
                                                    XCM.decode("FkAr7HtmW+iBD+q0cVx/EQ==")
                                                ), true, object : XCallBack {
                                                    // onSuccess only raises isFlag. Completion is
                                                    // reported in onClose, after the ad has been
                                                    // dismissed.
                                                    override fun onSuccess() {
                                                        super.onSuccess()
                                                        isFlag = true
                                                    }

                                                    override fun onPlaying() {
                                                        super.onPlaying()
                                                    }

                                                    // A close without an earlier success reports
                                                    // nothing. isFlag is cleared either way, so the next
                                                    // video starts from a clean state.
                                                    override fun onClose() {
                                                        if (isFlag) {
                                                            taskFinish(1)
                                                        }
                                                        isFlag = false
                                                    }
                                                }
                                            )
                                            xv.request()
                                        }
                                    }
                                }
                                "recharge_video_vip" -> {
                                    startActivity<MoviesEntertainmentActivity>()
                                }
                            }
                        }
                    }
                }

            } catch (e: Exception) {
            }
        }
    }



    /**
     * A click handler that runs onViewClick right away when logged in. Otherwise it registers it
     * with HLoginUtils to run after login.
     */
    inner class ViewClickAfterLoginOnEvent : HRxUtils.OnEvent {
        override fun onEventClick() {
            if (isLoggedIn()) {
                onViewClick()
            } else {
                HLoginUtils.setIlogin(object : HLoginUtils.ILogin {
                    override fun onlogin() {
                        onViewClick()
                    }
                }, requireActivity())
            }
        }
    }

    /**
     * Plays the double-reward video. coinDouble is called from onClose only if onSuccess set
     * isFlag first.
     */
    inner class LookVideoDoubleOnEvent : HRxUtils.OnEvent {
        override fun onEventClick() {
            HLoginUtils.clear()
            if (startPreLogin(requireActivity(), 1)) {
                // The video is offered only when todayDoubleState is exactly 0.
                if (todayDoubleState == 0) {
                    if (XCM.getIsShow()) {
                        val xv = XV(
                            requireActivity(),
                            XCM.getPositionDetailBean(
                                XCM.decode("yAjfg0Gh9PLCTxW7CLS9Fg==")
                            ),
                            true,
                            object : XCallBack {
                                override fun onSuccess() {
                                    super.onSuccess()
                                    isFlag = true
                                }

                                override fun onPlaying() {
                                    super.onPlaying()
                                }

                                // Claims the doubled reward after the ad is closed, then clears
                                // the flag. It has the same handshake as the watch_videos task.
                                override fun onClose() {
                                    if (isFlag) {
                                        coinDouble()
                                    }
                                    isFlag = false
                                }
                            }
                        )
                        xv.request()
                    }

                }
            }


        }

    }

    /**
     * Login callback that runs the banner click once login completes. Because bean is typed Any,
     * the call resolves to the onViewClick(Any) overload.
     */
    inner class ShowActivityConfirm(private val bean: Any) : HLoginUtils.ILogin {
        override fun onlogin() {
            onViewClick(bean)
        }
    }

    private fun onViewClick(bean: Any) {
    }
}
