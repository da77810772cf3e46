/*
 * Shows the signed-in user's equity orders as a paged list that can be refreshed and extended.
 * initView builds the screen, and initData then loads page 1 through orderList. Pull-to-refresh
 * resets pageIndex to 1, and load-more advances it; both then call orderList. orderList fetches 10
 * records per page in a main-thread coroutine. Page 1 replaces orderLists, later pages are
 * appended to it, and any failure rolls pageIndex back so the same page is requested again next
 * time.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.RetrofitClient
import com.cyrelia.mallshop.discount.bean.Record
import com.cyrelia.mallshop.discount.ui.base.BaseActivity
import com.cyrelia.mallshop.discount.ui.mine.adapter.EquityOrderAdapter
import com.cyrelia.mallshop.discount.util.HMarqueeTextView
import com.cyrelia.mallshop.discount.util.HStatusBarUtil as StatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import app.mall.net.*

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**惠享生活订单**/
class EquityOrderActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {
    var equityOrderAdapter : EquityOrderAdapter? = null
    /**
     * Holds only the coroutine from the most recent orderList call, so onDestroy cancels that one
     * alone.
     */
    var launch: Job? = null

    /**
     * One-based page number, advanced before a fetch and stepped back if that fetch fails.
     */
    var pageIndex = 1
    var orderLists: MutableList<Record> = mutableListOf()

    override fun setLayoutId(): Int {
        return R.layout.activity_equity_order
    }

    override fun initData() {
        orderList()
    }

    override fun initView(bundle: Bundle?) {
        // Pads the top bar so it sits below the status bar.
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        val tvTitle: TextView = findViewById(R.id.tv_title)
        tvTitle.text = "惠享生活订单"
        findViewById<HMarqueeTextView>(R.id.tv_title_desc).initScrollTextView(
            windowManager, "取餐码/取票码等，请至肯德基/麦当劳/星巴克/印鸽/电影票等页面的【订单】中查询", 1.0f
        )
        findViewById<HMarqueeTextView>(R.id.tv_title_desc).starScroll()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        //刷新
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            // The activity is the listener for both gestures, so they reach onLoadMore and
            // onRefresh below.
            setOnLoadMoreListener(this@EquityOrderActivity) //加载
            setOnRefreshListener(this@EquityOrderActivity) //刷新
            setEnableRefresh(true)
            setEnableLoadMore(true)
            setOnRefreshListener(this@EquityOrderActivity) //刷新
        }
        initListener()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rcv_order).layoutManager = layoutManager
        equityOrderAdapter = EquityOrderAdapter(this)
        findViewById<RecyclerView>(R.id.rcv_order).adapter = equityOrderAdapter

        // The adapter shows this view whenever its list is empty, for example when page 1 returns
        // no records.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null)
        emptyView.findViewById<TextView>(R.id.tvEmptyTip).setText("您的订单空空如也 快去挑选吧")
        emptyView.findViewById<ImageView>(R.id.iv_empty_icon).setImageResource(R.mipmap.empty_view_header)
        equityOrderAdapter!!.setEmptyView(emptyView)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a request still running when the screen closes, before it touches the destroyed
        // views.
        if (launch != null) {
            launch!!.cancel()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Ends the load-more indicator at once, without waiting for the request to finish.
        refreshLayout.finishLoadMore()
        // Advances the page before fetching; orderList steps it back on any failure, so, for
        // example, a failed page 3 leaves pageIndex at 2.
        pageIndex++
        orderList()
    }

    //刷新
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The refresh spinner closes immediately, and the first-page progress bar in orderList
        // takes over the loading display.
        refreshLayout.finishRefresh()
        pageIndex = 1
        orderList()
    }

    fun orderList(){
        if (isInternetAvailable()){
            // Only a first-page load swaps the list for the progress bar; later pages load with
            // the list still visible.
            if (pageIndex == 1){
                findViewById<ProgressBar>(R.id.progressBar_list).setVisibility(View.VISIBLE)
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setVisibility(View.GONE)
            }
            launch = CoroutineScope(Dispatchers.Main).launch {
                try {
                    RetrofitClient(2).service.getEquityOrder(pageIndex, 10).let {
                        if (it.code == 200) {
                            // A full page of 10 suggests more records may exist. A short page, for
                            // example 7 records, turns load-more off until a refresh turns it back
                            // on.
                            if (it.data.records.size == 10){
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                            }else{
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                            }
                            // Hides the separate empty layout once a successful response arrives.
                            if (findViewById<RelativeLayout>(R.id.ry_empty).getVisibility() == View.VISIBLE) {
                                findViewById<RelativeLayout>(R.id.ry_empty).visibility = View.GONE
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
                            }
                            if (pageIndex == 1) {
                                // A first page replaces everything, so pulling to refresh discards
                                // all earlier pages.
                                orderLists = it.data.records as MutableList<Record>
                                equityOrderAdapter!!.setNewInstance(orderLists)
                            }else{
                                // An empty later page changes nothing, and the size check above
                                // has already turned load-more off.
                                if (it.data.records != null && it.data.records.isNotEmpty()) {
                                    orderLists.addAll(it.data.records)
                                    equityOrderAdapter!!.notifyDataSetChanged()
                                }
                            }
                        }else{
                            // Steps the page back so the next load-more asks for this same page
                            // again; page 1 never goes below 1.
                            if (pageIndex > 1) pageIndex--
                            if (isTokenExpired(it.code, it.msg)){
                                // Logs the user out when the response code and message mark the
                                // token as expired.
                                logout(this@EquityOrderActivity)
                            }
                        }
                        // Brings the list back after a first-page load, whether that load
                        // succeeded or was rejected.
                        if (findViewById<ProgressBar>(R.id.progressBar_list).getVisibility() == View.VISIBLE){
                            findViewById<ProgressBar>(R.id.progressBar_list).setVisibility(View.GONE)
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setVisibility(View.VISIBLE)
                        }
                    }
                }catch (e: Exception){
                    // Any failure, whether network or parsing, steps the page index back and
                    // restores the list views; no message is shown.
                    if (pageIndex > 1) pageIndex--
                    if (findViewById<ProgressBar>(R.id.progressBar_list).getVisibility() == View.VISIBLE){
                        findViewById<ProgressBar>(R.id.progressBar_list).setVisibility(View.GONE)
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setVisibility(View.VISIBLE)
                    }
                }
            }
        }else{
            // Without a network connection nothing is requested, so the increment from onLoadMore
            // is undone.
            if (pageIndex > 1) pageIndex--
            showShortToast("网络连接失败")
        }
    }

    private fun initListener() {
    }
}
