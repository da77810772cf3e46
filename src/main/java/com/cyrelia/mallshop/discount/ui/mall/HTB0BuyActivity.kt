/*
 * Shows a paged list of zero-price goods fetched from a remote service, with load-more paging and
 * a rules dialog. initView builds the views and the adapter, initData asks for page 1, and each
 * onLoadMore raises pageIndex and fetches the next page. getTb0BuyGoodList runs the call in
 * mainScope, replaces or extends jdGoodListBean, and lowers pageIndex again when a page fails.
 * pageIndex, jdGoodListBean and goodListAdapter are shared by these steps. The adapter must exist
 * before any result arrives, because the fetch dereferences it with !!.
 */
package com.cyrelia.mallshop.discount.ui.mall

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import app.banner.ui.GoodListAdapter
import app.discount.dialog.ConfirmDialog
import app.mall.net.isTokenExpired
import app.mall.net.logout
import app.mall.net.showShortToast
import com.cyrelia.mallshop.discount.ui.ProgressHelper
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.JdGoodListBean
import com.cyrelia.mallshop.discount.bean.UserBeanMsg
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.cancel
import kotlinx.coroutines.CancellationException

class HTB0BuyActivity : HBaseActivity(), OnLoadMoreListener {
    var goodListAdapter: GoodListAdapter? = null
    /**
     * Holds the page most recently requested, counting from 1. It is lowered again when that page
     * fails, so the next load-more asks for the same page.
     */
    var pageIndex = 1
    /**
     * Backs the item click handler, so a click position indexes this list.
     */
    var jdGoodListBean = mutableListOf<JdGoodListBean>()
    /**
     * Holds the latest fetch, which onDestroy cancels.
     */
    private var launch6: Job? = null
    private val mainScope = CoroutineScope(Dispatchers.Main)

    override fun setLayoutId(): Int {
        return R.layout.activity_b0buy
    }

    //获取0元购好物
    fun getTb0BuyGoodList() {
        if (isInternetAvailable()) {
            // Page size is fixed at 20, and it is also the threshold checked below to decide
            // whether more pages may exist.
            launch6 = mainScope
                .launch {
                    try {
                        val retrofitClient = HRetrofitClient(2)
                        val service = retrofitClient.service
                        val result = service.getTb0BuyGoodList(
                                pageIndex,
                                20
                        )
                        if (result.code == 200) {
                            // For example, a page of 20 items keeps load-more on, while a page of
                            // 7 turns it off and adds the no-more footer.
                            if (result.data.size == 20) {
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                            } else {
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                                setFootView()
                            }
                            if (result.data != null && result.data.size > 0) {
                                // Page 1 replaces the list and hands it to the adapter. Later
                                // pages append to jdGoodListBean and then ask the adapter to
                                // redraw.
                                if (pageIndex == 1) {
                                    jdGoodListBean = result.data
                                    goodListAdapter!!.setNewInstance(jdGoodListBean)
                                } else {
                                    jdGoodListBean.addAll(result.data)
                                    goodListAdapter!!.notifyDataSetChanged()
                                }
                            }
                        } else if (isTokenExpired(result.code, result.msg)) {
                            logout(this@HTB0BuyActivity)
                        } else if (pageIndex > 1) {
                            pageIndex--
                        }
                    } catch (e: Exception) {
                        // Rethrowing lets cancellation from onDestroy end the coroutine without a
                        // toast or a pageIndex change.
                        if (e is CancellationException) throw e
                        if (pageIndex > 1) pageIndex--
                        showShortToast("网络连接失败")
                    } finally {
                        // Runs on success, error and cancellation alike, so the load-more footer
                        // always stops spinning.
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    }
            }
        } else {
            // Offline, no request is made, so the increment from onLoadMore is undone right away.
            if (pageIndex > 1) pageIndex--
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            showShortToast("网络连接失败")
        }
    }

    override fun initData() {
        getTb0BuyGoodList()
    }

    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        HStatusBarUtil.setPaddingSmart(this, findViewById<Toolbar>(R.id.toolbar))
        HStatusBarUtil.setPaddingSmart(this, findViewById<LinearLayout>(R.id.rl_top))
        ProgressHelper.create(this).apply {
            isCancelable = false
        }.show()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        // Only load-more is enabled here, so pull-to-refresh can't reset pageIndex.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_rule).setOnClickListener {
            showRuleDialog()
        }
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.ry_0buy).layoutManager = linearLayoutManager
        goodListAdapter = GoodListAdapter(this, "tb0", 0)
        findViewById<RecyclerView>(R.id.ry_0buy).adapter = goodListAdapter
        // The guard skips clicks while the list is empty. The clicked position picks the goodsId
        // that is passed to TB0BuyDetailActivity.
        goodListAdapter?.setOnItemClickListener { adapter, view, position ->
            if (jdGoodListBean != null && jdGoodListBean.size > 0) {
                startActivity<TB0BuyDetailActivity>("goodid" to jdGoodListBean[position].goodsId)
            }
        }
        findViewById<AppBarLayout>(R.id.appbar_layout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            findViewById<Toolbar>(R.id.toolbar).alpha = Math.abs(verticalOffset) / appBarLayout.totalScrollRange.toFloat()
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in initView.
        EventBus.getDefault().unregister(this)
        // Every request runs in mainScope, and all of them are cancelled here.
        launch6?.cancel()
        mainScope.cancel()
    }

    fun setFootView() {
        // Inflates the footer that reads "no more" and adds it below the list items.
        val view = LayoutInflater.from(this@HTB0BuyActivity).inflate(R.layout.layout_footer_records, null)
        val footView = view.findViewById<TextView>(R.id.bmanitem_date)
        footView.text = resources.getString(R.string.no_more)
        goodListAdapter!!.addFooterView(view)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // pageIndex is raised before the fetch, so getTb0BuyGoodList asks for the next page; the
        // loading footer is closed when the request ends.
        pageIndex++
        getTb0BuyGoodList()
    }

    /**
     * Created on the first showRuleDialog call and reused afterwards.
     */
    var commonTextTipDialog: ConfirmDialog? = null

    fun showRuleDialog() {
        // The first call builds and shows the dialog. Later calls show the same instance again
        // with a fixed tag.
        if (commonTextTipDialog == null) {
            commonTextTipDialog = ConfirmDialog()
            commonTextTipDialog!!.setTitle(resources.getString(R.string.o_buy_activi_rule))
            commonTextTipDialog!!.setMessage(resources.getString(R.string.buy_rule_tishi))
            commonTextTipDialog!!.setListener(null)
            commonTextTipDialog!!.setConfirmText("我知道了")
            commonTextTipDialog!!.show(supportFragmentManager)
        } else {
            commonTextTipDialog!!.show(supportFragmentManager, "vipPrivilegeTipDialog")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(userBeanMsg: UserBeanMsg) {
    }
}
