/*
 * Shows the user's commission orders as a paged list, filtered by shopping platform (mallType) and
 * by commission status (returnedCommissionType). initView sets up the views, sets a default
 * platform and picks the status tab from the launching intent, and picking that tab starts the
 * first request. The platform row, the status tabs, pull-to-refresh and load-more all change the
 * shared filter and pageIndex fields and then call orderList. orderList runs one request at a time
 * on the Main dispatcher. On page 1 it replaces the adapter's data, and on later pages it appends
 * to it.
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
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.OrderListBean
import com.cyrelia.mallshop.discount.bean.OrderListResquest
import com.cyrelia.mallshop.discount.bean.PlarformTypeBean
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity
import com.cyrelia.mallshop.discount.ui.mine.adapter.MallOrderAdapter
import com.cyrelia.mallshop.discount.util.HRxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import app.banner.ui.PlatformTypeAdapter
import app.mall.net.isTokenExpired
import app.mall.net.logout
import app.mall.net.showShortToast
import com.blankj.utilcode.util.StringUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HMineMallOrderActivity : HBaseActivity(), OnRefreshListener, OnLoadMoreListener {

    /**
     * Created in initView with the current mallType. Later platform switches reach it through
     * setPlatformType1, which is called only when page 1 of the new platform loads.
     */
    var mallOrderAdapter: MallOrderAdapter? = null

    /**
     * Rebuilt by addPlatformData. The platform click listener reads this field rather than a
     * captured list, so it always sees the current entries.
     */
    var platformTypeList: MutableList<PlarformTypeBean> = mutableListOf()
    var platformTypeAdapter: PlatformTypeAdapter? = null

    /**
     * Stays null until initView sets the default. It is sent as the request's mallPlatform, and
     * each platform entry is marked selected when its type string equals it.
     */
    var mallType: String? = null

    /**
     * One-based page number for the next request. Load-more raises it before the request, and
     * failure paths step it back, so a failed page is asked for again on the next load-more.
     */
    var pageIndex = 1
    /**
     * -1 means no status filter, and the field is then left off the request. Codes 0, 1 and 2
     * match the wait, credited and failure tabs in setSortUi.
     */
    var returnedCommissionType: Int? = -1

    /**
     * Page 1 replaces this with the server's list and hands it to the adapter. Later pages are
     * appended in place, followed by notifyDataSetChanged rather than a new setNewInstance.
     */
    var orderLists: MutableList<OrderListBean> = mutableListOf()
    /**
     * Job of the most recent order request. It is cancelled before a new request starts and in
     * onDestroy.
     */
    private var launch: Job? = null
    override fun setLayoutId(): Int {
        return R.layout.home_mine_mall_order_activity
    }


    override fun initView(savedInstanceState: Bundle?) {
        val rl_top = findViewById<RelativeLayout>(R.id.rl_top)
        HStatusBarUtil.setPaddingSmart(this, rl_top)
        // A missing extra gives -1, so the all-orders tab is chosen below.
        returnedCommissionType = intent.getIntExtra("returnedCommissionType", -1)
        findViewById<TextView>(R.id.tv_title).text = "返佣订单"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.ry_platform_type).layoutManager = linearLayoutManager
        platformTypeAdapter = PlatformTypeAdapter()
        findViewById<RecyclerView>(R.id.ry_platform_type).adapter = platformTypeAdapter
        // Must run before the adapter is built on the next lines, because that constructor call
        // asserts mallType with !!.
        if (StringUtils.isEmpty(mallType)) mallType = "tb"


        // Load-more stays off until a response returns a full page of 20 rows.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)


        val linearLayoutManager2 = LinearLayoutManager(this)
        linearLayoutManager2.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.ry_search_good_list).layoutManager = linearLayoutManager2
        mallOrderAdapter = MallOrderAdapter(this, mallType!!)
        findViewById<RecyclerView>(R.id.ry_search_good_list).adapter = mallOrderAdapter
        // The adapter shows this view in place of rows when its data list is empty.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.h_layout_empty, null)
        val tv_null = emptyView.findViewById<TextView>(R.id.tv_null)
        tv_null.setText("您的订单空空如也 快去挑选吧")
        val iv_logo = emptyView.findViewById<ImageView>(R.id.iv_logo)
        iv_logo.setImageResource(R.mipmap.order_null)
        mallOrderAdapter!!.setEmptyView(emptyView)


        // Each tab handler ignores taps on the tab that is already selected, so tapping it again
        // does not reset to page 1 or send another request.
        HRxUtils.doubleClick(findViewById<TextView>(R.id.tv_all_order), object : HRxUtils.OnEvent {
            override fun onEventClick() {
                if (!findViewById<TextView>(R.id.tv_all_order).isSelected()) setSortUi(
                    findViewById<TextView>(
                        R.id.tv_all_order
                    )
                )
            }
        })
        HRxUtils.doubleClick(
            findViewById<TextView>(R.id.tv_wait_commission),
            object : HRxUtils.OnEvent {
                override fun onEventClick() {
                    if (!findViewById<TextView>(R.id.tv_wait_commission).isSelected()) setSortUi(
                        findViewById<TextView>(
                            R.id.tv_wait_commission
                        )
                    )
                }
            })
        HRxUtils.doubleClick(findViewById<TextView>(R.id.tv_have_account), object : HRxUtils.OnEvent {
            override fun onEventClick() {
                if (!findViewById<TextView>(R.id.tv_have_account).isSelected()) setSortUi(
                    findViewById<TextView>(
                        R.id.tv_have_account
                    )
                )
            }
        })
        HRxUtils.doubleClick(findViewById<TextView>(R.id.tv_failure), object : HRxUtils.OnEvent {
            override fun onEventClick() {
                if (!findViewById<TextView>(R.id.tv_failure).isSelected()) setSortUi(
                    findViewById<TextView>(
                        R.id.tv_failure
                    )
                )
            }
        })
        // This selects the tab for the intent's code and, through setSortUi, sends the first
        // request. A code outside -1..2 matches no branch, so no tab is highlighted and nothing
        // loads.
        setDefultCommissionType()
    }

    /**
     * Builds the five platform entries in a fixed order and marks the one matching mallType, then
     * wires the selection handler. When it runs after initView, the default platform shows as
     * selected.
     */
    fun addPlatformData() {
        platformTypeList = java.util.ArrayList()
        val tb = PlarformTypeBean(
            resources.getString(R.string.good_search_title2),
            resources.getString(R.string.good_search_title2_en),
            R.mipmap.ic_platform_tb,
            mallType.equals(resources.getString(R.string.good_search_title2_en))
        )
        platformTypeList.add(tb)

        val pdd = PlarformTypeBean(
            resources.getString(R.string.good_search_title8),
            resources.getString(R.string.good_search_title8_en),
            R.mipmap.ic_platform_pdd,
            mallType.equals(resources.getString(R.string.good_search_title8_en))
        )
        platformTypeList.add(pdd)

        val jd = PlarformTypeBean(
            resources.getString(R.string.good_search_title1),
            resources.getString(R.string.good_search_title1_en),
            R.mipmap.ic_platform_jd,
            mallType.equals(resources.getString(R.string.good_search_title1_en))
        )
        platformTypeList.add(jd)

        val wph = PlarformTypeBean(
            resources.getString(R.string.good_search_title31),
            resources.getString(R.string.good_search_title31_en),
            R.mipmap.ic_platform_wph,
            mallType.equals(resources.getString(R.string.good_search_title31_en))
        )
        platformTypeList.add(wph)

        val dy = PlarformTypeBean(
            resources.getString(R.string.good_search_title4),
            resources.getString(R.string.good_search_title4_en),
            R.mipmap.ic_platform_dy,
            mallType.equals(resources.getString(R.string.good_search_title4_en))
        )
        platformTypeList.add(dy)

        platformTypeAdapter?.setNewInstance(platformTypeList)
        // Taps on the selected entry do nothing. Any other tap clears every flag, selects the
        // tapped entry, switches mallType, redraws the row and reloads from page 1, while the
        // status filter is kept.
        platformTypeAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                if (platformTypeList != null && platformTypeList.size > 0 && !platformTypeList[i].isSelecor) {
                    cancelPlatformSelector()
                    platformTypeList[i].isSelecor = true
                    mallType = platformTypeList[i].type
                    platformTypeAdapter!!.notifyDataSetChanged()
                    pageIndex = 1
                    orderList()

                }
            }

        })
    }

    /**
     * Clears every entry's selected flag. On an empty list the range 0..-1 is empty, so it does
     * nothing.
     */
    fun cancelPlatformSelector() {
        for (i in 0..platformTypeList.size - 1) {
            platformTypeList[i].isSelecor = false
        }
    }

    override fun initData() {
        addPlatformData()
    }


    /**
     * Cancelling the job stops a pending response from updating views after the activity is gone.
     * The catch block skips the toast and the page step-back for cancellation.
     */
    override fun onDestroy() {
        super.onDestroy()
        launch?.cancel()
    }

    /**
     * The refresh spinner is dismissed at once. For page 1, orderList shows its own progress bar
     * in place of the list.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
        pageIndex = 1
        orderList()
    }

    /**
     * Example: after a full first page, pulling up sets pageIndex to 2. If that request fails,
     * orderList steps it back to 1, so the next pull asks for page 2 again.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.finishLoadMore()
        pageIndex++
        orderList()
    }

    /**
     * Builds a request from mallType, the page size, pageIndex and the status filter, then applies
     * the result to the list, the load-more state and the footer. When offline it only shows a
     * toast and rolls back the page.
     */
    fun orderList() {
        if (isInternetAvailable()) {
            // Drops any earlier "no more" footer so that only one is shown. It is added again only
            // when this response is a short page.
            mallOrderAdapter!!.removeAllFooterView()
            // A first-page load swaps the list for a progress bar. Both the success path and the
            // catch block swap them back.
            if (pageIndex == 1) {
                findViewById<ProgressBar>(R.id.progressBar_list).visibility = View.VISIBLE
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
            }
            val orderListResquest = OrderListResquest()
            orderListResquest.mallPlatform = mallType
            orderListResquest.pageSize = "20"
            orderListResquest.page = pageIndex.toString()
            // With -1 the field stays unset on the request, so orders of every status are
            // requested.
            if (returnedCommissionType != -1) {
                orderListResquest.returnedCommissionType = returnedCommissionType.toString()
            }
            // Runs on the Main dispatcher so the view changes after the call happen on the UI
            // thread. Any earlier job is cancelled first, so only the latest is left for onDestroy.
            launch?.cancel()
            launch = CoroutineScope(Dispatchers.Main)
                .launch {
                    try {
                        val hApiService = HRetrofitClient(2).getService()
                        val resultBean =
                            hApiService.orderList(orderListResquest)
                        if (resultBean.code == 200) {
                            // Page size and this check must agree: 20 rows back keeps load-more
                            // on, while 7 rows turns it off and adds the "no more" footer. If data
                            // is null, the cast throws and the catch below restores the list view
                            // and reports the failure.
                            if ((resultBean.data as ArrayList<*>).size == 20) {
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                    true
                                )
                            } else {
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                    false
                                )
                                setFootView()
                            }
                            // If the separate empty layout is showing, it is hidden and the list
                            // is brought back once a 200 response arrives.
                            if (findViewById<RelativeLayout>(R.id.ry_empty).visibility == View.VISIBLE) {
                                findViewById<RelativeLayout>(R.id.ry_empty).visibility = View.GONE
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility =
                                    View.VISIBLE
                            }
                            // Worked example: page 1 returns 20 rows and replaces the list. Page 2
                            // then returns 7 rows, which are appended for 27 in total. An empty
                            // later page leaves the list as it was.
                            if (pageIndex == 1) {
                                orderLists = resultBean.data
                                // The adapter's platform is updated only here, together with fresh
                                // page-1 data, so rows are always drawn with the platform they
                                // were fetched for.
                                mallOrderAdapter!!.setPlatformType1(mallType!!)
                                mallOrderAdapter!!.setNewInstance(orderLists)
                            } else {
                                if (resultBean.data != null && (resultBean.data as ArrayList<*>).size > 0) {
                                    orderLists.addAll(resultBean.data)
                                    mallOrderAdapter!!.notifyDataSetChanged()
                                }
                            }
                        } else {
                            // Other non-200 codes leave the current list untouched and step back a
                            // failed later page. Only an expired token ends the session.
                            if (pageIndex > 1) pageIndex--
                            if (isTokenExpired(resultBean.code, resultBean.msg)) {
                                logout(this@HMineMallOrderActivity)
                            }
                        }
                        // Runs after both a 200 response and any other code, so the first-page
                        // progress bar never stays on screen after a reply.
                        if (findViewById<ProgressBar>(R.id.progressBar_list).visibility == View.VISIBLE) {
                            findViewById<ProgressBar>(R.id.progressBar_list).visibility = View.GONE
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility =
                                View.VISIBLE
                        }
                    } catch (ex: Exception) {
                        // A cancellation comes from a newer request or from onDestroy. The newer
                        // request owns pageIndex, so it is not stepped back and no error toast is
                        // shown.
                        if (ex !is CancellationException) {
                            if (pageIndex > 1) pageIndex--
                            showShortToast("订单加载失败")
                        }
                        if (findViewById<ProgressBar>(R.id.progressBar_list).visibility == View.VISIBLE) {
                            findViewById<ProgressBar>(R.id.progressBar_list).visibility = View.GONE
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility =
                                View.VISIBLE
                        }
                    }
                }
        } else {
            // No request is sent and the progress bar was never shown. Only the page that
            // load-more had already advanced is rolled back.
            showShortToast("网络连接失败")
            if (pageIndex > 1) pageIndex--
        }
    }

    /**
     * Maps the status code from the intent to its tab: -1 all, 0 wait, 1 credited, 2 failure.
     * Calling setSortUi both highlights the tab and sends the first request.
     */
    fun setDefultCommissionType() {
        when (returnedCommissionType) {
            -1 -> setSortUi(findViewById<TextView>(R.id.tv_all_order))
            0 -> setSortUi(findViewById<TextView>(R.id.tv_wait_commission))
            1 -> setSortUi(findViewById<TextView>(R.id.tv_have_account))
            2 -> setSortUi(findViewById<TextView>(R.id.tv_failure))
        }
    }


    /**
     * Marks the end of the list after a page shorter than 20 rows. It stays until the next
     * orderList call removes it.
     */
    fun setFootView() {
        val footerView = LayoutInflater.from(this).inflate(R.layout.h_layout_footer_records, null)
        val tv_text = footerView.findViewById<TextView>(R.id.tv_text)
        tv_text.setText("-- 没有更多订单了 --")
        mallOrderAdapter!!.addFooterView(footerView)
    }

    /**
     * 排序ui切换
     */
    fun setSortUi(view: View) {
        // Each branch sets the status code and gives only the tapped tab the selected state and
        // highlight color. Every other tab gets the plain color.
        when (view.getId()) {
            R.id.tv_all_order -> {
                returnedCommissionType = -1
                findViewById<TextView>(R.id.tv_all_order).isSelected = true
                findViewById<TextView>(R.id.tv_wait_commission).isSelected = false
                findViewById<TextView>(R.id.tv_have_account).isSelected = false
                findViewById<TextView>(R.id.tv_failure).isSelected = false
                findViewById<TextView>(R.id.tv_all_order).setTextColor(resources.getColor(R.color.color_f93a35))
                findViewById<TextView>(R.id.tv_wait_commission).setTextColor(resources.getColor(R.color.color_131825))
                findViewById<TextView>(R.id.tv_have_account).setTextColor(resources.getColor(R.color.color_131825))
                findViewById<TextView>(R.id.tv_failure).setTextColor(resources.getColor(R.color.color_131825))
            }

            R.id.tv_wait_commission -> {
                returnedCommissionType = 0
                findViewById<TextView>(R.id.tv_all_order).setSelected(false)
                findViewById<TextView>(R.id.tv_wait_commission).setSelected(true)
                findViewById<TextView>(R.id.tv_have_account).setSelected(false)
                findViewById<TextView>(R.id.tv_failure).setSelected(false)
                findViewById<TextView>(R.id.tv_all_order).setTextColor(resources.getColor(R.color.color_131825))
                findViewById<TextView>(R.id.tv_wait_commission).setTextColor(resources.getColor(R.color.color_f93a35))
                findViewById<TextView>(R.id.tv_have_account).setTextColor(resources.getColor(R.color.color_131825))
                findViewById<TextView>(R.id.tv_failure).setTextColor(resources.getColor(R.color.color_131825))
            }

            R.id.tv_have_account -> {
                returnedCommissionType = 1
                findViewById<TextView>(R.id.tv_all_order).setSelected(false)
                findViewById<TextView>(R.id.tv_wait_commission).setSelected(false)
                findViewById<TextView>(R.id.tv_have_account).setSelected(true)
                findViewById<TextView>(R.id.tv_failure).setSelected(false)
                findViewById<TextView>(R.id.tv_all_order).setTextColor(resources.getColor(R.color.color_131825))
                findViewById<TextView>(R.id.tv_wait_commission).setTextColor(resources.getColor(R.color.color_131825))
                findViewById<TextView>(R.id.tv_have_account).setTextColor(resources.getColor(R.color.color_f93a35))
                findViewById<TextView>(R.id.tv_failure).setTextColor(resources.getColor(R.color.color_131825))
            }

            R.id.tv_failure -> {
                returnedCommissionType = 2
                findViewById<TextView>(R.id.tv_all_order).setSelected(false)
                findViewById<TextView>(R.id.tv_wait_commission).setSelected(false)
                findViewById<TextView>(R.id.tv_have_account).setSelected(false)
                findViewById<TextView>(R.id.tv_failure).setSelected(true)
                findViewById<TextView>(R.id.tv_all_order).setTextColor(resources.getColor(R.color.color_131825))
                findViewById<TextView>(R.id.tv_wait_commission).setTextColor(resources.getColor(R.color.color_131825))
                findViewById<TextView>(R.id.tv_have_account).setTextColor(resources.getColor(R.color.color_131825))
                findViewById<TextView>(R.id.tv_failure).setTextColor(resources.getColor(R.color.color_f93a35))
            }
        }
        // Any filter change restarts at page 1, so the next response replaces the list instead of
        // being appended to rows for the old filter.
        pageIndex = 1
        orderList()
    }
}
