/*
 * Shows the user's withdrawal records in a paged list with pull-to-refresh and load-more. initView
 * wires the refresh callbacks and the adapter, and initData loads page 1. Each refresh or
 * load-more sets pageIndex before calling getWithdrawRecordList, which fetches that page in a
 * coroutine on a main-thread scope. Page 1 replaces the list and later pages append to it. A
 * failed load rolls pageIndex back, so the next load-more requests the same page again.
 */
package com.cyrelia.mallshop.discount.ui.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import app.mall.net.showShortToast
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.WithdrawRecordBean
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity
import com.cyrelia.mallshop.discount.ui.mine.adapter.WithdrawalAdapter
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class HWithdrawalRecordActivity : HBaseActivity(), OnRefreshListener, OnLoadMoreListener {
    /**
     * Next page to request, starting at 1. onLoadMore raises it before the request, and
     * rollbackPage undoes that if the request fails.
     */
    var pageIndex = 1

    /**
     * List held by the adapter: a non-empty page 1 replaces it with the response list, and later
     * pages append to it in place.
     */
    var withdrawList: MutableList<WithdrawRecordBean> = mutableListOf()
    private var withdrawalAdapter: WithdrawalAdapter? = null

    /**
     * Holds only the most recent request; onRefresh cancels every child of scope instead.
     */
    private var job: Job? = null
    private val scope = CoroutineScope(Dispatchers.Main)
    override fun setLayoutId(): Int {
        return R.layout.h_activity_withdrawal
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            setOnRefreshListener(this@HWithdrawalRecordActivity)
            setOnLoadMoreListener(this@HWithdrawalRecordActivity)
            setEnableLoadMore(true)
            setEnableRefresh(true)
        }
        HStatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        HStatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "提现记录"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.rcv_withdrawal).apply {
            layoutManager = LinearLayoutManager(this@HWithdrawalRecordActivity, RecyclerView.VERTICAL, false)
            withdrawalAdapter = WithdrawalAdapter(this@HWithdrawalRecordActivity)
            adapter = withdrawalAdapter
        }
        val emptyView: View = LayoutInflater.from(this).inflate(R.layout.h_layout_empty, null)
        emptyView.findViewById<TextView>(R.id.tvEmptyTip).text = "暂无提现记录"

        emptyView.findViewById<ImageView>(R.id.iv_face1).setImageResource(R.drawable.h_empty_order)

        withdrawalAdapter!!.setEmptyView(emptyView)
    }

    override fun initData() {
        getWithdrawRecordList()
    }

    private fun getWithdrawRecordList() {
        // Captures this request's page so rollbackPage can tell whether pageIndex has moved on
        // since, for example after a refresh reset it to 1.
        val page = pageIndex
        if (!isInternetAvailable()) {
            showShortToast("网络连接失败")
            rollbackPage(page)
            return
        }
        val map = mutableMapOf<String, Any>()
        map["page"] = pageIndex
        map["pageSize"] = "20"

        job = scope.launch {
            try {
                val mService = HRetrofitClient(2).service
                val mBaseApi =
                    mService.getWithdrawRecord(SPUtils.getInstance().getString("token"), map)
                // Any code other than 200 gets no list update and only rolls the page back.
                if (mBaseApi.code == 200) {
                    // 每页 20 条，不足一页时关闭加载更多
                    if (mBaseApi.data?.size == 20) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                    }
                    // A null or empty data list leaves the current items unchanged, even on page
                    // 1.
                    if (mBaseApi.data?.size != null && mBaseApi.data?.size!! > 0) {
                        if (page == 1) {
                            withdrawList = mBaseApi.data as MutableList<WithdrawRecordBean>
                            withdrawalAdapter!!.setNewInstance(withdrawList)
                        } else {
                            withdrawList.addAll(mBaseApi.data!!)
                            withdrawalAdapter!!.notifyDataSetChanged()
                        }
                    }
                } else {
                    rollbackPage(page)
                }
            } catch (e: Exception) {
                rollbackPage(page)
                // Cancellation from onRefresh or onDestroy still rolls back, but shows no toast.
                if (e !is CancellationException) showShortToast("加载失败")
            }
        }
    }

    private fun rollbackPage(page: Int) {
        // Steps back only if this request's page is still current and above 1. For example,
        // load-more moves pageIndex from 2 to 3, the page-3 request fails, and pageIndex returns
        // to 2. If a refresh has meanwhile reset it to 1, nothing changes.
        if (page > 1 && pageIndex == page) pageIndex--
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The indicator closes at once, before the data arrives.
        refreshLayout.finishRefresh()
        // Cancels any in-flight page request so its late result cannot append onto the new page 1.
        scope.coroutineContext.cancelChildren()
        pageIndex = 1
        getWithdrawRecordList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.finishLoadMore()
        // Earlier requests are not cancelled here; the captured page keeps a failing one from
        // rolling back a newer pageIndex.
        pageIndex++
        getWithdrawRecordList()
    }

    override fun onDestroy() {
        super.onDestroy()
        job?.cancel()
        scope.cancel()
    }

}
