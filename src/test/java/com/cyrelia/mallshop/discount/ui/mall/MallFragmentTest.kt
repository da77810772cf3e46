/*
 * Hosts MallFragment in a bare FragmentActivity and checks what it shows from the local server:
 * banner lists, the function grid, category tabs, the unread-message icon and the pop-up rule.
 * Taps on grid rows are checked through the intents the host records, which started() drains.
 * setUp resets the pop-up's stored time and count, so each test begins with no recorded show.
 * Sign-in is done inside each test, because one test needs to stay logged out.
 */
package com.cyrelia.mallshop.discount.ui.mall

import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.mall.net.isLoggedIn
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.ui.mall.adapter.MallFunctionAdapter
import com.cyrelia.mallshop.discount.util.HMmkvUtil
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

/** The Mall tab shows the server's banners, function grid and category tabs; a grid item opens its platform mall. */
@RunWith(RobolectricTestRunner::class)
class MallFragmentTest {

    @Before
    fun setUp() {
        MallTestServer.start()
        // Both keys of the pop-up record are cleared, so the first open counts as a first show.
        HMmkvUtil.set("showMallDialogTime", "")
        HMmkvUtil.setInt("showMallDialogQuantity", 0)
    }

    @After
    fun tearDown() {
        MallTestServer.stop()
    }

    private fun open(): Pair<FragmentActivity, MallFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = MallFragment()
        // commitNow runs the transaction at once, so the fragment's view exists when open returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment
    }

    private fun grid(fragment: MallFragment) = fragment.requireView().findViewById<RecyclerView>(R.id.ry_function)

    private fun tapGridItem(fragment: MallFragment, position: Int) {
        val grid = grid(fragment)
        grid.measure(0, 0)
        // A layout pass is needed before view holders exist for findViewHolderForAdapterPosition.
        grid.layout(0, 0, 1080, 600)
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun started(activity: FragmentActivity): List<Intent> {
        val out = mutableListOf<Intent>()
        // nextStartedActivity removes one recorded intent and returns null when none is left; the
        // elvis then breaks the loop. Calling it before a tap discards intents from loading, so
        // the next call returns only what the tap started.
        while (true) out.add(shadowOf(activity).nextStartedActivity ?: break)
        return out
    }

    @Test
    fun showsTheServersMallPageAndOpensAPlatformMall() {
        MallTestServer.signIn()
        val (activity, fragment) = open()

        // Waits until the adapter and both guarded lists are set; mTopBanners is read right after
        // without a wait of its own.
        assertTrue(MallTestServer.waitFor {
            fragment.mallFunctionAdapter != null && fragment.mTitleDataList.isNotEmpty() && fragment.mMidlleBanners.isNotEmpty()
        })
        assertEquals(listOf("商城好物", "大牌特卖"), fragment.mTopBanners.map { it.activityName })
        assertEquals(listOf("领券中心"), fragment.mMidlleBanners.map { it.activityName })
        assertEquals(listOf("淘宝", "京东", "拼多多", "唯品会", "考拉"),
            (grid(fragment).adapter as MallFunctionAdapter).data.map { it.bizChannelName })
        assertEquals(listOf("101", "102", "103"), fragment.mTitleDataList.map { it.id })

        started(activity)
        // Position 1 is the second grid entry, "京东". The one-element list below checks that the
        // tap started exactly one activity, HJDMallActivity.
        tapGridItem(fragment, 1)
        assertEquals(listOf(HJDMallActivity::class.java.name), started(activity).map { it.component!!.className })
    }

    @Test
    fun aLoggedOutTapAsksForLoginInsteadOfOpeningTheMall() {
        val (activity, fragment) = open()
        assertTrue(MallTestServer.waitFor { fragment.mallFunctionAdapter != null })
        assertFalse(isLoggedIn())

        started(activity)
        tapGridItem(fragment, 0)
        // The result of this wait is ignored. It only gives the tap up to about 5 s to act, and it
        // runs out as long as no login happens.
        MallTestServer.waitFor { isLoggedIn() }
        // Position 0 is "淘宝"; its mall screen must not be among the started intents.
        assertFalse(started(activity).any { it.component?.className == HTBMallActivity::class.java.name })
    }

    @Test
    fun unreadMessagesMarkTheMessageIcon() {
        MallTestServer.signIn()
        val (_, fragment) = open()
        val message = fragment.requireView().findViewById<TextView>(R.id.tv_message)
        // Drawables are compared by constant state, because each load returns a new instance.
        // compoundDrawables[1] is the top drawable.
        val unread = fragment.resources.getDrawable(R.mipmap.mall_message_unread).constantState

        assertTrue(MallTestServer.waitFor { message.compoundDrawables[1]?.constantState == unread })
    }

    @Test
    fun theMallPopUpIsShownOnlyAsOftenAsItsRuleAllows() {
        MallTestServer.signIn()
        val (_, first) = open()
        // A count of 1 shows that the first open recorded a show, and its stored time is kept for
        // the comparison below.
        assertTrue(MallTestServer.waitFor { HMmkvUtil.getInt("showMallDialogQuantity", 0) == 1 })
        val shownAt = HMmkvUtil.getString("showMallDialogTime")
        assertTrue(first.isLoadDiaog)

        // The rule allows one show a day: a second visit of the tab shows nothing and keeps the record.
        val (_, second) = open()
        // Waits until the second fragment has the pop-up data, so its rule has had the chance to
        // act before the record is checked.
        assertTrue(MallTestServer.waitFor { second.mViewModel.mallPopup.value != null })
        assertEquals(1, HMmkvUtil.getInt("showMallDialogQuantity", 0))
        assertEquals(shownAt, HMmkvUtil.getString("showMallDialogTime"))
        assertFalse(second.isLoadDiaog)
    }
}
