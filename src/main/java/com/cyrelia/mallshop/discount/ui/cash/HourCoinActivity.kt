/*
 * Shows hourly coin slots in a four-column grid and lets the user claim a slot's coins after a
 * play flow. initData builds the views, registers with EventBus, wires the clicks and refresh,
 * then calls next() to load the coin total and slot list. initLisenter observes the view model:
 * the list feeds the adapter, a claim result opens a reward dialog and reloads both values, and
 * the total fills a text view. Clicking a state-1 slot stores its index and opens PlayDialog,
 * whose dismiss action may start an XV request that claims coins only when onSuccess ran before
 * onClose. Login events and some activity results go through checkToken.
 */
package com.cyrelia.mallshop.discount.ui.cash

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.MainTabMsg
import com.cyrelia.mallshop.discount.bean.MessageEvent
import com.cyrelia.mallshop.discount.bean.RobCoinBean
import com.cyrelia.mallshop.discount.ui.cash.adapter.HourCoinAdapter
import com.cyrelia.mallshop.discount.ui.enjoy.Base.BaseModuleActivity
import com.cyrelia.mallshop.discount.ui.wb.WebHelper
import com.cyrelia.mallshop.discount.util.HRxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.mall.shop.discount.dialog.CoinRewardDialog
import app.mall.shop.discount.dialog.LoadingDialog
import app.mall.shop.discount.dialog.PlayDialog
import app.mall.shop.discount.dialog.WarnDialog
import app.mall.net.requestFinishScanTask
import app.mall.agreement.UserSession
import com.cyrelia.mallshop.discount.vm.HourCoinViewModel
import com.cyrelia.mallshop.discount.ui.ProgressHelper
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.SPUtils
import com.dorvonix.base.XCM
import com.dorvonix.gd.listener.XCallBack
import com.dorvonix.gd.video.XV

class HourCoinActivity : BaseModuleActivity<HourCoinViewModel>() {

    /**
     * Assigned in initData; the list observer dereferences it with !!, so it must exist before
     * list data arrives.
     */
    var adapter: HourCoinAdapter? = null
    var loadingDialog: LoadingDialog? = null

    var isFirstToken = false

    /**
     * Slot index of the latest state-1 click, read with !! in onClose; a later click overwrites it
     * before an earlier callback fires.
     */
    var index: Int? = null
    var dialogPlay: PlayDialog? = null


    /**
     * Replaced on every click of a slot in state 0, 2 or 3; only the newest dialog stays
     * referenced.
     */
    var dialogWarn: WarnDialog? = null


    /**
     * Read from the launching intent; when true, initData ends by calling requestFinishScanTask.
     */
    var taskTip: Boolean = false

    // 仅当拿到过广告奖励回调后才为 true，确保只有看完广告才触发抢金币请求
    var isFlag: Boolean = false


    override fun getLayoutId(): Int {
        return R.layout.activity_hour_coin
    }

    override fun viewModelClass(): Class<HourCoinViewModel> {
        return HourCoinViewModel::class.java
    }


    private fun getToken() {
        val map = HashMap<String, String>()
        map["Content-Type"] = "applicationon/json"
        map["token"] = SPUtils.getInstance().getString("token", "")
        map["appVersion"] = AppUtils.getAppVersionName()
        map["wxUnionid"] = DeviceUtils.getUniqueDeviceId()
        map["appSource"] = "wifixcs"

    }


