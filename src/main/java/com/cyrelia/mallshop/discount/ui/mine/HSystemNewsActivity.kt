/*
 * Shows a two-tab message screen: the user's personal messages and system notices, each in its own
 * swipeable RecyclerView, with pull-to-refresh and paged load-more through one shared
 * SmartRefreshLayout. The `type` field says which tab is active, and refresh, load-more, delete
 * and pin results all go to that tab's loader. `pageIndex` is shared by both tabs and is reset to
 * 1 on every tab switch or change to a message. Each network call runs in a new main-dispatcher
 * CoroutineScope whose parent is one SupervisorJob, which onDestroy cancels. Tapping a message
 * body opens its link as a web page, a native screen, an external link or an image page that
 * carries the token.
 */
package com.cyrelia.mallshop.discount.ui.mine

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mall.agreement.UserSession
import app.mall.net.isTokenExpired
import app.mall.net.logout
import app.mall.net.openEnjoyUrl
import app.mall.net.showShortToast
import app.mall.net.startPreLogin
import com.blankj.utilcode.util.SPUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.MainTabMsg
import com.cyrelia.mallshop.discount.bean.MsgRequest
import com.cyrelia.mallshop.discount.bean.PersonalMessageBean
import com.cyrelia.mallshop.discount.bean.UserBeanMsg
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity
import com.cyrelia.mallshop.discount.ui.cash.HGetCashEveryDayActivity
import com.cyrelia.mallshop.discount.ui.cash.HNoviceIntroductionActivity
import com.cyrelia.mallshop.discount.ui.cash.HourCoinActivity
import com.cyrelia.mallshop.discount.ui.mine.adapter.MyNewsAdapter
import com.cyrelia.mallshop.discount.ui.mine.adapter.NewsSystemAdapter
import com.cyrelia.mallshop.discount.ui.wb.WebAActivity3
import com.cyrelia.mallshop.discount.ui.wb.WebImgActivity
import com.cyrelia.mallshop.discount.util.ConfirmOpenVipUtil
import com.cyrelia.mallshop.discount.util.HMmkvUtil
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HSystemNewsActivity: HBaseActivity(), OnLoadMoreListener, OnRefreshListener {
    /**
     * Backing lists for the two tabs. A page-1 response replaces the reference with the response
     * list and passes it to the adapter through setNewInstance, so later pages appended here
     * appear after notifyDataSetChanged.
     */
    var myListBean: MutableList<PersonalMessageBean> = ArrayList()
    var sysListBean: MutableList<PersonalMessageBean> = ArrayList()

    /**
     * Handles of the latest job of each request kind. A new call overwrites its handle without
     * cancelling the earlier job; scopeJob, cancelled in onDestroy, covers all of them.
     */
    private var launch: Job? = null
    private var launch3: Job? = null
    private var launch4: Job? = null
    private var launch5: Job? = null
    /**
     * Parent of every coroutine started here. Because it is a SupervisorJob, one failed request
     * does not cancel sibling requests, and cancelling it stops all requests still running.
     */
    private val scopeJob = SupervisorJob()

    /**
     * Next 1-based page to request, shared by both tabs. The loaders copy it before launching, so
     * later changes do not affect a request already in flight.
     */
    var pageIndex = 1
    /**
     * 0 means the personal messages tab and 1 the system notices tab; it starts at 0, matching
     * initData.
     */
    private var type = 0
    /**
     * Ids of the rows whose swipe menus were last opened in each list, reported by the adapters'
     * swipe listeners. They are used to close those rows when a list reloads or the tab changes.
     */
    var newId:String? = null
    var newsSystemId:String? = null

    private var myNewsAdapter: MyNewsAdapter? = null
    private var systemNwsAdapter: NewsSystemAdapter? = null

    override fun setLayoutId(): Int {
        return R.layout.h_activity_my_news
    }

    /**
     * Registers with EventBus (undone in onDestroy), sets up both lists with their empty views,
     * and wires tab switching, the mark-all-read action and the row actions.
     */
    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        HStatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        HStatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "我的消息"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        findViewById<RecyclerView>(R.id.rcv_my_news).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        myNewsAdapter = MyNewsAdapter(this, 1)
        findViewById<RecyclerView>(R.id.rcv_my_news).adapter = myNewsAdapter
        // Each adapter gets its own inflated empty view, because an Android View can only have one
        // parent.
        var emptyView = LayoutInflater.from(this).inflate(R.layout.h_layout_empty, null)
        emptyView.findViewById<TextView>(R.id.tv_empty_des).text = "滴！您的消息在路上啦"
        emptyView.findViewById<ImageView>(R.id.iv_empty_img).setImageResource(R.mipmap.ic_empty_news)
        myNewsAdapter!!.setEmptyView(emptyView)

        findViewById<RecyclerView>(R.id.rcv_system_news).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        systemNwsAdapter = NewsSystemAdapter(this, 2)
        findViewById<RecyclerView>(R.id.rcv_system_news).adapter = systemNwsAdapter
        var emptyViewSys = LayoutInflater.from(this).inflate(R.layout.h_layout_empty, null)
        emptyViewSys.findViewById<TextView>(R.id.tv_empty_des).text = "滴！您的消息在路上啦"
        emptyViewSys.findViewById<ImageView>(R.id.iv_empty_img).setImageResource(R.mipmap.ic_empty_news)
        systemNwsAdapter!!.setEmptyView(emptyViewSys)
        // A click on the tab that is already active is ignored. Otherwise the lists swap
        // visibility, the tab styles swap, the page resets to 1, the list being shown reloads, and
        // any open swipe row in the hidden list is closed.
        findViewById<TextView>(R.id.tv_my_news).setOnClickListener {
            if (type == 0) {
                return@setOnClickListener
            }
            findViewById<RecyclerView>(R.id.rcv_my_news).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rcv_system_news).visibility = View.GONE
            // The right-hand title is only used on the system tab. It is cleared here, and
            // getSysNotice sets it again when page 1 returns data.
            findViewById<TextView>(R.id.tv_right_title).text = ""
            findViewById<TextView>(R.id.tv_my_news).setBackgroundResource(R.drawable.bg_select)
            findViewById<TextView>(R.id.tv_my_news).setTextColor(Color.parseColor("#FFFFFF"))
            findViewById<TextView>(R.id.tv_system_news).setBackgroundResource(0)
            findViewById<TextView>(R.id.tv_system_news).setTextColor(Color.parseColor("#686868"))
            type = 0
            pageIndex = 1
            getMyMessage()
            closeNewsSystemId()
        }
        findViewById<TextView>(R.id.tv_system_news).setOnClickListener {
            if (type == 1) {
                return@setOnClickListener
            }
            findViewById<RecyclerView>(R.id.rcv_my_news).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rcv_system_news).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_my_news).setBackgroundResource(0)
            findViewById<TextView>(R.id.tv_my_news).setTextColor(Color.parseColor("#686868"))
            findViewById<TextView>(R.id.tv_system_news).setBackgroundResource(R.drawable.bg_select)
            findViewById<TextView>(R.id.tv_system_news).setTextColor(Color.parseColor("#FFFFFF"))
            type = 1
            pageIndex = 1
            getSysNotice()
            closeMyNewsId()
        }
        // Marks all system notices read (readType "2" with an empty id). getSysMsgIds reloads page
        // 1 itself on success, so the reload here is a second, immediate request.
        findViewById<TextView>(R.id.tv_right_title).setOnClickListener {
            getSysMsgIds("2", "")
            pageIndex = 1
            getSysNotice()
        }
        systemNwsAdapter!!.addChildClickViewIds(R.id.tv_top)
        systemNwsAdapter!!.addChildClickViewIds(R.id.tv_delete)
        systemNwsAdapter!!.addChildClickViewIds(R.id.ll_content_bg)
        // Every child click first closes that row's swipe menu. For tv_top, placedTop 0 sends 1
        // (pin) and any other value sends 0 (unpin). For example, a row with placedTop 1 is sent
        // with topType 0.
        systemNwsAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            systemNwsAdapter!!.binderHelper!!.closeLayout(sysListBean[position].id)
            if (view.id == R.id.tv_top) {
                if (sysListBean[position].placedTop == 0) {
                    topMsg(sysListBean[position].id, 1)
                } else {
                    topMsg(sysListBean[position].id, 0)
                }

            } else if (view.id == R.id.tv_delete) {
                delMsg(sysListBean[position].id)
            } else if (view.id == R.id.ll_content_bg && type==1) {
                getSysMsgIds("1", sysListBean[position].id)
                if (!TextUtils.isEmpty(sysListBean[position].activityLink)) {
                    onViewClick(sysListBean[position].activityLink, sysListBean[position].messageTitle, sysListBean[position].activityLinkType)
                }
            }

        }
        systemNwsAdapter!!.setSwipeListener(object : NewsSystemAdapter.NsSwipeListener{
            override fun selectNsId(id: String?) {
                newsSystemId = id
            }
        })


        myNewsAdapter!!.addChildClickViewIds(R.id.tv_top)
        myNewsAdapter!!.addChildClickViewIds(R.id.tv_delete)
        myNewsAdapter!!.addChildClickViewIds(R.id.ll_content_bg)
        // Same actions as the system list, except that a body tap does not mark anything read and
        // does not depend on `type`.
        myNewsAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            myNewsAdapter!!.binderHelper!!.closeLayout(myListBean[position].id)
            if (view.id == R.id.tv_top) {
                if (myListBean[position].placedTop == 0) {
                    topMsg(myListBean[position].id, 1)
                } else {
                    topMsg(myListBean[position].id, 0)
                }
            } else if (view.id == R.id.tv_delete) {
                delMsg(myListBean[position].id)
            } else if (view.id == R.id.ll_content_bg) {
                if (!TextUtils.isEmpty(myListBean[position].activityLink)) {
                    onViewClick(myListBean[position].activityLink, myListBean[position].messageTitle, myListBean[position].activityLinkType)
                }
            }
        }
        myNewsAdapter!!.setSwipeListener(object : MyNewsAdapter.MnSwipeListener{
            override fun selectMnId(id: String?) {
                newId = id
            }
        })
    }

    override fun initData() {
        getMyMessage()
    }

    /**
     * Loads one page of 10 personal messages into the personal list.
     */
    private fun getMyMessage() {
        if (isInternetAvailable()){
            val page = pageIndex
            launch = CoroutineScope(Dispatchers.Main + scopeJob).launch {
                try {
                    var apiService = HRetrofitClient(2).getService()
                    var response = apiService.personalMessage(SPUtils.getInstance().getString("token"), page, 10)
                    if (response.code == 200) {
                        // Load-more stays on only when a full page of 10 comes back. For example,
                        // 7 items means this is the last page, so load-more is switched off.
                        if (response.data?.size==10) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        }
                        // Page 1 with data replaces the list and later pages append to it. An
                        // empty page 1 clears the list so the empty view shows, while an empty
                        // later page leaves the list unchanged.
                        if (response.data != null && response.data!!.size > 0) {
                            if (page == 1) {
                                closeMyNewsId()
                                myListBean = response.data as MutableList<PersonalMessageBean>
                                myNewsAdapter!!.setNewInstance(myListBean)
                            } else {
                                myListBean.addAll(response.data as MutableList<PersonalMessageBean>)
                                myNewsAdapter!!.notifyDataSetChanged()
                            }
                        } else {
                            if (page == 1) {
                                myListBean.clear()
                                myNewsAdapter!!.notifyDataSetChanged()
                            }
                        }
                    } else {
                        // When the token has expired, the stored token and phone are cleared, the
                        // session user is dropped, tab and user events are posted, a toast is
                        // shown and the screen closes.
                        if (isTokenExpired(response.code, response.msg)) {
                            SPUtils.getInstance().put("token", "")
                            HMmkvUtil.set("phone", "")
                            UserSession.getInstance().user = null
                            EventBus.getDefault().post(MainTabMsg(tag = 1))
                            EventBus.getDefault().post(UserBeanMsg(tag = 2))
                            showShortToast("登录失效，请重新登录")
                            finish()
                        }
                    }
                } catch (e: Exception) {
                    // CancellationException is rethrown so that cancelling the coroutine still
                    // works. On any other failure, the increment made by load-more is rolled back
                    // so a retry asks for the same page. For example, a failed fetch of page 3
                    // sets pageIndex back to 2.
                    if (e is CancellationException) throw e
                    if (pageIndex > 1) pageIndex--
                    showShortToast("网络连接失败")
                }
            }
        } else {
            showShortToast("网络连接失败")
        }
    }

    /**
     * Uses the same paging rules as getMyMessage, but for system notices. When page 1 has data it
     * also shows the mark-all-read label, and it handles an expired token with the logout helper
     * instead of clearing state inline.
     */
    fun getSysNotice() {
        if (isInternetAvailable()){
            val page = pageIndex
            launch2 = CoroutineScope(Dispatchers.Main + scopeJob).launch {
                try {
                    var apiService = HRetrofitClient(2).getService()
                    var response = apiService.getSysNotice(SPUtils.getInstance().getString("token"), page, 10)
                    if (response.code == 200) {
                        if (response.data?.size==10) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        }
                        if (response.data != null && response.data!!.size > 0) {
                            if (page == 1) {
                                closeNewsSystemId()
                                findViewById<TextView>(R.id.tv_right_title).text = "全部已读"
                                sysListBean = response.data as MutableList<PersonalMessageBean>
                                systemNwsAdapter!!.setNewInstance(sysListBean)
                            } else {
                                sysListBean.addAll(response.data as MutableList<PersonalMessageBean>)
                                systemNwsAdapter!!.notifyDataSetChanged()
                            }
                        } else {
                            if (page == 1) {
                                sysListBean.clear()
                                systemNwsAdapter!!.notifyDataSetChanged()
                            }
                        }
                    } else {
                        if (isTokenExpired(response.code, response.msg)) {
                            logout(this@HSystemNewsActivity)
                        }
                    }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    if (pageIndex > 1) pageIndex--
                    showShortToast("网络连接失败")
                }
            }
        } else {
            showShortToast("网络连接失败")
        }
    }

    /**
     * Deletes one message by id and, on a 200 response, reloads page 1 of the active tab. Other
     * codes and exceptions are ignored with no toast.
     */
    fun delMsg(id: String) {
        var json = MsgRequest()
        json.messageId = id
        if (isInternetAvailable()){
            launch4 = CoroutineScope(Dispatchers.Main + scopeJob).launch {
                try {
                    var apiService = HRetrofitClient(2).getService()
                    var response = apiService.magDel(json)
                    if (response.code == 200) {
                        showShortToast("删除成功")
                        pageIndex = 1
                        if (type == 0){
                            getMyMessage()
                        } else {
                            getSysNotice()
                        }
                    }
                } catch (e: Exception) {
                }
            }
        } else {
            showShortToast("网络连接失败")
        }
    }

    /**
     * topType 1 pins the message and 0 unpins it. On success, page 1 of the active tab reloads so
     * the new order is shown.
     */
    fun topMsg(id: String, topType: Int) {
        var json = MsgRequest()
        json.messageId = id
        json.placedTopType = topType
        if (isInternetAvailable()){
            launch5 = CoroutineScope(Dispatchers.Main + scopeJob).launch {
                try {
                    var apiService = HRetrofitClient(2).getService()
                    var response = apiService.msgTop(json)
                    if (response.code == 200) {
                        pageIndex = 1
                        if (type == 0){
                            getMyMessage()
                        } else {
                            getSysNotice()
                        }
                    }
                } catch (e: Exception) {
                }
            }
        } else {
            showShortToast("网络连接失败")
        }
    }

    // readType "1" marks the given message as read, "2" marks all messages as read
    fun getSysMsgIds(readType: String, messageId: String) {
        // On success, posts UserBeanMsg(5) and reloads page 1 of the system list. The system list
        // is reloaded even if another tab is active.
        if (isInternetAvailable()){
            launch3 = CoroutineScope(Dispatchers.Main + scopeJob).launch {
                try {
                    var apiService = HRetrofitClient(2).getService()
                    var response = apiService.setMagRead(SPUtils.getInstance().getString("token"), readType, messageId)
                    if (response.code == 200) {
                        EventBus.getDefault().post(UserBeanMsg(5))
                        pageIndex = 1
                        getSysNotice()
                    }
                } catch (e: Exception) {
                }
            }
        } else {
            showShortToast("网络连接失败")
        }
    }

    /**
     * Closes the swipe row last opened in that list. A null or empty id does nothing. The id is
     * kept afterwards, so closing it again is harmless.
     */
    fun closeMyNewsId() {
        if (!TextUtils.isEmpty(newId)){
            myNewsAdapter!!.binderHelper!!.closeLayout(newId)
        }
    }
    fun closeNewsSystemId() {
        if (!TextUtils.isEmpty(newsSystemId)){
            systemNwsAdapter!!.binderHelper!!.closeLayout(newsSystemId)
        }
    }

    /**
     * The loading indicator is stopped right away instead of waiting for the response. The page
     * only advances when the network is available; offline, the loader just shows its toast and
     * nothing is requested.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.finishLoadMore()
        if (isInternetAvailable()) pageIndex++
        if (type == 0) {
            getMyMessage()
        } else {
            getSysNotice()
        }
    }

    /**
     * A pull-to-refresh reloads page 1 of whichever tab is active, with the indicator stopped at
     * once.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
        pageIndex = 1
        if (type == 0) {
            getMyMessage()
        } else {
            getSysNotice()
        }
    }

    // type: 0 web page, 1 native screen, 2 external link, 3 image page opened with the user's token
    private fun onViewClick(url: String?, title: String?, type: Int) {
        // Nothing opens unless startPreLogin returns true, and an empty URL also does nothing.
        // Type 2 uses title!!, so it needs a non-null title. Type 3 adds the stored token as a
        // query parameter and starts the page for a result with request code 100.
        if (startPreLogin(this, 1)) {
            if (!url.isNullOrEmpty()) {
                if (type == 0) {
                    var intent = Intent()
                    intent.putExtra("url", url)
                    intent.putExtra("title", title)
                    intent.putExtra("taskTip", true)
                    intent.setClass(this, WebAActivity3::class.java)
                    this.startActivity(intent)
                } else if (type == 1) {
                    showNativeActivity(url)
                } else if (type == 2) {
                    openEnjoyUrl(this,url, title!!)
                } else if (type == 3) {
                    var intent = Intent()
                    intent.putExtra("url", url + "?token=" + SPUtils.getInstance().getString("token"))
                    intent.putExtra("goToFlag", false)
                    intent.setClass(this, WebImgActivity::class.java)
                    this.startActivityForResult(intent, 100)
                }
            }
        }
    }

    /**
     * Maps a link key to a screen. Keys that are not listed do nothing.
     */
    private fun showNativeActivity(url: String) {
        when (url) {
            "getRedEnvelope" -> {
                var intent = Intent(this, HGetCashEveryDayActivity::class.java)
                intent.putExtra("taskTip", true)
                startActivity(intent)
            }
            "newbieGuide" -> {
                startActivity(Intent(this, HNoviceIntroductionActivity::class.java))
            }
            "robGoldCOINS" -> {
                var intent = Intent(this, HourCoinActivity::class.java)
                intent.putExtra("taskTip", true)
                startActivity(intent)
            }
            "openVip" -> {
                ConfirmOpenVipUtil.confirmOpenVip(this)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(userBeanMsg: UserBeanMsg) {
    }

    /**
     * When the screen comes back to the front on the system tab, page 1 reloads so changes in read
     * state are shown. The personal tab is not reloaded here.
     */
    override fun onResume() {
        super.onResume()
        if (type == 1) {
            pageIndex = 1
            getSysNotice()
        }
    }

    /**
     * Unregisters from EventBus and cancels the stored jobs and their shared parent, so no
     * coroutine touches views after the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        launch?.cancel()
        launch2?.cancel()
        launch3?.cancel()
        launch4?.cancel()
        launch5?.cancel()
        scopeJob.cancel()
    }
}
