/*
 * Exercises the cash tab of MainActivity against MallServer on port 18080. Each test logs a fresh
 * user in through the one-click auth call, opens the tab by tapping ll_cash, drives the views, and
 * checks both the text on screen and the server-side account through CoinAccounts. Server replies
 * arrive off the main thread, so waitFor and settle alternate idling the main looper with real
 * sleeps. setUp zeroes the stored coin and ring values before any screen opens. tearDown destroys
 * the activity, clears the login and stops the server. Tests that read started activities first
 * drain any starts queued earlier.
 */
package com.cyrelia.mallshop.discount.ui.cash

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.discount.dialog.ReceiveCoinDialog
import app.mall.agreement.UserSession
import com.blankj.utilcode.util.SPUtils
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.UserTaskBean
import com.cyrelia.mallshop.discount.server.CoinAccounts
import com.cyrelia.mallshop.discount.server.MallServer
import com.cyrelia.mallshop.discount.ui.MainActivity
import com.cyrelia.mallshop.discount.ui.mall.HFastFoodActivity
import com.cyrelia.mallshop.discount.ui.mall.HSearchGoodResultActivity
import com.cyrelia.mallshop.discount.ui.mall.HTB0BuyActivity
import com.cyrelia.mallshop.discount.ui.mall.MoviesEntertainmentActivity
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The cash tab: daily sign-in, coin tasks and the coin ticker. */
@RunWith(RobolectricTestRunner::class)
class CashFragmentTest {
    /**
     * The logged-in user's id as text, which is the key CoinAccounts uses to look up the account.
     */
    private lateinit var uid: String

    @Before
    fun setUp() {
        // The server is started before the login below, because the login call needs it to answer.
        MallServer.start(18080)
        // The token and the stored hxz_coin and hxz_circle_progress values are zeroed, so an
        // earlier test's values are not carried into this one.
        SPUtils.getInstance().put("token", "")
        SPUtils.getInstance().put("hxz_coin", 0)
        SPUtils.getInstance().put("hxz_circle_progress", 0)
        // runBlocking turns the suspend login call into a synchronous one, and apiData unwraps the
        // reply's data. If the login fails, setUp fails.
        val user = runBlocking {
            HRetrofitClient(2).service.mobileOneClickAuth(HashMap(), "android", "jverify-13900000012").apiData()
        }
        // The user is logged in both ways: the token goes into SPUtils and the user into
        // UserSession.
        SPUtils.getInstance().put("token", user.token)
        UserSession.getInstance().user = user
        uid = user.id.toString()
    }

    @After
    fun tearDown() {
        // main is null when a test never opened the tab, which is why the calls here are
        // null-safe.
        main?.pause()?.stop()?.destroy()
        SPUtils.getInstance().put("token", "")
        UserSession.getInstance().user = null
        MallServer.stop()
    }

    /**
     * Checks done up to 100 times, idling the main looper and sleeping 50 ms between checks, so a
     * condition gets about five seconds of real time to become true. The final assert names what
     * was awaited if it never does.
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

    /** ToastUtils shows its text in a view of its own. */
    private fun latestToast(): String? {
        // Returns null when no toast has been shown. Otherwise it prefers the text Robolectric
        // recorded and falls back to the message TextView inside the toast's view.
        val toast = ShadowToast.getLatestToast() ?: return null
        return ShadowToast.getTextOfLatestToast()
            ?: toast.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    }

