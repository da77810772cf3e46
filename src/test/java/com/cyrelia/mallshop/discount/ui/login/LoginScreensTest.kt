/*
 * Drives the login screens under Robolectric against MallServer. It covers SMS login, a rejected
 * code, the agreement gate, one-click login, and WeChat login followed by phone binding. Screens
 * are opened through start, which keeps their controllers in opened so tearDown can destroy them.
 * The test class subscribes to FromLoginMsg itself and gathers each tag in posted, which is
 * compared with the fromTag extra the screen was given. Background requests are awaited with
 * waitFor, which pumps the main looper. setUp empties the token, the saved phone and the session
 * user, so every test begins logged out.
 */
package com.cyrelia.mallshop.discount.ui.login

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import app.mall.agreement.UserSession
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.FromLoginMsg
import com.cyrelia.mallshop.discount.server.MallServer
import com.cyrelia.mallshop.discount.util.HMmkvUtil
import com.cyrelia.mallshop.discount.view.sms.VerifyCodeView
import com.cyrelia.mallshop.discount.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginScreensTest {

    /**
     * Tag of every FromLoginMsg received during a test, in arrival order; a screen opened with
     * fromTag 3 should leave exactly [3] after a successful login.
     */
    private val posted = mutableListOf<Int>()

    /**
     * Registered in setUp; with the default thread mode, EventBus calls it on the thread that
     * posts the message.
     */
    @Subscribe
    fun onEvent(msg: FromLoginMsg) {
        posted.add(msg.tag)
    }

    @Before
    fun setUp() {
        // Started before any screen exists, so requests made while a screen is set up already find
        // the server.
        MallServer.start(18080)
        // The token, phone and user are reset here and again in tearDown; the "token is empty"
        // assertions depend on this.
        SPUtils.getInstance().put("token", "")
        HMmkvUtil.set("phone", "")
        UserSession.getInstance().user = null
        // Registration comes last, so messages can only arrive once the fixture is in place.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        // Each recorded screen is taken through pause, stop and destroy before this instance
        // leaves the bus and the server stops.
        opened.forEach { it.pause().stop().destroy() }
        EventBus.getDefault().unregister(this)
        // Removes the number set by the one-click test, so it does not leak into later tests in
        // the same JVM.
        System.clearProperty("jverify.phone")
        SPUtils.getInstance().put("token", "")
        UserSession.getInstance().user = null
        MallServer.stop()
    }

    /**
     * Polls done up to 100 times, idling the main looper and sleeping 50 ms between checks (about
     * 5 s at most); it never fails on its own, so callers assert afterwards.
     */
    private fun waitFor(done: () -> Boolean) {
        var waited = 0
        while (!done() && waited < 100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            waited++
        }
        // One more idle, so work posted by the last response runs even when the loop stopped on
        // its limit.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Screens opened by a test; destroyed after it, so none is left listening on the bus. */
    private val opened = mutableListOf<ActivityController<*>>()

    /**
     * setClass points any intent at cls, which lets an intent caught from nextStartedActivity be
     * replayed as a real screen; setup runs the screen through to resumed.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().also { opened.add(it) }.get()

    @Test
    fun smsLoginSignsInWithTheCodeTheServerSent() {
        val activity = start(HLoginPhoneActivity::class.java, Intent().putExtra("fromTag", 3))
        // Sets the selection state directly, because a click would toggle it.
        activity.findViewById<View>(R.id.iv_select_agree).isSelected = true
        activity.findViewById<EditText>(R.id.et_phone).setText("13912345678")

        activity.findViewById<View>(R.id.tv_get_sms).performClick()
        // The code is read from the server's store rather than the UI, since the screen never
        // shows it.
        waitFor { MallServer.store().smsCode("13912345678") != null }
        val code = MallServer.store().smsCode("13912345678")
        assertNotNull(code)
        activity.findViewById<EditText>(R.id.et_sms).setText(code)
        // The login button must already be enabled once both phone and code are filled.
        assertTrue(activity.findViewById<View>(R.id.tv_btn).isEnabled)
        activity.findViewById<View>(R.id.tv_btn).performClick()
        waitFor { activity.isFinishing }

        assertTrue(activity.isFinishing)
        // A successful login must post exactly one message, carrying the fromTag 3 given at start.
        assertEquals(listOf(3), posted)
        assertFalse(SPUtils.getInstance().getString("token").isEmpty())
        assertEquals("13912345678", HMmkvUtil.getString("phone"))
        assertEquals("13912345678", UserSession.getInstance().user!!.phone)
    }

    @Test
    fun aWrongCodeLeavesTheUserLoggedOut() {
        val activity = start(HLoginPhoneActivity::class.java, Intent().putExtra("fromTag", 3))
        activity.findViewById<View>(R.id.iv_select_agree).isSelected = true
        activity.findViewById<EditText>(R.id.et_phone).setText("13912345678")
        activity.findViewById<View>(R.id.tv_get_sms).performClick()
        waitFor { MallServer.store().smsCode("13912345678") != null }
        // Picks a code that cannot match: if the stored code is "0000" it uses "1111", otherwise
        // "0000".
        val wrong = if (MallServer.store().smsCode("13912345678") == "0000") "1111" else "0000"
        activity.findViewById<EditText>(R.id.et_sms).setText(wrong)

        activity.findViewById<View>(R.id.tv_btn).performClick()
        // Any toast counts as the sign that the server answered; after that the screen must still
        // be open, with no message and no token.
        waitFor { ShadowToast.getLatestToast() != null }

        assertFalse(activity.isFinishing)
        assertTrue(posted.isEmpty())
        assertEquals("", SPUtils.getInstance().getString("token"))
    }

    @Test
    fun everyLoginRouteWaitsForTheAgreementBox() {
        val activity = start(HLoginActivity::class.java, Intent().putExtra("fromTag", 2))
        activity.findViewById<View>(R.id.iv_select_agree).isSelected = false

        // With the box off, none of the three routes may start a screen, and the last toast must
        // be the agreement warning.
        activity.findViewById<View>(R.id.iv_login_phone).performClick()
        activity.findViewById<View>(R.id.iv_login_weixin).performClick()
        activity.findViewById<View>(R.id.btn_login_auth).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("您还没有选中协议", ShadowToast.getTextOfLatestToast())

        // Clicking toggles the box on; the looper clock then moves two seconds before the next
        // click.
        activity.findViewById<View>(R.id.iv_select_agree).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        activity.findViewById<View>(R.id.iv_login_phone).performClick()
        assertEquals(HLoginPhoneActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun oneClickLoginSignsInTheDevicesNumber() {
        // The number one-click login should sign in is supplied through this system property;
        // tearDown clears it.
        System.setProperty("jverify.phone", "13700001111")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS
        )
        val activity = start(HLoginActivity::class.java, Intent().putExtra("fromTag", 5))
        activity.findViewById<View>(R.id.iv_select_agree).isSelected = true

        activity.findViewById<View>(R.id.btn_login_auth).performClick()
        waitFor { activity.isFinishing }

        assertTrue(activity.isFinishing)
        // The posted tag matches fromTag 5, and the stored phone is the property's number.
        assertEquals(listOf(5), posted)
        assertEquals("13700001111", HMmkvUtil.getString("phone"))
        assertFalse(SPUtils.getInstance().getString("token").isEmpty())
    }

    @Test
    fun weChatLoginFromTheHubBindsAPhoneWithTheSmsCode() {
        val hub = start(HLoginActivity::class.java, Intent().putExtra("fromTag", 1))
        hub.findViewById<View>(R.id.iv_select_agree).isSelected = true
        hub.findViewById<View>(R.id.iv_login_weixin).performClick()
        // Replays the intent the hub started, so the WeChat screen is a live instance.
        val wx = start(HWechartLogin::class.java, shadowOf(hub).nextStartedActivity)
        // A refused answer only closes WeChat's callback screen.
        assertTrue(start(WXEntryActivity::class.java, weChatAnswer(null, BaseResp.ErrCode.ERR_AUTH_DENIED)).isFinishing)
        assertFalse(wx.isFinishing)
        // A successful answer carrying code "wx-code-1"; the WeChat screen finishes once the
        // server replies.
        start(WXEntryActivity::class.java, weChatAnswer("wx-code-1", BaseResp.ErrCode.ERR_OK))
        waitFor { wx.isFinishing }
        // Without a bound phone, WeChat login leads to the bind screen and still leaves no token.
        val toBind = shadowOf(wx).nextStartedActivity
        assertEquals(HLoginBindPhoneActivity::class.java.name, toBind.component!!.className)
        assertTrue(SPUtils.getInstance().getString("token").isEmpty())

        val bind = start(HLoginBindPhoneActivity::class.java, toBind)
        bind.findViewById<EditText>(R.id.et_phone).setText("13655556666")
        // Asking for a code opens HSMSActivity; the code is only requested once that screen is
        // running.
        bind.findViewById<View>(R.id.tv_btn_get_sms).performClick()
        val toSms = shadowOf(bind).nextStartedActivity
        assertEquals(HSMSActivity::class.java.name, toSms.component!!.className)

        val sms = start(HSMSActivity::class.java, toSms)
        waitFor { MallServer.store().smsCode("13655556666") != null }
        // Filling every box of the VerifyCodeView completes the login with no button click.
        sms.findViewById<VerifyCodeView>(R.id.et_sms).setText(MallServer.store().smsCode("13655556666"))
        waitFor { sms.isFinishing }

        assertTrue(sms.isFinishing)
        assertTrue(hub.isFinishing)
        // Only the first posted tag is checked, and it must be the hub's fromTag 1.
        assertEquals(1, posted.first())
        assertFalse(SPUtils.getInstance().getString("token").isEmpty())
        assertEquals("13655556666", HMmkvUtil.getString("phone"))
        // The wxLoginUuid handed to the bind screen must end up as the session user's wxOpenid.
        assertEquals(toBind.getStringExtra("wxLoginUuid"), UserSession.getInstance().user!!.wxOpenid)
    }
}

/** WeChat's answer to a SendAuth request, sent as the SDK sends it to the app's WXEntryActivity. */
internal fun weChatAnswer(code: String?, errCode: Int): Intent {
    // Fills a SendAuth.Resp, writes it into a bundle with the token key and sends it to this app
    // through MMessageActV2. The activity Robolectric records as started is returned, so callers
    // open it as WXEntryActivity.
    val app = RuntimeEnvironment.getApplication()
    val resp = SendAuth.Resp()
    resp.code = code
    resp.errCode = errCode
    resp.state = "wx_login_clear"
    val args = MMessageActV2.Args()
    args.targetPkgName = app.packageName
    args.bundle = Bundle()
    resp.toBundle(args.bundle)
    args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
    MMessageActV2.send(app, args)
    return shadowOf(app).nextStartedActivity
}
