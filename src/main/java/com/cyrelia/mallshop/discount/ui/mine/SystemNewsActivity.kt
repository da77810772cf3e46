/*
 * Shows a two-tab message screen: tab 0 pages the user's personal messages and tab 1 pages system
 * notices, each in its own RecyclerView that is shown while the other is hidden. Tab clicks,
 * pull-to-refresh, load-more and onResume all go through the shared fields type and pageIndex,
 * then call getPersonalMessage or getSysNotice. Each loader copies pageIndex before launching a
 * coroutine on the main dispatcher under scopeJob, so every result is applied to the page it asked
 * for. Marking notices read through getSysMsgIds reloads page 1 of the notices on success, and
 * onDestroy cancels whatever is still running.
 */
package com.cyrelia.mallshop.discount.ui.mine

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.RetrofitClient
import com.cyrelia.mallshop.discount.bean.MainTabMsg
import com.cyrelia.mallshop.discount.bean.PersonalMessageBean
import com.cyrelia.mallshop.discount.bean.UserBeanMsg
import com.cyrelia.mallshop.discount.ui.base.BaseActivity
import com.cyrelia.mallshop.discount.ui.mine.adapter.MyNewsAdapter
import com.cyrelia.mallshop.discount.ui.mine.adapter.NewsSystemAdapter
import com.cyrelia.mallshop.discount.ui.wb.WebAActivity3
import com.cyrelia.mallshop.discount.util.HMmkvUtil as MmkvUtil
import com.cyrelia.mallshop.discount.util.HStatusBarUtil as StatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import app.mall.agreement.UserSession
import app.mall.net.*
import com.blankj.utilcode.util.SPUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SystemNewsActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {

    override fun setLayoutId(): Int {
        return R.layout.activity_my_news
    }

    /**
     * Loads page 1 of personal messages, which matches the starting tab where type is 0.
     */
    override fun initData() {
        getPersonalMessage()
    }

    /**
     * Each slot holds only the latest job of its loader. A repeat call replaces the reference, and
     * onDestroy cancels that latest one; all of them also run under scopeJob, which onDestroy
     * cancels as a whole.
     */
    private var launch: Job?=null
    private var launch3: Job?=null
    /**
     * SupervisorJob parent of every loader coroutine, so one failed request does not cancel the
     * others, and a single cancel in onDestroy stops them all.
     */
    private val scopeJob = SupervisorJob()


    override fun initView(bundle: Bundle?) {

        // Registration is allowed only because onEvent below carries @Subscribe, and onDestroy
        // must unregister it.
        EventBus.getDefault().register(this)

        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)

        findViewById<TextView>(R.id.tv_title).text = "我的消息"

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }


        // Load-more starts enabled; each successful page later turns it on or off depending on
        // whether that page was full.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)

        findViewById<RecyclerView>(R.id.rcv_my_news).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        myNewsAdapter = MyNewsAdapter(this, 1)
        findViewById<RecyclerView>(R.id.rcv_my_news).adapter = myNewsAdapter

        // The empty view shows whenever the adapter has no rows, including after a page-1 request
        // that returns nothing.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null)
        val tv = emptyView.findViewById<TextView>(R.id.tv_empty_msg)
        tv.text = "滴！您的消息在路上啦"
        emptyView.findViewById<ImageView>(R.id.iv_empty_pic).setImageResource(R.drawable.empty_data)
        myNewsAdapter!!.setEmptyView(emptyView)


        findViewById<RecyclerView>(R.id.rcv_system_news).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        systemNwsAdapter = NewsSystemAdapter(this, 2)
        findViewById<RecyclerView>(R.id.rcv_system_news).adapter = systemNwsAdapter

        val emptyView2 = LayoutInflater.from(this).inflate(R.layout.layout_empty, null)
        val tv2 = emptyView2.findViewById<TextView>(R.id.tv_empty_msg)
        tv2.text = "滴！您的消息在路上啦"
        emptyView2.findViewById<ImageView>(R.id.iv_empty_pic).setImageResource(R.drawable.empty_data)
        systemNwsAdapter!!.setEmptyView(emptyView2)

        // Switching to the personal tab hides the system list, clears the all-read action text and
        // restarts paging at page 1; clicking the tab that is already active does nothing.
        findViewById<TextView>(R.id.tv_my_news).setOnClickListener {
            if (type == 0) {
                return@setOnClickListener
            }
            findViewById<RecyclerView>(R.id.rcv_my_news).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rcv_system_news).visibility = View.GONE
            findViewById<TextView>(R.id.tv_right_title).text = ""
            findViewById<TextView>(R.id.tv_my_news).setBackgroundResource(R.drawable.shape_tab_blue)
            findViewById<TextView>(R.id.tv_my_news).setTextColor(Color.parseColor("#FFFFFF"))
            findViewById<TextView>(R.id.tv_system_news).setBackgroundResource(0)
            findViewById<TextView>(R.id.tv_system_news).setTextColor(Color.parseColor("#686868"))
            type = 0
            pageIndex = 1
            getPersonalMessage()
        }

        // Switching to the system tab restarts the shared pageIndex at 1, so a page count reached
        // on the other tab never carries over.
        findViewById<TextView>(R.id.tv_system_news).setOnClickListener {
            if (type == 1) {
                return@setOnClickListener
            }
            findViewById<RecyclerView>(R.id.rcv_my_news).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rcv_system_news).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_my_news).setBackgroundResource(0)
            findViewById<TextView>(R.id.tv_my_news).setTextColor(Color.parseColor("#686868"))
            findViewById<TextView>(R.id.tv_system_news).setBackgroundResource(R.drawable.shape_tab_blue)
            findViewById<TextView>(R.id.tv_system_news).setTextColor(Color.parseColor("#FFFFFF"))
            type = 1

            pageIndex = 1
            getSysNotice()
        }

        // 全部已读
        findViewById<TextView>(R.id.tv_right_title).setOnClickListener {
            getSysMsgIds("2", "")
            pageIndex = 1
            getSysNotice()
        }

        // Only reacts while the system tab is shown, marks the tapped notice read with type "1",
        // and opens its link in WebAActivity3 with the title passed as an extra.
        systemNwsAdapter!!.setOnItemClickListener { quickAdapter, view, i ->
            if (type == 1) {

                getSysMsgIds("1", sysListBean[i].id)

                var intent = Intent()
                intent.putExtra("url", sysListBean[i].activityLink)
                intent.putExtra("title", sysListBean[i].messageTitle)
                intent.setClass(this, WebAActivity3::class.java)
                startActivity(intent)
            }
        }

    }

    /**
     * Unregisters from EventBus and cancels each tracked job, then the parent job, so no coroutine
     * later touches views of a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        launch?.cancel()
        launch2?.cancel()
        launch3?.cancel()
        scopeJob.cancel()
    }

    /**
     * 0 means the personal tab is active and 1 means the system tab; the click handlers, the
     * refresh callbacks and onResume all branch on it.
     */
    private var type = 0
    private var myNewsAdapter: MyNewsAdapter? = null
    private var systemNwsAdapter: NewsSystemAdapter? = null
    /**
     * One page counter shared by both tabs; each loader reads it once before its request.
     */
    var pageIndex: Int = 1
    var myListBean = mutableListOf<PersonalMessageBean>()
    var sysListBean = mutableListOf<PersonalMessageBean>()

    /**
     * Hides the spinner right away rather than waiting for the request. The page advances only
     * while online, because an offline call just shows a toast and would otherwise skip a page.
     * Example: pageIndex 2 becomes 3 and page 3 is requested.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        (refreshLayout as SmartRefreshLayout).finishLoadMore()
        if (isInternetAvailable()) pageIndex++

        if (type == 0) {
            getPersonalMessage()
        } else {
            getSysNotice()
        }
    }

    /**
     * Always restarts from page 1, so the result replaces the current list instead of being
     * appended to it.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        (refreshLayout as SmartRefreshLayout).finishRefresh()
        pageIndex = 1
        if (type == 0) {
            getPersonalMessage()
        } else {
            getSysNotice()
        }
    }

    /**
     * Reloads the notices from page 1 each time the screen returns, for example after closing the
     * web page opened from a notice, so read states stay current.
     */
    override fun onResume() {
        super.onResume()
        if (type == 1) {
            pageIndex = 1
            getSysNotice()
        }
    }

    /**
     * Requests 10 items per page. Page 1 replaces myListBean and hands it to the adapter, while
     * later pages are appended to that same list and then redrawn. An empty or null result leaves
     * the current rows in place.
     */
    private fun getPersonalMessage() {
        if (isInternetAvailable()) {
            // Captured so a later change to pageIndex, such as a tab switch, cannot alter which
            // page this request asks for or how its result is applied.
            val page = pageIndex
            launch = CoroutineScope(Dispatchers.Main + scopeJob).launch {
                try {
                    val api = RetrofitClient(2).service
                    val result = api.personalMessage(SPUtils.getInstance().getString("token"), page,10)
                    if (result.code == 200) {
                        // a full page of 10 means more may follow
                        if (result.data?.size == 10) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        }

                        if (result.data != null && result.data!!.size > 0) {
                            if (page == 1) {
                                myListBean = result.data!!
                                myNewsAdapter!!.setNewInstance(myListBean)
                            } else {
                                myListBean.addAll(result.data!!)
                                myNewsAdapter!!.notifyDataSetChanged()
                            }
                        }

                    } else if (isTokenExpired(result.code, result.msg)) {
                        SPUtils.getInstance().put("token", "")
                        MmkvUtil.set("phone", "")
                        UserSession.getInstance().user = null
                        EventBus.getDefault().post(MainTabMsg(1))
                        EventBus.getDefault().post(UserBeanMsg(2))

                        showShortToast("登录失效，请重新登录")
                        this@SystemNewsActivity.finish()
                    }
                } catch (e: Exception) {
                    // Cancellation is rethrown so that cancelling the job actually stops the
                    // coroutine instead of showing a network-failure toast.
                    if (e is CancellationException) throw e
                    // Undoes the load-more step only when nothing has reset the page since.
                    // Example: a failed request for page 3 with pageIndex still 3 moves it back to
                    // 2, but a failure after a refresh has set pageIndex to 1 leaves it alone.
                    if (pageIndex == page && page > 1) pageIndex--
                    showShortToast("网络连接失败")
                }
            }
        } else {
            showShortToast("网络连接失败")
        }
    }

    /**
     * Works like getPersonalMessage but for system notices. The all-read action text appears only
     * when page 1 returns at least one notice, and an expired login goes through logout instead.
     */
    fun getSysNotice() {
        if (isInternetAvailable()) {
            val page = pageIndex
            launch2 = CoroutineScope(Dispatchers.Main + scopeJob).launch {
                try {
                    val api = RetrofitClient(2).service
                    val result =
                        api.getSysNotice(SPUtils.getInstance().getString("token"), page, 10)
                    if (result.code == 200) {
                        if (result.data?.size == 10) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        }
                        if (result.data != null && result.data!!.size > 0) {
                            if (page == 1) {
                                findViewById<TextView>(R.id.tv_right_title).text = "全部已读"
                                sysListBean = result.data!!
                                systemNwsAdapter!!.setNewInstance(sysListBean)
                            } else {
                                sysListBean.addAll(result.data!!)
                                systemNwsAdapter!!.notifyDataSetChanged()
                            }
                        }
                    } else if (isTokenExpired(result.code, result.msg)) {
                        logout(this@SystemNewsActivity)
                    }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    if (pageIndex == page && page > 1) pageIndex--
                    showShortToast("网络连接失败")
                }
            }
        } else {
            showShortToast("网络连接失败")
        }
    }

    /**
     * readType "1" marks the single notice messageId, and "2" with an empty id marks all of them.
     * On code 200 it posts UserBeanMsg(5) and reloads page 1 of the notices; any exception,
     * including cancellation, is silently swallowed.
     */
    fun getSysMsgIds(readType: String, messageId: String) {
        if (isInternetAvailable()) {
            launch3 = CoroutineScope(Dispatchers.Main + scopeJob).launch {
                try {
                    val api = RetrofitClient(2).service
                    val result = api.setMagRead(SPUtils.getInstance().getString("token"), readType, messageId)
                    if (result.code == 200) {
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
     * Receives UserBeanMsg posts on the main thread; its body does nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(userBeanMsg: UserBeanMsg) {

    }

}
