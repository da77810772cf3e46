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
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.EarningsListBean
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity
import com.cyrelia.mallshop.discount.ui.mine.adapter.IncomeDetailsAdapter
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import app.mall.net.showShortToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 收益明细 (the live twin of IncomeDetailsActivity, started by HMyIncomeActivity)
 */
class HIncomeDetailsActivity : HBaseActivity(), OnRefreshListener, OnLoadMoreListener {

    override fun setLayoutId(): Int {
        return R.layout.h_activity_income_details
    }

    private var launch: Job? = null
    override fun onDestroy() {
        super.onDestroy()
        launch?.cancel()
    }

    private var incomeDetailsAdapter: IncomeDetailsAdapter? = null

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
        refreshLayout.setEnableAutoLoadMore(true)

        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        HStatusBarUtil.setPaddingSmart(this, rlTop)
        HStatusBarUtil.darkMode(this)

        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "收益明细"

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<RecyclerView>(R.id.rcv_income).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        incomeDetailsAdapter = IncomeDetailsAdapter(this)
        findViewById<RecyclerView>(R.id.rcv_income).adapter = incomeDetailsAdapter

        var v: View = LayoutInflater.from(this).inflate(R.layout.h_layout_empty, null)
        var tvContent = v.findViewById<TextView>(R.id.tvEmptyTip)
        tvContent.text = "暂无收益明细"
        var ivEmpty = v.findViewById<ImageView>(R.id.iv_empty_img)
        ivEmpty.setImageResource(R.mipmap.bg_empty_record)
        // Shown by the adapter while it holds no items.
        incomeDetailsAdapter!!.setEmptyView(v)
    }

    var pageIndex = 1

    private fun getMyEarningsList() {
        if (isInternetAvailable()) {
            // Only the latest request's Job is kept, and onDestroy cancels that one.
            launch = CoroutineScope(Dispatchers.Main).launch {
                try {
                    HRetrofitClient(2).service.run {
                        val token = SPUtils.getInstance().getString("token")
                        getEarningsList(token, pageIndex, 20)
                    }.apply {
                        // Any code other than 200 changes nothing on screen.
                        if (this.code == 200) {
                            // Load more stays on only when this page came back full, with exactly
                            // 20 items; 20 means more may follow, 13 or null turns it off.
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore((this.data as java.util.ArrayList<*>? != null && (this.data as java.util.ArrayList<*>? != null)) && (this.data as java.util.ArrayList<*>).size == 20)
                            // An empty or null page leaves the shown list unchanged.
                            if (this.data as java.util.ArrayList<*>? != null && (this.data as java.util.ArrayList<*>).size > 0) {
                                // Page 1 replaces the list with the response so a pull-to-refresh
                                // drops older pages. Later pages append to the list kept from page
                                // 1 and redraw everything.
                                if (pageIndex == 1) {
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
                    // 请求失败时不做处理
                }
            }
        } else {
            showShortToast("网络连接失败")

        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The indicator closes at once and does not wait for the request to finish.
        refreshLayout.finishRefresh()
        // Reset to the first page so the response replaces the list instead of appending.
        pageIndex = 1
        getMyEarningsList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.finishLoadMore()
        // Advance before requesting, because the request reads pageIndex.
        pageIndex += 1
        getMyEarningsList()

    }

}
