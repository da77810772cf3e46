/*
 * Shows a vertical list of shops loaded once when the screen starts, and opens a shop's goods list
 * when its cv_look child is clicked. initView sets up the header, the RecyclerView, the
 * ShopAdapter and its empty view, and initData then calls shopList. shopList dereferences
 * shopAdapter with !!, so it relies on initView having already run. The request runs in a
 * main-dispatcher coroutine kept in launch, so onDestroy can cancel it. The right-hand title opens
 * the order screen.
 */
package com.cyrelia.mallshop.discount.ui.shop

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.ShopBean
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity
import com.cyrelia.mallshop.discount.ui.shop.adapter.ShopAdapter
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.jetbrains.anko.internals.AnkoInternals

import app.mall.net.showShortToast

class HShopActivity :HBaseActivity() {
    /**
     * Holds the current request; each shopList call overwrites it, and onDestroy cancels whichever
     * job is stored last.
     */
    var launch: Job?=null
    var shopLists= mutableListOf<ShopBean>()
    var shopAdapter:ShopAdapter?=null
    override fun initData() {
        shopList()
    }

    override fun initView(savedInstanceState: Bundle?) {

        var rlTop=findViewById<RelativeLayout>(R.id.rl_top)
        HStatusBarUtil.setPaddingSmart(this,rlTop)
        HStatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text="嗨优选"
        findViewById<TextView>(R.id.tv_right_title).text="嗨优订单"
        findViewById<TextView>(R.id.tv_right_title).setOnClickListener{
            AnkoInternals.internalStartActivity(this,HShopOrderActivity::class.java, emptyArray())
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        initListener()
        val mLayoutManager = LinearLayoutManager(this)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rcv_shop).layoutManager = mLayoutManager
        shopAdapter= ShopAdapter(this)
        findViewById<RecyclerView>(R.id.rcv_shop).adapter=shopAdapter
        // The empty view is inflated without a parent and then filled in before it is handed to
        // the adapter, which shows it while the list has no items.
        val emptyView: View = LayoutInflater.from(this).inflate(R.layout.h_layout_empty, null)
        emptyView.findViewById<TextView>(R.id.tvEmptyTip).text="店铺空空如也"
        emptyView.findViewById<ImageView>(R.id.iv_bg).setImageResource(R.mipmap.app_no_order)
        shopAdapter!!.setEmptyView(emptyView)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops a request that is still suspended, so it cannot update the adapter or
        // show a toast after the screen is gone.
        if(launch!=null)  launch!!.cancel();
    }

    override fun setLayoutId()=R.layout.activity_hshop

    fun shopList() {
        // Connectivity is checked only once, before the request; when offline, a toast is shown
        // and no coroutine is started.
        if(isInternetAvailable()){
            launch=CoroutineScope(Dispatchers.Main).launch() {
                try {
                    val service= HRetrofitClient(2).getService()
                        var result=service.getShopList()
                        // Any code other than 200 leaves the list unchanged. Any exception ends
                        // the request with a toast.
                        if(result.code==200){
                            shopAdapter!!.setNewInstance(result.data)
                            // The child-click id and the listener are registered only after a
                            // successful response. The listener reads result.data from this
                            // response, so position indexes that same list; for example, position
                            // 2 opens the third shop with its merchantName and merchantId.
                            shopAdapter!!.addChildClickViewIds(R.id.cv_look)
                            shopAdapter!!.setOnItemChildClickListener { adapter, view, position ->
                                val intent = Intent()
                                intent.putExtra("title", result.data.get(position).merchantName);
                                intent.putExtra("merchantId", result.data.get(position).merchantId);
                                intent.setClass(this@HShopActivity, HShopGoodsListActivity ::class.java);
                                startActivity(intent);
                            }
                        }
                } catch (e: Exception) {
                    // Cancellation is rethrown so that a cancel from onDestroy ends the coroutine
                    // quietly instead of showing the failure toast.
                    if (e is CancellationException) throw e
                    showShortToast("加载失败，请稍后重试")
                }
            }

        }else{
            showShortToast("网络连接失败")
        }
    }
    private fun initListener() {
    }
}
