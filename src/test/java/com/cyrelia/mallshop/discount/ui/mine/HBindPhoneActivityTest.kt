/*
 * Checks binding a phone to a WeChat account on HBindPhoneActivity. The screen is reached as the
 * app reaches it: a WXEntryActivity built with a WeChat auth answer starts it. setUp signs in by
 * SMS through the Retrofit service, reading the code from the server's store, then puts the user
 * in UserSession and the token in SPUtils. tearDown clears both and stops the server. The local
 * waitFor returns nothing, so each test asserts after it.
 */
package com.cyrelia.mallshop.discount.ui.mine

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.mall.agreement.UserSession
import com.blankj.utilcode.util.SPUtils
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.server.MallServer
import com.cyrelia.mallshop.discount.ui.login.weChatAnswer
import com.cyrelia.mallshop.discount.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HBindPhoneActivityTest {

    /**
     * The same number is used for the login SMS and for the bind. The screen masks it to
     * 138****2222, keeping the first 3 and last 4 digits.
     */
    private val phone = "13811112222"

    @Before
    fun setUp() {
        MallServer.start(18080)
        // Signed in by SMS, as the login screens leave it.
        runBlocking {
            HRetrofitClient(2).service.getSMS(mutableMapOf<String, Any>(), phone, "login")
            val user = HRetrofitClient(2).service.login(phone, MallServer.store().smsCode(phone), mutableMapOf<String, Any>()).data
            UserSession.getInstance().user = user
            SPUtils.getInstance().put("token", user.token)
        }
    }

    @After
    fun tearDown() {
        SPUtils.getInstance().put("token", "")
        UserSession.getInstance().user = null
        MallServer.stop()
    }

    /**
     * Idles the looper and sleeps 50 ms, for at most 100 rounds. Unlike MallTestServer.waitFor, it
     * does no final idle and reports no result.
     */
    private fun waitFor(done: () -> Boolean) {
        var waited = 0
        while (!done() && waited < 100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            waited++
        }
    }

    /** As the app opens it: WeChat's answer to a signed-in user's auth request. */
    private fun open(): HBindPhoneActivity {
        // The answer carries the code "wx-code-9" with ERR_OK. With a user signed in, the entry
        // activity is expected to start the bind screen, which is checked on the next line.
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, weChatAnswer("wx-code-9", BaseResp.ErrCode.ERR_OK)).setup().get()
        // The bind screen is built from the captured intent, so it gets exactly the extras the
        // entry activity passed.
        val intent = shadowOf(entry).nextStartedActivity
        assertEquals(HBindPhoneActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(HBindPhoneActivity::class.java, intent).setup().get()
    }

    @Test
    fun theCodeSentToTheUsersPhoneBindsTheWeChatAccount() {
        val activity = open()
        assertEquals("138****2222", activity.findViewById<TextView>(R.id.et_phone).text.toString())

        activity.findViewById<View>(R.id.tv_get_sms).performClick()
        // Waits for the server to hold a code for the number; the assert after it fails if none
        // arrived in time.
        waitFor { MallServer.store().smsCode(phone) != null }
        assertNotNull(MallServer.store().smsCode(phone))
        activity.findViewById<EditText>(R.id.et_sms).setText(MallServer.store().smsCode(phone))
        activity.findViewById<View>(R.id.tv_ok).performClick()
        // Finishing is the sign of a successful bind.
        waitFor { activity.isFinishing }

        assertTrue(activity.isFinishing)
        // The session user now carries the WeChat openid and the bound phone.
        assertNotNull(UserSession.getInstance().user!!.wxOpenid)
        assertEquals(phone, UserSession.getInstance().user!!.phone)
    }

    @Test
    fun aWrongCodeBindsNothing() {
        val activity = open()
        activity.findViewById<View>(R.id.tv_get_sms).performClick()
        waitFor { MallServer.store().smsCode(phone) != null }
        // Picks whichever of two codes differs from the real one, so the code entered is always
        // wrong.
        val wrong = if (MallServer.store().smsCode(phone) == "0000") "1111" else "0000"
        activity.findViewById<EditText>(R.id.et_sms).setText(wrong)
        activity.findViewById<View>(R.id.tv_ok).performClick()
        // waitFor { false } always runs the full ~5 s. This gives any reply time to arrive before
        // the test asserts that nothing changed.
        waitFor { false }

        assertFalse(activity.isFinishing)
        // With a wrong code the session user still has no openid.
        assertNull(UserSession.getInstance().user!!.wxOpenid)
    }
}
