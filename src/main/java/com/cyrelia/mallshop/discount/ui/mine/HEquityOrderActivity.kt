/*
 * Shows the user's equity orders as a paged list with pull-to-refresh and load-more, fetching ten
 * records per request. initData fetches the first page. onRefresh resets pageIndex to 1 and
 * onLoadMore advances it, and both then call orderList. orderList launches a main-dispatcher
 * coroutine that fetches the page and then either replaces or appends to orderLists in the
 * adapter. pageIndex, orderLists, equityOrderAdapter and launch are shared by these paths, and the
 * adapter must be set by initView before a response arrives, since orderList dereferences it with
 * !!.
 */
package com.cyrelia.mallshop.discount.ui.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mall.net.isTokenExpired
import app.mall.net.logout
import app.mall.net.showShortToast
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.EquityOrderBean
import com.cyrelia.mallshop.discount.bean.Record
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity
import com.cyrelia.mallshop.discount.ui.mine.adapter.EquityOrderAdapter
import com.cyrelia.mallshop.discount.util.HMarqueeTextView
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HEquityOrderActivity : HBaseActivity(), OnRefreshListener,
    OnLoadMoreListener {

    /**
     * Loads the first page on start, since pageIndex begins at 1.
     */
    override fun initData() {
        orderList()
    }

    override fun initView(savedInstanceState: Bundle?) {
        HStatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        HStatusBarUtil.darkMode(this)
        (findViewById<View>(R.id.tv_title) as TextView).text = "惠享生活订单"
        (findViewById<View>(R.id.tv_title_desc) as HMarqueeTextView).initScrollTextView(
            windowManager,
            "取餐码/取票码等，请至肯德基/麦当劳/星巴克/印鸽/电影票等页面的【订单】中查询", 1f
        )
        (findViewById<View>(R.id.tv_title_desc) as HMarqueeTextView).starScroll()
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // The refresh layout drives paging: its load-more and refresh callbacks land in onLoadMore
        // and onRefresh below.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        initListener()
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rcv_order).layoutManager = linearLayoutManager
        equityOrderAdapter = EquityOrderAdapter(this)
        findViewById<RecyclerView>(R.id.rcv_order).adapter = equityOrderAdapter
        // Inflated without a parent and handed to the adapter, which shows it in place of rows
        // while the list is empty.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.h_layout_empty, null)
        val textView = emptyView.findViewById<TextView>(R.id.tvEmptyTip)
        textView.text = "您的订单空空如也 快去挑选吧"
        val imageView = emptyView.findViewById<ImageView>(R.id.iv_empty_root)
        imageView.setImageResource(R.mipmap.bg_empty_record)
        equityOrderAdapter!!.setEmptyView(emptyView)
    }

    private fun initListener() {
    }

    /**
     * Page to request next: it starts at 1, is reset by refresh, and is stepped back on a failed
     * load-more so that a retry asks for the same page.
     */
    var pageIndex = 1
    /**
     * Holds only the most recent request, so onDestroy cancels just that one.
     */
    var launch: Job? = null
    override fun onDestroy() {
        super.onDestroy()
        if (launch != null) launch!!.cancel()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The indicator ends at once, and the request runs afterwards without holding it open.
        refreshLayout.finishLoadMore()
        // Example: after page 2 this asks for page 3, and if that fails, orderList steps back to
        // 2.
        pageIndex++
        orderList()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
        // Restarting from page 1 makes the response replace the list instead of appending to it.
        pageIndex = 1
        orderList()
    }

    var equityOrderAdapter: EquityOrderAdapter? = null
    /**
     * Rows currently shown: replaced on page 1 and appended to on later pages.
     */
    var orderLists: MutableList<Record> = ArrayList()
    fun orderList() {
        if (isInternetAvailable()) {
            // Only a first-page load swaps the list for the spinner, so later pages keep the list
            // on screen.
            if (pageIndex == 1) {
                findViewById<ProgressBar>(R.id.progressBar_list).visibility = View.VISIBLE
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
            }
            // Runs on the main dispatcher, so the view updates after the call happen on the UI
            // thread.
            launch = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val result = HRetrofitClient(2).service.getEquityOrder(
                        pageIndex,
                        10
                    )
                    if (result.code == 200) {
                        val equityOrderBean = result.data as EquityOrderBean
                        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        // A full page of 10 means more may follow. A short page, for example 4
                        // records, turns load-more off until a later full page turns it on again
                        // through this same check.
                        if (equityOrderBean.records.size == 10) {
                            refreshLayout.setEnableLoadMore(true)
                        } else {
                            refreshLayout.setEnableLoadMore(false)
                        }
                        val emptyLayout = findViewById<RelativeLayout>(R.id.ry_empty)
                        if (emptyLayout.visibility == View.VISIBLE) {
                            emptyLayout.visibility = View.GONE
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility =
                                View.VISIBLE
                        }
                        if (pageIndex == 1) {
                            // Page 1 replaces the held list with the response's records, cast to
                            // MutableList so that later pages can add to it.
                            orderLists = equityOrderBean.records as MutableList<Record>
                            equityOrderAdapter!!.setNewInstance(orderLists)
                        } else {
                            // An empty later page leaves the list as it is; load-more was already
                            // switched off above because the size was not 10.
                            if (equityOrderBean.records != null && !equityOrderBean.records.isEmpty()) {
                                orderLists!!.addAll(equityOrderBean.records)
                                equityOrderAdapter!!.notifyDataSetChanged()
                            }
                        }
                    } else {
                        // A non-200 code only acts when it means an expired token; other codes
                        // change nothing but the loading state and the page index.
                        if (pageIndex > 1) pageIndex--
                        if (isTokenExpired(result.code, result.msg)) {
                            logout(this@HEquityOrderActivity)
                        }
                    }
                } catch (e: Exception) {
                    // Failures step the page index back and end the loading state below.
                    if (pageIndex > 1) pageIndex--
                }
                // Reached after success, an error code or an exception. The spinner is visible
                // only during a first-page load, so this restores the list in that case.
                if (findViewById<ProgressBar>(R.id.progressBar_list).visibility == View.VISIBLE) {
                    findViewById<ProgressBar>(R.id.progressBar_list).visibility = View.GONE
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
                }
            }
        } else {
            // Offline, no request is made, and a load-more is undone so that the same page is
            // tried next time.
            if (pageIndex > 1) pageIndex--
            showShortToast("网络连接失败")
        }
    }

    override fun setLayoutId(): Int {
        return  R.layout.activity_order_layout1
    }

}
