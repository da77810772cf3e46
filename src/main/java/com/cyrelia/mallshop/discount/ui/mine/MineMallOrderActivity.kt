/*
 * Shows the user's commission orders, filtered by shopping platform and by commission status, and
 * loads them page by page with 20 orders per request. initView builds the views, defaults mallType
 * to "tb", and ends with setDefultCommissionType, whose call to setSortUi starts the first load.
 * Taps on a status tab or a platform entry, pull-to-refresh and load-more all change the shared
 * fields pageIndex, mallType or returnedCommissionType and then call orderList. orderList reads
 * those fields into one request and either replaces or appends to orderLists. Only the latest
 * request job is kept in launch, and onDestroy cancels it.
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

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.RetrofitClient
import com.cyrelia.mallshop.discount.bean.OrderListBean
import com.cyrelia.mallshop.discount.bean.OrderListResquest
import com.cyrelia.mallshop.discount.bean.PlarformTypeBean
import com.cyrelia.mallshop.discount.ui.base.BaseActivity
import com.cyrelia.mallshop.discount.ui.mine.adapter.MallOrderAdapter
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import com.cyrelia.mallshop.discount.util.HRxUtils as RxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil as StatusBarUtil

import com.blankj.utilcode.util.StringUtils
import app.banner.ui.PlatformTypeAdapter
import app.mall.net.*

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MineMallOrderActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {
    /**
     * One-based page number sent with each request. onLoadMore increments it, while refresh, tab
     * changes and platform changes reset it to 1. A failed or offline load rolls it back by one
     * for pages after the first.
     */
    var pageIndex: Int = 1
    /**
     * The list the order adapter shows. It is replaced when page 1 arrives and appended to for
     * later pages.
     */
    var orderLists: MutableList<OrderListBean> = mutableListOf()
    /**
     * -1 means no status filter. In setSortUi, 0, 1 and 2 belong to the tv_wait_commission,
     * tv_have_account and tv_failure tabs.
     */
    var returnedCommissionType: Int? = -1
    var platformTypeAdapter: PlatformTypeAdapter? = null
    var platformTypeList: MutableList<PlarformTypeBean> = mutableListOf()
    var mallOrderAdapter: MallOrderAdapter? = null
    /**
     * Platform type sent as mallPlatform. It stays null until initView sets it to "tb", and
     * afterwards it takes the type of whichever platform entry is tapped.
     */
    var mallType: String? = null
    private var launch: Job? = null
    override fun setLayoutId(): Int = R.layout.activity_mine_mall_order

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this@MineMallOrderActivity, findViewById(R.id.rl_top))
        // A missing extra yields -1, so the screen opens on all orders. setDefultCommissionType at
        // the end of initView selects the matching tab.
        returnedCommissionType = intent.getIntExtra("returnedCommissionType", -1)
        findViewById<TextView>(R.id.tv_title).text = "返佣订单"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        var ry_platform_type: RecyclerView = findViewById(R.id.ry_platform_type)
        var mLinearLayoutManager = LinearLayoutManager(this@MineMallOrderActivity)
        mLinearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        ry_platform_type.layoutManager = mLinearLayoutManager
        platformTypeAdapter = PlatformTypeAdapter()
        ry_platform_type.adapter = platformTypeAdapter


        // This must run before the order adapter is built, because that constructor and
        // addPlatformData both dereference mallType with !!.
        if (StringUtils.isEmpty(mallType)) {
            mallType = "tb"
        }

        //初始化上下刷新加载
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setEnableAutoLoadMore(true)//开启自动加载功能
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        var mLinearLayoutManager1 = LinearLayoutManager(this@MineMallOrderActivity)
        mLinearLayoutManager1.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.ry_search_good_list).layoutManager = mLinearLayoutManager1
        // The adapter gets the platform type when it is created. orderList passes the current type
        // again through setPlatformType1 on every first page.
        mallOrderAdapter = MallOrderAdapter(this@MineMallOrderActivity, mallType!!)
        findViewById<RecyclerView>(R.id.ry_search_good_list).adapter = mallOrderAdapter
        //为RecyclerView绑定emptyView
        var emptyView =
            LayoutInflater.from(this@MineMallOrderActivity).inflate(R.layout.layout_empty, null)
        emptyView.findViewById<TextView>(R.id.tv_msg).text = "您的订单空空如也 快去挑选吧"
        emptyView.findViewById<ImageView>(R.id.iv_bg).setImageResource(R.mipmap.ic_order_url)
        mallOrderAdapter!!.setEmptyView(emptyView)

        // The four tab handlers all skip a tap on the tab that is already selected, so tapping it
        // again does not refetch. Any other tab goes through setSortUi, which switches the filter
        // and reloads from page 1.
        RxUtils.doubleClick(findViewById(R.id.tv_all_order), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (!findViewById<TextView>(R.id.tv_all_order).isSelected()) {
                    var v: TextView = findViewById(R.id.tv_all_order)
                    setSortUi(v)
                }
            }
        })


        RxUtils.doubleClick(findViewById(R.id.tv_wait_commission), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (!findViewById<TextView>(R.id.tv_wait_commission).isSelected()) {
                    var v: TextView = findViewById(R.id.tv_wait_commission)
                    setSortUi(v)
                }
            }
        })

        RxUtils.doubleClick(findViewById(R.id.tv_have_account), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (!findViewById<TextView>(R.id.tv_have_account).isSelected()) {
                    var v: TextView = findViewById(R.id.tv_have_account)
                    setSortUi(v)
                }
            }
        })

        RxUtils.doubleClick(findViewById(R.id.tv_failure), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (!findViewById<TextView>(R.id.tv_failure).isSelected()) {
                    var v: TextView = findViewById(R.id.tv_failure)
                    setSortUi(v)
                }
            }
        })
        // Selects the tab matching the intent extra. Because setSortUi ends by calling orderList,
        // this also triggers the first request.
        setDefultCommissionType()
    }

    override fun initData() {
        addPlatformData()
    }

    /**
     * Builds the five platform entries. An entry starts selected when mallType contains its type
     * string, which is a substring test and not equality. With mallType "tb" from initView, the tb
     * entry is selected if its type resource is contained in "tb".
     */
    fun addPlatformData() {
        platformTypeList = ArrayList()
        var allMall = PlarformTypeBean(
            resources.getString(R.string.mall_mall),
            resources.getString(R.string.mall_mall_type),
            R.mipmap.ic_all_mall_select,
            if (mallType!!.contains(resources.getString(R.string.mall_mall_type)))
                true else false
        )

        var tb = PlarformTypeBean(
            resources.getString(R.string.mall_tb),
            resources.getString(R.string.mall_tb_type),
            R.mipmap.ic_tb_search_select,
            if (mallType!!.contains(resources.getString(R.string.mall_tb_type)))
                true else false
        )

        var jd = PlarformTypeBean(
            resources.getString(R.string.mall_jd),
            resources.getString(R.string.mall_jd_type),
            R.mipmap.ic_search_jd,
            if (mallType!!.contains(resources.getString(R.string.mall_jd_type)))
                true else false
        )

        var dy = PlarformTypeBean(
            resources.getString(R.string.mall_dyj),
            resources.getString(R.string.mall_dyj_type),
            R.mipmap.ic_search_dyj,
            if (mallType!!.contains(resources.getString(R.string.mall_dyj_type)))
                true else false
        )

        var plds = PlarformTypeBean(
            resources.getString(R.string.mall_plds),
            resources.getString(R.string.mall_plds_type),
            R.mipmap.ic_search_pipi,
            if (mallType!!.contains(resources.getString(R.string.mall_plds_type)))
                true else false
        )

        platformTypeList.add(allMall)
        platformTypeList.add(tb)
        platformTypeList.add(jd)
        platformTypeList.add(dy)
        platformTypeList.add(plds)
        // The adapter is given this same list. The click handler below changes flags on these
        // objects and then calls notifyDataSetChanged.
        platformTypeAdapter?.setNewInstance(platformTypeList)

        platformTypeAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Tapping the platform that is already selected does nothing. Otherwise every flag
                // is cleared, the tapped entry is marked, mallType takes its type, and the list
                // reloads from page 1.
                if (platformTypeList.size > 0 && !platformTypeList.get(position).isSelecor) {
                    cancelPlatformSelector()
                    platformTypeList.get(position).isSelecor = true
                    mallType = platformTypeList.get(position).type
                    platformTypeAdapter!!.notifyDataSetChanged()//更新adapter
                    pageIndex = 1
                    orderList()
                }
            }
        })
    }

    fun cancelPlatformSelector() {
        // When the list is empty, 0..-1 is an empty range and the loop does not run.
        for (position in 0..platformTypeList.size - 1) {
            platformTypeList.get(position).isSelecor = false
        }
    }


    /**
     * Fetches the page named by pageIndex for the current platform and status. When offline it
     * undoes the increment made by onLoadMore: pageIndex 3 drops back to 2, so the next load-more
     * asks for page 3 again.
     */
    fun orderList() {
        if (!isInternetAvailable()) {
            showShortToast("网络连接失败")
            if (pageIndex > 1) pageIndex--
            return
        }
        // Clears any "no more orders" footer left by an earlier short page. setFootView adds it
        // back only if this response is short too.
        mallOrderAdapter!!.removeAllFooterView()
        // A first page swaps the list for the spinner. Later pages leave the list visible while
        // loading.
        if (pageIndex == 1) {
            findViewById<ProgressBar>(R.id.progressBar_list).visibility = View.VISIBLE
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
        }
        var request = OrderListResquest()
        request.mallPlatform = mallType
        // This page size must stay equal to the 20 the response size is compared against below, or
        // load-more would be enabled or disabled wrongly.
        request.pageSize = "20"
        request.page = pageIndex.toString()
        // With -1 the field is left unset, so the request carries no status filter.
        if (returnedCommissionType != -1) {
            request.returnedCommissionType = returnedCommissionType.toString()
        }
        // The coroutine runs on the main dispatcher, so the view updates inside it happen on the
        // UI thread. Each call cancels the previous job before storing the new one, so onDestroy
        // cancels the only one still running.
        launch?.cancel()
        launch = CoroutineScope(Dispatchers.Main).launch {
            try {
                var retrofit = RetrofitClient(2).service
                var ca = retrofit.orderList(request)
                if (ca.code == 200) {
                    // A full page means more orders may exist. Exactly 20 items turns load-more
                    // on; 7 items turns it off and adds the footer. When the last page holds
                    // exactly 20, the next load returns 0 items, which then shows the footer.
                    if ((ca.data as ArrayList<*>).size == 20) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        setFootView()
                    }
                    // Hides the separate empty container if it is showing and brings the refresh
                    // layout back.
                    if (findViewById<RelativeLayout>(R.id.ry_empty).visibility == View.VISIBLE) {
                        findViewById<RelativeLayout>(R.id.ry_empty).visibility = View.GONE
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility =
                            View.VISIBLE
                    }

                    // Page 1 replaces the list outright and tells the adapter the current
                    // platform. A later page is appended only when it has items, so an empty later
                    // page changes nothing.
                    if (pageIndex == 1) {
                        orderLists = ca.data as MutableList<OrderListBean>
                        mallOrderAdapter!!.setPlatformType1(mallType!!)
                        mallOrderAdapter!!.setNewInstance(orderLists)
                    } else {
                        if (ca.data != null && (ca.data as ArrayList<*>).size > 0) {
                            orderLists.addAll(ca.data as ArrayList<OrderListBean>)
                            mallOrderAdapter!!.notifyDataSetChanged()
                        }
                    }
                } else {
                    // For a non-200 code, only the case isTokenExpired accepts is acted on, by
                    // logging out. Any other code leaves the list unchanged and shows no message.
                    if (isTokenExpired(
                            ca.code,
                            ca.msg
                        )
                    ) {
                        logout(this@MineMallOrderActivity)
                    }
                }
            } catch (e: Exception) {
                // A cancelled job must stop here. Otherwise a superseded request would show a
                // failure toast and decrement the pageIndex that the newer request is using.
                if (e is CancellationException) throw e
                // Rolls back the load-more increment so the failed page can be requested again.
                if (pageIndex > 1) pageIndex--
                showShortToast("加载失败")
            }
            // The spinner is only shown for page 1. It is hidden here after success or a handled
            // failure. A cancelled job never reaches this line, so the request that replaced it
            // hides the spinner.
            if (findViewById<ProgressBar>(R.id.progressBar_list).visibility == View.VISIBLE) {
                findViewById<ProgressBar>(R.id.progressBar_list).visibility = View.GONE
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
            }
        }
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The indicator is dismissed at once rather than when the request finishes. Whether more
        // pages load is controlled by setEnableLoadMore in orderList.
        refreshLayout.finishLoadMore()
        pageIndex++
        orderList()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Finishes the pull gesture immediately and reloads from page 1 with the current filters.
        refreshLayout.finishRefresh()
        pageIndex = 1
        orderList()
    }

    /**
     * Maps the intent value to a tab. Any value outside -1 to 2 selects no tab, and no load is
     * started from here.
     */
    fun setDefultCommissionType() {
        when (returnedCommissionType) {
            -1 -> {
                var v = findViewById<TextView>(R.id.tv_all_order)
                setSortUi(v)
            }
            0 -> {
                var v = findViewById<TextView>(R.id.tv_wait_commission)
                setSortUi(v)
            }
            1 -> {
                var v = findViewById<TextView>(R.id.tv_have_account)
                setSortUi(v)
            }
            2 -> {
                var v = findViewById<TextView>(R.id.tv_failure)
                setSortUi(v)
            }
        }
    }

    /**
     * Each branch sets returnedCommissionType, marks one tab selected with white text, and gives
     * the other three color_base_3. A view id not listed leaves the tabs unchanged but still
     * reloads page 1 below.
     */
    fun setSortUi(view: View) {
        when (view.id) {
            R.id.tv_all_order -> {
                returnedCommissionType = -1
                findViewById<TextView>(R.id.tv_all_order).isSelected = true
                findViewById<TextView>(R.id.tv_wait_commission).isSelected = false
                findViewById<TextView>(R.id.tv_have_account).isSelected = false
                findViewById<TextView>(R.id.tv_failure).isSelected = false
                findViewById<TextView>(R.id.tv_all_order).setTextColor(resources.getColor(R.color.white))
                findViewById<TextView>(R.id.tv_wait_commission).setTextColor(
                    resources.getColor(
                        R.color.color_base_3
                    )
                )
                findViewById<TextView>(R.id.tv_have_account).setTextColor(resources.getColor(R.color.color_base_3))
                findViewById<TextView>(R.id.tv_failure).setTextColor(resources.getColor(R.color.color_base_3))
            }
            R.id.tv_have_account -> {
                returnedCommissionType = 1
                findViewById<TextView>(R.id.tv_all_order).isSelected = false
                findViewById<TextView>(R.id.tv_wait_commission).isSelected = false
                findViewById<TextView>(R.id.tv_have_account).isSelected = true
                findViewById<TextView>(R.id.tv_failure).isSelected = false
                findViewById<TextView>(R.id.tv_all_order).setTextColor(resources.getColor(R.color.color_base_3))
                findViewById<TextView>(R.id.tv_wait_commission).setTextColor(
                    resources.getColor(
                        R.color.color_base_3
                    )
                )
                findViewById<TextView>(R.id.tv_have_account).setTextColor(resources.getColor(R.color.white))
                findViewById<TextView>(R.id.tv_failure).setTextColor(resources.getColor(R.color.color_base_3))
            }
            R.id.tv_wait_commission -> {
                returnedCommissionType = 0
                findViewById<TextView>(R.id.tv_all_order).isSelected = false
                findViewById<TextView>(R.id.tv_wait_commission).isSelected = true
                findViewById<TextView>(R.id.tv_have_account).isSelected = false
                findViewById<TextView>(R.id.tv_failure).isSelected = false
                findViewById<TextView>(R.id.tv_all_order).setTextColor(resources.getColor(R.color.color_base_3))
                findViewById<TextView>(R.id.tv_wait_commission).setTextColor(
                    resources.getColor(
                        R.color.white
                    )
                )
                findViewById<TextView>(R.id.tv_have_account).setTextColor(
                    resources.getColor(
                        R.color.color_base_3
                    )
                )
                findViewById<TextView>(R.id.tv_failure).setTextColor(resources.getColor(R.color.color_base_3))
            }
            R.id.tv_failure -> {
                returnedCommissionType = 2
                findViewById<TextView>(R.id.tv_all_order).isSelected = false
                findViewById<TextView>(R.id.tv_wait_commission).isSelected = false
                findViewById<TextView>(R.id.tv_have_account).isSelected = false
                findViewById<TextView>(R.id.tv_failure).isSelected = true

                findViewById<TextView>(R.id.tv_all_order).setTextColor(resources.getColor(R.color.color_base_3))
                findViewById<TextView>(R.id.tv_wait_commission).setTextColor(
                    resources.getColor(
                        R.color.color_base_3
                    )
                )
                findViewById<TextView>(R.id.tv_have_account).setTextColor(resources.getColor(R.color.color_base_3))
                findViewById<TextView>(R.id.tv_failure).setTextColor(resources.getColor(R.color.white))
            }
        }
        pageIndex = 1
        orderList()
    }


    /**
     * Inflates a fresh footer on each call. Since orderList removes all footers before each
     * request, a single load attaches at most one footer.
     */
    fun setFootView() {
        var v = LayoutInflater.from(this@MineMallOrderActivity)
            .inflate(R.layout.layout_footer_records, null)
        v.findViewById<TextView>(R.id.tv_footer_msg).text = "-- 没有更多订单了 --"
        mallOrderAdapter!!.addFooterView(v)
    }

    override fun onDestroy() {
        // Cancelling the pending request stops its coroutine from touching this activity's views
        // after destruction.
        super.onDestroy()
        if (launch != null) {
            launch!!.cancel()
        }
    }
}
