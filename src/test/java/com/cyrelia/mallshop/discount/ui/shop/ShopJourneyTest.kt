/*
 * Walks the shop flow against a local MallServer: shop list, goods list, detail, pay page and
 * order list. It also checks that two fast taps on pay create only one order. setUp signs in
 * through the API: it requests an SMS code, reads that code from the server's store, logs in and
 * stores the token, so screens start signed in without the login UI. Each screen is built from the
 * intent the previous one started, read with nextStartedActivity. waitFor pumps the main looper
 * while replies arrive and does not fail on timeout, so the assertions after it decide the result.
 */
package com.cyrelia.mallshop.discount.ui.shop

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.ShopGoodsBean
import com.cyrelia.mallshop.discount.server.MallServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShopJourneyTest {

    @Before
    fun setUp() {
        MallServer.start(18080)
        val phone = "13800138001"
        runBlocking {
            val api = HRetrofitClient(2).service
            api.getSMS(HashMap(), phone, "login")
            // The server's store holds the code that the SMS request generated, so the login can
            // use it without a phone.
            val user = api.login(phone, MallServer.store().smsCode(phone), HashMap())
            // The screens read the session from this stored token; tearDown empties it again.
            SPUtils.getInstance().put("token", user.data.token)
        }
    }

    @After
    fun tearDown() {
        SPUtils.getInstance().put("token", "")
        MallServer.stop()
    }

    /**
     * Polls check up to 100 times with 50 ms sleeps, about five seconds, then idles once more; it
     * returns without failing, and callers assert afterwards.
     */
    private fun waitFor(check: () -> Boolean) {
        var waited = 0
        while (!check() && waited < 100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            waited++
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** ToastUtils shows its text in a view of its own. */
    private fun latestToast(): String? {
        // Returns null when no toast was shown. Otherwise it returns the plain toast text, or,
        // when that is null, the text of android.R.id.message inside the toast's own view.
        val toast = ShadowToast.getLatestToast() ?: return null
        return ShadowToast.getTextOfLatestToast()
            ?: toast.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    }

    /**
     * Measures the list and lays it out at 1080 × 1920 so its rows are bound and
     * findViewHolderForAdapterPosition can return them.
     */
    private fun rows(activity: Activity, id: Int): RecyclerView {
        val list = activity.findViewById<RecyclerView>(id)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return list
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().get()

    @Test
    fun shopListToGoodsToDetailToUnpaidOrder() {
        val shop = open(HShopActivity::class.java, Intent())
        // The shop list loads two shops from the server; row 0 is expected to be 云杉茶铺 with
        // merchantId m1.
        waitFor { shop.findViewById<RecyclerView>(R.id.rcv_shop).adapter!!.itemCount == 2 }
        val shopRow = rows(shop, R.id.rcv_shop).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("云杉茶铺", shopRow.findViewById<TextView>(R.id.tv_shop_name).text.toString())
        shopRow.findViewById<TextView>(R.id.cv_look).performClick()
        val toGoods = shadowOf(shop).nextStartedActivity
        assertEquals(HShopGoodsListActivity::class.java.name, toGoods.component!!.className)
        assertEquals("m1", toGoods.getStringExtra("merchantId"))

        // Built from the intent the shop row started, the goods list gets merchantId m1 and shows
        // the shop name as its title.
        val goods = open(HShopGoodsListActivity::class.java, toGoods)
        assertEquals("云杉茶铺", goods.findViewById<TextView>(R.id.tv_title).text.toString())
        waitFor { goods.findViewById<RecyclerView>(R.id.rcv_goods_detail).adapter!!.itemCount == 2 }
        goods.findViewById<TextView>(R.id.tv_right_title).performClick()
        // tv_right_title opens the shop introduction, which, built from that intent, shows the
        // same shop name.
        val intro = open(HShopIntroductionActivity::class.java, shadowOf(goods).nextStartedActivity)
        assertEquals("云杉茶铺", intro.findViewById<TextView>(R.id.tv_shop_name).text.toString())
        // rl_goods in row 0 opens the detail of goods g11.
        rows(goods, R.id.rcv_goods_detail).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<android.view.View>(R.id.rl_goods).performClick()
        val toDetail = shadowOf(goods).nextStartedActivity
        assertEquals(HShopGoodDetailActivity::class.java.name, toDetail.component!!.className)
        assertEquals("g11", toDetail.getStringExtra("goodsId"))

        val detail = open(HShopGoodDetailActivity::class.java, toDetail)
        waitFor { detail.findViewById<TextView>(R.id.tv_goodsName).text.isNotEmpty() }
        assertEquals("高山绿茶 250g", detail.findViewById<TextView>(R.id.tv_goodsName).text.toString())
        // The detail shows 49.00 in tv_tkVipPrice, and the pay page then shows the same price as
        // ¥49.00.
        assertEquals("49.00", detail.findViewById<TextView>(R.id.tv_tkVipPrice).text.toString())
        detail.findViewById<TextView>(R.id.tv_buy).performClick()
        val toPay = shadowOf(detail).nextStartedActivity
        assertEquals(HShopOrderPayActivity::class.java.name, toPay.component!!.className)

        val pay = open(HShopOrderPayActivity::class.java, toPay)
        assertEquals("高山绿茶 250g", pay.findViewById<TextView>(R.id.tv_goods_name).text.toString())
        assertEquals("¥49.00", pay.findViewById<TextView>(R.id.tv_goods_price).text.toString())
        // All three contact fields are filled before paying.
        pay.findViewById<EditText>(R.id.et_name).setText("张三")
        pay.findViewById<EditText>(R.id.et_phone).setText("13800138001")
        pay.findViewById<EditText>(R.id.et_address).setText("浙江杭州")
        pay.findViewById<TextView>(R.id.tv_pay).performClick()
        waitFor { latestToast() == "支付失败" }
        // Alipay answers unpaid: no success, the order screen is not opened and the pay page stays.
        assertEquals("支付失败", latestToast())
        // Although the pay page reports 支付失败, an order was already created on the server.
        assertNotNull(MallServer.store().lastOrderNo())
        assertNull(shadowOf(pay).nextStartedActivity)
        assertFalse(pay.isFinishing)

        val orders = open(HShopOrderActivity::class.java, Intent())
        // The empty view alone also counts as one row: wait for the order itself.
        waitFor { (orders.findViewById<RecyclerView>(R.id.rcv_shop).adapter as BaseQuickAdapter<*, *>).data.size == 1 }
        val orderRow = rows(orders, R.id.rcv_shop).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("高山绿茶 250g", orderRow.findViewById<TextView>(R.id.tv_order_good_name).text.toString())
        // The order is for the price the pay page showed.
        assertEquals("¥49.00", orderRow.findViewById<TextView>(R.id.tv_order_good_price).text.toString())
    }

    @Test
    fun aDoubleTapOnPayPlacesOneOrder() {
        val goods = ShopGoodsBean(goodsId = "g11", goodsName = "高山绿茶 250g", memberPrice = "49.00")
        // The pay page is opened directly with a ShopGoodsBean under data, skipping the earlier
        // screens.
        val pay = open(HShopOrderPayActivity::class.java, Intent().putExtra("data", goods))
        pay.findViewById<EditText>(R.id.et_name).setText("张三")
        pay.findViewById<EditText>(R.id.et_phone).setText("13800138001")
        pay.findViewById<EditText>(R.id.et_address).setText("浙江杭州")
        pay.findViewById<TextView>(R.id.tv_pay).performClick()
        // Second click right after the first, before any reply; the server's order list must then
        // hold exactly one order.
        pay.findViewById<TextView>(R.id.tv_pay).performClick()
        waitFor { latestToast() == "支付失败" }
        assertEquals(1, runBlocking { HRetrofitClient(2).service.getShopOrderList().data.size })
    }
}
