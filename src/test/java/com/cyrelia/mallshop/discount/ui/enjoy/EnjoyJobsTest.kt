/*
 * Robolectric tests cover the Life tab and the HSearchEnjoyActivity it leads to, against a local
 * MallServer; the tab is EnjoyFragment hosted in a bare AppCompatActivity. setUp signs in through
 * HLoginUtils.setIlogin with the jverify.phone system property set and waits until isLoggedIn() is
 * true. tearDown blanks the token, clears the property and stops the server. Tests poll with
 * waitFor until a list's adapter data arrives, then read rows through BaseQuickAdapter data or
 * laid-out view holders. Outcomes are checked through the intents Robolectric records, the
 * EventBus MainTabMsg tags and the visibility of the search results block.
 */
package com.cyrelia.mallshop.discount.ui.enjoy

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.mall.net.isLoggedIn
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.MainTabMsg
import com.cyrelia.mallshop.discount.bean.MallPageResponse
import com.cyrelia.mallshop.discount.bean.ScrollLeftBean
import com.cyrelia.mallshop.discount.bean.ScrollRightBean
import com.cyrelia.mallshop.discount.server.MallServer
import com.cyrelia.mallshop.discount.ui.wb.WebAActivity
import com.cyrelia.mallshop.discount.util.HLoginUtils
import com.cyrelia.mallshop.discount.view.MarqueeView.MarqueeView
import app.mall.agreement.UserSession
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EnjoyJobsTest {

    @Before
    fun setUp() {
        MallServer.start(18080)
        SPUtils.getInstance().put("token", "")
        // setUp's sign-in runs with this property set; the sign-in test clears it again before its
        // logged-out half.
        System.setProperty("jverify.phone", "13800000001")
        // A plain Activity serves as the context passed to setIlogin.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        HLoginUtils.setIlogin(object : HLoginUtils.ILogin {
            // The callback does nothing; sign-in completion is detected by polling isLoggedIn()
            // below.
            override fun onlogin() {}
        }, activity)
        waitFor { isLoggedIn() }
    }

    @After
    fun tearDown() {
        SPUtils.getInstance().put("token", "")
        System.clearProperty("jverify.phone")
        MallServer.stop()
    }

    /**
     * Same polling as the other tests, with a fixed "timed out" message. It drains the looper once
     * more after the loop, so work posted by the last reply runs before the caller asserts.
     */
    private fun waitFor(what: () -> Boolean) {
        var waited = 0
        while (!what() && waited < 100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            waited++
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out", what())
    }

    /**
     * Returns the BaseQuickAdapter data of the list with this id, or an empty list while the view
     * or its adapter does not exist yet, so waitFor can poll it before the page loads.
     */
    private fun data(root: Activity, id: Int): List<*> =
        ((root.findViewById<RecyclerView>(id)?.adapter ?: return emptyList<Any>()) as BaseQuickAdapter<*, *>).data

    /** The Life tab as MainActivity shows it: the fragment in the host's content. */
    private fun lifeTab(): Pair<AppCompatActivity, EnjoyFragment> {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = EnjoyFragment()
        // commitNow attaches the fragment synchronously, so its views can be found through host as
        // soon as this returns.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return host to fragment
    }

    @Test
    fun theLifeTabListsTheChannelGroupsAndTheirChannels() {
        val (host, _) = lifeTab()
        // Both lists must reach 3 entries before they are read: the left holds the groups, and the
        // right holds one entry per group carrying its channels.
        waitFor { data(host, R.id.rec_left).size == 3 && data(host, R.id.rec_right).size == 3 }
        val groups = data(host, R.id.rec_left).map { (it as ScrollLeftBean).getName() }
        assertEquals(listOf("吃喝", "出行", "娱乐"), groups)
        // only the first group starts selected
        assertEquals(listOf(true, false, false), data(host, R.id.rec_left).map { (it as ScrollLeftBean).isClick() })
        // flatMap joins each right-hand entry's channel list in order, giving 5 names from 3
        // entries.
        val channels = data(host, R.id.rec_right).flatMap { (it as ScrollRightBean).bizChannel!!.map { c -> c.bizChannelName } }
        assertEquals(listOf("外卖红包", "咖啡券", "打车券", "加油优惠", "视频会员"), channels)
    }

    @Test
    fun theSearchBarFlipsThroughTheRecommendedChannelsNames() {
        val (host, _) = lifeTab()
        val marquee = host.findViewById<MarqueeView>(R.id.marqueeview)
        // The marquee holds one TextView per recommended name, so 2 children means both names are
        // in.
        waitFor { marquee.childCount == 2 }
        assertEquals(listOf("外卖红包", "话费充值"), (0 until 2).map { (marquee.getChildAt(it) as TextView).text.toString() })
    }

    /** The row view at position, once the list is laid out. */
    private fun row(list: RecyclerView, position: Int): View {
        // Exact 1080x1920 specs give the list a real size, so its rows bind during layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun tappingAChannelOpensItsPage() {
        val (host, _) = lifeTab()
        waitFor { data(host, R.id.rec_right).size == 3 }
        val group = row(host.findViewById(R.id.rec_right), 0)
        // Each right-hand row holds its own nested list rlv_left_life; position 1 there is the
        // first group's second channel.
        row(group.findViewById(R.id.rlv_left_life), 1).performClick()
        // nextStartedActivity removes the intent it returns, so a later call sees only later
        // starts.
        val started = shadowOf(host).nextStartedActivity
        assertEquals(WebAActivity::class.java.name, started.component!!.className)
        assertEquals("https://h5.shop.example/page/coffee", started.getStringExtra("url"))
        assertEquals("咖啡券", started.getStringExtra("title"))
    }

    /**
     * Collects the tag of each MainTabMsg posted on the default EventBus while this object is
     * registered.
     */
    class TabMessages {
        val tags = mutableListOf<Int>()

        @Subscribe
        fun onEvent(msg: MainTabMsg) {
            tags.add(msg.tag)
        }
    }

    @Test
    fun theSignInEntryOpensTheCashTabOnlyForASignedInUser() {
        val tabs = TabMessages()
        EventBus.getDefault().register(tabs)
        // The finally block unregisters the collector even when an assertion fails, so it does not
        // stay registered with the default EventBus after this test.
        try {
            val (host, _) = lifeTab()
            host.findViewById<View>(R.id.tv_sing_in).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The signed-in tap posts exactly one MainTabMsg with tag 2 and starts no login.
            assertEquals(listOf(2), tabs.tags)

            // signed out: the login screen opens instead and no tab is switched
            SPUtils.getInstance().put("token", "")
            // The token, the session user and the phone property are all cleared, so the next tap
            // finds no signed-in user.
            UserSession.getInstance().user = null
            System.clearProperty("jverify.phone")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
            host.findViewById<View>(R.id.tv_sing_in).performClick()
            // The login screen is started once the tap's work has run, so the test polls for it.
            waitFor { shadowOf(host).peekNextStartedActivity() != null }
            val login = shadowOf(host).nextStartedActivity
            assertEquals("com.cyrelia.mallshop.discount.ui.login.HLoginActivity", login.component!!.className)
            // fromTag 1 is the extra this entry passes to the login screen, and the tag list still
            // holds only the first 2.
            assertEquals(1, login.getIntExtra("fromTag", 0))
            assertEquals(listOf(2), tabs.tags)
        } finally {
            EventBus.getDefault().unregister(tabs)
        }
    }

    @Test
    fun searchingFromTheLifeTabFindsAChannel() {
        val (host, _) = lifeTab()
        host.findViewById<View>(R.id.ly_search).performClick()
        val started = shadowOf(host).nextStartedActivity
        // The recorded intent is reused to build the search screen, so it opens with the extras
        // the Life tab passed.
        assertEquals(HSearchEnjoyActivity::class.java.name, started.component!!.className)

        val search = Robolectric.buildActivity(HSearchEnjoyActivity::class.java, started).setup().get()
        // A non-empty hot list is the signal that the search screen has loaded.
        waitFor { data(search, R.id.ry_hot).isNotEmpty() }
        search.findViewById<EditText>(R.id.et_search_keymap).setText("咖啡")
        search.findViewById<View>(R.id.tv_to_search).performClick()
        // ll_search becomes visible when results arrive; the unmatched search below waits for it
        // to turn GONE instead.
        waitFor { search.findViewById<View>(R.id.ll_search).visibility == View.VISIBLE }
        assertEquals(listOf("咖啡券"), data(search, R.id.ry_search).map { (it as MallPageResponse).bizChannelName })
        row(search.findViewById(R.id.ry_search), 0).performClick()
        assertEquals("https://h5.shop.example/page/coffee", shadowOf(search).nextStartedActivity.getStringExtra("url"))

        // a word no channel has hides the results block again
        search.findViewById<EditText>(R.id.et_search_keymap).setText("不存在的频道")
        // The main looper clock moves 1100 ms on before the second tap of the same search button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        search.findViewById<View>(R.id.tv_to_search).performClick()
        waitFor { search.findViewById<View>(R.id.ll_search).visibility == View.GONE }
    }

    @Test
    fun aBlankSearchLooksForTheSuggestedHint() {
        val search = Robolectric.buildActivity(HSearchEnjoyActivity::class.java).setup().get()
        waitFor { data(search, R.id.ry_hot).isNotEmpty() }
        val hint = search.findViewById<EditText>(R.id.et_search_keymap).hint.toString()
        // The field's hint is the first hot channel's name.
        assertEquals((data(search, R.id.ry_hot)[0] as MallPageResponse).bizChannelName, hint)
        search.findViewById<View>(R.id.tv_to_search).performClick()
        waitFor { search.findViewById<View>(R.id.ll_search).visibility == View.VISIBLE }
        // A blank search uses that hint as its keyword, so every result name must contain it.
        assertTrue(data(search, R.id.ry_search).all { (it as MallPageResponse).bizChannelName!!.contains(hint) })
    }
}
