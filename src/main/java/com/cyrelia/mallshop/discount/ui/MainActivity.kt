/*
 * Runs the app's main screen, a bottom-tab shell that swaps fragments inside the fl_main
 * container. Each tab method hides every fragment created so far, resets all tab styling, creates
 * its fragment on first visit or shows it again later, highlights its own tab and commits.
 * getUserBean fetches the user on an IO coroutine, saves token and user into SPUtils and
 * UserSession, then posts UserBeanMsg(2). This activity subscribes to that message and uses it to
 * refresh the stored user id and the VIP views. Other screens switch tabs by posting MainTabMsg or
 * FromLoginMsg. setVipView chooses between the VIP tab and the life tab, and it can redirect once
 * after the VIP page was opened.
 */
package com.cyrelia.mallshop.discount.ui

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import com.alibaba.baichuan.android.trade.AlibcTradeSDK
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback
import app.mall.net.*
import app.mall.net.RequestParamsProvider
import app.mall.agreement.UserSession
import com.bumptech.glide.Glide
import com.blankj.utilcode.util.SPUtils
import com.dorvonix.base.XCM
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.smtt.sdk.QbSdk
import com.cyrelia.mallshop.discount.ui.ProgressHelper
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.FromLoginMsg
import com.cyrelia.mallshop.discount.bean.MainTabMsg
import com.cyrelia.mallshop.discount.bean.UserBeanMsg
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity
import com.cyrelia.mallshop.discount.ui.cash.CashFragment
import com.cyrelia.mallshop.discount.ui.enjoy.EnjoyFragment
import com.cyrelia.mallshop.discount.ui.home.HomeFragment
import com.cyrelia.mallshop.discount.ui.mall.MallFragment
import com.cyrelia.mallshop.discount.ui.mine.MineFragment
import com.cyrelia.mallshop.discount.ui.mine.VipFragment
import com.cyrelia.mallshop.discount.ui.vip.MemberBenefitsFragment
import com.cyrelia.mallshop.discount.util.ConfirmOpenVipUtil
import com.cyrelia.mallshop.discount.util.HLoginUtils
import com.cyrelia.mallshop.discount.util.HMmkvUtil
import com.cyrelia.mallshop.discount.util.HRxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date
import java.util.LinkedHashMap
import kotlin.collections.HashMap

/**
 * 主页
 */
