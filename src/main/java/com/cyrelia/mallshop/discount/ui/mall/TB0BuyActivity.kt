/*
 * A product list screen that loads items from a remote service 20 per page and appends each new
 * page when the user pulls up to load more. initView sets up the refresh layout, list adapter and
 * listeners, and initData requests the first page. onLoadMore raises pageIndex before each
 * request, and getTb0BuyGoodList lowers it again when the request fails, so the next pull asks for
 * the same page. Tapping a row opens a detail screen with that item's goodsId, and onDestroy
 * cancels the running request and drops the EventBus subscription.
 */
package com.cyrelia.mallshop.discount.ui.mall

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.RetrofitClient
import com.cyrelia.mallshop.discount.bean.JdGoodListBean
import com.cyrelia.mallshop.discount.bean.UserBeanMsg
import com.cyrelia.mallshop.discount.ui.base.BaseActivity
import com.cyrelia.mallshop.discount.util.HStatusBarUtil as StatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable

import com.gyf.immersionbar.ImmersionBar
import app.banner.ui.GoodListAdapter
import app.discount.dialog.ConfirmDialog
import app.mall.net.*

import kotlinx.android.synthetic.main.activity_0buy.*
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class TB0BuyActivity : BaseActivity(), OnLoadMoreListener {
    var goodListAdapter: GoodListAdapter? = null
    var pageIndex = 1
    /**
     * The first page replaces this list and is handed to the adapter, and later pages are appended
     * to it before the adapter is told to redraw.
     */
    var jdGoodListBean: MutableList<JdGoodListBean> = java.util.ArrayList()
    /**
     * Holds the job of the latest request so onDestroy can cancel it; each new call overwrites it.
     */
    private var launch6: Job? = null

    override fun initData() {
        getTb0BuyGoodList()
    }

    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        StatusBarUtil.setPaddingSmart(this, rl_top)
        ImmersionBar.with(this).statusBarDarkFont(false, 0.2f).init()
        refreshLayout.setEnableLoadMore(true)
        // Pull-down refresh is off, so only load-more paging drives requests.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnLoadMoreListener(this)
        iv_back.setOnClickListener { finish() }
        tv_rule.setOnClickListener { showRuleDialog() }
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        ry_0buy.layoutManager = linearLayoutManager
        goodListAdapter = GoodListAdapter(this, "tb0", 0)
        ry_0buy.adapter = goodListAdapter
        goodListAdapter?.setOnItemClickListener { _, _, position ->
            if (jdGoodListBean != null && jdGoodListBean.size > 0)
                // The tapped position is used directly as an index into jdGoodListBean, so the
                // adapter's rows must match this list in order.
                startActivity<TB0BuyDetailActivity>(Pair("goodid", jdGoodListBean.get(position).goodsId))
        }
        // Fade the toolbar in as the app bar collapses
        appbar_layout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val alphaF = Math.abs(verticalOffset).toFloat()
            // The alpha is the collapsed fraction, for example a scroll range of 300 and an offset
            // of -150 give 0.5, a fully expanded bar gives 0 and a fully collapsed bar gives 1.
            toolbar.alpha = alphaF / appBarLayout.totalScrollRange
        })
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_0buy
    }


    fun getTb0BuyGoodList() {
        if (isInternetAvailable()) {
            launch6 = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val response = RetrofitClient(2).getService().getTb0BuyGoodList(pageIndex, 20)
                    if (response.code == 200) {
                        // A full page of 20 means more may follow; a shorter page turns load-more
                        // off and shows the end-of-list footer.
                        if (response.data!!.size == 20) {
                            refreshLayout.setEnableLoadMore(true)
                        } else {
                            refreshLayout.setEnableLoadMore(false)
                            setFootView()
                        }
                        if (response.data != null && response.data.size > 0) {
                            if (pageIndex == 1) {
                                jdGoodListBean = response.data
                                goodListAdapter!!.setNewInstance(jdGoodListBean)
                            } else {
                                jdGoodListBean.addAll(response.data)
                                goodListAdapter!!.notifyDataSetChanged()
                            }
                        }
                    } else if (isTokenExpired(response.code, response.msg)) {
                        // An expired token ends the session instead of keeping the page.
                        logout(this@TB0BuyActivity)
                    } else if (pageIndex > 1) {
                        // Other error codes undo the increment from onLoadMore, so the same page
                        // is requested on the next pull.
                        pageIndex--
                    }
                } catch (e: Exception) {
                    // A cancellation from onDestroy is not shown as a network failure and leaves
                    // pageIndex as it is.
                    if (e !is CancellationException) {
                        if (pageIndex > 1) pageIndex--
                        showShortToast("网络连接失败")
                    }
                } finally {
                    // Runs on success, error and cancellation alike, so the load-more spinner
                    // always stops.
                    refreshLayout.finishLoadMore()
                }
            }
        } else {
            // With no connection, the same rollback is applied without starting a request.
            if (pageIndex > 1) pageIndex--
            refreshLayout.finishLoadMore()
            showShortToast("网络连接失败")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(userBeanMsg: UserBeanMsg) {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // For example, after page 1 a pull requests page 2, and if that fails pageIndex returns to
        // 1.
        pageIndex++
        getTb0BuyGoodList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this)
        launch6?.cancel()
    }

    fun setFootView() {
        val view = LayoutInflater.from(this).inflate(
            R.layout.layout_footer_records,
            null
        )
        view.findViewById<TextView>(R.id.tv_foot).text =
            resources.getString(R.string.del_foot_text)
        // The footer is added each time a short page arrives.
        goodListAdapter!!.addFooterView(view)
    }

    var commonTextTipDialog: ConfirmDialog? = null
    fun showRuleDialog() {
        // The dialog is built on first use and reused afterwards, and later shows pass a fixed
        // tag.
        if (commonTextTipDialog == null) {
            commonTextTipDialog = ConfirmDialog()
            commonTextTipDialog!!.setTitle(resources.getString(R.string.o_buy_activi_rule))
            commonTextTipDialog!!.message = resources.getString(R.string.tb0buy_rule1)
            commonTextTipDialog!!.listener = null
            commonTextTipDialog!!.confirmText = "我知道了"
            commonTextTipDialog!!.show(supportFragmentManager)
        } else {
            commonTextTipDialog!!.show(supportFragmentManager, "vipPrivilegeTipDialog")
        }
    }
}
