/*
 * Shows the user's withdrawal records as a paged list that supports pull-to-refresh and load-more.
 * initView wires the refresh layout to this activity, sets up the header and attaches the adapter
 * with an empty view, and initData then loads page 1. onRefresh resets pageIndex to 1 and
 * onLoadMore increments it, and both call getWithdrawRecordList. That method cancels any running
 * request, fetches the page in pageIndex on the main dispatcher, replaces the list for page 1 and
 * appends for later pages. When a request is offline or fails, it rolls pageIndex back.
 */
package com.cyrelia.mallshop.discount.ui.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.RetrofitClient
import com.cyrelia.mallshop.discount.bean.WithdrawRecordBean
import com.cyrelia.mallshop.discount.ui.base.BaseActivity
import com.cyrelia.mallshop.discount.ui.mine.adapter.WithdrawalAdapter
import com.cyrelia.mallshop.discount.util.HStatusBarUtil as StatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import app.mall.net.showShortToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/***
 *
 *提现记录
 */
class WithdrawalRecordActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {
    private var withdrawalAdapter: WithdrawalAdapter? = null
    /**
     * The list the adapter shows. It is replaced by the response list on page 1, and later pages
     * are appended to it in place.
     */
    var withdrawList: MutableList<WithdrawRecordBean> = arrayListOf()
    private var launch: Job? = null
    /**
     * A 1-based page number, sent as "page". It goes up by one on load-more, returns to 1 on
     * refresh, and drops back by one when a later page fails.
     */
    var pageIndex: Int = 1  // 页码

    override fun setLayoutId(): Int {
        return R.layout.activity_withdrawl_record
    }

    override fun initData() {
        getWithdrawRecordList()
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableAutoLoadMore(true)

        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, rlTop)
        StatusBarUtil.darkMode(this)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "提现记录"
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener {
            finish()

        }

        val rcvWithdrawal = findViewById<RecyclerView>(R.id.rcv_withdrawal)
        rcvWithdrawal.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        withdrawalAdapter = WithdrawalAdapter(this)
        val rcvBill = findViewById<RecyclerView>(R.id.rcv_withdrawal)
        rcvBill.adapter = withdrawalAdapter
        //设置空布局
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null)
        val txt = emptyView.findViewById<TextView>(R.id.tvEmptyTip)
        txt.text = "暂无提现记录"
        val icon =emptyView.findViewById<ImageView>(R.id.iv_coupons_icon)
        icon.setImageResource(R.drawable.ic_empty_bg)
        withdrawalAdapter!!.setEmptyView(emptyView)
    }

    /**
     * 获取提现记录列表
     */
    private fun getWithdrawRecordList() {
        // When offline, no request is made, and the increment from onLoadMore is undone so that
        // the next load-more asks for the same page again.
        if (!isInternetAvailable()) {
            showShortToast("网络连接失败")
            if (pageIndex > 1) pageIndex--
            return
        }
        val hashMap = LinkedHashMap<String, Any>()
        // pageSize is sent as the string "20", and the full-page check below compares against that
        // same 20.
        hashMap["page"] = pageIndex
        hashMap["pageSize"] = "20"
        // Cancelling the previous job keeps a slow earlier response from landing after a newer
        // one, such as page 2 finishing after a refresh has reset to page 1.
        launch?.cancel()
        launch = CoroutineScope(Dispatchers.Main).launch {
            /**
             * 返回数据
             */
            try {
                val result = RetrofitClient(2).getService()
                    .getWithdrawRecord(SPUtils.getInstance().getString("token"), hashMap)
                if (result.code == 200) { //设置recycvleview为加载更多
                    // A full page suggests more may follow. For example, 20 records keep load-more
                    // on, and 7 records or null data turn it off. If the last page holds exactly
                    // 20, the next request comes back empty.
                    if (result.data != null && (result.data as ArrayList<*>).size == 20) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                    } else { //设置不能加载更多
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                    }
                    //填充数据
                    if (result.data != null && (result.data as ArrayList<*>).size > 0) {
                        if (pageIndex == 1) {
                            withdrawList = result.data as MutableList<WithdrawRecordBean>
                            //填充数据
                            withdrawalAdapter!!.setNewInstance(withdrawList)
                        } else {
                            // The records are added to the list last passed to setNewInstance, and
                            // the adapter is then told to redraw every row.
                            withdrawList.addAll(result.data as MutableList<WithdrawRecordBean>)
                            withdrawalAdapter!!.notifyDataSetChanged()
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                // Cancellation is rethrown so that a job cancelled by a newer request or by
                // onDestroy neither shows the failure toast nor changes pageIndex.
                if (e is kotlinx.coroutines.CancellationException) throw e
                if (pageIndex > 1) pageIndex--
                showShortToast("加载失败")
            }
        }
    }



    override fun onDestroy() {
        super.onDestroy()
        // Stops an in-flight request so that it does not reach into views after the activity is
        // destroyed.
        launch?.let {
            it.cancel()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The loading animation is closed right away, before the request runs, rather than after
        // the response arrives.
        refreshLayout.finishLoadMore() //收起刷新的动画
        pageIndex++
        getWithdrawRecordList()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
        pageIndex = 1
        getWithdrawRecordList()
    }

}
