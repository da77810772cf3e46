/*
 * Runs MainActivity under Robolectric against MallTestServer and checks how it switches tabs.
 * Tapping a tab's LinearLayout, or posting MainTabMsg on the default EventBus, selects that tab
 * and shows its fragment, while the other fragments are hidden rather than removed. Each test
 * builds its own activity controller and tears it down in finally, so its EventBus registration
 * and fragments don't carry into the next test. After every test, tearDown clears the UserSession
 * user and stops the server.
 */
package com.cyrelia.mallshop.discount.ui

import android.os.Looper
import android.widget.LinearLayout
import app.mall.agreement.UserSession
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.MainTabMsg
import com.cyrelia.mallshop.discount.bean.UserBean
import com.cyrelia.mallshop.discount.bean.UserBeanMsg
import com.cyrelia.mallshop.discount.ui.home.HomeFragment
import com.cyrelia.mallshop.discount.ui.mall.MallTestServer
import com.cyrelia.mallshop.discount.ui.mine.MineFragment
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun setUp() {
        MallTestServer.start()
    }

    @After
    fun tearDown() {
        UserSession.getInstance().user = null
        MallTestServer.stop()
    }

    @Test
    fun startsOnTheHomeTabAndATabClickSwitchesFragments() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        try {
            val activity = controller.get()
            // setup() drives the lifecycle, but work posted to the main looper, such as fragment
            // transactions, runs only when the looper idles.
            shadowOf(Looper.getMainLooper()).idle()
            val home = activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
            assertTrue(home.isVisible)
            assertTrue(activity.findViewById<LinearLayout>(R.id.ll_home).isSelected)

            // The mine tab is added and shown; the home tab is hidden, not removed.
            activity.findViewById<LinearLayout>(R.id.ll_mine).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val mine = activity.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
            assertTrue(mine.isVisible)
            assertTrue(home.isHidden)
            assertTrue(activity.findViewById<LinearLayout>(R.id.ll_mine).isSelected)
            assertFalse(activity.findViewById<LinearLayout>(R.id.ll_home).isSelected)

            // MainTabMsg(1) brings back the same home fragment.
            EventBus.getDefault().post(MainTabMsg(1))
            shadowOf(Looper.getMainLooper()).idle()
            assertSame(home, activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single())
            assertTrue(home.isVisible)
            assertTrue(mine.isHidden)
            assertTrue(activity.findViewById<LinearLayout>(R.id.ll_home).isSelected)
        } finally {
            // Running pause, stop and destroy in that order unwinds the lifecycle even when an
            // assertion has already failed.
            controller.pause().stop().destroy()
        }
    }

    @Test
    fun becomingVipOnTheVipTabOpenedByAMessageReturnsToTheHomeTab() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        try {
            val activity = controller.get()
            shadowOf(Looper.getMainLooper()).idle()
            // Index 3 selects the vip tab, just as index 1 selects home in the other test.
            EventBus.getDefault().post(MainTabMsg(3))
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(activity.findViewById<LinearLayout>(R.id.ll_vip).isSelected)

            // The vip user is set before UserBeanMsg(2) is posted, so it is already in the session
            // when the activity handles the message and leaves the vip tab for home.
            UserSession.getInstance().user = UserBean(id = 7, vipStatus = 1)
            EventBus.getDefault().post(UserBeanMsg(2))
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(activity.findViewById<LinearLayout>(R.id.ll_home).isSelected)
        } finally {
            controller.pause().stop().destroy()
        }
    }
}