    /**
     * Idles, gives background replies 300 ms of real time, then idles again so the callbacks they
     * posted can run. Used where there is no condition to wait on, such as checking that nothing
     * happened.
     */
    private fun settle() {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Kept in a field so tearDown can destroy the activity whether or not the test reached its
     * end.
     */
    private var main: ActivityController<MainActivity>? = null

    /** Opens the app's main screen and its cash tab, as a tap on the tab bar does. */
    private fun openTab(): CashFragment {
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = main!!.get()
        shadowOf(Looper.getMainLooper()).idle()
        // The second idle lets the fragment transaction commit before the fragment is looked up.
        activity.findViewById<LinearLayout>(R.id.ll_cash).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails the test if the cash fragment is missing or was added twice.
        return activity.supportFragmentManager.fragments.filterIsInstance<CashFragment>().single()
    }

    private fun CashFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    /**
     * Measures the list and lays it out in a 1080x1920 box so its view holders exist.
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, and the !!
     * then fails the test.
     */
    private fun row(list: RecyclerView, position: Int): View {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun signGrid(tab: CashFragment): RecyclerView {
        val grid = tab.requireView().findViewById<RecyclerView>(R.id.rv_red_envelopes)
        // The grid counts as loaded once its adapter holds seven days.
        waitFor("the sign-in days shown") { grid.adapter?.itemCount == 7 }
        return grid
    }

    @Test
    fun signingInPaysTheDayOnceAndTheVideoDoublesIt() {
        val tab = openTab()
        val grid = signGrid(tab)
        // A fresh user starts at zero signed days, with doubling offered.
        assertEquals("已签到 0 天", tab.text(R.id.tv_sing_in))
        assertEquals("看视频金币翻倍", tab.text(R.id.tv_look_video_double))

        // For a new series today is the first cell, position 0, and signing in on day one pays 10
        // coins.
        row(grid, 0).performClick()
        waitFor("signed in") { tab.text(R.id.tv_sing_in) == "已签到 1 天" }
        assertEquals(10L, CoinAccounts.coins(uid))
        assertEquals("10", tab.text(R.id.tv_cash_coin))
        assertEquals("看视频金币翻倍", tab.text(R.id.tv_look_video_double))

        // A second sign-in the same day: the signed day only says so, an unsigned one is refused by the server.
        row(grid, 0).performClick()
        settle()
        assertEquals("当天已签到", latestToast())
        row(grid, 1).performClick()
        waitFor("the refusal shown") { latestToast() == "今日已签到" }
        // Neither of the extra taps changed the balance or the day count.
        assertEquals(10L, CoinAccounts.coins(uid))
        assertEquals("已签到 1 天", tab.text(R.id.tv_sing_in))

        // The reward video doubles today's coins once.
        tab.requireView().findViewById<View>(R.id.ll_look_video_double).performClick()
        // Doubling today's 10 coins adds another 10, taking the account from 10 to 20.
        waitFor("the coins doubled") { CoinAccounts.coins(uid) == 20L }
        waitFor("the balance shown") { tab.text(R.id.tv_cash_coin) == "20" }
        waitFor("no second doubling offered") { tab.text(R.id.tv_look_video_double) == "明天继续哦" }
        // A second tap the same day is not sent: the button doubles only while today's state allows it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        tab.requireView().findViewById<View>(R.id.ll_look_video_double).performClick()
        settle()
        // The server's refusal text does not appear, which shows the second request never went
        // out.
        assertTrue(latestToast() != "今日已翻倍")
        assertEquals(20L, CoinAccounts.coins(uid))
    }

    @Test
    fun theSeriesGrowsOnConsecutiveDays() {
        // The last sign-in was yesterday with a three-day series, so the series goes on and today
        // is the fourth cell, position 3.
        CoinAccounts.signedDaysAgo(uid, 1, 3)
        val tab = openTab()
        val grid = signGrid(tab)
        assertEquals("已签到 3 天", tab.text(R.id.tv_sing_in))
        row(grid, 3).performClick()
        waitFor("the fourth day signed") { tab.text(R.id.tv_sing_in) == "已签到 4 天" }
        // Day four pays 40 coins where day one paid 10, which fits 10 coins per day of the series.
        assertEquals(40L, CoinAccounts.coins(uid))
    }

    @Test
    fun aSeriesBrokenByAMissedDayStartsAgain() {
        // The last sign-in was two days ago, so a day was missed: the count shows 0 and today
        // signs in as day one for 10 coins.
        CoinAccounts.signedDaysAgo(uid, 2, 3)
        val tab = openTab()
        val grid = signGrid(tab)
        assertEquals("已签到 0 天", tab.text(R.id.tv_sing_in))
        row(grid, 0).performClick()
        waitFor("day one signed") { tab.text(R.id.tv_sing_in) == "已签到 1 天" }
        assertEquals(10L, CoinAccounts.coins(uid))
    }

    @Test
    fun finishingTheVideoTaskPaysItsCoins() {
        val tab = openTab()
        val tasks = tab.requireView().findViewById<RecyclerView>(R.id.rl_task)
        // `?: 0` treats a list whose adapter is not yet set as empty.
        waitFor("the task list shown") { (tasks.adapter?.itemCount ?: 0) > 0 }
        val items = (tab.taskAdapter!!.data as List<UserTaskBean>)
        // The task is found by its linkId, so the test does not depend on the order in which the
        // server lists tasks.
        val video = items.indexOfFirst { it.linkId == "watch_videos" }
        // 0/5 means none of the five daily videos has been watched yet.
        assertEquals("0/5", row(tasks, video).findViewById<TextView>(R.id.tv_task_count).text.toString())

        // The rewarded video stand-in plays to its end, so the task is reported done.
        row(tasks, video).findViewById<View>(R.id.complete).performClick()
        // One finished video pays 50 coins into an account that held none.
        waitFor("the task paid") { CoinAccounts.coins(uid) == 50L }
        waitFor("the balance shown") { tab.text(R.id.tv_cash_coin) == "50" }
        // The reward dialog is shown as a child fragment of the tab.
        assertTrue(tab.childFragmentManager.fragments.any { it is ReceiveCoinDialog })
        // The list is looked up and laid out again on every check, so the row shows current data
        // as its count moves from 0/5 to 1/5.
        waitFor("the list reloaded") {
            row(tab.requireView().findViewById(R.id.rl_task), video).findViewById<TextView>(R.id.tv_task_count).text.toString() == "1/5"
        }
    }

    @Test
    fun theTasksOpenTheirScreens() {
        // The user is made vip before the tab opens, and copy keeps the logged-in user's other
        // fields.
        UserSession.getInstance().user = UserSession.getInstance().user!!.copy(vipStatus = 1)
        val tab = openTab()
        val tasks = tab.requireView().findViewById<RecyclerView>(R.id.rl_task)
        val newTasks = tab.requireView().findViewById<RecyclerView>(R.id.rl_new_task)
        waitFor("the task lists shown") { (tasks.adapter?.itemCount ?: 0) > 0 && (newTasks.adapter?.itemCount ?: 0) > 0 }
        val daily = (tab.taskAdapter!!.data as List<UserTaskBean>).map { it.linkId }
        val newbie = (tab.newTaskAdapter!!.data as List<UserTaskBean>).map { it.linkId }
        // The linkIds are put in the failure message so a missing task shows up at once.
        assertTrue(newbie.toString(), newbie.containsAll(listOf("msg_push_set", "zero_buy", "grant_taobao")))
        val shadow = shadowOf(tab.requireActivity())
        // Drains the starts queued while the screen opened, so each later read returns the
        // activity started by the last tap.
        while (shadow.nextStartedActivity != null) Unit
        row(tasks, daily.indexOf("receive_takeout")).findViewById<View>(R.id.complete).performClick()
        // Started intents are popped in order, one read per tap, which pairs each click with the
        // screen it opened.
        assertEquals(HFastFoodActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
        row(tasks, daily.indexOf("recharge_video_vip")).findViewById<View>(R.id.complete).performClick()
        assertEquals(MoviesEntertainmentActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
        // New-user rows are started through tv_new_go rather than the daily rows' complete button.
        row(newTasks, newbie.indexOf("zero_buy")).findViewById<View>(R.id.tv_new_go).performClick()
        assertEquals(HTB0BuyActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
    }

    @Test
    fun theNoviceGuideTaskPaysWhenTheGuideOpens() {
        val tab = openTab()
        val newTasks = tab.requireView().findViewById<RecyclerView>(R.id.rl_new_task)
        waitFor("the new-user tasks shown") { (newTasks.adapter?.itemCount ?: 0) > 0 }
        val items = (tab.newTaskAdapter!!.data as List<UserTaskBean>)
        val guide = items.indexOfFirst { it.linkId == "novice" }
        row(newTasks, guide).findViewById<View>(R.id.tv_new_go).performClick()
        // Opening the guide pays its 200 coins straight away.
        waitFor("the guide task paid") { CoinAccounts.coins(uid) == 200L }
        val shadow = shadowOf(tab.requireActivity())
        // generateSequence stops at the first null, so this drains every start and keeps each
        // one's title; the guide is found among them by its title.
        val titles = generateSequence { shadow.nextStartedActivity }.map { it.getStringExtra("title") }.toList()
        assertTrue(titles.contains("新手攻略"))
        // The balance shows the reward at once, and the daily video task still pays afterwards.
        waitFor("the balance shown") { tab.text(R.id.tv_cash_coin) == "200" }
        val tasks = tab.requireView().findViewById<RecyclerView>(R.id.rl_task)
        val video = (tab.taskAdapter!!.data as List<UserTaskBean>).indexOfFirst { it.linkId == "watch_videos" }
        row(tasks, video).findViewById<View>(R.id.complete).performClick()
        // The video still pays its 50 coins on top of the guide's: 200 + 50 = 250.
        waitFor("the video paid") { CoinAccounts.coins(uid) == 250L }
    }

    @Test
    fun eachNewKeywordSearchedCountsTowardTheSearchTask() {
        // The first keyword is searched twice, so three searches hold only two distinct keywords
        // and the repeat must not count.
        for (keyword in listOf("锅", "T恤", "锅")) {
            val search = Intent().putExtra("searchKeyWord", keyword).putExtra("mallType", "jd")
            // Each search opens its own result screen, and settle gives its requests time to reach
            // the server.
            Robolectric.buildActivity(HSearchGoodResultActivity::class.java, search).setup()
            settle()
        }
        val tab = openTab()
        val newTasks = tab.requireView().findViewById<RecyclerView>(R.id.rl_new_task)
        waitFor("the new-user tasks shown") { (newTasks.adapter?.itemCount ?: 0) > 0 }
        val searchTask = (tab.newTaskAdapter!!.data as List<UserTaskBean>).indexOfFirst { it.linkId == "search_product" }
        // Two distinct keywords give 2/3, and the account holds 60 coins after them.
        assertEquals("2/3", row(newTasks, searchTask).findViewById<TextView>(R.id.tv_task_count).text.toString())
        assertEquals(60L, CoinAccounts.coins(uid))
    }

    @Test
    fun theTickerAccruesACoinEveryElevenSecondsUpToFiftyAndIsClaimed() {
        val tab = openTab()
        // Waiting for "0" makes sure the tab has loaded the fresh account before the clock is
        // moved.
        waitFor("the balance shown") { tab.text(R.id.tv_cash_coin) == "0" }
        val gold = tab.requireView().findViewById<TextView>(R.id.tv_add_gold)
        // The ring fills one step a second; the eleventh step makes a coin.
        val stepsLeft = 11L - tab.circleProgress
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(stepsLeft - 1))
        assertEquals(0, tab.amount)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("+1", gold.text.toString())
        // Every further 11 seconds adds exactly one coin, checked at each step up to 50.
        for (coin in 2..50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
            assertEquals(coin, tab.amount)
        }
        assertEquals("+50", gold.text.toString())
        // The ticker stops at the cap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120))
        assertEquals("+50", gold.text.toString())

        // Claiming pays the 50 accrued coins into the account and resets amount to 0.
        tab.requireView().findViewById<View>(R.id.iv_lqjb).performClick()
        waitFor("the coins claimed") { CoinAccounts.coins(uid) == 50L }
        waitFor("the balance shown") { tab.text(R.id.tv_cash_coin) == "50" }
        assertEquals(0, tab.amount)
    }

    @Test
    fun noCoinIsClaimedBeforeOneHasAccrued() {
        val tab = openTab()
        waitFor("the balance shown") { tab.text(R.id.tv_cash_coin) == "0" }
        // With amount still 0 the claim is refused with a toast, and nothing reaches the account.
        tab.requireView().findViewById<View>(R.id.iv_lqjb).performClick()
        settle()
        assertEquals("可领取金币过少，等等可领取更多！", latestToast())
        assertEquals(0L, CoinAccounts.coins(uid))
    }

    @Test
    fun theTabOpensTheHourlyGrabAndTheExchange() {
        val tab = openTab()
        val shadow = shadowOf(tab.requireActivity())
        // Drains earlier starts so that each following read belongs to the tap just made.
        while (shadow.nextStartedActivity != null) Unit
        // iv_zdqhb opens the hourly grab, and tv_dhxj opens the cash exchange.
        tab.requireView().findViewById<View>(R.id.iv_zdqhb).performClick()
        assertEquals(HourCoinActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
        tab.requireView().findViewById<View>(R.id.tv_dhxj).performClick()
        assertEquals(HCashTransactionActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
    }
}
