/*
 * Drives the Mine tab, its message, customer-service, settings and account-cancellation screens,
 * and the VIP web tab against a local MallServer under Robolectric, checking what each screen
 * shows and what it changes on the server and in stored preferences. Before each test, setUp
 * starts the server and clears the stored token. It then signs in through HLoginUtils with the
 * phone number given in a system property and keeps the resulting token for direct API calls.
 * Asynchronous replies are awaited with waitFor, which pumps the main looper. Screens are read
 * back through their RecyclerView adapters, laid-out rows and dialog fragments. tearDown clears
 * the token and the property and stops the server, so the next test signs in afresh.
 */
package com.cyrelia.mallshop.discount.ui.mine

import android.app.Activity
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.mall.net.isLoggedIn
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.PersonalMessageBean
import com.cyrelia.mallshop.discount.bean.UserBeanMsg
import com.cyrelia.mallshop.discount.server.MallServer
import com.cyrelia.mallshop.discount.ui.MainActivity
import com.cyrelia.mallshop.discount.ui.cash.HNoviceIntroductionActivity
import com.cyrelia.mallshop.discount.ui.wb.WebAActivity3
import com.cyrelia.mallshop.discount.util.HLoginUtils
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MineTabJobsTest {

    /**
     * Token that the sign-in in setUp stored; tests use it to query the server directly and to
     * compare against what screens send or keep.
     */
    private lateinit var token: String

    @Before
    fun setUp() {
        // The server must be running before the sign-in below, which talks to it.
        MallServer.start(18080)
        // Start each test signed out, so the token read at the end of setUp is the one this
        // sign-in stored.
        SPUtils.getInstance().put("token", "")
        // Phone number for the sign-in; tests later expect the Mine tab to show it as 138****0001,
        // the first three and last four digits with the middle hidden.
        System.setProperty("jverify.phone", "13800000001")
        // A bare Activity serves only as the activity handed to HLoginUtils.setIlogin.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The callback does nothing; success is detected by polling isLoggedIn instead.
        HLoginUtils.setIlogin(object : HLoginUtils.ILogin {
            override fun onlogin() {}
        }, activity)
        waitFor { isLoggedIn() }
        // Read only after the wait, so it holds the token the sign-in saved.
        token = SPUtils.getInstance().getString("token")
    }

    @After
    fun tearDown() {
        // Leave no session behind; the next test signs in again in setUp.
        SPUtils.getInstance().put("token", "")
        System.clearProperty("jverify.phone")
        MallServer.stop()
    }

    /**
     * Polls what up to 100 times, idling the main looper and sleeping 50 ms between checks, which
     * gives background replies about five seconds to reach the UI. It then idles once more and
     * fails with "timed out" if what is still false.
     */
    private fun waitFor(what: () -> Boolean) {
        var waited = 0
        while (!what() && waited < 100) {
            // Run posted main-thread work, such as replies delivered to the UI, before checking
            // again.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            waited++
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out", what())
    }

    /**
     * Returns the backing list of the BaseQuickAdapter on the RecyclerView with this id. It
     * returns an empty list when the view or its adapter is missing, so waitFor conditions can
     * call it before the list is set up. The cast fails if the adapter is of another type.
     */
    private fun data(root: Activity, id: Int): List<*> =
        ((root.findViewById<RecyclerView>(id)?.adapter ?: return emptyList<Any>()) as BaseQuickAdapter<*, *>).data

    /** The row view at position, once the list is laid out. */
    private fun row(list: RecyclerView, position: Int): View {
        // Measure and lay out at 1080 × 1920 so the RecyclerView binds its visible rows; before
        // that, findViewHolderForAdapterPosition finds none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // The !! fails the test if the row at position did not fit into the laid-out area and so
        // has no view holder.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Dialog fragments now in the activity's support fragment manager; callers use single() on it,
     * so exactly one dialog must be open at that point.
     */
    private fun dialogs(activity: AppCompatActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()

    /** A tab as MainActivity shows it: the fragment in the host's content. */
    private fun <F : Fragment> tab(fragment: F): AppCompatActivity {
        // A plain AppCompatActivity hosts the fragment, so a tab is checked without the rest of
        // MainActivity.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its views exist when the caller looks
        // them up.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return host
    }

    /**
     * EventBus subscriber that records the tag of every UserBeanMsg posted while it is registered;
     * the messages test looks for tag 5 in it.
     */
    class UserMessages {
        val tags = mutableListOf<Int>()

        @Subscribe
        fun onEvent(msg: UserBeanMsg) {
            tags.add(msg.tag)
        }
    }

    // ---- Mine tab ----

    @Test
    fun theMineTabShowsTheSignedInUsersBalance() {
        // Asks the server directly for the earnings the Mine tab should show; the !! fails if the
        // reply carries no data.
        val earnings = runBlocking { HRetrofitClient(2).service.getMyEarnings(token) }.data!!
        val host = tab(MineFragment())
        val balance = host.findViewById<TextView>(R.id.tv_withdrawal_balance)
        // The balance is filled in by an asynchronous request, so wait until it matches the
        // server's value rather than reading it at once.
        waitFor { balance.text.toString() == earnings.withdrawalBalance }
        assertEquals(earnings.inAccount, host.findViewById<TextView>(R.id.tv_in_account).text.toString())
    }

    @Test
    fun loggingOutInTheSettingsEmptiesTheMineTab() {
        val host = tab(MineFragment())
        val balance = host.findViewById<TextView>(R.id.tv_withdrawal_balance)
        // Waiting for a non-empty balance ensures the signed-in data has arrived before it is
        // compared with the logged-out state.
        waitFor { balance.text.isNotEmpty() }
        assertEquals("138****0001", host.findViewById<TextView>(R.id.tv_phone).text.toString())
        assertEquals("普通用户", host.findViewById<TextView>(R.id.tv_user_type).text.toString())

        // The settings screen is a separate activity; the Mine tab already shown must still update
        // when it logs out.
        val settings = Robolectric.buildActivity(HSettingActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.tv_exit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The idle above lets the exit click show its dialog; tv_confirm in that single dialog
        // performs the logout.
        dialogs(settings).single().requireView().findViewById<View>(R.id.tv_confirm).performClick()
        // The settings screen finishes once the logout is done, and only then is the Mine tab
        // checked for its reset.
        waitFor { settings.isFinishing }
        assertEquals("未登录", host.findViewById<TextView>(R.id.tv_phone).text.toString())
        // After logout both amounts read 0.00 and the phone line reads 未登录.
        assertEquals("0.00", balance.text.toString())
        assertEquals("0.00", host.findViewById<TextView>(R.id.tv_in_account).text.toString())
    }

    // ---- messages ----

    @Test
    fun messagesAreListedMarkedReadAndDeleted() {
        // The personal list rcv_my_news loads on open and should hold one message, titled 签到提醒.
        val news = Robolectric.buildActivity(HSystemNewsActivity::class.java).setup().get()
        waitFor { data(news, R.id.rcv_my_news).size == 1 }
        assertEquals("签到提醒", (data(news, R.id.rcv_my_news)[0] as PersonalMessageBean).messageTitle)

        // Switching to the system tab loads a second list; the server returns two messages,
        // expected with id 2 before id 1.
        news.findViewById<View>(R.id.tv_system_news).performClick()
        waitFor { data(news, R.id.rcv_system_news).size == 2 }
        assertEquals(listOf("2", "1"), data(news, R.id.rcv_system_news).map { (it as PersonalMessageBean).id })
        // Before marking all read, the server still reports unread messages.
        assertTrue(runBlocking { HRetrofitClient(2).service.getUnreadMessageFlag(token) }.data as Boolean)

        // "全部已读" marks every message read and tells the tabs to refresh their unread dot
        val listener = UserMessages()
        val posted = listener.tags
        // Registered only around the click and unregistered in finally, so a failing wait cannot
        // leave the listener on the default bus for later tests.
        EventBus.getDefault().register(listener)
        try {
            assertEquals("全部已读", news.findViewById<TextView>(R.id.tv_right_title).text.toString())
            news.findViewById<View>(R.id.tv_right_title).performClick()
            // Waits until a UserBeanMsg with tag 5 has been posted.
            waitFor { posted.contains(5) }
        } finally {
            EventBus.getDefault().unregister(listener)
        }
        // After the read-all click, the server reports no unread messages.
        assertFalse(runBlocking { HRetrofitClient(2).service.getUnreadMessageFlag(token) }.data as Boolean)

        // pinning the older one puts it first; deleting it leaves the other
        val list = news.findViewById<RecyclerView>(R.id.rcv_system_news)
        // Row 1 holds message 1, since the list was ordered 2, 1; its tv_top click pins it, and
        // the wait checks that it has moved to position 0.
        row(list, 1).findViewById<View>(R.id.tv_top).performClick()
        waitFor { (data(news, R.id.rcv_system_news)[0] as PersonalMessageBean).id == "1" }
        // Row 0 is now message 1, so deleting it must leave only message 2.
        row(list, 0).findViewById<View>(R.id.tv_delete).performClick()
        waitFor { data(news, R.id.rcv_system_news).size == 1 }
        assertEquals("2", (data(news, R.id.rcv_system_news)[0] as PersonalMessageBean).id)
    }

    @Test
    fun openingTheSystemMessagesFollowsTheirLinksAndClearsTheUnreadDot() {
        val news = Robolectric.buildActivity(HSystemNewsActivity::class.java).setup().get()
        news.findViewById<View>(R.id.tv_system_news).performClick()
        waitFor { data(news, R.id.rcv_system_news).size == 2 }
        val list = news.findViewById<RecyclerView>(R.id.rcv_system_news)
        // 金币规则更新 links a web page, 欢迎使用 the novice guide.
        row(list, 0).findViewById<View>(R.id.ll_content_bg).performClick()
        // nextStartedActivity removes the intent it returns, so the next check sees only the
        // intent started from the second row.
        assertEquals(WebAActivity3::class.java.name, shadowOf(news).nextStartedActivity.component!!.className)
        row(list, 1).findViewById<View>(R.id.ll_content_bg).performClick()
        assertEquals(HNoviceIntroductionActivity::class.java.name, shadowOf(news).nextStartedActivity.component!!.className)
        // After both rows are opened, the server's unread flag is polled until it reads false.
        waitFor { !(runBlocking { HRetrofitClient(2).service.getUnreadMessageFlag(token) }.data as Boolean) }
    }

    @Test
    fun aSessionTheServerNoLongerKnowsSignsOutOfTheMessages() {
        // A token the server does not recognise makes the message screen finish, clear the stored
        // token and leave its list empty.
        SPUtils.getInstance().put("token", "ended-session")
        val news = Robolectric.buildActivity(HSystemNewsActivity::class.java).setup().get()
        waitFor { news.isFinishing }
        assertEquals("", SPUtils.getInstance().getString("token"))
        assertTrue(data(news, R.id.rcv_my_news).isEmpty())
    }

    // ---- customer service ----

    @Test
    fun customerServiceListsItsChannelsAndOpensFeedback() {
        val contact = Robolectric.buildActivity(HContactActivity::class.java).setup().get()
        // The contact list holds three channels; the action in row 1 is expected to open
        // HFeedbackActivity.
        waitFor { data(contact, R.id.rcv_contact).size == 3 }
        val list = contact.findViewById<RecyclerView>(R.id.rcv_contact)
        row(list, 1).findViewById<View>(R.id.tv_action).performClick()
        assertEquals(HFeedbackActivity::class.java.name, shadowOf(contact).nextStartedActivity.component!!.className)
    }

    @Test
    fun theProblemsPageLeadsToFeedback() {
        // No server wait is needed here: the title and the commit button work without loaded data,
        // and the page stays open after starting feedback.
        val problems = Robolectric.buildActivity(HCommonProblemActivity::class.java).setup().get()
        assertEquals("常见问题", problems.findViewById<TextView>(R.id.tv_title).text.toString())
        problems.findViewById<View>(R.id.tv_commit).performClick()
        assertEquals(HFeedbackActivity::class.java.name, shadowOf(problems).nextStartedActivity.component!!.className)
        assertFalse(problems.isFinishing)
    }

    // ---- settings ----

    @Test
    fun loggingOutInTheSettingsClearsTheToken() {
        val settings = Robolectric.buildActivity(HSettingActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.tv_exit).performClick()
        // Idle so the dialog the click shows is added before dialogs() reads it.
        shadowOf(Looper.getMainLooper()).idle()
        // "再看看" keeps the user signed in
        dialogs(settings).single().requireView().findViewById<View>(R.id.tv_cancle).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Cancelling leaves the stored token unchanged.
        assertEquals(token, SPUtils.getInstance().getString("token"))

        // Advance the main looper's clock by 1100 ms, so the second exit click does not come
        // within one second of the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        settings.findViewById<View>(R.id.tv_exit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        dialogs(settings).single().requireView().findViewById<View>(R.id.tv_confirm).performClick()
        waitFor { settings.isFinishing }
        assertEquals("", SPUtils.getInstance().getString("token"))
        assertFalse(isLoggedIn())
        // The old token no longer works on the server: the earnings call answers with a code other
        // than 200.
        assertTrue(runBlocking { HRetrofitClient(2).service.getMyEarnings(token) }.code != 200)
    }

    @Test
    fun thePushSwitchIsKeptInTheSession() {
        val settings = Robolectric.buildActivity(HSettingActivity::class.java).setup().get()
        val push = settings.findViewById<android.widget.Switch>(R.id.switch_push)
        val was = push.isChecked
        push.performClick()
        // The switch state must survive into a newly created settings screen, so it is kept
        // outside the activity.
        val again = Robolectric.buildActivity(HSettingActivity::class.java).setup().get()
        assertEquals(!was, again.findViewById<android.widget.Switch>(R.id.switch_push).isChecked)
    }

    // ---- cancel account ----

    @Test
    fun cancellingTheAccountNeedsTheReminderTickedAndSignsOut() {
        // MainActivity is built so that its Mine tab stays alive through the cancellation and can
        // be checked for its reset at the end.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().findViewById<View>(R.id.ll_mine).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Left aside: what the start asked for (the location permission).
        while (shadowOf(main.get()).nextStartedActivity != null) {
        }
        // single() requires exactly one MineFragment after the ll_mine click.
        val mine = main.get().supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
        assertEquals("138****0001", mine.requireView().findViewById<TextView>(R.id.tv_phone).text.toString())
        val settings = Robolectric.buildActivity(HSettingActivity::class.java).setup().get()
        // rl_zxzh opens the first cancellation step; the intent it started is used to build that
        // activity.
        settings.findViewById<View>(R.id.rl_zxzh).performClick()
        val first = shadowOf(settings).nextStartedActivity
        assertEquals(HCancelAccountActivity::class.java.name, first.component!!.className)

        val step1 = Robolectric.buildActivity(HCancelAccountActivity::class.java, first).setup().get()
        // Without iv_select_agree ticked, tv_next starts nothing.
        step1.findViewById<View>(R.id.tv_next).performClick()
        assertNull(shadowOf(step1).nextStartedActivity)

        step1.findViewById<View>(R.id.iv_select_agree).performClick()
        // After ticking, 1100 ms pass before tv_next is clicked again; that click now opens the
        // confirmation step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        step1.findViewById<View>(R.id.tv_next).performClick()
        val second = shadowOf(step1).nextStartedActivity
        assertEquals(HCancelAccountConfirmActivity::class.java.name, second.component!!.className)

        val confirm = Robolectric.buildActivity(HCancelAccountConfirmActivity::class.java, second).setup().get()
        // Wait for the balance on the confirmation step to load before confirming.
        waitFor { confirm.findViewById<TextView>(R.id.tv_withdrawal_balance).text.isNotEmpty() }
        confirm.findViewById<View>(R.id.tv_ok).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // tv_confirm in the first dialog sends the cancellation; completion later shows another
        // dialog whose tv_message reads 账户注销已完成.
        dialogs(confirm).single().requireView().findViewById<View>(R.id.tv_confirm).performClick()
        // Looked up afresh on each call because that dialog appears only after the server replies;
        // lastOrNull takes the newest match.
        val done = { dialogs(confirm).lastOrNull { it.view?.findViewById<TextView>(R.id.tv_message)?.text.toString() == "账户注销已完成" } }
        waitFor { done() != null }
        done()!!.requireView().findViewById<View>(R.id.tv_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Confirming the completion dialog clears the token, finishes both earlier steps and
        // resets the Mine tab that is still open.
        assertEquals("", SPUtils.getInstance().getString("token"))
        assertTrue(step1.isFinishing)
        assertTrue(settings.isFinishing)
        assertEquals("未登录", mine.requireView().findViewById<TextView>(R.id.tv_phone).text.toString())
        // Destroys MainActivity so it does not outlive this test.
        main.pause().stop().destroy()
    }

    // ---- VIP tab (H5 page) ----

    @Test
    fun theVipTabLoadsItsPageWithTheToken() {
        // the release build's manifest carries a version name; the page URL sends it as a number
        val context = RuntimeEnvironment.getApplication()
        // Sets the version name in Robolectric's package info before the fragment is created; with
        // 1.0.0 the URL must carry appVer=100.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "1.0.0"
        val host = tab(VipFragment())
        val web = host.findViewById<WebView>(R.id.webView)
        val url = shadowOf(web).lastLoadedUrl
        // Each assertion passes the URL as its message, so a failure prints what was loaded.
        assertTrue(url, url.startsWith("https://pay.shop.example/page/hzx/#/activateCard?"))
        assertTrue(url, url.contains("appVer=100&"))
        // The token must be the last query parameter.
        assertTrue(url, url.endsWith("&token=$token"))

        // once the page has loaded, the token goes into its local storage and the page reloads, once
        shadowOf(web).webViewClient.onPageFinished(web, url)
        assertEquals("window.localStorage.setItem('token','$token');", shadowOf(web).lastEvaluatedJavascript)
        assertEquals(1, shadowOf(web).reloadInvocations)
        // A second onPageFinished must leave the reload count at 1.
        shadowOf(web).webViewClient.onPageFinished(web, url)
        assertEquals(1, shadowOf(web).reloadInvocations)
    }
}
