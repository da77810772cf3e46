/*
 * Robolectric tests drive HGetCashEveryDayActivity against a local MallServer, with a user signed
 * in through the app's own Retrofit client and given a WeChat openid in UserSession. Each test
 * builds the activity and waits for today's watch count text to load. It then taps the video
 * entry, a step's withdraw button or the record link, and checks the outcome on screen and also on
 * the server through getWithdrawRecord. setUp resets everydaydowncount in HMmkvUtil to 0 before
 * each test.
 */
package com.cyrelia.mallshop.discount.ui.cash

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.mall.agreement.UserSession
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.UserBean
import com.cyrelia.mallshop.discount.server.MallServer
import com.cyrelia.mallshop.discount.util.HMmkvUtil
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The daily red envelope fills with watched videos and a full step is withdrawn to WeChat. */
@RunWith(RobolectricTestRunner::class)
class HGetCashEveryDayActivityTest {

    @Before
    fun setUp() {
        MallServer.start(18080)
        SPUtils.getInstance().put("token", "")
        // Signs in through the app's own call, so the session cookie is the server's.
        val user = runBlocking {
            HRetrofitClient(2).service.mobileOneClickAuth(HashMap(), "android", "jverify-13900000010").apiData()
        }
        // Only the session's copy gets wxOpenid; the user object returned by the server call is
        // left as it was.
        UserSession.getInstance().user = user.copy(wxOpenid = "o-wechat-user")
        HMmkvUtil.setLong("everydaydowncount", 0)
    }

    @After
    fun tearDown() {
        UserSession.getInstance().user = null
        MallServer.stop()
    }

    /**
     * Polls up to 100 times with a looper drain and a 50 ms sleep each round, then asserts done
     * with the message what.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        var waited = 0
        while (!done() && waited < 100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            waited++
        }
        assertTrue(what, done())
    }

    /**
     * Asks the server directly for the signed-in user's withdraw records and returns their count;
     * it reads UserSession, so it needs the user that setUp stored.
     */
    private fun records(): Int = runBlocking {
        HRetrofitClient(2).service.getWithdrawRecord(UserSession.getInstance().user!!.id.toString()).apiData().size
    }

    @Test
    fun aWatchedVideoCountsAndTheFullStepIsWithdrawn() {
        val activity = Robolectric.buildActivity(HGetCashEveryDayActivity::class.java).setup().get()
        val count = activity.findViewById<TextView>(R.id.tv_read_count)
        // This text appears once the day's data has loaded, so waiting for it is the load signal;
        // 0/5 means no video watched yet.
        waitFor("today's count shown") { count.text.toString() == "今日观看（0/5)" }
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // The last step (10.00) drives the big bar; the others are rows.
        assertEquals(3, list.adapter!!.itemCount)

        // The rewarded video stand-in completes, so the view is reported and the page reloads.
        activity.findViewById<View>(R.id.ll_video_play).performClick()
        waitFor("the watched video counted") { count.text.toString() == "今日观看（1/5)" }
        assertEquals(0, records())

        // One video fills the first step (0.30); its withdraw button pays it out.
        list.measure(0, 0)
        // Laying the list out at 1080x1920 makes it bind its rows, so
        // findViewHolderForAdapterPosition can return a holder.
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.rl_tx).performClick()
        // records() calls the server on every poll, so this waits for the stored withdrawal rather
        // than for the screen.
        waitFor("the withdrawal recorded") { records() == 1 }

        // The records dialog words the paid-out state.
        activity.findViewById<View>(R.id.tv_cash_record).performClick()
        // getLatestDialog() gives the records dialog just opened; its list reuses the
        // recycler_view id of the page list.
        val rows = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler_view)
        // The dialog's list fills from its own load, so the test waits for one row before laying
        // it out.
        waitFor("the record listed") { (rows.adapter as BaseQuickAdapter<*, *>).data.size == 1 }
        rows.measure(0, 0)
        rows.layout(0, 0, 1080, 1920)
        assertEquals("提现成功", rows.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<TextView>(R.id.tv_record_status).text.toString())
    }

    @Test
    fun aTapOnTheVideoBeforeTheDayArrivesIsIgnored() {
        // With the server gone, the day's counts never arrive.
        MallServer.stop()
        val activity = Robolectric.buildActivity(HGetCashEveryDayActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.ll_video_play).performClick()
        activity.findViewById<View>(R.id.iv_video_gif).performClick()
        // Both video views are tapped before any data has arrived; the only expectation is that
        // the activity is still open.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aStepNotFullIsNotWithdrawn() {
        val activity = Robolectric.buildActivity(HGetCashEveryDayActivity::class.java).setup().get()
        val count = activity.findViewById<TextView>(R.id.tv_read_count)
        waitFor("today's count shown") { count.text.toString() == "今日观看（0/5)" }
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // With 0 of 5 videos watched the first step is not full, so its withdraw button must not
        // create a record.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.rl_tx).performClick()
        // The looper is drained, 300 ms are left for a reply, and it is drained again, because the
        // expected result is that nothing changes.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, records())
        // The refusal appears in the latest dialog's title rather than as a server error.
        assertEquals("还未满额，暂不能提现", ShadowDialog.getLatestDialog()
            .findViewById<TextView>(R.id.tv_success_title).text.toString())
    }
}
