/*
 * Runs the shop's "mine" tab: it shows the user's profile, VIP styling and earnings, two menu
 * grids, and a rate-limited promotional popup. initView builds the grids and registers with
 * EventBus, and initData fills the grids and wires click handlers that require login. onResume,
 * unhiding and a login event refresh earnings through coroutines on the main dispatcher. The popup
 * path runs winningPopUp, then either the share-order dialog or queryActivityPopupWindow, then
 * setShowActivityPopupWindowDialog, which checks a count and a last-shown time kept in HMmkvUtil
 * and arms mHandler to repeat the check. isFragmentVisible, kept current by onHiddenChanged, gates
 * both dialogs. onDestroyView cancels the jobs, drops handler messages and unregisters from
 * EventBus.
 */
package com.cyrelia.mallshop.discount.ui.mine

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dorvonix.base.XCM
import com.dorvonix.gd.flow.XN
import com.m7.imkfsdk.KfStartHelper
import com.moor.imkf.requesturl.RequestUrl
import app.banner.ui.MineAdapter
import app.banner.ui.MineMenuAdapter
import app.discount.dialog.ActivityImageDialog
import app.discount.dialog.ActivityPopupDialog
import app.mall.agreement.UserSession
import app.mall.net.isLoggedIn
import app.mall.net.isVip
import app.mall.net.showShortToast
import app.mall.net.startPreLogin
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HApiResult
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.ActivityPopupWindowBean
import com.cyrelia.mallshop.discount.bean.FromLoginMsg
import com.cyrelia.mallshop.discount.bean.MainTabMsg
import com.cyrelia.mallshop.discount.bean.MineBean
import com.cyrelia.mallshop.discount.bean.MyEarningsBean
import com.cyrelia.mallshop.discount.bean.UserBeanMsg
import com.cyrelia.mallshop.discount.bean.winningPopUpBean
import com.cyrelia.mallshop.discount.ui.base.HBaseFragment
import com.cyrelia.mallshop.discount.ui.cash.HCashTransactionActivity
import com.cyrelia.mallshop.discount.ui.cash.HGetCashEveryDayActivity
import com.cyrelia.mallshop.discount.ui.cash.HNoviceIntroductionActivity
import com.cyrelia.mallshop.discount.ui.cash.HourCoinActivity
import com.cyrelia.mallshop.discount.ui.wb.WebAActivity3
import com.cyrelia.mallshop.discount.ui.wb.WebImgActivity
import com.cyrelia.mallshop.discount.util.ConfirmOpenVipUtil
import com.cyrelia.mallshop.discount.util.HDateUtil
import com.cyrelia.mallshop.discount.util.HLoginUtils
import com.cyrelia.mallshop.discount.util.HMmkvUtil
import com.cyrelia.mallshop.discount.util.HNumberUtil
import com.cyrelia.mallshop.discount.util.HRxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import com.cyrelia.mallshop.discount.view.RemoteCircleImageView
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.buildins.UIUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

/**
 * 我的
 */
class MineFragment : HBaseFragment() {
    /**
     * Created in initView; initData fills it only if initView has already run, because the ?.
     * calls do nothing while it is null.
     */
    private var rebateOrderAdapter: MineAdapter? = null
    /**
     * Same lifecycle as rebateOrderAdapter; its list is rebuilt in initData and depends on
     * XCM.getIsShow().
     */
    private var commonFuntionAdapter: MineMenuAdapter? = null
    private var helper: KfStartHelper? = null
    /**
     * Passed with the current user's nickname and id to initSdkChat in initSdk.
     */
    private val accessId = "YOUR_KF_ACCESS_ID"

