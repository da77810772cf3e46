/*
 * Shows the user's shop orders in a vertical list with an empty-state placeholder. initView builds
 * the title bar, back button, RecyclerView and ShopOrderAdapter, and initData calls orderList,
 * which fetches orders in a main-thread coroutine and hands them to the adapter. orderList
 * dereferences the adapter with !!, so initView must have run before it. The coroutine Job is kept
 * in a field so onDestroy can cancel a request that is still running.
 */
package com.cyrelia.mallshop.discount.ui.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HApiResult
import com.cyrelia.mallshop.discount.api.HApiService
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.ShopBean
import com.cyrelia.mallshop.discount.bean.ShopOrderBean
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity
import com.cyrelia.mallshop.discount.ui.shop.adapter.ShopOrderAdapter
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import app.mall.net.showShortToast
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HShopOrderActivity : HBaseActivity() {

    var shopLists: List<ShopBean> = ArrayList()
    var shopOrderAdapter: ShopOrderAdapter? = null
    /**
     * Holds the latest order request so onDestroy can cancel it; each orderList call overwrites
     * it.
     */
    private var launch: Job? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_shop_order
    }

    override fun initData() {
        orderList()
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rl_top = findViewById(R.id.rl_top) as RelativeLayout
        // Pads the top bar by the status bar height so the title is not drawn under it.
        HStatusBarUtil.setPaddingSmart(this, rl_top)
        HStatusBarUtil.darkMode(this)
        val tv_title = findViewById(R.id.tv_title) as TextView
        tv_title.text = "嗨优订单"
        val iv_back = findViewById(R.id.iv_back) as ImageView
        iv_back.setOnClickListener {
            finish()
        }
        initListener()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val rcv_shop = findViewById(R.id.rcv_shop) as RecyclerView
        rcv_shop.layoutManager = layoutManager
        shopOrderAdapter = ShopOrderAdapter(this)
        rcv_shop.adapter = shopOrderAdapter
        val emptyView: View = LayoutInflater.from(this).inflate(R.layout.h_layout_empty, null)
        val tv_msg_empty = emptyView.findViewById(R.id.tvEmptyTip) as TextView
        tv_msg_empty.text = "订单空空如也"
        val iv_empty_logo = emptyView.findViewById(R.id.iv_empty_logo) as ImageView
        iv_empty_logo.setImageResource(R.mipmap.class_empty)
        // The adapter shows this view while it holds no items, so it stays visible until a
        // successful load supplies orders.
        shopOrderAdapter!!.setEmptyView(emptyView)
    }

    override fun onDestroy() {
        super.onDestroy()
        launch?.cancel()
    }

    fun orderList() {
        // When offline, no request is made; only a toast is shown.
        if (isInternetAvailable()) {
            launch = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val service: HApiService = HRetrofitClient(2).getService()
                    val update: HApiResult<ArrayList<ShopOrderBean>> = service.getShopOrderList()
                    // Only code 200 replaces the list; any other code leaves it as it was and
                    // shows no message.
                    if (update.code == 200) {
                        val data: MutableList<ShopOrderBean> = update.data
                        // setNewInstance replaces the adapter's whole list rather than appending
                        // to it.
                        shopOrderAdapter!!.setNewInstance(data)
                        shopOrderAdapter!!.addChildClickViewIds(R.id.tv_copy)
                        shopOrderAdapter!!.setOnItemChildClickListener { adapter, view, position ->
                        }
                    }
                } catch (e: Exception) {
                    // Rethrown so that the cancel in onDestroy ends the coroutine without showing
                    // the load-failure toast.
                    if (e is CancellationException) throw e
                    showShortToast("订单加载失败")
                }
            }
        } else {
            showShortToast("网络连接失败")
        }
    }

    private fun initListener() {
    }


}
