/*
 * Sends JPush "notification opened" broadcasts through the manifest's receiver and checks which
 * activity it starts and with which extras. open() puts the push's JSON into the extras, idles the
 * main looper so the receiver runs, then takes the next started activity from the application's
 * shadow. Login state is a token in SPUtils plus a user in UserSession: logIn sets both, and
 * tearDown clears both so one test's login never reaches the next. Logged-out users and pushes
 * without a url land on MainActivity, while logged-in users are routed by jumpType.
 */
package com.cyrelia.mallshop.discount.receiver

import android.content.Intent
import android.os.Looper
import app.mall.agreement.UserSession
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.SPUtils
import com.cyrelia.mallshop.discount.bean.UserBean
import com.cyrelia.mallshop.discount.ui.MainActivity
import com.cyrelia.mallshop.discount.ui.cash.HourCoinActivity
import com.cyrelia.mallshop.discount.ui.wb.WebAActivity3
import com.cyrelia.mallshop.discount.ui.wb.WebImgActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JGReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Sends the push SDK's broadcast for an opened notification to the manifest's receiver. */
    private fun open(extras: String): Intent {
        // setPackage limits the broadcast to this app's own receivers.
        app.sendBroadcast(Intent(JPushInterface.ACTION_RECEIVE_MESSAGE).setPackage(app.packageName)
            .putExtra(JPushInterface.EXTRA_EVENT, JPushInterface.ACTION_NOTIFICATION_OPENED)
            .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "活动").putExtra(JPushInterface.EXTRA_EXTRA, extras))
        // The broadcast is delivered on the main looper, so until it idles the receiver has not
        // run and nothing has been started.
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity
    }

    private fun logIn() {
        SPUtils.getInstance().put("token", "t-1")
        UserSession.getInstance().user = UserBean()
    }

    @After
    fun tearDown() {
        SPUtils.getInstance().put("token", "")
        UserSession.getInstance().user = null
    }

    @Test
    fun loggedOutUserLandsOnMainWithThePushExtras() {
        val started = open("""{"url":"https://h5.shop.example/act","jumpType":"0","haotudata":"d"}""")
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals("https://h5.shop.example/act", started.getStringExtra("intent"))
        assertEquals("d", started.getStringExtra("haotudata"))
        // The activity is started from outside any activity, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun pushWithoutUrlOpensMainEvenWhenLoggedIn() {
        logIn()
        assertEquals(MainActivity::class.java.name, open("""{"jumpType":"0"}""").component!!.className)
    }

    @Test
    fun loggedInUserIsSentByJumpType() {
        logIn()
        val web = open("""{"url":"https://h5.shop.example/act","jumpType":"0"}""")
        assertEquals(WebAActivity3::class.java.name, web.component!!.className)
        assertEquals("https://h5.shop.example/act", web.getStringExtra("url"))
        assertTrue(web.getBooleanExtra("taskTip", false))

        // With jumpType 1 the url names an in-app action rather than an address, and robGoldCOINS
        // leads to HourCoinActivity.
        val action = open("""{"url":"robGoldCOINS","jumpType":"1"}""")
        assertEquals(HourCoinActivity::class.java.name, action.component!!.className)

        val page = open("""{"url":"https://h5.shop.example/lottery","jumpType":"3"}""")
        assertEquals(WebImgActivity::class.java.name, page.component!!.className)
        // jumpType 3 appends the stored token. This url has no query yet, so the token joins with
        // "?" and gives ...lottery?token=t-1.
        assertEquals("https://h5.shop.example/lottery?token=t-1", page.getStringExtra("url"))
    }

    @Test
    fun theTokenJoinsAUrlThatAlreadyHasAQuery() {
        logIn()
        val page = open("""{"url":"https://h5.shop.example/lottery?id=5","jumpType":"3"}""")
        assertEquals(WebImgActivity::class.java.name, page.component!!.className)
        assertEquals("https://h5.shop.example/lottery?id=5&token=t-1", page.getStringExtra("url"))
    }
}
