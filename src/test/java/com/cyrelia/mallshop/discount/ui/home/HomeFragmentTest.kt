/*
 * Robolectric tests start MainActivity against MallTestServer and exercise its HomeFragment:
 * banners, the function grid, plate activities, category tabs and the order pop-up. startHome
 * builds the activity, finds the single HomeFragment and waits until its banner, tab and adapter
 * fields hold the server's feed. It then drains the intents the start launched, so later checks
 * see only what a tap starts. Taps either need a user signed in with MallTestServer.signIn before
 * startHome, or pass through login first. That login is either one-click through the
 * JVerificationInterface phone property or by SMS, with the code read back from
 * MallServer.store().
 */
package com.cyrelia.mallshop.discount.ui.home

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SPUtils
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.ui.MainActivity
import com.cyrelia.mallshop.discount.ui.cash.HNoviceIntroductionActivity
import com.cyrelia.mallshop.discount.ui.cash.HourCoinActivity
import com.cyrelia.mallshop.discount.ui.login.HLoginActivity
import com.cyrelia.mallshop.discount.ui.login.HLoginPhoneActivity
import com.cyrelia.mallshop.discount.ui.mall.MallTestServer
import com.cyrelia.mallshop.discount.server.MallServer
import com.cyrelia.mallshop.discount.ui.wb.WebAActivity3
import com.cyrelia.mallshop.discount.ui.wb.WebImgActivity
import com.cyrelia.mallshop.discount.view.NoScrollViewPager
import com.cyrelia.mallshop.discount.view.banner.MZHomeBannerView
import cn.jiguang.verifysdk.api.JVerificationInterface
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    /**
     * Kept so that tearDown can take the activity through pause, stop and destroy; it stays null
     * when a test fails before startHome builds it.
     */
    private var controller: ActivityController<MainActivity>? = null

    @Before
    fun setUp() {
        MallTestServer.start()
    }

    @After
    fun tearDown() {
        System.clearProperty(JVerificationInterface.PHONE_PROPERTY)
        // The ?. calls skip this step when no activity was built.
        controller?.pause()?.stop()?.destroy()
        MallTestServer.stop()
    }

    /** MainActivity as the app starts it, and its home tab once the feed has arrived. */
    private fun startHome(): Pair<MainActivity, HomeFragment> {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        val home = activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        // MallTestServer.waitFor reports whether the condition came true, so assertTrue fails the
        // test on a timeout. The feed counts as complete once the banners and tabs are set, the
        // grid has 4 channels and the plate list has 2.
        assertTrue(MallTestServer.waitFor {
            home.mTopBanners != null && home.mMidlleBanners != null && home.mTitleDataList != null &&
                    home.homeFunctionAdapter?.data?.size == 4 && home.plateActivityAdapter?.data?.size == 2
        })
        // Left aside: what the start asked for (the location permission).
        while (shadowOf(activity).nextStartedActivity != null) {
        }
        return activity to home
    }

    @Test
    fun theFeedShowsTheServersBannersChannelsAndCategoryTabs() {
        val (_, home) = startHome()
        val view = home.requireView()

        // Top banners keep the server's order, and bv_banner shows once they are set.
        assertEquals(listOf("新人专享", "会员省钱"), home.mTopBanners!!.map { it.activityName })
        assertEquals(View.VISIBLE, view.findViewById<MZHomeBannerView>(R.id.bv_banner).visibility)
        assertEquals(listOf("每日红包"), home.mMidlleBanners!!.map { it.activityName })
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.bv_banner_middle).visibility)
        assertEquals(listOf("整点抢金币", "天天领现金"), home.plateActivityAdapter!!.data.map { it.activityName })
        assertEquals(listOf("新手攻略", "抢金币", "领现金", "电影票"), home.homeFunctionAdapter!!.data.map { it.bizChannelName })
        assertEquals(listOf("", "", "", "会员"), home.homeFunctionAdapter!!.data.map { it.tag })

        // One tab and one goods page per Taobao category.
        assertEquals(listOf("家居", "食品", "服饰"), home.mTitleDataList!!.map { it.name })
        // The pager has one page per category tab, so 3 tabs give a count of 3.
        assertEquals(3, view.findViewById<NoScrollViewPager>(R.id.vp_content).adapter!!.count)
    }

    @Test
    fun aBannerTapWaitsForLoginThenOpensItsTarget() {
        // Setting the phone property before startHome lets the banner tap take the one-click login
        // route.
        System.setProperty(JVerificationInterface.PHONE_PROPERTY, "13800138000")
        val (activity, home) = startHome()
        // No token is stored yet, so the tap below has to log in first.
        assertTrue(SPUtils.getInstance().getString("token").isNullOrEmpty())

        // The page shown first is the first banner: 新人专享, jumpType 1 "newbieGuide".
        val pager = home.requireView().findViewById<MZHomeBannerView>(R.id.bv_banner).getChildAt(0) as ViewPager
        // The banner view's first child is its ViewPager, and that pager's first child is the page
        // shown first.
        pager.getChildAt(0).findViewById<ImageView>(R.id.banner_image).performClick()

        // One-click login runs first; the novice guide opens once the user is in.
        assertTrue(MallTestServer.waitFor { shadowOf(activity).peekNextStartedActivity() != null })
        // The guide opens only after login, and a token is stored by then.
        assertEquals(HNoviceIntroductionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(SPUtils.getInstance().getString("token").isNotEmpty())
    }

    @Test
    fun aBannerTapWaitsForAnSmsLoginFromTheLoginHub() {
        val (activity, home) = startHome()
        val pager = home.requireView().findViewById<MZHomeBannerView>(R.id.bv_banner).getChildAt(0) as ViewPager
        pager.getChildAt(0).findViewById<ImageView>(R.id.banner_image).performClick()

        // Without one-click login the hub opens; its phone icon leads to the SMS login.
        assertTrue(MallTestServer.waitFor { shadowOf(activity).peekNextStartedActivity() != null })
        // Robolectric does not start activities by itself, so each login screen is built from the
        // intent the previous screen recorded.
        val hubScreen = Robolectric.buildActivity(HLoginActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        val hub = hubScreen.get()
        // The agreement box is selected directly on each login screen before its button is used.
        hub.findViewById<View>(R.id.iv_select_agree).isSelected = true
        hub.findViewById<View>(R.id.iv_login_phone).performClick()
        val smsScreen = Robolectric.buildActivity(HLoginPhoneActivity::class.java, shadowOf(hub).nextStartedActivity).setup()
        val sms = smsScreen.get()
        sms.findViewById<View>(R.id.iv_select_agree).isSelected = true
        sms.findViewById<EditText>(R.id.et_phone).setText("13912345678")
        sms.findViewById<View>(R.id.tv_get_sms).performClick()
        // The server keeps the code it sent for each phone number; the test polls until the code
        // exists and types it in.
        assertTrue(MallTestServer.waitFor { MallServer.store().smsCode("13912345678") != null })
        sms.findViewById<EditText>(R.id.et_sms).setText(MallServer.store().smsCode("13912345678"))
        sms.findViewById<View>(R.id.tv_btn).performClick()

        // The hub finishing shows that login went through; the banner's target is then started
        // from MainActivity.
        assertTrue(MallTestServer.waitFor { hub.isFinishing })
        assertEquals(HNoviceIntroductionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // These two controllers are not held in controller, so the test tears them down itself.
        hubScreen.pause().stop().destroy()
        smsScreen.pause().stop().destroy()
    }

    @Test
    fun aFunctionChannelOpensItsNativeScreenOrItsWebPage() {
        // Signing in before startHome lets grid taps go straight to their targets.
        MallTestServer.signIn()
        val (activity, home) = startHome()
        val grid = home.requireView().findViewById<RecyclerView>(R.id.ry_function)

        // 新手攻略: linkType 1, "newbieGuide".
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // nextStartedActivity removes each intent it reads, so every check sees only the result of
        // the tap just before it.
        assertEquals(HNoviceIntroductionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // 抢金币: linkType 1, "robGoldCOINS".
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val coin = shadowOf(activity).nextStartedActivity
        assertEquals(HourCoinActivity::class.java.name, coin.component!!.className)
        // The grid passes taskTip true to HourCoinActivity.
        assertTrue(coin.getBooleanExtra("taskTip", false))

        // 电影票: linkType 2, its page in the web screen.
        grid.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        // A linkType 2 channel opens WebAActivity3 with its url and title as extras.
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebAActivity3::class.java.name, web.component!!.className)
        assertEquals("https://h5.shop.example/page/movie", web.getStringExtra("url"))
        assertEquals("电影票", web.getStringExtra("title"))
    }

    @Test
    fun aLoggedOutChannelTapOnlyAsksForLogin() {
        val (activity, home) = startHome()
        val grid = home.requireView().findViewById<RecyclerView>(R.id.ry_function)

        // Position 1 needs login, so while signed out the tap starts HLoginActivity.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(MallTestServer.waitFor { shadowOf(activity).peekNextStartedActivity() != null })
        assertEquals("com.cyrelia.mallshop.discount.ui.login.HLoginActivity", shadowOf(activity).nextStartedActivity.component!!.className)
        // assertNull shows that nothing was started after the login screen, so the hour-coin
        // screen did not open.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aPlateActivityOpensItsScreen() {
        MallTestServer.signIn()
        val (activity, home) = startHome()
        val plates = home.requireView().findViewById<RecyclerView>(R.id.ry_plate_activity)

        // 整点抢金币: jumpType 1, "robGoldCOINS".
        plates.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Plate taps resolve their jump the same way as the grid, so this one starts
        // HourCoinActivity.
        assertEquals(HourCoinActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
    @Test
    fun aSettledOrderBringsTheShareOrderPopUp() {
        // 13800000001 has a settled order at the server: J2026010200002 for goods 201002.
        MallTestServer.token = MallTestServer.call("tkuser/v1/tkuser/mobileOneClickAuth", "{\"loginToken\":\"jverify-13800000001\"}")
            .getAsJsonObject("data").get("token").asString
        // signIn runs with MallTestServer.token already set to the token returned by the
        // mobileOneClickAuth call above.
        MallTestServer.signIn()
        val (activity, home) = startHome()
        // The fragment's popDialog fills in after the home feed loads, so the test waits until its
        // dialog is showing.
        assertTrue(MallTestServer.waitFor { home.popDialog?.dialog?.isShowing == true })

        home.popDialog!!.dialog!!.findViewById<ImageView>(R.id.iv_activity).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WebImgActivity::class.java.name, next.component!!.className)
        val url = next.getStringExtra("url")!!
        // The url is passed as the assertion message, and it must carry both the goods id and the
        // order number as query values.
        assertTrue(url, url.contains("productId=201002") && url.contains("orderNumber=J2026010200002"))
    }
}