    /**
     * Repeating popup timer on the main looper: message 1 re-runs the popup query every
     * popupRuleTime minutes while popupRuleQuantity stays above zero.
     */
    val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    // The handler never lowers the count itself; setShowActivityPopupWindowDialog
                    // decrements popupRuleQuantity when a dialog is shown, so once it reaches 0
                    // this branch stops rescheduling and the timer ends.
                    if (popupRuleQuantity > 0) {
                        // 还有次数
                        if (isFragmentVisible) {
                            // 当前页面可见
                            winningPopUp()
                        } else {
                            // 当前不可见标记可以显示弹框
                            isOverTime = true
                        }
                        // The interval is in minutes converted to milliseconds; for example,
                        // popupRuleTime = 5 gives 5 * 60 * 1000 = 300000 ms. The message is
                        // re-armed even when the fragment is hidden, so the loop keeps running in
                        // the background until onDestroyView or a login event clears it.
                        mHandler.sendEmptyMessageDelayed(1, (popupRuleTime * 60 * 1000).toLong());
                        Log.v("计时器弹框", "次数")
                    }

                }
            }
        }
    }

    /**
     * Loads withdrawable and in-account balances for the saved token and writes them into two text
     * views. It is called from onResume, when the tab is unhidden and after a login event.
     */
    private fun getUserInfo() {
        if (isInternetAvailable()) {
            // Each call replaces the stored job reference; onDestroyView cancels only whichever
            // job is stored at that moment.
            launch = CoroutineScope(Dispatchers.Main).launch {
                try {
                    // Any failure, including a non-200 code (which leaves the old text), a cast
                    // error or a missing view, ends silently in the empty catch.
                    val service = HRetrofitClient(2).getService()
                    val token = SPUtils.getInstance().getString("token")
                    val apiResult = service.getMyEarnings(token) as HApiResult<MyEarningsBean>
                    if (apiResult.code == 200) {
                        val myEarningsBean = apiResult.data as MyEarningsBean
                        requireView().findViewById<TextView>(R.id.tv_withdrawal_balance).text =
                            myEarningsBean.withdrawalBalance
                        requireView().findViewById<TextView>(R.id.tv_in_account).text =
                            myEarningsBean.inAccount
                    }
                } catch (e: Exception) {
                }
            }
        } else {
            // Offline calls show a toast and make no request, so the balances keep their previous
            // text.
            showShortToast("网络连接失败")
        }
    }

    /**
     * The three jobs run in standalone main-dispatcher scopes that are not tied to the fragment,
     * so onDestroyView must cancel them explicitly.
     */
    private var launch: Job? = null
    private var launch1: Job? = null
    private var launch2: Job? = null

    override fun setLayoutResId(): Int {
        return 2131427524
    }

    /**
     * Wires the click handlers and fills both grids. Every handler first calls HLoginUtils.clear()
     * and then startPreLogin; when that returns false, the handler stops and nothing else runs.
     */
    override fun initData() {
        HRxUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.ll_account),
            object : HRxUtils.OnEvent {
                override fun onEventClick() {
                    HLoginUtils.clear()
                    if (!startPreLogin(requireActivity(), 1)) {
                        return
                    }
                    startActivity<HMyIncomeActivity>()
                }
            })
        // The avatar only triggers the login check and opens nothing after it.
        HRxUtils.doubleClick(requireView().findViewById<RemoteCircleImageView>(R.id.iv_user_image),
            object : HRxUtils.OnEvent {
                override fun onEventClick() {
                    HLoginUtils.clear()
                    if (!startPreLogin(requireActivity(), 1)) {
                        return
                    }
                }
            })
        HRxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_setting),
            object : HRxUtils.OnEvent {
                override fun onEventClick() {
                    HLoginUtils.clear()
                    if (!startPreLogin(requireActivity(), 1)) {
                        return
                    }
                    startActivity<HSettingActivity>()
                }
            })
        HRxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_open),
            object : HRxUtils.OnEvent {
                override fun onEventClick() {
                    HLoginUtils.clear()
                    if (!startPreLogin(requireActivity(), 1)) {
                        return
                    }
                    ConfirmOpenVipUtil.confirmOpenVip(requireContext())
                }
            })
        setVipStatus()

        //初始化订单消息
        val rebateOrderList = arrayListOf<MineBean>()
        // Order matters: the click handler below maps positions 0–3 to returnedCommissionType -1,
        // 0, 1 and 2. For example, tapping position 1 opens HMineMallOrderActivity with type 0.
        rebateOrderList.add(MineBean("全部", 2131558561))
        rebateOrderList.add(MineBean("待返佣", 2131558592))
        rebateOrderList.add(MineBean("已完成", 2131558562))
        rebateOrderList.add(MineBean("已退款", 2131558597))

        rebateOrderAdapter?.setNewInstance(rebateOrderList)
        rebateOrderAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                HLoginUtils.clear()
                if (!startPreLogin(requireActivity(), 1)) {
                    return
                }
                when (position) {
                    0 -> {
                        startActivity<HMineMallOrderActivity>("returnedCommissionType" to -1)
                    }
                    1 -> {
                        startActivity<HMineMallOrderActivity>("returnedCommissionType" to 0)
                    }
                    2 -> {
                        startActivity<HMineMallOrderActivity>("returnedCommissionType" to 1)
                    }
                    3 -> {
                        startActivity<HMineMallOrderActivity>("returnedCommissionType" to 2)
                    }
                }
            }
        })


        //初始化常用功能
        val commonFuntionList = arrayListOf<MineBean>()
        commonFuntionList.add(MineBean("权益订单", 2131558573))
        // Two entries are added only when XCM.getIsShow() is true, so the list has 8 items or 6.
        // Positions shift between the two cases.
        if (XCM.getIsShow()) {
            commonFuntionList.add(MineBean("我的收益", 2131558587))
        }
        commonFuntionList.add(MineBean("系统消息", 2131558602))
        commonFuntionList.add(MineBean("我的足迹", 2131558588))
        if (XCM.getIsShow()) {
            commonFuntionList.add(MineBean("金币兑换", 2131558569))
        }
        commonFuntionList.add(MineBean("收藏", 2131558460))
        commonFuntionList.add(MineBean("意见反馈", 2131558574))
        commonFuntionList.add(MineBean("在线客服", 2131558591))
        commonFuntionAdapter?.setNewInstance(commonFuntionList)
        commonFuntionAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                HLoginUtils.clear()
                if (!startPreLogin(requireActivity(), 1)) {
                    return
                }
                // Dispatch goes by name rather than position because the list length varies. With
                // XCM.getIsShow() false, position 1 is the system-message entry instead of the
                // earnings entry.
                val bean = commonFuntionList[position]
                when (bean.name) {
                    "金币兑换" -> {
                        val intent =
                            Intent(requireContext(), HCashTransactionActivity::class.java)
                        // Request code 100 is matched in onActivityResult, which reacts to
                        // RESULT_OK from the exchange screen.
                        startActivityForResult(intent, 100)
                    }
                    "系统消息" -> {
                        startActivity<HSystemNewsActivity>()
                    }
                    "我的收益" -> {
                        startActivity<HMyIncomeActivity>()
                    }
                    "权益订单" -> {
                        startActivity<HEquityOrderActivity>()

                    }
                    "我的足迹" -> {
                        startActivity<HMyFootprintActivity>()

                    }
                    "意见反馈" -> {
                        startActivity<HFeedbackActivity>()
                    }
                    "收藏" -> {
                        startActivity<HMineCollectionGoodActivity>()
                    }
                    "在线客服" -> {
                        startActivity<HContactActivity>()

                    }
                }
            }
        })
        // Logged-out users never start the popup chain from here; it starts later from a login
        // event or on unhide.
        if (isLoggedIn()) {
            winningPopUp()
        }


    }

    /**
     * Reacts to two request codes: 100 switches the main tab through MainTabMsg(2), and 101
     * restyles for the new VIP state and broadcasts UserBeanMsg(1).
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // 返回金币兑换成功 跳转到金币主页
            EventBus.getDefault().post(MainTabMsg(2))
        }

        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            //开通会员成功回调
            setVipStatus()
            // This fragment's own UserBeanMsg subscriber reacts only to tag 2, so this tag-1 post
            // does not call setVipStatus again here.
            EventBus.getDefault().post(UserBeanMsg(1))
        }
    }

    override fun initView() {
        // Registration must be balanced by the unregister in onDestroyView, or EventBus keeps a
        // reference to this destroyed view's fragment.
        EventBus.getDefault().register(this)
        //初始化返佣订单
        requireView().findViewById<RecyclerView>(R.id.rcv_rebate_order).layoutManager =
            GridLayoutManager(requireContext(), 4, RecyclerView.VERTICAL, false)
        rebateOrderAdapter = MineAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_rebate_order).adapter = rebateOrderAdapter
        //初始化常用功能
        requireView().findViewById<RecyclerView>(R.id.rcv_common_functions).layoutManager =
            object : GridLayoutManager(requireContext(), 4, RecyclerView.VERTICAL, false) {
                // With scrolling disabled, the grid's rows lay out at full height inside the
                // page's own scrolling.
                override fun canScrollVertically(): Boolean {
                    //禁止滚动
                    return false
                }
            }
        commonFuntionAdapter = MineMenuAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_common_functions).adapter =
            commonFuntionAdapter

        // Creates the chat helper up front; initSdk later uses a helper to start a chat with the
        // logged-in user's details.
        initKfHelper()
        // The account row's clickable area is hidden when XCM.getIsShow() is false, matching the
        // earnings menu entry that initData leaves out in the same case.
        if (!XCM.getIsShow()) {
            requireView().findViewById<LinearLayout>(R.id.ll_account).visibility = View.GONE
        }
    }

    /**
     * Balances are refetched on every resume so they reflect changes made on other screens.
     */
    override fun onResume() {
        super.onResume()
        getUserInfo()
    }

    /**
     * 设置vip状态
     */
    private fun setVipStatus() {
        // A null session user is the logged-out state. The else branch resets the header, clears
        // the stored user id and XCM uid, and shows "0.00" balances.
        val userBean = UserSession.getInstance().user

        if (userBean != null) {
            if (userBean.id == null || userBean.id != 0) {
                HMmkvUtil.set("hzxUserid", userBean.id.toString())
            }
            requireView().findViewById<TextView>(R.id.tv_user_type).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_phone).visibility = View.VISIBLE
            // Display priority: the phoneTm text first, then an 11-character phone formatted by
            // HNumberUtil.settingPhone, and otherwise the nickname. For example, a 10-character
            // phone falls through to the nickname.
            if (!userBean.phoneTm.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_phone).text = userBean.phoneTm
            } else if (!userBean.phone.isNullOrEmpty()) {
                if (userBean.phone!!.length == 11) {
                    requireView().findViewById<TextView>(R.id.tv_phone).text =
                        HNumberUtil.settingPhone(userBean.phone)
                } else {
                    requireView().findViewById<TextView>(R.id.tv_phone).text = userBean.nickname
                }
            } else {
                requireView().findViewById<TextView>(R.id.tv_phone).text = userBean.nickname
            }
            // An empty headPicture uses a default resource; both paths size the image to 58 dp
            // converted to pixels.
            if (!TextUtils.isEmpty(userBean.headPicture)) {
                requireView().findViewById<RemoteCircleImageView>(R.id.iv_user_image)
                    .loadImage(userBean.headPicture, UIUtil.dip2px(requireContext(), 58.0))
            } else {
                requireView().findViewById<RemoteCircleImageView>(R.id.iv_user_image)
                    .setDefaultImage(2131558582, UIUtil.dip2px(requireContext(), 58.0))
            }

            // The two branches set the same views to opposite states (open button versus crown,
            // description hidden versus shown), so a change to one branch needs a matching change
            // to the other.
            if (!isVip()) {
                requireView().findViewById<ImageView>(R.id.iv_setting).setImageResource(2131558493)
                requireView().findViewById<TextView>(R.id.tv_user_type).text = "普通用户"
                requireView().findViewById<TextView>(R.id.tv_save).text = "开通嗨省卡，预计全年省"
                requireView().findViewById<TextView>(R.id.tv_user_type)
                    .setTextColor(resources.getColor(2131034220))
                requireView().findViewById<TextView>(R.id.tv_user_type)
                    .setBackgroundResource(2131165937)
                requireView().findViewById<RelativeLayout>(R.id.rl_vip_bg)
                    .setBackgroundResource(2131558584)
                requireView().findViewById<TextView>(R.id.tv_open).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_crown).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_phone)
                    .setTextColor(resources.getColor(2131034216))
                requireView().findViewById<TextView>(R.id.tv_desc).visibility = View.GONE
                HStatusBarUtil.darkMode(requireContext() as Activity)

            } else {
                requireView().findViewById<TextView>(R.id.tv_save).text = "已开通 预计年省"
                requireView().findViewById<ImageView>(R.id.iv_setting).setImageResource(2131558599)
                requireView().findViewById<TextView>(R.id.tv_desc).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_user_type).text = "嗨省卡会员"
                requireView().findViewById<TextView>(R.id.tv_user_type)
                    .setTextColor(resources.getColor(2131034222))
                requireView().findViewById<TextView>(R.id.tv_user_type)
                    .setBackgroundResource(2131165933)
                requireView().findViewById<RelativeLayout>(R.id.rl_vip_bg)
                    .setBackgroundResource(2131558586)
                requireView().findViewById<TextView>(R.id.tv_open).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_crown).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_phone)
                    .setTextColor(resources.getColor(R.color.white))
                HStatusBarUtil.darkMode(requireContext() as Activity, false)


            }
        } else {
            // Clearing these stored ids keeps later requests from carrying the previous user's
            // identity after logout.
            HMmkvUtil.set("hzxUserid", "")
            XCM.setUid("")
            HStatusBarUtil.darkMode(requireContext() as Activity)
            requireView().findViewById<TextView>(R.id.tv_user_type).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_phone).text = "未登录"
            requireView().findViewById<RemoteCircleImageView>(R.id.iv_user_image)
                .setDefaultImage(2131558583, UIUtil.dip2px(requireContext(), 58.0))
            requireView().findViewById<TextView>(R.id.tv_withdrawal_balance).text = "0.00"
            requireView().findViewById<TextView>(R.id.tv_in_account).text = "0.00"
            requireView().findViewById<ImageView>(R.id.iv_crown).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_desc).visibility = View.GONE
        }
    }

    /**
     * Only tag 2 refreshes the header; this fragment ignores other UserBeanMsg tags.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(userBeanMsg: UserBeanMsg) {
        if (userBeanMsg.tag == 2) {
            setVipStatus()
        }
    }

    private fun initKfHelper() {
        helper = KfStartHelper(activity)
        RequestUrl.setRequestBasic(RequestUrl.Tencent_REQUEST)
    }

    /**
     * The session user is read without a null check, so it expects a logged-in user.
     */
    private fun initSdk(helper: KfStartHelper) {
        val userBean =
            UserSession.getInstance().user
        helper.initSdkChat(accessId, userBean.nickname, userBean.id.toString())
    }


    /**
     * Ordering here stops all background work tied to this view: event delivery, the three
     * coroutines and any pending popup timer messages.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        HLoginUtils.clear()
        EventBus.getDefault().unregister(this)
        launch?.cancel()
        launch1?.cancel()
        launch2?.cancel()
        mHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * Remaining popups allowed while this fragment lives. It is overwritten from the server rule
     * and decremented each time an activity dialog is shown.
     */
    var popupRuleQuantity = 1// 弹窗次数
    /**
     * Interval in minutes for mHandler. The persisted gate passes the same value to
     * HDateUtil.addHour.
     */
    var popupRuleTime = 1// 弹窗间隔时间

    /**
     * Set by the timer when a tick arrives while the tab is hidden.
     */
    var isOverTime = false//计时器时间超过是否显示

    /**
     * 是否在可见页面
     */
    var isFragmentVisible = true

    /**
     * 查询是否有喜获靓券
     */
    private fun winningPopUp() {
        // Refreshing the header first keeps the VIP styling current before any popup appears over
        // it.
        setVipStatus()
        if (isInternetAvailable()) {
            val map: MutableMap<String, Any> = LinkedHashMap()
            // The request body is an empty map. The outcome picks one of two dialogs, and a
            // non-200 code shows neither.
            launch2 = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val service = HRetrofitClient(2).getService()
                    val apiResult = service.winningPopUp(map) as HApiResult<winningPopUpBean?>
                    if (apiResult.code == 200) {
                        val winningPopUpBean = apiResult.data as winningPopUpBean?
                        if (winningPopUpBean != null) {
                            // Only sunOrderPopup exactly 0 shows the share-order dialog with oid
                            // and productId. Null or any other value, such as 1, falls through to
                            // the activity popup query.
                            if (winningPopUpBean.sunOrderPopup == null || winningPopUpBean.sunOrderPopup != 0) {
                                queryActivityPopupWindow()
                            } else {
                                showPopupWindowDialog(winningPopUpBean.oid!!, winningPopUpBean.productId!!)
                            }
                        } else {
                            queryActivityPopupWindow()
                        }
                    }
                } catch (e: Exception) {
                    // A failed request, or a null oid or productId hitting !!, lands here, so
                    // errors still fall back to the activity popup.
                    queryActivityPopupWindow()
                }
            }
        }

    }


    /**
     * A single dialog instance is reused; each new bean replaces the listener and reshows the
     * dialog.
     */
    var activityDialog: ActivityPopupDialog? = null

    var popDialog: ActivityImageDialog? = null

    /**
     * 我的模块活动弹框
     */
    private fun queryActivityPopupWindow() {
        // Fetches the popup banner rule for this page and passes only the first non-null entry,
        // and only for a logged-in user, to setShowActivityPopupWindowDialog.
        if (isInternetAvailable()) {
            val map: MutableMap<String, Any> = LinkedHashMap()
            // Query values that select this page's popup rule: bannerType 1 at location "5".
            map["bannerType"] = 1
            map["location"] = "5"

            launch1 =
                CoroutineScope(Dispatchers.Main).launch {
                    try {

                        val service = HRetrofitClient(2).getService()
                        val apiResult =
                            service.queryActivityPopupWindow(map) as HApiResult<List<ActivityPopupWindowBean?>?>
                        if (apiResult.code == 200) {
                            if (apiResult.data != null) {
                                // An empty list, a null first element or a logged-out user ends
                                // quietly with no dialog. Exceptions, including a failed cast to
                                // ArrayList, are swallowed.
                                if ((apiResult.data as ArrayList<*>).size > 0) {
                                    if ((apiResult.data as ArrayList<*>)[0] != null) {
                                        if (isLoggedIn())
                                            setShowActivityPopupWindowDialog((apiResult.data as ArrayList<*>)[0] as ActivityPopupWindowBean)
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
     * 活动弹框
     */
    fun showActivityPopupWindowDialog(bean: ActivityPopupWindowBean) {
        if (isFragmentVisible) {
            // The first call creates the dialog; later calls dismiss it if it is showing and
            // reshow it, so at most one copy is on screen.
            if (activityDialog == null) {
                activityDialog = ActivityPopupDialog.newInstance()
                activityDialog!!.setListener(ActivityPopupWindowListener(this, bean))
                activityDialog!!.show(
                    bean.imageUrl!!,
                    requireActivity()
                )
            } else {
                if (activityDialog!!.dialog != null && activityDialog!!.dialog!!.isShowing) {
                    activityDialog!!.dismiss()
                }
                activityDialog!!.setListener(ActivityPopupWindowListener(this, bean))

                activityDialog!!.show(
                    bean.imageUrl!!,
                    requireActivity()
                )
            }
        }
    }

    /**
     * 查询到订单，展示靓券弹框
     * oid,产品id
     */
    fun showPopupWindowDialog(oid: String, productId: String) {
        // Same reuse pattern as showActivityPopupWindowDialog, but it always loads one fixed image
        // resource, and the listener carries the order id and product id.
        if (isFragmentVisible) {
            if (popDialog == null) {
                popDialog = ActivityImageDialog()
                popDialog!!.setListener(PopupWindowListener(this, oid, productId))
                popDialog!!.loadActivityImage(
                    2131558432,
                    requireActivity()
                )
            } else {
                if (popDialog!!.dialog != null && popDialog!!.dialog!!.isShowing) {
                    popDialog!!.dismiss()
                }
                popDialog!!.setListener(PopupWindowListener(this, oid, productId))

                popDialog!!.loadActivityImage(
                    2131558432,
                    requireActivity()
                )
            }
        }
    }

    /**
     * Set to true whenever the gate lets a popup through and never set back to false here. After
     * that, unhiding the tab no longer re-queries popups.
     */
    var isLoadDiaog = false;

    /**
     * Rate-limits the activity popup across app runs using a stored last-shown time in
     * milliseconds and a shown count. It shows the dialog only when the rule allows, then arms
     * mHandler for the next check.
     */
    fun setShowActivityPopupWindowDialog(bean: ActivityPopupWindowBean) {
        val date = Date()
        // The rule applies only with a non-empty image, a non-null popupRuleTime and a visible
        // tab; otherwise it does nothing and no timer is armed.
        if (!bean.imageUrl.isNullOrEmpty() && bean.popupRuleTime != null && isFragmentVisible) {
            // 图片存在 并且 弹框规则存在
            popupRuleTime = bean.popupRuleTime!!
            popupRuleQuantity = bean.popupRuleQuantity!!
            // An empty stored time means there is no popup history, as after a fresh install or a
            // login reset. For example, with quantity 3 and time 2, the dialog shows now, the
            // stored count becomes 1, popupRuleQuantity drops to 2 and the next tick comes in
            // 120000 ms.
            if (HMmkvUtil.getString("showMineDialogTime").isNullOrEmpty()) {
                // 没有保存上次弹框显示时间 直接显示
                isLoadDiaog = true
                HMmkvUtil.set("showMineDialogTime", date.time.toString())
                HMmkvUtil.setInt("showMineDialogQuantity", 1)
                if (isFragmentVisible) {
                    popupRuleQuantity--
                    showActivityPopupWindowDialog(bean)
                }
                mHandler.sendEmptyMessageDelayed(1, (popupRuleTime * 60 * 1000).toLong());
            } else {
                // 有弹框显示时间
                if (HMmkvUtil.getInt("showMineDialogQuantity", 0) < bean.popupRuleQuantity!!) {
                    // 弹框次数 小于 规则显示次数
                    val currentTime = date.time
                    // The stored value is the epoch-millisecond string saved when the popup was
                    // last shown.
                    val lastPopTime = Date(
                        HMmkvUtil.getString("showMineDialogTime").toLong()
                    )
                    // HDateUtil.addHour is given the last-shown time and popupRuleTime. The popup
                    // shows again only once the current time reaches the returned time and the
                    // stored count is still below the rule's quantity.
                    val addHour = HDateUtil.addHour(lastPopTime, bean.popupRuleTime!!)
                    if (currentTime >= addHour.time) {
                        //当前时间大于上次弹框加上规则时间
                        isLoadDiaog = true
                        HMmkvUtil.set("showMineDialogTime", date.time.toString())
                        // The persisted count grows by one per shown popup. When it reaches
                        // popupRuleQuantity, the outer check blocks further popups until a login
                        // event resets it.
                        HMmkvUtil.setInt("showMineDialogQuantity", HMmkvUtil.getInt("showMineDialogQuantity", 0) + 1)

                        if (isFragmentVisible) {
                            popupRuleQuantity--
                            showActivityPopupWindowDialog(bean)
                        }
                        // Pending ticks are cleared before rescheduling, so only one timer message
                        // remains queued on this path.
                        mHandler.removeCallbacksAndMessages(null)
                        mHandler.sendEmptyMessageDelayed(1, (popupRuleTime * 60 * 1000).toLong());
                    }
                }

            }
        }
    }


    /**
     * A tag-1 login event resets popup history so the new user starts with no stored time and a
     * zero count, then reloads the popup, header and balances.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(fromLoginMsg: FromLoginMsg) {
        if (fromLoginMsg.tag == 1) {
            mHandler?.removeCallbacksAndMessages(null)
            // Clearing the stored time makes the next gate check take the first-show branch.
            HMmkvUtil.set("showMineDialogTime", "")
            HMmkvUtil.setInt("showMineDialogQuantity", 0)
            if (isLoggedIn() && isFragmentVisible)
                winningPopUp()
            setVipStatus()
            getUserInfo()
        }
    }

    /**
     * Tracks tab visibility for the dialog gates. On becoming visible it refreshes balances and,
     * if no popup has passed the gate yet, re-runs the popup query.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            isFragmentVisible = false
        } else {
            isFragmentVisible = true
            if (isLoggedIn() && !isLoadDiaog) {
                winningPopUp()
            }
            getUserInfo()

        }

    }

    /**
     * The container is shown and filled only when XCM.getIsShow() and XCM.isTagApp() are both
     * true; otherwise it is collapsed with GONE.
     */
    fun setBannerA() {
        if (XCM.getIsShow() && XCM.isTagApp()) {
            requireView().findViewById<FrameLayout>(R.id.fl_a_container).visibility = View.VISIBLE
            XN(
                activity!!,
                requireView().findViewById<FrameLayout>(R.id.fl_a_container),
                XCM.getPositionDetailBean(XCM.decode("HnMlXKQu2v8X4zXXkWa17w==")),
                false
            ).request()
        } else {
            requireView().findViewById<FrameLayout>(R.id.fl_a_container).visibility = View.GONE
        }
    }


    /**
     * Handles a tap on the activity popup. An empty activityLink does nothing. After the login
     * check, jumpType 1 treats the link as a key for showNativeActivity, and any other value,
     * including null, opens it as a web page with the activity name as title.
     */
    fun onViewClick(bean: ActivityPopupWindowBean) {
        if (!bean.activityLink.isNullOrEmpty()) {// 跳转地址不为空
            if (!startPreLogin(requireActivity(), 1)) {//需要登录
                return
            }
            if (bean.jumpType != null && bean.jumpType == 1) {//跳转内部模块
                showNativeActivity(bean.activityLink!!)
            } else {//跳转网络连接
                val intent = Intent()
                intent.putExtra("url", bean.activityLink)
                intent.putExtra("title", bean.activityName)
                intent.setClass(requireContext(), WebAActivity3::class.java)
                startActivity(intent)
            }
        }
    }


    /**
     * Handles a tap on the share-order popup. After the login check, it opens a web page whose URL
     * carries the saved token, productId and orderNumber as query parameters.
     */
    fun onViewClick(orderNumber: String, productId: String) {
        if (!startPreLogin(requireActivity(), 1)) {//需要登录
            return
        }
        val intent = Intent()
        intent.putExtra(
            "url", "https://h5.shop.example/page/" + "hzx_lottery/#/" + "goShareOrder?token="
                    + SPUtils.getInstance().getString("token") + "&productId=" + productId + "&orderNumber=" + orderNumber
        )
        intent.setClass(requireContext(), WebImgActivity::class.java)
        startActivity(intent)
    }

    private fun showNativeActivity(key: String) {
        // Only four keys are recognised; any other key does nothing. The coin and cash screens are
        // opened with taskTip set to true.
        when (key) {
            "robGoldCOINS" -> {
                var intent = Intent(requireActivity(), HourCoinActivity::class.java);
                intent.putExtra("taskTip", true)
                requireActivity().startActivity(intent);
            }
            "openVip" -> {//开通会员
                ConfirmOpenVipUtil.confirmOpenVip(requireContext())

            }
            "getRedEnvelope" -> {//领取现金
                var intent = Intent(requireActivity(), HGetCashEveryDayActivity::class.java);
                intent.putExtra("taskTip", true)
                requireActivity().startActivity(intent);

            }
            "newbieGuide" -> {//新手指引
                var intent = Intent(requireActivity(), HNoviceIntroductionActivity::class.java);
                requireActivity().startActivity(intent);

            }
        }
    }

}
