/*
 * Shows the user's earnings as a paged list fetched from the network, with pull-to-refresh and
 * automatic load-more. initView wires the refresh layout, header, back button, adapter and empty
 * view, and initData starts the first fetch. onRefresh resets pageIndex to 1 and onLoadMore
 * increments it, and then both call getMyEarningsList. That method snapshots the page, requests it
 * in a main-thread coroutine scope, and replaces the list for page 1 or appends for later pages.
 * Failures and offline calls step the page back so it is requested again; onDestroy cancels the
 * job and the scope.
 */
package com.cyrelia.mallshop.discount.ui.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.RetrofitClient
import com.cyrelia.mallshop.discount.bean.EarningsListBean
import com.cyrelia.mallshop.discount.ui.base.BaseActivity
import com.cyrelia.mallshop.discount.ui.mine.adapter.IncomeDetailsAdapter
import com.cyrelia.mallshop.discount.util.HStatusBarUtil as StatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import app.mall.net.showShortToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 收益明细
 */
class IncomeDetailsActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {

    override fun setLayoutId(): Int {
        return 2131427381
    }

    /**
     * Each request overwrites this, so it holds only the latest job; scope.cancel in onDestroy
     * stops any earlier ones too.
     */
    private var launch: Job? = null
    private val scope = CoroutineScope(Dispatchers.Main)
    override fun onDestroy() {
        super.onDestroy()
        launch?.cancel()
        scope.cancel()
    }

    /**
     * Set in initView; the response handling dereferences it with !!, so it must be set before any
     * result is handled.
     */
    private var incomeDetailsAdapter: IncomeDetailsAdapter? = null

    /**
     * On page 1 this becomes the response list handed to the adapter, so a later addAll grows the
     * adapter's own data before notifyDataSetChanged.
     */
    var earningsList: MutableList<EarningsListBean> = arrayListOf()

    override fun initData() {
        getMyEarningsList()
    }

    override fun initView(savedInstanceState: Bundle?) {
        //下拉刷新配置
        val refreshLayout: SmartRefreshLayout = findViewById(R.id.refreshLayout)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this) // 设置上拉加载更多
        refreshLayout.setEnableLoadMore(true) //是否启用加载更多功能
        // Scrolling to the end calls onLoadMore by itself; each response later decides whether
        // load-more stays enabled.
        refreshLayout.setEnableAutoLoadMore(true)

        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, rlTop)
        StatusBarUtil.darkMode(this)

        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "收益明细"

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<RecyclerView>(R.id.rcv_income).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        incomeDetailsAdapter = IncomeDetailsAdapter(this)
        findViewById<RecyclerView>(R.id.rcv_income).adapter = incomeDetailsAdapter

        var v: View = LayoutInflater.from(this).inflate(R.layout.layout_empty, null)
        var tvContent = v.findViewById<TextView>(R.id.tvEmptyTip)
        tvContent.text = "暂无收益明细"
        var ivEmpty = v.findViewById<ImageView>(R.id.iv_empty)
        ivEmpty.setImageResource(2131558464)
        incomeDetailsAdapter!!.setEmptyView(v)
    }

    /**
     * A 1-based page number changed by onRefresh and onLoadMore before each request and stepped
     * back on failure.
     */
    var pageIndex = 1

    private fun getMyEarningsList() {
        if (isInternetAvailable()) {
            // Every request runs in scope, which onDestroy cancels.
            val page = pageIndex
            launch = scope.launch {
                try {
                    RetrofitClient(2).service.run {
                        val token = SPUtils.getInstance().getString("token")
                        getEarningsList(token, page, 20)
                    }.apply {
                        if (this.code == 200) {
                            // Load-more stays on only when exactly 20 items came back: 20 items
                            // means more may follow, while 13 or null data marks the last page.
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore((this.data as java.util.ArrayList<*>? != null && (this.data as java.util.ArrayList<*>? != null)) && (this.data as java.util.ArrayList<*>).size == 20)
                            // A non-200 code or empty data leaves both the list and the adapter as
                            // they were.
                            if (this.data as java.util.ArrayList<*>? != null && (this.data as java.util.ArrayList<*>).size > 0) {
                                if (page == 1) {
                                    earningsList = this.data as MutableList<EarningsListBean>
                                    incomeDetailsAdapter!!.setNewInstance(earningsList)
                                } else {
                                    earningsList.addAll(this.data!!)
                                    incomeDetailsAdapter!!.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Rethrown so that cancellation from onDestroy is not shown as a load failure.
                    if (e is CancellationException) throw e
                    // 请求失败时提示，并退回页码以便重新加载该页
                    if (page > 1 && pageIndex == page) pageIndex = page - 1
                    showShortToast("加载失败")
                }
            }
        } else {
            showShortToast("网络连接失败")
            // Offline load-more is undone the same way, and page 1 is never lowered.
            if (pageIndex > 1) pageIndex--

        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The spinner is closed at once, without waiting for the request.
        refreshLayout.finishRefresh()
        pageIndex = 1
        getMyEarningsList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.finishLoadMore()
        pageIndex += 1
        getMyEarningsList()

    }

}
