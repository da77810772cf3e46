/*
 * Shows one merchant's goods in a two-column grid and links each item to its detail screen.
 * initView reads the merchant id and title from the launching Intent and sets up the adapter and
 * empty view. shopList needs that merchantId and adapter already in place. It fetches the merchant
 * detail on the main dispatcher, keeps the response in data for the shop introduction screen, and
 * fills the adapter. Its Job is kept so onDestroy can cancel it.
 */
package com.cyrelia.mallshop.discount.ui.shop

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.Goods1
import com.cyrelia.mallshop.discount.bean.MerchantDetailRequest
import com.cyrelia.mallshop.discount.bean.ShopGoodsDetailBean
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity
import com.cyrelia.mallshop.discount.ui.shop.adapter.ShopGoodsDetailAdapter
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import com.cyrelia.mallshop.discount.view.AutoGridLayoutManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.mall.net.showShortToast

class HShopGoodsListActivity : HBaseActivity() {
    var shopGoodsDetailAdapter: ShopGoodsDetailAdapter? = null
    private var merchantId: String? = null
    /**
     * Stays null until a response with code 200 arrives, so tapping the introduction title before
     * that passes null as "data".
     */
    var data: ShopGoodsDetailBean? = null
    override fun setLayoutId(): Int = R.layout.activity_shop_goods_list
    override fun initData() {
        shopList()
    }

    override fun initView(savedInstanceState: Bundle?) {
        HStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        HStatusBarUtil.darkMode(this)
        merchantId = intent.getStringExtra("merchantId")
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        findViewById<TextView>(R.id.tv_right_title).text = "店铺介绍"
        findViewById<TextView>(R.id.tv_right_title).setOnClickListener {
            startActivity(Intent(this,HShopIntroductionActivity::class.java).apply {
                putExtra("data",this@HShopGoodsListActivity.data)
            })
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        initListener()
        // The second argument gives two columns per row.
        findViewById<RecyclerView>(R.id.rcv_goods_detail).layoutManager = AutoGridLayoutManager(this,2)
        shopGoodsDetailAdapter = ShopGoodsDetailAdapter(this)
        findViewById<RecyclerView>(R.id.rcv_goods_detail).adapter = shopGoodsDetailAdapter


        // The adapter shows this view in place of items whenever the goods list is empty.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.h_layout_empty, null)
        emptyView.findViewById<TextView>(R.id.tvEmptyTip).text = "店铺商品空空如也"
        emptyView.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.ic_book_empty)
        shopGoodsDetailAdapter!!.setEmptyView(emptyView)
    }

    private fun initListener() {}

    /**
     * Holds only the most recent request; CoroutineScope(Dispatchers.Main) is not bound to the
     * activity, so onDestroy must cancel it.
     */
    private var launch: Job? = null
    override fun onDestroy() {
        super.onDestroy()
        launch?.cancel()
    }
    fun shopList(){
        // Offline, no request is made and only a toast appears.
        if(isInternetAvailable()){
            var shopListReq = MerchantDetailRequest()
            shopListReq.merchantId = merchantId
            launch = CoroutineScope(Dispatchers.Main).launch {
                try {
                    var api = HRetrofitClient(2).service
                    var result = api.getMerchantDetail(shopListReq)
                    // Any other code leaves both the list and data unchanged, with no message.
                    if(result.code == 200){
                        data = result.data
                        // The cast needs goodsList to be a MutableList at runtime; otherwise the
                        // exception is caught below and the failure toast shows.
                        shopGoodsDetailAdapter!!.setNewInstance(result.data.goodsList as MutableList<Goods1>)
                        shopGoodsDetailAdapter!!.addChildClickViewIds(R.id.rl_goods)
                        // position indexes this response's goodsList, so tapping the third card
                        // (position 2) sends goodsList[2].goodsId with the response's merchantId.
                        shopGoodsDetailAdapter!!.setOnItemChildClickListener { adapter, view, position ->
                            startActivity(Intent().apply {
                                putExtra("goodsId",result.data.goodsList[position].goodsId)
                                putExtra("merchantId",result.data.merchantId)
                                setClass(this@HShopGoodsListActivity,HShopGoodDetailActivity::class.java)
                            })
                        }
                    }
                } catch (e: Exception) {
                    // request failures are reported to the user; cancellation is passed on
                    if (e is CancellationException) throw e
                    showShortToast("加载失败")
                }

            }



        }else showShortToast("网络连接失败")

    }
}
