/*
 * Confirms a one-item shop order. initView fills the goods card from the ShopGoodsBean in the
 * "data" extra and wires the pay button to pay. pay checks the recipient fields and the network,
 * then builds a MerchantDetailRequest for one unit with the first spec and Alipay. It sends the
 * request through goodsPay on a main-thread coroutine. A 200 response hands its data to
 * AlipayHelper, and any other code shows the server's message. The job is kept in launch, so a tap
 * while it runs is ignored and closing the screen cancels it.
 */
package com.cyrelia.mallshop.discount.ui.shop

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.mall.net.showShortToast
import app.mall.pay.activity.AlipayHelper
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.MerchantDetailRequest
import com.cyrelia.mallshop.discount.bean.ShopGoodsBean
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import com.cyrelia.mallshop.discount.view.RemoteRoundCornerImageView
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Shop order confirmation: shows the goods handed over in the "data" extra, takes the recipient,
 * places the order with `goodsPay` and pays the returned order string through Alipay
 * ([AlipayHelper] opens the shop orders after a payment).
 */
class HShopOrderPayActivity : HBaseActivity() {
    /**
     * The running order request. pay checks it to drop repeat taps, and onDestroy cancels it.
     */
    private var launch: Job? = null
    /**
     * Null when the extra is missing. The card then stays as laid out and pay returns at once.
     */
    private var data: ShopGoodsBean? = null
    val alipayHelper = AlipayHelper()

    override fun setLayoutId(): Int = R.layout.activity_shop_order_pay

    override fun initView(savedInstanceState: Bundle?) {
        HStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text = "确认订单"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        data = intent.getParcelableExtra("data")
        data?.run {
            findViewById<RemoteRoundCornerImageView>(R.id.iv_goods_img).loadImage(goodsImg, 0)
            findViewById<TextView>(R.id.tv_goods_name).text = goodsName
            findViewById<TextView>(R.id.tv_goods_price).text = "¥" + memberPrice
            // Only the first spec is shown, the same one pay sends. An empty list leaves the spec
            // line untouched.
            if (goodsSpecs.isNotEmpty()) {
                findViewById<TextView>(R.id.tv_goods_specs).text = "规格" + "    " + goodsSpecs[0]
            }
        }
        findViewById<TextView>(R.id.tv_pay).setOnClickListener { pay() }
    }

    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels an order request still running when the screen closes.
        launch?.cancel()
    }

    fun pay() {
        // A request still running means this is a repeat tap, so only one order is placed at a
        // time.
        if (launch?.isActive == true) return
        val goods = data ?: return
        val name = findViewById<EditText>(R.id.et_name).text.toString().trim()
        val phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
        val address = findViewById<EditText>(R.id.et_address).text.toString().trim()
        // Each field is checked after trimming, so a phone made only of spaces counts as empty.
        if (name.isEmpty() || phone.isEmpty() || address.isEmpty()) {
            showShortToast("请填写收货信息")
            return
        }
        if (!isInternetAvailable()) {
            showShortToast("网络连接失败")
            return
        }
        val request = MerchantDetailRequest()
        request.goodsId = goods.goodsId
        // Every order from this screen buys exactly one unit. firstOrNull sends null when the
        // goods have no specs.
        request.buyCount = "1"
        request.goodsSpecs = goods.goodsSpecs.firstOrNull()
        request.payType = "alipay"
        request.recipientName = name
        request.recipientPhone = phone
        request.recipientAddress = address
        // The main dispatcher keeps the toasts and the Alipay call on the UI thread.
        launch = CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = HRetrofitClient(2).service.goodsPay(request)
                // Only code 200 counts as success. response.data is the order string passed to
                // Alipay.
                if (response.code == 200) {
                    alipayHelper.pay(this@HShopOrderPayActivity, response.data)
                } else {
                    showShortToast(response.msg)
                }
            } catch (e: Exception) {
                // a failed request leaves the page as it is
                if (e is CancellationException) throw e
                showShortToast("下单失败")
            }
        }
    }
}
