/*
 * Shows the user's browsing footprint as date groups in a paged list, with pull-to-refresh,
 * load-more and a clear-all action. onRefresh and onLoadMore set pageIndex and call getData, which
 * fetches 20 items per page on a coroutine. Page 1 replaces dataList, and later pages are merged
 * into it; after the first page, dataList is the list the adapter shows. The clear button opens a
 * reused ConfirmDialog whose confirm runs clearFootprint, which empties dataList and shows the
 * empty view on success. Both requests check connectivity first, and onDestroy cancels their jobs.
 */
package com.cyrelia.mallshop.discount.ui.mine

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import app.discount.dialog.TbAuthorDialogListener
import app.discount.dialog.ConfirmDialog
import app.mall.net.isTokenExpired
import app.mall.net.logout
import app.mall.net.showShortToast
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.FootprintReportListBean
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity
import com.cyrelia.mallshop.discount.ui.mine.adapter.FootprintAdapter
import com.cyrelia.mallshop.discount.util.HRxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import kotlinx.android.synthetic.main.activity_my_footprint.*
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Description: 我的足迹
 *
 */
class HMyFootprintActivity : HBaseActivity(), OnRefreshListener, OnLoadMoreListener {
    /**
     * The date groups currently held. After page 1 loads, this is the same list object given to
     * the adapter, so later pages mutate it in place and only notify.
     */
    private var dataList = mutableListOf<FootprintReportListBean>()
    /**
     * Page number sent with each request. It starts at 1, is reset by refresh, is advanced by
     * load-more, and is stepped back (never below 1) when a later page fails.
     */
    var pageIndex = 1
    lateinit var footprintAdapter: FootprintAdapter
    /**
     * Only the most recent getData job is kept here; earlier ones are still reached through jobs.
     */
    private var launch: Job? = null
    /**
     * clearFootprint's job has no parent, so it is cancelled only through this field.
     */
    private var launch5: Job? = null
    /**
     * Parent of every getData coroutine, so one cancel in onDestroy stops all of them.
     */
    private val jobs = Job()
    /**
     * Loads page 1. The response handler uses footprintAdapter and the views, so initView must
     * have set them before a response is handled.
     */
    override fun initData() {
        getData()
    }

    override fun initView(savedInstanceState: Bundle?) {
        HStatusBarUtil.setPaddingSmart(this, rl_top)
        HStatusBarUtil.darkMode(this)
        tv_title.text = "我的足迹"
        tv_right_title.text = "清空"
        iv_back.setOnClickListener {
            finish()

        }
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        refreshLayout.setEnableRefresh(true)
        // Load-more stays off until a response holds a full page of 20 goods.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnLoadMoreListener(this)
        initListener()
        rcv_footprint.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        footprintAdapter = FootprintAdapter(this)
        rcv_footprint.adapter = footprintAdapter
    }

    override fun setLayoutId() = R.layout.activity_my_footprint

    override fun onDestroy() {
        super.onDestroy()
        launch?.cancel()
        launch5?.cancel()
        jobs.cancel()
    }

