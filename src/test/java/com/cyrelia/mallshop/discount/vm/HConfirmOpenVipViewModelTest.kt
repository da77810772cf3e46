/*
 * Runs HConfirmOpenVipViewModel against MallServer on a local port after a real one-click sign-in.
 * setUp signs in through HLoginUtils, and tearDown undoes every setting it made. The test takes a
 * price, places a WeChat pay order for it, and reads the order's status before and after
 * MallServer.paymentNotify. waitFor idles the main looper and sleeps in turn, so that network
 * threads and main-thread results can both move forward.
 */
package com.cyrelia.mallshop.discount.vm

import android.app.Activity
import android.os.Looper
import app.mall.agreement.UserSession
import app.mall.net.isLoggedIn
import com.blankj.utilcode.util.SPUtils
import com.cyrelia.mallshop.discount.bean.OrderNoRequest
import com.cyrelia.mallshop.discount.bean.OrderPayRequest
import com.cyrelia.mallshop.discount.server.MallServer
import com.cyrelia.mallshop.discount.util.HLoginUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The purchase screen's view model against the server stand-in. A VIP order stays unpaid
 * (the payment SDKs answer cancelled) until the payment provider's notify reports it paid.
 */
@RunWith(RobolectricTestRunner::class)
class HConfirmOpenVipViewModelTest {

    @Before
    fun setUp() {
        MallServer.start(18080)
        // JVerificationInterface reads this property as the device's number; if it is missing,
        // loginAuth answers 6001 and sign-in fails.
        System.setProperty("jverify.phone", "13800138001")
        // An empty token makes each test start signed out, so isLoggedIn only turns true through
        // this sign-in.
        SPUtils.getInstance().put("token", "")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // One-click sign-in as the app does it; the server stand-in logs that number in.
        HLoginUtils.setIlogin(object : HLoginUtils.ILogin {
            override fun onlogin() {
            }
        }, activity)
        waitFor { isLoggedIn() }
    }

    @After
    fun tearDown() {
        System.clearProperty("jverify.phone")
        SPUtils.getInstance().put("token", "")
        HLoginUtils.clear()
        UserSession.getInstance().user = null
        MallServer.stop()
    }

    /**
     * It runs up to 100 rounds of 50 ms, or about five seconds. The last assertTrue makes a
     * timeout fail the test instead of letting it go on.
     */
    private fun waitFor(done: () -> Boolean) {
        var waited = 0
        while (!done() && waited < 100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            waited++
        }
        assertTrue(done())
    }

    @Test
    fun vipOrderStaysUnpaidUntilThePaymentNotify() {
        // The view model comes from Koin's global container, as the app's screens get it.
        val vm = GlobalContext.get().get<HConfirmOpenVipViewModel>()

        vm.fetchVipPrice()
        waitFor { vm.vipPrice.value != null }
        // The first price returned is the product ordered.
        val price = vm.vipPrice.value!![0]

        val request = OrderPayRequest()
        request.productId = price.id.toString()
        vm.startWxPay(request)
        waitFor { vm.wxPayResult.value != null }
        val orderNo = vm.wxPayResult.value!!.orderNo
        assertNotNull(orderNo)

        val orderNoRequest = OrderNoRequest()
        orderNoRequest.orderNo = orderNo
        vm.fetchMemberOrderDetail(orderNoRequest)
        waitFor { vm.memberOrderDetail.value != null }
        // Status 0 means the order is still unpaid, because no payment has finished.
        assertEquals(0, vm.memberOrderDetail.value!!.orderStatus)

        assertTrue(MallServer.paymentNotify(orderNo))
        // The old detail is cleared so that waitFor waits for the new answer instead of passing on
        // the stale one.
        vm.memberOrderDetail.value = null
        vm.fetchMemberOrderDetail(orderNoRequest)
        waitFor { vm.memberOrderDetail.value != null }
        // After the notify the same order reads status 1.
        assertEquals(1, vm.memberOrderDetail.value!!.orderStatus)
    }
}