    override fun initData() {
        taskTip = intent.getBooleanExtra("taskTip", false)
        // Holds "cash" true while this screen exists; onDestroy puts it back to false.
        SPUtils.getInstance().put("cash", true)
        MobclickAgent.onEvent(this, "hour_coin_page")
        val topRootView: RelativeLayout = findViewById(R.id.rl_top)
        HStatusBarUtil.setPaddingSmart(this, topRootView)
        val tvLeftTitle: TextView = findViewById(R.id.tv_left_title)
        tvLeftTitle.text = "整点抢金币"
        val progressHelper = ProgressHelper.create(this)
        progressHelper.setCancelable(true)
        progressHelper.show()
        // Registration lets onEvent receive MessageEvent; onDestroy unregisters it, so each
        // instance registers exactly once.
        EventBus.getDefault().register(this)
        val ivBack: ImageView = findViewById(R.id.iv_back)
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //返回按钮逻辑
                finish()
            }
        })
        val manager = GridLayoutManager(this, 4)
        val rv: RecyclerView = findViewById(R.id.rl_hour_coin)
        rv.layoutManager = manager
        adapter = HourCoinAdapter()
        adapter!!.setOnItemClickListener {
            // State 0 opens WarnDialog type 1, states 2 and 3 both open type 2, state 1 starts the
            // play flow, and any other value does nothing.
            when (it.state) {
                0 -> {
                    dialogWarn?.let {
                        dialogWarn = null
                    }
                    dialogWarn = WarnDialog(this, 1)
                    dialogWarn!!.show()
                }
                1 -> {
                    if (dialogPlay != null) {
                        dialogPlay = null
                    }
                    // Stored before the dialog opens so the callback claims the slot that was
                    // tapped.
                    index = it.index
                    dialogPlay = PlayDialog(this)
                    // The XV request starts only when XCM.getIsShow() returns true; either way the
                    // play dialog is then dismissed.
                    dialogPlay!!.setDismissAction {
                        if (XCM.getIsShow()) {
                            XV(this@HourCoinActivity,
                                XCM.getPositionDetailBean(
                                    XCM.decode("BWhTuSPk/FwfCkVIq6abTA==")), true, object :
                                    XCallBack {
                                    override fun onClose() {
                                        // Example: onSuccess then onClose with a logged-in user
                                        // calls robCoin(userId, index); onClose alone claims
                                        // nothing. Resetting isFlag means each claim needs a fresh
                                        // onSuccess.
                                        if (isFlag && UserSession.getInstance().user != null) { //是否看完广告
                                            mViewModel.robCoin(
                                                UserSession.getInstance().user.id.toString(), index!!
                                            )
                                        }
                                        isFlag = false
                                    }

                                    override fun onSuccess() {
                                        super.onSuccess()
                                        // 在 onClose 中触发抢金币请求
                                        isFlag = true
                                    }
                                }).request()
                        }
                        dialogPlay!!.dismiss()
                    }
                    dialogPlay!!.show()
                }
                2 -> {
                    dialogWarn?.let {
                        dialogWarn = null
                    }
                    dialogWarn = WarnDialog(this, 2)
                    dialogWarn!!.show()
                }
                3 -> {
                    dialogWarn?.let {
                        dialogWarn = null
                    }
                    dialogWarn = WarnDialog(this, 2)
                    dialogWarn!!.show()
                }
            }
        }
        rv.adapter = adapter
        // The click goes through HRxUtils.doubleClick before opening the record screen.
        HRxUtils.doubleClick(findViewById(R.id.ll_to_hour_coin_record),
            object : HRxUtils.OnEvent {
                override fun onEventClick() {
                    //跳转明细记录
                    startActivity(HourCoinRecordActivity::class.java, null, null)
                }
            })
        HRxUtils.doubleClick(findViewById(R.id.tv_hour_coin_rule), object : HRxUtils.OnEvent {
            override fun onEventClick() {
                WebHelper.showWeb(this@HourCoinActivity,
                    "http://h5.example/agreement/hzx/gold.html",
                    "规则"
                )
            }
        })
        val refreshLayout: SmartRefreshLayout = findViewById(R.id.refreshLayout)

        // Refresh and load-more both reload the whole list for the current user and finish the
        // indicator at once, without waiting for the reload.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                UserSession.getInstance().user?.let { mViewModel.loadRobCoinList(it.id.toString()) }
                refreshLayout.finishRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                UserSession.getInstance().user?.let { mViewModel.loadRobCoinList(it.id.toString()) }
                refreshLayout.finishLoadMore()
            }

        })
        // Initial load runs after every listener is wired; the scan-task request follows only when
        // taskTip is set.
        next()
        if (taskTip) requestFinishScanTask()
    }


    override fun initLisenter() {
        // Null or empty lists are ignored, so the grid keeps its previous items; a non-empty list
        // replaces them.
        mViewModel.robCoinList.observe(this, { robCoinBean: List<RobCoinBean>? ->
            if (robCoinBean != null && !robCoinBean.isEmpty()) {
                adapter!!.setNewInstance(robCoinBean as MutableList<RobCoinBean>)
            }
        })
        // A null result is skipped. Otherwise the reward dialog shows the amount, and the list and
        // coin total are reloaded so the claimed slot and the new total appear; MainTabMsg(2) is
        // posted to other subscribers.
        mViewModel.robResult.observe(this, Observer {
            if (it == null) return@Observer
            val coinRewardDialog =
                CoinRewardDialog(this, this, "lqOVL7SkMR0F2TIXql6Suw==", it.toInt())
            if (!coinRewardDialog.isShowing) {
                coinRewardDialog.show()
                mViewModel.loadRobCoinList(UserSession.getInstance().user.id.toString())
                EventBus.getDefault()
                    .post(MainTabMsg(2))
                mViewModel.loadCoinNum(UserSession.getInstance().user.id.toString())
            }
        })
        // A null count leaves the previous text on screen.
        mViewModel.hourCoinNum.observe(this, Observer {
            it?.let {
                val tvNum = findViewById<TextView>(R.id.tv_hour_coin_num)
                tvNum.text = it
            }
        })
    }

    /**
     * Loads the coin total and the slot list only when a user is logged in; otherwise the screen
     * stays empty.
     */
    fun next() {
        if (UserSession.getInstance().user != null) {
            mViewModel.loadCoinNum(UserSession.getInstance().user.id.toString())
            mViewModel.loadRobCoinList(UserSession.getInstance().user.id.toString())
        }
    }

    /**
     * Keeps the screen open only when the session token is non-empty and its wxNumber is not
     * "noLogin"; then it reloads the data, otherwise it finishes the activity.
     */
    fun checkToken() {
        val bean = UserSession.getInstance().token
        when {
            ObjectUtils.isNotEmpty(bean) && !TextUtils.equals(
                "noLogin",
                bean.wxNumber
            ) -> {
                next()
            }
            else -> {
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 999 is handled, and only when the result is not RESULT_OK; a
        // successful result does nothing here.
        if (999 == requestCode && resultCode != Activity.RESULT_OK) {
            checkToken()
        }
    }

    override fun onDestroy() {
        //离开页面时将 cash 标记置为 false
        SPUtils.getInstance().put("cash", false)
        super.onDestroy()
        // Unregistering matches the register call in initData so events stop reaching a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }

    // Called on the main thread when a MessageEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        // Only the "wxloginok" value re-checks the login; every other event value is ignored.
        when (event.login) {
            "wxloginok" -> {
                checkToken()
            }
        }
    }
}
