/*
 * Tests the login helpers: token expiry with logout, the HLoginUtils gate that holds an action
 * until sign-in, a full one-click login against a local MallServer, and the phone-number rule. A
 * session is the "token" in SPUtils, the "phone" in HMmkvUtil and the user in UserSession. logIn
 * sets all three and tearDown clears them, so no test inherits another's session.
 */
package app.mall.net

import android.app.Activity
import android.os.Looper
import app.mall.agreement.UserSession
import com.blankj.utilcode.util.SPUtils
import com.cyrelia.mallshop.discount.bean.FromLoginMsg
import com.cyrelia.mallshop.discount.bean.UserBean
import com.cyrelia.mallshop.discount.server.MallServer
import com.cyrelia.mallshop.discount.util.HLoginUtils
import com.cyrelia.mallshop.discount.util.HMmkvUtil
import cn.jpush.android.api.JPushInterface
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginExtTest {

    private fun logIn() {
        SPUtils.getInstance().put("token", "t-1")
        HMmkvUtil.set("phone", "13800138000")
        UserSession.getInstance().user = UserBean()
    }

    @After
    fun tearDown() {
        SPUtils.getInstance().put("token", "")
        HLoginUtils.clear()
        UserSession.getInstance().user = null
    }

    @Test
    fun expiredTokenEndsTheSession() {
        logIn()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(isLoggedIn())
        // Code 200 is not expiry. Only TOKEN_EXPIRED_CODE is, and the caller then decides to log
        // out.
        assertFalse(isTokenExpired(200, "ok"))

        if (isTokenExpired(TOKEN_EXPIRED_CODE, "token expired")) {
            // logout empties the token and the phone, drops the session user and finishes the
            // activity it is given.
            logout(activity)
        }

        assertEquals("", SPUtils.getInstance().getString("token"))
        assertEquals("", HMmkvUtil.getString("phone"))
        assertNull(UserSession.getInstance().user)
        assertFalse(isLoggedIn())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun loginGateRunsThePendingActionOnceAfterLogin() {
        SPUtils.getInstance().put("token", "")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var runs = 0

        // setIlogin keeps the action as pending and starts the one-click step. The step's answer
        // is posted to the main looper, so the idle call below delivers it.
        HLoginUtils.setIlogin(object : HLoginUtils.ILogin {
            override fun onlogin() {
                runs++
            }
        }, activity)
        // Without a phone number the one-click answer sends the user to the login screen.
        shadowOf(Looper.getMainLooper()).idle()

        val login = shadowOf(activity).nextStartedActivity
        assertEquals("com.cyrelia.mallshop.discount.ui.login.HLoginActivity", login.component!!.className)
        assertEquals(1, login.getIntExtra("fromTag", 0))
        // Still signed out, so mIsLogin must not run the pending action.
        HLoginUtils.mIsLogin()
        assertEquals(0, runs)

        logIn()
        HLoginUtils.mIsLogin()
        // The first call after sign-in runs the action and releases it, so this second call adds
        // nothing and runs stays 1.
        HLoginUtils.mIsLogin()
        assertEquals(1, runs)
    }

    /** What MainActivity does on FromLoginMsg(1). */
    @Subscribe
    fun onEvent(msg: FromLoginMsg) {
        // Once registered by the one-click test, this handler is what runs the pending action in
        // that test.
        if (msg.tag == 1) {
            HLoginUtils.mIsLogin()
        }
    }

    @Test
    fun oneClickLoginSignsInWithTheServerAndRunsThePendingAction() {
        MallServer.start(18080)
        // MallServer on port 18080 answers the login requests. The jverify.phone property sets the
        // number that is later checked on the user and in HMmkvUtil.
        System.setProperty("jverify.phone", "13800138000")
        EventBus.getDefault().register(this)
        try {
            SPUtils.getInstance().put("token", "")
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            var runs = 0

            HLoginUtils.setIlogin(object : HLoginUtils.ILogin {
                override fun onlogin() {
                    runs++
                }
            }, activity)
            var waited = 0
            // The server answer comes asynchronously. The loop idles the looper and sleeps 50 ms
            // up to 100 times (about 5 s), stopping as soon as the action has run.
            while (runs == 0 && waited < 100) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
                waited++
            }

            assertEquals(1, runs)
            assertTrue(isLoggedIn())
            assertEquals("13800138000", UserSession.getInstance().user!!.phone)
            assertEquals("13800138000", HMmkvUtil.getString("phone"))
            // The push id sent at login is the one kept.
            assertEquals(JPushInterface.getRegistrationID(activity), SPUtils.getInstance().getString("registration_id"))
            // A successful one-click login opens no login screen.
            assertNull(shadowOf(activity).nextStartedActivity)
        } finally {
            // The finally block undoes the registration, the property and the server even when an
            // assertion fails, so later tests are unaffected.
            EventBus.getDefault().unregister(this)
            System.clearProperty("jverify.phone")
            MallServer.stop()
        }
    }

    @Test
    fun phoneNumbersAreElevenDigitsFrom13To19() {
        assertTrue("13800138000".isPhoneNumber())
        assertTrue("19912345678".isPhoneNumber())
        // The rule is 11 digits starting 13 to 19. "128…" fails on its second digit, 10 or 12
        // digits fail on length, and a trailing letter fails on the digits check.
        assertFalse("12800138000".isPhoneNumber())
        assertFalse("1380013800".isPhoneNumber())
        assertFalse("138001380001".isPhoneNumber())
        assertFalse("1380013800a".isPhoneNumber())
    }
}