    /**
     * The indicator is finished at once and pageIndex is advanced before the request. A failed
     * request steps pageIndex back so the page is asked for again.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.finishLoadMore()
        pageIndex++
        getData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Refresh restarts from page 1, so the result replaces dataList instead of being merged.
        refreshLayout.finishRefresh()
        pageIndex = 1
        getData()
    }

    private fun getData() {
        if (isInternetAvailable()) {
            // This scope is not tied to the activity, so onDestroy cancels its parent job by hand.
            launch = CoroutineScope(Dispatchers.Main + jobs).launch {
                val getFavoriteList = try {
                    val user = HRetrofitClient(2).service
                    // Requests 20 items per page, using the token stored under the "token" key.
                    user.getFootprintList(SPUtils.getInstance().getString("token"), pageIndex, 20)
                } catch (e: Exception) {

                    // A failed request steps pageIndex back and shows a toast.
                    if (pageIndex > 1) pageIndex--
                    if (e !is CancellationException) ToastUtils.showShort("加载失败")
                    // A cancelled job, as from onDestroy, also steps pageIndex back but shows no
                    // toast. Returning skips all response handling.
                    return@launch
                }
                // Exceptions thrown while applying the response are caught and dropped, so nothing
                // reaches the user.
                try {
                    if (getFavoriteList.code == 200) {
                        var list = arrayListOf<Any?>()
                        // The response data is cast to a list of date groups; a null or empty list
                        // takes the else branch below.
                        val dataList = getFavoriteList.data as ArrayList<FootprintReportListBean>?
                        if (dataList != null && dataList.size > 0) {
                            list.clear()
                            dataList.forEach {
                                list.addAll(it.goodsList)
                            }
                            // Goods are counted across all groups of the page. For example, 20
                            // goods spread over 3 groups is a full page, so load-more stays on; 12
                            // goods turns it off.
                            refreshLayout.setEnableLoadMore(list.size == 20)
                            if (pageIndex == 1) {
                                // Page 1 takes the response list itself as dataList and hands it
                                // to the adapter.
                                this@HMyFootprintActivity.dataList = dataList
                                footprintAdapter.setNewInstance(this@HMyFootprintActivity.dataList)
                            } else {
                                list.clear()
                                dataList.forEach {
                                    list.addAll(it.goodsList)
                                }
                                refreshLayout.setEnableLoadMore(list.size == 20)
                                // A page starting on the same day as the last loaded group is merged into that group
                                if (this@HMyFootprintActivity.dataList[this@HMyFootprintActivity.dataList.size - 1].footprintDate == dataList[0].footprintDate) {
                                    // Example: held groups [Mon, Tue] and page [Tue, Wed]. The
                                    // page's Tue goods join the held Tue group, then Wed is
                                    // appended, giving [Mon, Tue, Wed].
                                    this@HMyFootprintActivity.dataList[this@HMyFootprintActivity.dataList.size - 1].goodsList.addAll(dataList[0].goodsList)
                                    if (dataList.size > 1) {
                                        // Removing the merged first group leaves only the new
                                        // dates to append. A page with one group was fully merged
                                        // above.
                                        if (dataList.remove(dataList[0])) {
                                            this@HMyFootprintActivity.dataList.addAll(dataList)
                                        }
                                    }
                                } else {
                                    this@HMyFootprintActivity.dataList.addAll(dataList)
                                }
                                // dataList is the adapter's list, so a full change notification is
                                // enough to show the merge.
                                footprintAdapter.notifyDataSetChanged()
                            }
                        } else {
                            // An empty page 1 clears the held groups and shows the empty view.
                            if (pageIndex == 1) {
                                this@HMyFootprintActivity.dataList.clear()
                                footprintAdapter.notifyDataSetChanged()
                                if (this@HMyFootprintActivity.dataList.size == 0) {
                                    ll_content.visibility = View.GONE
                                    ry_empty.visibility = View.VISIBLE
                                } else {
                                    ll_content.visibility = View.VISIBLE
                                    ry_empty.visibility = View.GONE
                                }
                            }

                        }
                    } else if (isTokenExpired(getFavoriteList.code, getFavoriteList.msg)) {
                        // An expired token logs the user out instead of keeping the page.
                        logout(this@HMyFootprintActivity)
                    } else if (pageIndex > 1) {
                        // Other error codes step the page back so the next load-more asks for it
                        // again.
                        pageIndex--
                    }
                } catch (e: Exception) {

                }

            }
        } else {
            showShortToast("网络连接失败")
            // Without a connection no request is made, and the page advanced by load-more is taken
            // back.
            if (pageIndex > 1) pageIndex--
        }
    }

    private fun clearFootprint() {
        if (isInternetAvailable()) {
            // Unlike getData, this scope has no parent job, so onDestroy reaches it only through
            // launch5.
            launch5 = CoroutineScope(Dispatchers.Main).launch {
                val getData = try {
                    val user = HRetrofitClient(2).service
                    user.clearFootprint()
                } catch (e: Exception) {
                    if (e !is CancellationException) ToastUtils.showShort("足迹清理失败")
                    return@launch
                }
                try {
                    // Only code 200 changes the screen; any other code ends without feedback.
                    if (getData.code == 200) {
                        // Clears the list in place so the adapter, which holds the same list, sees
                        // the change.
                        dataList.clear()
                        footprintAdapter.notifyDataSetChanged()
                        ll_content.visibility = View.GONE
                        ry_empty.visibility = View.VISIBLE
                        ToastUtils.showShort("足迹清理完成")
                    }
                } catch (e: Exception) {
                }
            }
        } else {
            showShortToast("网络连接失败")
        }
    }

    private fun initListener() {
        // The right-hand "清空" title opens the confirmation dialog through HRxUtils.doubleClick.
        HRxUtils.doubleClick(tv_right_title, object : HRxUtils.OnEvent {
            override fun onEventClick() {
                showClearFootprintDialog()

            }
        })
    }

    var commonTextTipDialog : ConfirmDialog? = null

    fun showClearFootprintDialog() {
        // The dialog is built once and kept; later taps show the same instance with a tag.
        if (commonTextTipDialog == null) {
            commonTextTipDialog = ConfirmDialog()
            commonTextTipDialog!!.setMessage("您确定要清空所有足迹吗？")
            commonTextTipDialog!!.setListener(null)
            commonTextTipDialog!!.setConfirmText("确认")
            commonTextTipDialog!!.setCancelText("取消")
            commonTextTipDialog!!.show(this.supportFragmentManager)
            // The listener is attached after the first show. Only onConfirm acts, running
            // clearFootprint; the other callbacks do nothing.
            commonTextTipDialog!!.setListener(object : TbAuthorDialogListener.AuthCallback {
                override fun onConfirm() {
                    clearFootprint()
                }

                override fun onCancel() {
                }

                override fun onInputConfirm(vararg values: String) {

                }

                override fun onLoadImgSuccess() {
                }
            })
        } else {
            commonTextTipDialog!!.show(this.supportFragmentManager, "commonTextTipDialog")
        }
    }
}
