/*
 * Shows one goods item's detail page and lets the user go on to buy it. initView reads the
 * merchantId and goodsId extras, wires the back and buy buttons, and sets up the detail-image
 * list. It also fades the toolbar in with collapse: alpha is |offset| / totalScrollRange, so an
 * offset of -150 over a range of 300 gives 0.5. getData, called from initData, sends both ids in
 * one request and fills the header views from the response. It also stores the bean in data, which
 * the buy button then passes on to HShopOrderPayActivity. The request job is cancelled in
 * onDestroy.
 */
package com.cyrelia.mallshop.discount.ui.shop

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.RetrofitClient
import com.cyrelia.mallshop.discount.bean.MerchantDetailRequest
import com.cyrelia.mallshop.discount.bean.ShopGoodsBean
import com.cyrelia.mallshop.discount.ui.base.BaseActivity
import com.cyrelia.mallshop.discount.ui.shop.adapter.ShopGoodsDetailImgAdapter
import com.cyrelia.mallshop.discount.util.HRxUtils as RxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil as StatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import com.cyrelia.mallshop.discount.view.RemoteRoundCornerImageView
import app.mall.net.showShortToast
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 商品详情
 */
class ShopGoodDetailActivity : BaseActivity() {
    var shopGoodsDetailImgAdapter: ShopGoodsDetailImgAdapter? = null
    private var merchantId: String? = null //商户id
    private var goodsId: String? = null //商品id
    private var launch: Job? = null
    /**
     * Holds the last loaded detail. It stays null until a 200 response arrives, and that response
     * can itself set it to null.
     */
    var data: ShopGoodsBean? = null


    override fun setLayoutId(): Int {
        return R.layout.h_activity_shop_good_detail
    }

    override fun initData() {
        getData()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The same status-bar padding is applied to both the top bar and the toolbar, which appear
        // in turn as the app bar collapses.
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.toolbar))


        // Missing extras leave these null, and they are put into the request as they are.
        merchantId = intent.getStringExtra("merchantId")
        goodsId = intent.getStringExtra("goodsId")

        initListener()

        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.ry_detail).layoutManager = manager
        shopGoodsDetailImgAdapter = ShopGoodsDetailImgAdapter(this)
        findViewById<RecyclerView>(R.id.ry_detail).adapter = shopGoodsDetailImgAdapter


        // The buy button sends data under the key "data" once a detail request has filled it.
        RxUtils.doubleClick(findViewById(R.id.tv_buy), object : RxUtils.OnEvent { //立即购买
            override fun onEventClick() {
                // This guards against clicks that come before the response, or after a failed or
                // empty one, so the order page never receives a null "data" extra.
                if (data == null) {
                    showShortToast("获取商品详情失败")
                    return
                }
                val intent = Intent(this@ShopGoodDetailActivity, HShopOrderPayActivity::class.java)
                intent.putExtra("data", data)
                startActivity(intent)
            }

        })

        //随折叠偏移调整工具栏透明度
        findViewById<AppBarLayout>(R.id.appbar_layout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            this.findViewById<Toolbar>(R.id.toolbar).alpha = Math.abs(verticalOffset.toFloat()) / appBarLayout.totalScrollRange
        })
    }

    /**
     * 界面点击事件
     */
    private fun initListener() {
        findViewById<LinearLayout>(R.id.ly_back).setOnClickListener {
            finish()
        }

    }

    /**
     * 获取商品详情数据
     */
    fun getData() {
        // When offline, the request is skipped and nothing retries it, so the page stays empty
        // until the activity is opened again.
        if (!isInternetAvailable()) {
            showShortToast("网络连接失败")
            return
        }
        val request = MerchantDetailRequest()
        request.merchantId = merchantId
        request.goodsId = goodsId
        launch = CoroutineScope(Dispatchers.Main).launch {
            try {
                val result = RetrofitClient(2).getService().getShopDetail(request)
                if (result.code == 200) {
                    val data = result.data
                    // The field is overwritten even when data is null, which keeps the buy button
                    // blocked in that case.
                    this@ShopGoodDetailActivity.data = data
                    if (data != null) {
                        Glide.with(this@ShopGoodDetailActivity)
                            .load(data.goodsImg)
                            .into(findViewById<RemoteRoundCornerImageView>(R.id.bv_goog_img))
                        findViewById<TextView>(R.id.tv_price).text = data.originPrice
                        findViewById<TextView>(R.id.tv_tkVipPrice).text =
                            data.memberPrice
                        // A null sales count hides the label instead of showing "null".
                        if (data.goodsMonthlySales != null) {
                            findViewById<TextView>(R.id.tv_sale_num).text =
                                "已售" + data.goodsMonthlySales + "件"
                        } else {
                            findViewById<TextView>(R.id.tv_sale_num).visibility = View.GONE
                        }
                        findViewById<TextView>(R.id.tv_goodsName).text = data.goodsName

                        // Only the first spec is shown. With an empty list the layout's own text
                        // stays in place.
                        if (data.goodsSpecs.isNotEmpty()) {
                            findViewById<TextView>(R.id.tv_specification).text =
                                "规格    " + data.goodsSpecs[0]
                        }
                        findViewById<TextView>(R.id.tv_place_delivery).text =
                            "发货    " + data.placeDelivery + " | 快递：免运费"
                    }
                    shopGoodsDetailImgAdapter!!.setNewInstance(result.data!!.goodsDetail as MutableList<String>)
                } else {
                    showShortToast("获取商品详情失败")
                }
            } catch (e: java.lang.Exception) {
                // Cancellation from onDestroy is rethrown rather than reported as a load failure.
                if (e is CancellationException) throw e
                showShortToast("获取商品详情失败")
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops a pending response from updating views or starting Glide on a
        // destroyed activity.
        launch?.let { it.cancel() }
    }


}
