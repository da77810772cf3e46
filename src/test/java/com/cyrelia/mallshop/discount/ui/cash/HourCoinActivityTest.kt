/*
 * Robolectric tests drive HourCoinActivity against a local MallServer. Its rob slots are laid out
 * around the current time by CoinAccounts.robSlotsAroundNow, and a signed-in user's token is
 * stored in SPUtils. open() builds the activity and waits for the four slots. tapSlot lays the
 * list out and clicks a slot's start icon, which shows either a PlayDialog or a WarnDialog.
 * Payment is checked on the server through CoinAccounts and on screen through each row's
 * RobCoinBean state.
 */
package com.cyrelia.mallshop.discount.ui.cash

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.mall.agreement.UserSession
import app.mall.shop.discount.dialog.PlayDialog
import app.mall.shop.discount.dialog.WarnDialog
import com.blankj.utilcode.util.SPUtils
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.RobCoinBean
import com.cyrelia.mallshop.discount.server.CoinAccounts
import com.cyrelia.mallshop.discount.server.MallServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The hourly coin grab pays an open slot once after the video; slots not open or over only warn. */
@RunWith(RobolectricTestRunner::class)
class HourCoinActivityTest {
    private lateinit var uid: String

    @Before
    fun setUp() {
        MallServer.start(18080)
        // Runs before any activity loads so the slot list the page fetches matches the states the
        // tests expect.
        CoinAccounts.robSlotsAroundNow()
        val user = runBlocking {
            HRetrofitClient(2).service.mobileOneClickAuth(HashMap(), "android", "jverify-13900000013").apiData()
        }
        // The returned token is stored for the activity's calls, and tearDown blanks it again.
        SPUtils.getInstance().put("token", user.token)
        UserSession.getInstance().user = user
        uid = user.id.toString()
    }

    @After
    fun tearDown() {
        SPUtils.getInstance().put("token", "")
        UserSession.getInstance().user = null
        MallServer.stop()
    }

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
     * Returns once the adapter holds 4 items, the slot count these tests expect from
     * robSlotsAroundNow.
     */
    private fun open(): Pair<HourCoinActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(HourCoinActivity::class.java).setup().get()
        val slots = activity.findViewById<RecyclerView>(R.id.rl_hour_coin)
        waitFor("the slots shown") { slots.adapter?.itemCount == 4 }
        return activity to slots
    }

    private fun tapSlot(slots: RecyclerView, position: Int) {
        slots.measure(0, 0)
        // Layout at 1080x1920 binds the rows so the holder at position exists.
        slots.layout(0, 0, 1080, 1920)
        slots.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.iv_hour_coin_start).performClick()
        // Draining the looper lets the dialog show before the caller reads getLatestDialog().
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Row states as these tests use them: 1 is the open slot that plays a video, 0 warns not open,
     * 2 warns over, and 3 is a slot already paid.
     */
    private fun states(activity: HourCoinActivity) = activity.adapter!!.data.map { (it as RobCoinBean).state }

    @Test
    fun anOpenSlotPaysItsCoinsOnceAfterTheVideo() {
        val (activity, slots) = open()
        assertEquals(listOf(1, 0, 2, 0), states(activity))

        tapSlot(slots, 0)
        val play = ShadowDialog.getLatestDialog() as PlayDialog
        // Pressing play in the PlayDialog leads to the payment checked next: 30 coins for the
        // first slot.
        play.findViewById<View>(R.id.tv_play).performClick()
        waitFor("the slot paid") { CoinAccounts.coins(uid) == 30L }
        waitFor("today's grab shown") { activity.findViewById<TextView>(R.id.tv_hour_coin_num).text.toString() == "30" }
        // The row turns to state 3 only after the page reloads, hence the wait.
        waitFor("the slot marked taken") { states(activity)[0] == 3 }

        // A taken slot only warns; nothing more is paid.
        tapSlot(slots, 0)
        // A second tap on the paid slot gives a WarnDialog, and the balance stays at 30.
        assertTrue(ShadowDialog.getLatestDialog() is WarnDialog)
        assertEquals(30L, CoinAccounts.coins(uid))
    }

    @Test
    fun aSlotNotYetOpenOrOverOnlyWarns() {
        val (activity, slots) = open()
        tapSlot(slots, 1)
        val early = ShadowDialog.getLatestDialog() as WarnDialog
        assertEquals(activity.getString(R.string.ui_base_hour_coin_not_open),
            early.findViewById<TextView>(R.id.tv_warn_content).text.toString())
        tapSlot(slots, 2)
        val over = ShadowDialog.getLatestDialog() as WarnDialog
        assertEquals(activity.getString(R.string.ui_base_hour_coin_over),
            over.findViewById<TextView>(R.id.tv_warn_content).text.toString())
        // Neither warning pays anything, so the balance is still 0.
        assertEquals(0L, CoinAccounts.coins(uid))
    }

    @Test
    fun thePageOpensForSomeoneNotSignedInWithoutLoadingSlots() {
        // Clears only the session user; the token that setUp stored in SPUtils stays.
        UserSession.getInstance().user = null
        val activity = Robolectric.buildActivity(HourCoinActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // With no user the adapter may be missing, and the elvis counts that as 0 items.
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.rl_hour_coin).adapter?.itemCount ?: 0)
    }
}
