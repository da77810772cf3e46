/*
 * Shows the user's browsing history as a paged list of date groups, each holding a goods list.
 * initData loads page 1, pull-to-refresh resets pageIndex to 1 and reloads, and load-more
 * increments pageIndex before calling getData. getData fetches 20 goods per page with the stored
 * token. On page 1 it replaces dataList; on later pages it appends to dataList or merges into it,
 * and it enables load-more only after a full page. The right-hand title opens a confirmation
 * dialog whose confirm runs clearFootprint, which empties the list and shows the empty view. Both
 * request jobs run in their own Main-dispatcher scopes and are cancelled in onDestroy.
 */
package com.cyrelia.mallshop.discount.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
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
import com.cyrelia.mallshop.discount.bean.FootprintReportListBean
import com.cyrelia.mallshop.discount.ui.base.BaseActivity
import com.cyrelia.mallshop.discount.ui.mine.adapter.FootprintAdapter
import com.cyrelia.mallshop.discount.util.HRxUtils as RxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil as StatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import app.discount.dialog.TbAuthorDialogListener
import app.discount.dialog.ConfirmDialog
import app.mall.net.*
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class MyFootprintActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {
    /**
     * One-based page number sent to the server. onRefresh sets it to 1 and onLoadMore raises it
     * before fetching. getData lowers it again on failure, but only when it is above 1, so the
     * next load-more asks for the same page.
     */
    var pageIndex = 1
    var footprintAdapter: FootprintAdapter? = null
     /**
      * Built on the first click of the clear action and reused for every later click.
      */
     var commonTextTipDialog: ConfirmDialog? = null
    /**
     * Groups backing the adapter. On page 1 this becomes the response list itself, so later merges
     * and appends change that same list.
     */
    private var dataList: MutableList<FootprintReportListBean> = ArrayList()
    /**
     * The running list fetch. getData cancels it before starting another, and onDestroy cancels it
     * as well.
     */
    var launch: Job? = null
    /**
     * The running clear request. It is cancelled only in onDestroy, not when a new clear starts.
     */
    var launch5: Job? = null
    override fun setLayoutId(): Int {
      return   R.layout.activity_my_footprint
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rlTop: RelativeLayout = this.findViewById(R.id.rl_top)
        // Pads the top bar by the status bar height so the title sits below it.
        StatusBarUtil.setPaddingSmart(this, rlTop)
        StatusBarUtil.darkMode(this)
        val tvTitle: TextView = this.findViewById(R.id.tv_title)
        tvTitle.setText("我的足迹")
        val tvRightTitle: TextView = this.findViewById(R.id.tv_right_title)
        tvRightTitle.setText("清空")
        this.findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        this.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        this.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        this.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        // Load-more starts off. getData turns it on only when a response holds exactly 20 goods.
        this.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        this.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        initListener()
        this.findViewById<RecyclerView>(R.id.rcv_footprint).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        footprintAdapter = FootprintAdapter(this)
        this.findViewById<RecyclerView>(R.id.rcv_footprint).adapter = footprintAdapter
    }

    override fun initData() {
        getData();
    }

    private fun getData() {
        if (isInternetAvailable()) {
           launch?.cancel()
           launch= CoroutineScope(Dispatchers.Main).launch{
                try {
                    val apiService = RetrofitClient(2).getService()
                    val sp: SPUtils = SPUtils.getInstance()
                    // Reads the token from the shared-preferences key "token" and sends it with
                    // pageIndex and a page size of 20.
                    val token: String = sp.getString("token")
                    val res = apiService.getFootprintList(token, pageIndex, 20)
                    if (res.code === 200) {
                        // Flattens the goods of every group in the response, so the full-page test
                        // counts goods, not date groups. For example, groups of 8, 7 and 5 goods
                        // give 20 and enable load-more, while 8, 7 and 4 give 19 and disable it.
                        val  list=ArrayList<Any?>();
                        if (res.data != null && res.data!!.size > 0) {
                            list.clear()
                            for (i in res.data!!){
                                list.addAll(i.goodsList)
                            }
                            if (list.size== 20) {
                                this@MyFootprintActivity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                    .setEnableLoadMore(true)
                            } else {
                                this@MyFootprintActivity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                    .setEnableLoadMore(false)
                            }
                            // A first page replaces whatever was shown and makes the content
                            // visible, which also covers a refresh after an empty state.
                            if (pageIndex == 1) {
                                dataList = res.data!!
                                footprintAdapter!!.setNewInstance(dataList)
                                this@MyFootprintActivity.findViewById<LinearLayout>(R.id.ll_content).visibility =
                                    View.VISIBLE
                                this@MyFootprintActivity.findViewById<RelativeLayout>(R.id.ry_empty).visibility =
                                    View.GONE
                            } else {
                                if (res.data != null && res.data!!.size > 0) {
                                    list.clear()
                                    if (res.data != null && res.data!!.size > 0) {
                                        for (i in res.data!!){
                                            list.addAll(i.goodsList)
                                        }
                                        if (list.size== 20) {
                                            this@MyFootprintActivity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                                .setEnableLoadMore(true)
                                        } else {
                                            this@MyFootprintActivity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                                .setEnableLoadMore(false)
                                        }
                                    }
                                    // Same day as the last loaded group: merge its goods instead of adding a new group
                                    if (dataList.get(dataList.size-1).footprintDate
                                        ==res.data!!.get(0).footprintDate)
                                    {
                                        // Example: the last held group is date D with 5 goods, and
                                        // the response is [D with 3 goods, E with 4 goods]. The
                                        // held D group grows to 8 goods, the response's D group is
                                        // dropped and E is appended.
                                        dataList.get(dataList.size-1).goodsList.addAll(res.data!!.get(0).goodsList)
                                        // The `&&` runs remove only when more groups follow. If
                                        // the response has a single group, its goods are already
                                        // merged and nothing is appended. remove returns true once
                                        // it finds and drops that first group.
                                        if (res.data!!.size>1 && res.data!!.remove(res.data!!.get(0))){
                                            dataList.addAll(res.data!!)
                                        }
                                    }else{
                                        dataList.addAll(res.data!!)
                                    }

                                }
                                // A full refresh is used because a merge changes an existing group
                                // in place, not only the end of the list.
                                footprintAdapter!!.notifyDataSetChanged()
                            }
                        } else {
                            // A null or empty page means there is nothing further, so load-more is
                            // turned off on every page, not only page 1.
                            this@MyFootprintActivity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                .setEnableLoadMore(false)
                            // On page 1 an empty response clears the held groups and shows the
                            // empty view.
                            if (pageIndex == 1) {
                                dataList.clear()
                                footprintAdapter!!.notifyDataSetChanged()
                                if (dataList.size == 0) {
                                    this@MyFootprintActivity.findViewById<LinearLayout>(R.id.ll_content).visibility =
                                        View.GONE
                                    this@MyFootprintActivity.findViewById<RelativeLayout>(R.id.ry_empty).visibility =
                                        View.VISIBLE
                                } else {
                                    this@MyFootprintActivity.findViewById<LinearLayout>(R.id.ll_content).visibility =
                                        View.VISIBLE
                                    this@MyFootprintActivity.findViewById<RelativeLayout>(R.id.ry_empty).visibility =
                                        View.GONE
                                }
                            }
                        }
                    } else {
                        // Non-200 codes only lead to the login screen when the token is judged
                        // invalid. Any other failure is ignored.
                        if (isTokenExpired(res.code, res.msg)) {
                            logout(this@MyFootprintActivity)
                        }
                    }
                }catch (e: Exception) {
                    // Cancellation, from a newer getData or from onDestroy, is rethrown so it
                    // neither rolls back pageIndex nor shows the network-failure toast.
                    if (e is CancellationException) throw e
                    // Example: load-more raised pageIndex to 3 and the request failed, so it drops
                    // back to 2 and the next load-more asks for page 3 again.
                    if (pageIndex > 1) pageIndex--
                    showShortToast("网络连接失败")
                }
            }
        } else {
            // Without a connection no request is made. onLoadMore has already raised the page, so
            // it is rolled back the same way as after a failed request.
            if (pageIndex > 1) pageIndex--
            showShortToast("网络连接失败")
        }
    }

    private fun clearFootprint() {
        if (isInternetAvailable()) {
           // Each confirm starts a new request. It sends no token or page, only the clear call.
           launch5= CoroutineScope(Dispatchers.Main).launch{
                try {
                    val apiService = RetrofitClient(2).getService()
                    val res = apiService.clearFootprint()
                    // Only a 200 reply empties the list and switches to the empty view. Any other
                    // code leaves the screen unchanged and shows nothing.
                    if (res.code === 200) {
                        dataList.clear()
                        footprintAdapter!!.notifyDataSetChanged()
                        this@MyFootprintActivity.findViewById<LinearLayout>(R.id.ll_content).visibility =
                            View.GONE
                        this@MyFootprintActivity.findViewById<RelativeLayout>(R.id.ry_empty).visibility =
                            View.VISIBLE
                        ToastUtils.showShort("足迹清理完成")
                    }
                } catch (e: Exception) {
                    // Cancellation from onDestroy stays silent. Any other exception shows the
                    // failure toast.
                    if (e !is CancellationException) ToastUtils.showShort("足迹清理失败")
                }
            }
        } else {
            showShortToast("网络连接失败")
        }
    }

    private fun initListener() {
        var tv_right_title = this.findViewById<TextView>(R.id.tv_right_title)
        // The right-hand title, given the clear label in initView, opens the confirmation dialog
        // through RxUtils.doubleClick.
        RxUtils.doubleClick(tv_right_title, object : RxUtils.OnEvent {
            override fun onEventClick() {
                showClearFootprintDialog()
            }
        })
    }

    /**
     * The loading indicator is closed at once, before the request starts, so it never waits for
     * getData to finish.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        (refreshLayout as SmartRefreshLayout).finishLoadMore()
        // Raised before getData so the request asks for the next page. getData rolls it back if
        // the request fails.
        pageIndex++
        getData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        (refreshLayout as SmartRefreshLayout).finishRefresh()
        // Resetting to 1 makes getData replace dataList instead of merging into it.
        pageIndex = 1
        getData()
    }

    fun showClearFootprintDialog() {
        // The first call builds, configures and shows the dialog. Later calls show the same
        // instance again under a tag.
        if (commonTextTipDialog == null) {
            commonTextTipDialog = ConfirmDialog()
            commonTextTipDialog!!.setMessage("您确定要清空所有足迹吗？")
            commonTextTipDialog!!.listener = null
            commonTextTipDialog!!.confirmText = "确认"
            commonTextTipDialog!!.cancelText = "取消"
            commonTextTipDialog!!.show(this.supportFragmentManager)
            // Only onConfirm acts, by running clearFootprint. The other callbacks are empty.
            commonTextTipDialog!!.listener = object : TbAuthorDialogListener.AuthCallback {
                override fun onConfirm() {
                    clearFootprint()
                }

                override fun onCancel() {}
                override fun onLoadImgSuccess() {
                }

                override fun onInputConfirm(vararg values: String?) {
                }
            }
        } else {
            commonTextTipDialog!!.show(this.supportFragmentManager, "commonTextTipDialog")
        }
    }

    /**
     * Both jobs run in their own scopes, not tied to this activity, and their bodies update its
     * views, so they are cancelled here.
     */
    override fun onDestroy() {
        super.onDestroy()
        launch?.cancel()
        launch5?.cancel()
    }
}