class MainActivity : HBaseActivity() {
    /**
     * Fragments are created lazily on the first visit to their tab and stay null until then, so
     * hideFragment and the tab methods null-check them before use.
     */
    private var mallFragment: MallFragment? = null
    private var homeFragment: HomeFragment? = null
    private var cashFragment: CashFragment? = null
    private var enjoyFragment: EnjoyFragment? = null
    private var vipFragment: VipFragment? = null
    private var memberBenefitsFragment: MemberBenefitsFragment? = null
    private var mineFragment: MineFragment? = null
    /**
     * Timestamp of the last back press that showed the exit toast; onBackPressed compares against
     * it.
     */
    private var firstTime: Long = 0
    /**
     * Handles to the two network coroutines, kept only so onDestroy can cancel them; a later call
     * overwrites the handle, so only the newest job is cancelled.
     */
    private var launch3: Job? = null
    private var launch5: Job? = null
    /**
     * Current tab: 0 home, 1 mall, 2 cash, 3 VIP, 4 life, 5 mine. setVipView reads it to decide
     * whether the VIP banner may show.
     */
    private var mIndex: Int = 0
    /**
     * Fetches the registration-popup interval and stores it in UserSession; getUserBean calls it
     * only after saving a token, so the empty-token guard matters only for other callers.
     */
    fun getRegistPopIntervalTime() {
        // The token and content type go in as request headers; LinkedHashMap keeps them in
        // insertion order.
        val map: MutableMap<String, Any> = LinkedHashMap<String, Any>()
        if (TextUtils.isEmpty(SPUtils.getInstance().getString("token"))) {
            return
        }
        map.put("token", SPUtils.getInstance().getString("token"))
        map.put("Content-Type", "application/x-www-form-urlencoded")
        launch5 = CoroutineScope(Dispatchers.IO).launch {
            try {
                val client = HRetrofitClient(2)
                val apiService = client.getService()
                val apiResult = apiService.getRegistPopIntervalTime(map)
                if (apiResult.code == 200) {
                    // A null registPopIntervalTime is stored as 0; any non-200 code or exception
                    // leaves the previous value unchanged.
                    apiResult.data?.let {
                        UserSession.getInstance()
                            .setRegistPopIntervalTime(it.registPopIntervalTime ?: 0)
                    }
                }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Must run on the same transaction before the target fragment is added or shown, so that only
     * one fragment stays visible in fl_main.
     */
    private fun hideFragment(transaction: FragmentTransaction) {
        homeFragment?.let { transaction.hide(it) }
        mallFragment?.let { transaction.hide(it) }
        cashFragment?.let { transaction.hide(it) }
        enjoyFragment?.let { transaction.hide(it) }
        mineFragment?.let { transaction.hide(it) }
        vipFragment?.let { transaction.hide(it) }
        memberBenefitsFragment?.let { transaction.hide(it) }
    }


    override fun initData() {
    }

    /**
     * Starts the Alibc trade SDK asynchronously; both success and failure callbacks are empty, so
     * init results are not acted on.
     */
    private fun initBc() {
        AlibcTradeSDK.asyncInit(application, object : AlibcTradeInitCallback {
            override fun onSuccess() {
            }

            override fun onFailure(code: Int, msg: String?) {
            }
        })
    }

    /**
     * Passes the TBS settings map first, then starts the X5 environment with a callback that only
     * logs whether view init finished.
     */
    private fun initQb() {
        val map: MutableMap<kotlin.String?, Any?> = HashMap()
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        QbSdk.initTbsSettings(map);
        val cb: QbSdk.PreInitCallback = object : QbSdk.PreInitCallback {
            override fun onViewInitFinished(arg0: Boolean) {
                // x5内核初始化完成的回调
                Log.d("app", " onViewInitFinished is $arg0")
            }

            override fun onCoreInitFinished() {
            }
        }
//x5内核初始化接口
        QbSdk.initX5Environment(applicationContext, cb);
    }

    /**
     * 设置默认显示的Fragment
     */
    private fun setDefaultFragment() {
        // Needs homeFragment to be non-null (initView creates it first) and adds it without hiding
        // anything, since it is the first fragment in fl_main; it also shows a non-cancellable
        // ProgressHelper.
        val helper = ProgressHelper.create(this)
        helper.setCancelable(false)
        helper.show()
        val transaction =
            supportFragmentManager.beginTransaction()
        transaction!!.add(R.id.fl_main, homeFragment!!).commitAllowingStateLoss()
        tv_home.setTextColor(resources.getColor(R.color.tab_selected))
        iv_home.setImageResource(R.drawable.ic_home_selected)
        ll_home.isSelected = true
    }

    /**
     * Puts all six tab containers into their unselected state; the VIP tab has no text to recolor,
     * so only its icon is reset here.
     */
    private fun updateDefault() {
        ll_mall.isSelected = false
        ll_home.isSelected = false
        ll_life.isSelected = false
        ll_mine.isSelected = false
        ll_cash.isSelected = false
        ll_vip.isSelected = false


        tv_home.setTextColor(resources.getColor(R.color.black1))
        tv_mall.setTextColor(resources.getColor(R.color.black1))
        tv_cash.setTextColor(resources.getColor(R.color.black1))
        tv_mine.setTextColor(resources.getColor(R.color.black1))
        tv_life.setTextColor(resources.getColor(R.color.black1))

        iv_home.setImageResource(R.drawable.ic_home_no_select)
        iv_mall.setImageResource(R.drawable.ic_mall_no_select)
        iv_life.setImageResource(R.drawable.ic_life_no_select)
        iv_mine.setImageResource(R.drawable.ic_mine_no_select)
        iv_cash.setImageResource(R.drawable.ic_cash_select)
        iv_vip.setImageResource(R.drawable.ic_vip)
    }


    override fun setLayoutId() = R.layout.activity_main

    /**
     * Posts UserBeanMsg(2), which this activity's own onEvent handles by resyncing the user id and
     * VIP views.
     */
    override fun renewStatus() {
        EventBus.getDefault()
            .post(UserBeanMsg(2))

    }

    /**
     * The order matters: EventBus registration comes before getUserBean, so the UserBeanMsg(2)
     * that the coroutine posts reaches this activity, and homeFragment is created before
     * setDefaultFragment dereferences it.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val iv_guide: ImageView = findViewById(R.id.iv_guide)
        HStatusBarUtil.setPaddingSmart(this, iv_guide)
        EventBus.getDefault().register(this)
        if (UserSession.getInstance().user == null) {
            getUserBean()
        }
        setVipView()
        loadTime = System.currentTimeMillis()
        if (homeFragment == null) {
            homeFragment = HomeFragment()
        }
        setDefaultFragment()
        // The guide runs only when "isFirst" was never set and XCM.getIsShow() is true; otherwise
        // the flag is set at once, so the guide is skipped for good.
        val isFirst = SPUtils.getInstance().getBoolean("isFirst", false)
        if (!isFirst && XCM.getIsShow()) {
            guide()
        } else {
            SPUtils.getInstance().put("isFirst", true)
        }
        // The mall and cash tabs are only made visible here, and only when XCM.getIsShow() is
        // true.
        if (XCM.getIsShow()) {
            findViewById<LinearLayout>(R.id.ll_mall).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_cash).visibility = View.VISIBLE
        }
        // Each tab goes through HRxUtils.doubleClick, and tapping the tab that is already selected
        // returns early so its fragment is not shown again.
        HRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_home), object : HRxUtils.OnEvent {
            override fun onEventClick() {
                if (findViewById<LinearLayout>(R.id.ll_home).isSelected) {
                    return
                }
                toHomeTab()

            }

        })
        HRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_mall), object : HRxUtils.OnEvent {
            override fun onEventClick() {
                if (findViewById<LinearLayout>(R.id.ll_mall).isSelected) {
                    return
                }
                toMallTab()
            }

        })

        HRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_cash), object : HRxUtils.OnEvent {
            override fun onEventClick() {
                if (findViewById<LinearLayout>(R.id.ll_cash).isSelected) {
                    return
                }
                toSignTab()
            }

        })
        HRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_life), object : HRxUtils.OnEvent {
            override fun onEventClick() {
                if (findViewById<LinearLayout>(R.id.ll_life).isSelected) {
                    return
                }
                toLiftTab()
            }

        })
        HRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_vip), object : HRxUtils.OnEvent {
            override fun onEventClick() {
                if (findViewById<LinearLayout>(R.id.ll_vip).isSelected) {
                    return
                }
                toOpenVipTab(0)
            }

        })
        // There is no selected check here because toMineTab checks it itself.
        HRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_mine), object : HRxUtils.OnEvent {
            override fun onEventClick() {
                toMineTab()
            }

        })
        // Hides the VIP banner until a later setVipView call for a non-VIP user on home or mall
        // shows it again.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<LinearLayout>(R.id.ly_vip).visibility = View.GONE
            }
        })
        // Opens the VIP confirmation only when startPreLogin(this, 1) returns true.
        HRxUtils.doubleClick(findViewById<TextView>(R.id.tv_open_vip), object : HRxUtils.OnEvent {
            override fun onEventClick() {
                if (startPreLogin(this@MainActivity, 1)) {
                    ConfirmOpenVipUtil.confirmOpenVip(this@MainActivity)
                }
            }
        })
        loadCP()
        val currentTime = Date().time
        // Re-asks for location at most every 2 days: 2*24*60*60*1000 = 172,800,000 ms. The stored
        // default of 0 makes the first launch always ask. The timestamp is saved before the
        // request, so a denial also waits the full two days.
        if (currentTime - HMmkvUtil.getLong("permission1", 0) > 2 * 24 * 60 * 60 * 1000) {
            HMmkvUtil.setLong("permission1", Date().time)
            checkAndRequestPermission()
        }
        initQb()
        initBc()
    }

    fun loadCP() {
    }

    /**
     * requestUser hands over the request header map through the callback, and the token call then
     * runs on an IO coroutine. Success saves the token, registration_id and user, fetches the
     * popup interval and posts UserBeanMsg(2). ThreadMode.MAIN delivers that message on the main
     * thread even though it is posted from IO.
     */
    fun getUserBean() {

        requestUser(object : RequestParamsProvider {
            override fun getRequestParams(header: MutableMap<String, Any>) {
                launch3 = CoroutineScope(Dispatchers.IO).launch {
                    try {
                        val client = HRetrofitClient(2)
                        val apiService = client.getService()
                        val apiResult = apiService.getToken(header)
                        val data = apiResult.data
                        if (apiResult.code == 200 && data != null) {
                            SPUtils.getInstance().put("token", data.token)
                            SPUtils.getInstance()
                                .put("registration_id", data.jiguangId)
                            UserSession.getInstance().user = data
                            //获取注册弹窗间隔时间
                            getRegistPopIntervalTime()
                            EventBus.getDefault().post(UserBeanMsg(2))
                        } else if (isTokenExpired(apiResult.code, apiResult.msg)) {
                            SPUtils.getInstance().put("token", "")
                            HMmkvUtil.set("phone", "")
                            UserSession.getInstance().user = null
                            EventBus.getDefault().post(UserBeanMsg(2))
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }
        })
    }

    /**
     * Shows a four-image guide over the screen. The counter i is captured by the block, so every
     * call from showGuide moves one step: the first call shows image 2, the second image 3, the
     * third image 4, and the fourth hides the overlay. Calls after that match no branch.
     */
    fun guide() {
        val iv_guide: ImageView = findViewById(R.id.iv_guide)
        iv_guide.visibility = View.VISIBLE
        Glide.with(this).load(R.drawable.bg_guide_1).placeholder(R.drawable.bg_guide_1)
            .into(findViewById(R.id.iv_guide))
        var i = 0
        showGuide(findViewById<ImageView>(R.id.iv_guide)) {
            ++i
            when (i) {
                1 -> Glide.with(this).load(R.drawable.bg_guide_2).placeholder(R.drawable.bg_guide_2)
                    .into(findViewById(R.id.iv_guide))

                2 -> {
                    Glide.with(this).load(R.drawable.bg_guide_3).placeholder(R.drawable.bg_guide_3)
                        .into(
                            findViewById(R.id.iv_guide)
                        )
                }

                3 -> Glide.with(this).load(R.drawable.bg_guide_4).placeholder(R.drawable.bg_guide_4)
                    .into(findViewById<ImageView>(R.id.iv_guide))

                // Finishing the guide sets "isFirst" so it never runs again, then posts
                // UserBeanMsg(7); onEvent has no branch for 7, so only other subscribers react to
                // it.
                4 -> {
                    val iv_guide: ImageView = findViewById(R.id.iv_guide)
                    iv_guide.visibility = View.GONE
                    SPUtils.getInstance().put("isFirst", true)
                    EventBus.getDefault()
                        .post(UserBeanMsg(7))
                }
            }
        }
    }

    /**
     * Set to the time initView ran.
     */
    var loadTime = 0L
    val locationPermissions = arrayOf<String>(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    /**
     * requestEach emits one result per permission, here two; both branches are empty, so grant or
     * denial changes nothing in this class.
     */
    fun checkAndRequestPermission() {
        val permissionHelper = RxPermissions(this)
        permissionHelper.requestEach(*locationPermissions).subscribe { permission ->
            if (permission.granted) {
                //已允许
            } else {
                //拒绝授予权限
            }
        }
    }

    /**
     * A VIP user gets the banner and VIP tab hidden and the life tab shown. A non-VIP user gets
     * the VIP tab back and the life tab set INVISIBLE, which keeps its place in the bar.
     */
    fun setVipView() {
        if (isVip()) {
            findViewById<LinearLayout>(R.id.ly_vip).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_vip).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_life).visibility = View.VISIBLE
            if (XCM.isPayChannelNative()) {
                // current records which entry opened the VIP page. A value of 3 (from a
                // MainTabMsg) returns to the home tab, and 0 (from the bottom bar) goes to the
                // life tab. Resetting it to -1 before the switch makes the redirect happen once per
                // opening (toHomeTab calls setVipView again).
                memberBenefitsFragment?.let {
                    val ii = it.current
                    it.current = -1
                    if (ii == 3) {
                        toHomeTab()
                    } else
                        if (ii == 0) {
                            toLiftTab()
                        }
                }
            } else {
                // isPayChannelNative picks the same fragment here as in toOpenVipTab, so current
                // is read from the fragment it was written to.
                vipFragment?.let {
                    val ii = it.current
                    it.current = -1
                    if (ii == 3) {
                        toHomeTab()
                    } else
                        if (ii == 0) {
                            toLiftTab()
                        }
                }
            }

        } else {
            // The banner shows only on home (0) or mall (1); the other tab methods hide it
            // directly.
            if (mIndex == 0 || mIndex == 1) {
                findViewById<LinearLayout>(R.id.ly_vip).visibility = View.VISIBLE
            }
            findViewById<LinearLayout>(R.id.ll_vip).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_life).visibility = View.INVISIBLE
        }
    }

    /**
     * mIndex is set before setVipView so the banner decision uses the new tab. After that the
     * fragments are hidden, the styles reset, home is added or shown, highlighted and committed in
     * one transaction.
     */
    fun toHomeTab() {
        mIndex = 0
        setVipView()
        val transaction =
            supportFragmentManager.beginTransaction()
        hideFragment(transaction!!)
        updateDefault()
        val helper = ProgressHelper.create(this)
        helper.setCancelable(false)
        helper.show()
        if (homeFragment == null) {
            homeFragment = HomeFragment()
            transaction!!.add(R.id.fl_main, homeFragment!!)
        } else {
            transaction.show(homeFragment!!)
        }
        tv_home.setTextColor(resources.getColor(R.color.tab_selected))
        iv_home.setImageResource(R.drawable.ic_home_selected)
        ll_home.isSelected = true
        transaction!!.commitAllowingStateLoss()
    }

    /**
     * Same flow as toHomeTab for the mall; mIndex 1 still lets a non-VIP user see the banner.
     */
    fun toMallTab() {
        mIndex = 1
        setVipView()
        val transaction =
            supportFragmentManager.beginTransaction()
        hideFragment(transaction!!)
        updateDefault()
        val helper = ProgressHelper.create(this)
        helper.setCancelable(false)
        helper.show()
        if (mallFragment == null) {
            mallFragment = MallFragment()
            transaction!!.add(R.id.fl_main, mallFragment!!)
        } else {
            transaction.show(mallFragment!!)
        }
        tv_mall.setTextColor(resources.getColor(R.color.tab_selected))
        iv_mall.setImageResource(R.drawable.ic_mall_selected)
        ll_mall.isSelected = true
        transaction!!.commitAllowingStateLoss()
    }

    /**
     * Unlike home and mall, this does not call setVipView; it hides the banner directly because
     * mIndex 4 never shows it.
     */
    fun toLiftTab() {
        mIndex = 4
        findViewById<LinearLayout>(R.id.ly_vip).visibility = View.GONE
        val transaction =
            supportFragmentManager.beginTransaction()
        hideFragment(transaction!!)
        updateDefault()
        val helper = ProgressHelper.create(this)
        helper.setCancelable(false)
        helper.show()
        if (enjoyFragment == null) {
            enjoyFragment = EnjoyFragment()
            transaction!!.add(R.id.fl_main, enjoyFragment!!)
        } else {
            transaction.show(enjoyFragment!!)
        }
        tv_life.setTextColor(resources.getColor(R.color.tab_selected))
        iv_life.setImageResource(R.drawable.ic_life_selected)
        ll_life.isSelected = true
        transaction!!.commitAllowingStateLoss()
    }

    /**
     * Switches to the cash fragment; the name does not match the fragment it shows.
     */
    fun toSignTab() {
        mIndex = 2
        findViewById<LinearLayout>(R.id.ly_vip).visibility = View.GONE
        val transaction =
            supportFragmentManager.beginTransaction()
        hideFragment(transaction!!)
        updateDefault()
        val helper = ProgressHelper.create(this)
        helper.setCancelable(false)
        helper.show()
        if (cashFragment == null) {
            cashFragment = CashFragment()
            transaction!!.add(R.id.fl_main, cashFragment!!)
        } else {
            transaction.show(cashFragment!!)
        }
        tv_cash.setTextColor(resources.getColor(R.color.tab_selected))
        iv_cash.setImageResource(R.drawable.ic_cash_selected)
        findViewById<LinearLayout>(R.id.ll_cash).isSelected = true
        transaction!!.commitAllowingStateLoss()
    }

    /**
     * tag is stored in the VIP fragment's current field for setVipView to read later: the bottom
     * bar passes 0 (redirect to life once the user is VIP), MainTabMsg passes 3 (redirect to
     * home).
     */
    fun toOpenVipTab(tag: Int) {
        mIndex = 3
        findViewById<LinearLayout>(R.id.ly_vip).visibility = View.GONE
        val transaction =
            supportFragmentManager.beginTransaction()
        hideFragment(transaction!!)
        updateDefault()
        val helper = ProgressHelper.create(this)
        helper.setCancelable(false)
        helper.show()
        if (XCM.isPayChannelNative()) {
            if (memberBenefitsFragment == null) {
                memberBenefitsFragment = MemberBenefitsFragment()
                transaction!!.add(R.id.fl_main, memberBenefitsFragment!!)
            } else {
                transaction.show(memberBenefitsFragment!!)
            }
            memberBenefitsFragment!!.current = tag

        } else {
            if (vipFragment == null) {
                vipFragment = VipFragment()
                transaction!!.add(R.id.fl_main, vipFragment!!)
            } else {
                transaction.show(vipFragment!!)
            }
            vipFragment!!.current = tag
        }

        // The VIP tab has no text, so only its icon and selected flag are set.
        iv_vip.setImageResource(R.drawable.ic_vip_selected)
        findViewById<LinearLayout>(R.id.ll_vip).isSelected = true
        transaction!!.commitAllowingStateLoss()
    }

    /**
     * mIndex is written before the selected check, so a repeat tap on mine still leaves it at 5;
     * this tab shows no ProgressHelper.
     */
    fun toMineTab() {
        mIndex = 5
        if (findViewById<LinearLayout>(R.id.ll_mine).isSelected) {
            return
        }
        findViewById<LinearLayout>(R.id.ly_vip).visibility = View.GONE
        val transaction =
            supportFragmentManager.beginTransaction()
        hideFragment(transaction!!)
        updateDefault()
        if (mineFragment == null) {
            mineFragment = MineFragment()
            transaction!!.add(R.id.fl_main, mineFragment!!)
        } else {
            transaction.show(mineFragment!!)
        }
        tv_mine.setTextColor(resources.getColor(R.color.tab_selected))
        iv_mine.setImageResource(R.drawable.ic_mine_selected)
        findViewById<LinearLayout>(R.id.ll_mine).isSelected = true
        transaction!!.commitAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After request 101 returns OK, the VIP views are refreshed and UserBeanMsg(1) makes
        // onEvent reload the user from the server.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            setVipView()
            EventBus.getDefault()
                .post(UserBeanMsg(1))
        }
    }

    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        // Two presses within 2000 ms exit. For example, presses at t and t+1500 call finish(); a
        // second press at t+2500 shows the toast again and restarts the window.
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = secondTime
        } else {
            finish()
        }
    }

    /**
     * Unregisters from EventBus and cancels whatever coroutines are still running, so network
     * results are not applied after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        launch3?.let { it.cancel() }
        launch5?.let { it.cancel() }
    }

    /**
     * Tag 1 reloads the user from the server. Tag 2 syncs "hzxUserid" with UserSession: only an id
     * of 0 or a missing user clears it along with XCM's uid. Any other id, null included, is
     * written through toString(), so 42 is stored as "42".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(userBeanMsg: UserBeanMsg) {
        when (userBeanMsg.tag) {
            1 -> {
                getUserBean()
            }

            2 -> {
                val user = UserSession.getInstance().user
                if (user != null) {
                    if (user.id == null || user.id != 0) {
                        HMmkvUtil.set("hzxUserid", (user.id).toString())
                    } else {
                        HMmkvUtil.set("hzxUserid", "")
                        XCM.setUid("")
                    }
                } else {
                    HMmkvUtil.set("hzxUserid", "")
                    XCM.setUid("")
                }
                setVipView()
            }
        }
    }

    /**
     * Maps a tab code to a tab switch. Tag 3 passes 3 on as the VIP tag, so becoming VIP later
     * sends the user back to home. Tag 6 refreshes the VIP views before opening the life tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(mainTabMsg: MainTabMsg) {
        when (mainTabMsg.tag) {
            1 -> toHomeTab()
            2 -> toSignTab()
            3 -> toOpenVipTab(mainTabMsg.tag)
            4 -> toMallTab()
            5 -> toMineTab()
            6 -> {
                setVipView()
                toLiftTab()
            }
        }
    }

    /**
     * Tag 1 does the same user-id sync as UserBeanMsg(2), then calls HLoginUtils.mIsLogin() before
     * refreshing the VIP views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(fromLoginMsg: FromLoginMsg) {
        when (fromLoginMsg.tag) {
            1 -> {
                val user = UserSession.getInstance().user
                if (user != null) {
                    if (user.id == null || user.id != 0) {
                        HMmkvUtil.set("hzxUserid", (user.id).toString())
                    } else {
                        HMmkvUtil.set("hzxUserid", "")
                        XCM.setUid("")
                    }
                } else {
                    HMmkvUtil.set("hzxUserid", "")
                    XCM.setUid("")
                }
                HLoginUtils.mIsLogin()
                setVipView()
            }

            // Tag 2 repeats toLiftTab inline, but first returns early when the life tab is already
            // selected.
            2 -> {
                if (findViewById<LinearLayout>(R.id.ll_life).isSelected) {
                    return
                }
                mIndex = 4
                findViewById<LinearLayout>(R.id.ly_vip).visibility = View.GONE
                val transaction =
                    supportFragmentManager.beginTransaction()
                hideFragment(transaction!!)
                updateDefault()
                val helper = ProgressHelper.create(this)
                helper.setCancelable(false)
                helper.show()
                if (enjoyFragment == null) {
                    enjoyFragment = EnjoyFragment()
                    transaction!!.add(R.id.fl_main, enjoyFragment!!)
                } else {
                    transaction.show(enjoyFragment!!)
                }
                tv_life.setTextColor(resources.getColor(R.color.tab_selected))
                iv_life.setImageResource(R.drawable.ic_life_selected)
                findViewById<LinearLayout>(R.id.ll_life).isSelected = true
                transaction!!.commitAllowingStateLoss()
            }
        }
    }


}
