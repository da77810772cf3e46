/*
 * Shows one merchant's goods detail: the ids come from the launching intent, initData fetches the
 * detail in a coroutine on the main dispatcher, and a successful reply fills the header views and
 * the detail-image list. The fetched ShopGoodsBean is kept in data and passed to
 * HShopOrderPayActivity when the buy button is tapped, so buying works only after a successful
 * fetch. The running job is kept in launch and cancelled in onDestroy. getData reads merchantId,
 * goodsId and the adapter, so it relies on initView having set them first.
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
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.MerchantDetailRequest
import com.cyrelia.mallshop.discount.bean.ShopGoodsBean
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity
import com.cyrelia.mallshop.discount.ui.shop.adapter.ShopGoodsDetailImgAdapter
import com.cyrelia.mallshop.discount.util.HRxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import com.cyrelia.mallshop.discount.view.RemoteRoundCornerImageView
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.abs
import app.mall.net.showShortToast

class HShopGoodDetailActivity : HBaseActivity() {
    var shopGoodsDetailImgAdapter: ShopGoodsDetailImgAdapter? = null
    /**
     * Holds only the latest fetch job, so that onDestroy can cancel it; another getData call
     * replaces this reference.
     */
    private var launch: Job? = null
    private var merchantId: String? = null

    private var goodsId: String? = null

    override fun setLayoutId(): Int = 2131427473

    override fun initView(savedInstanceState: Bundle?) {
        HStatusBarUtil.setPaddingSmart(this, findViewById<LinearLayout>(R.id.rl_top))
        HStatusBarUtil.setPaddingSmart(this, findViewById<Toolbar>(R.id.toolbar))
        // Either extra may be absent, and then it is sent as null in the request.
        merchantId = intent.getStringExtra("merchantId")
        goodsId = intent.getStringExtra("goodsId")
        initListener()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        findViewById<RecyclerView>(R.id.ry_detail).layoutManager = layoutManager
        // Created here and assumed non-null after a successful fetch, which uses it with !!.
        shopGoodsDetailImgAdapter = ShopGoodsDetailImgAdapter(this)
        findViewById<RecyclerView>(R.id.ry_detail).adapter = shopGoodsDetailImgAdapter
        HRxUtils.doubleClick(findViewById<TextView>(R.id.tv_buy),
            object : HRxUtils.OnEvent {
                override fun onEventClick() {
                    // data stays null until a 200 response arrives; a tap before then only toasts.
                    if (data == null) {
                        showShortToast("获取商品详情失败")
                        return
                    }
                    val intent = Intent(this@HShopGoodDetailActivity, HShopOrderPayActivity::class.java)
                    // The pay screen gets the whole fetched bean under the key "data", not the two
                    // ids.
                    intent.putExtra("data", data)
                    startActivity(intent)
                }

            })
        findViewById<AppBarLayout>(R.id.appbar_layout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // verticalOffset is 0 when the bar is fully expanded and grows negative as it
                // collapses; with a scroll range of 300 and an offset of -150, the toolbar alpha
                // is 0.5, and it reaches 1 when fully collapsed.
                val alpha = abs(verticalOffset).toFloat()
                findViewById<View>(R.id.toolbar).alpha = alpha / appBarLayout.totalScrollRange
            }
        })
    }

    private fun initListener() {
        findViewById<LinearLayout>(R.id.ly_back).setOnClickListener {
            finish()
        }

    }

    override fun initData() {
        getData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps a late reply from touching views after the activity is destroyed.
        launch?.cancel()
    }

    /**
     * Set only from a 200 response; the buy tap checks it for null before opening the pay screen.
     */
    var data: ShopGoodsBean? = null

    fun getData() {
        // Without a connection, no request is made and data stays null, so buying stays blocked.
        if (isInternetAvailable()) {
            val merchantDetailRequest = MerchantDetailRequest()
            merchantDetailRequest.merchantId = merchantId
            merchantDetailRequest.goodsId = goodsId
            // Runs on the main dispatcher, so the view updates after the response need no thread
            // switch.
            launch = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val apiService = HRetrofitClient(2).service
                    val commonResponse = apiService.getShopDetail(merchantDetailRequest)
                    // Any non-200 code leaves the page as first laid out, with a toast; the image
                    // list is filled only on success.
                    if (commonResponse.code == 200) {
                        data = commonResponse.data
                        data?.run {
                            Glide.with(this@HShopGoodDetailActivity).load(goodsImg).into(findViewById<RemoteRoundCornerImageView>(R.id.bv_goog_img))
                            findViewById<TextView>(R.id.tv_price).text = originPrice
                            findViewById<TextView>(R.id.tv_tkVipPrice).text = memberPrice
                            // A null count hides the sales line; for example, 35 shows "已售35件".
                            if (goodsMonthlySales!=null){
                            findViewById<TextView>(R.id.tv_sale_num).text = "已售" + goodsMonthlySales.toString() + "件"
                            } else{
                                findViewById<TextView>(R.id.tv_sale_num).visibility=View.GONE

                            }
                            findViewById<TextView>(R.id.tv_goodsName).text = goodsName
                            // Only the first spec is shown; an empty list leaves the layout's own
                            // text in place.
                            if (goodsSpecs.isNotEmpty()) {
                                findViewById<TextView>(R.id.tv_specification).text = "规格" + "    " + goodsSpecs[0]
                            }
                            // The shipping line always ends with the fixed free-shipping text
                            // after the place.
                            findViewById<TextView>(R.id.tv_place_delivery).text = "发货" + "    " + placeDelivery + " | " + "快递：免运费"

                        }

                        // Replaces the adapter's whole list with the detail image strings from the
                        // response.
                        shopGoodsDetailImgAdapter!!.setNewInstance(commonResponse.data.goodsDetail as MutableList<String>)
                    } else {
                        showShortToast("获取商品详情失败")
                    }
                } catch (e: Exception) {
                    // a failed request leaves the page as it is, with a toast
                    if (e is CancellationException) throw e
                    showShortToast("获取商品详情失败")
                }
            }

        } else {
            showShortToast("网络连接失败")
        }
    }
}
