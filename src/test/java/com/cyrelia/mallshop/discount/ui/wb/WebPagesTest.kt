/*
 * Covers the in-app web pages: WebHelper.showWeb opening WebAActivity, and the bridge methods of
 * WebImgActivity for the token, the title and moving to app tabs. webImg builds the page from an
 * intent with url, title and goToFlag, lets the WebView report a successful load of the page's own
 * URL, and idles the main looper. tearDown empties the stored token that some of these tests set.
 */
package com.cyrelia.mallshop.discount.ui.wb

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.FutureTask

@RunWith(RobolectricTestRunner::class)
class WebPagesTest {

    @After
    fun tearDown() {
        SPUtils.getInstance().put("token", "")
    }

    /**
     * Shared intent for WebImgActivity; goToFlag changes how the tab calls end, as the tab-call
     * test checks.
     */
    private fun webImgIntent(goToFlag: Boolean) = Intent().putExtra("url", "https://h5.shop.example/act")
        .putExtra("title", "活动").putExtra("goToFlag", goToFlag)

    /** Opens the page and lets the WebView load it, as the bridge answers only the page shown. */
    private fun webImg(goToFlag: Boolean): WebImgActivity {
        val page = Robolectric.buildActivity(WebImgActivity::class.java, webImgIntent(goToFlag)).setup().get()
        val webView = page.findViewById<WebView>(R.id.webView)
        // Makes later loads run the client's start and finish callbacks, so loading the URL below
        // counts as the page shown.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks()
        webView.loadUrl("https://h5.shop.example/act")
        shadowOf(Looper.getMainLooper()).idle()
        return page
    }

    @Test
    fun showWebOpensThePageAndGoMainHandsBackOk() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebHelper.showWeb(host, "https://h5.shop.example/privacy.html", "隐私政策")
        val started = shadowOf(host).nextStartedActivity
        assertEquals(WebAActivity::class.java.name, started.component!!.className)

        val page = Robolectric.buildActivity(WebAActivity::class.java, started).setup().get()
        // goMain sets RESULT_OK and finishes the page.
        page.goMain()
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertTrue(page.isFinishing)
    }

    @Test
    fun bridgeGivesTheTokenAndSetsTheTitle() {
        SPUtils.getInstance().put("token", "t-9")
        val page = webImg(false)
        assertEquals("t-9", page.getToken())
        // The page calls the bridge on a thread of its own.
        FutureTask { page.setTitle("抽奖") }.also { Thread(it).start() }.get()
        // get() above waits for the call on the other thread; this idle then runs the title update
        // that call left for the main thread.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("抽奖", page.findViewById<TextView>(R.id.tv_center_title).text.toString())
    }

    @Test
    fun aLinkedPageFromAnotherSiteGetsNoTokenAndOpensNothing() {
        SPUtils.getInstance().put("token", "t-9")
        val page = webImg(false)
        // Once the client has been handed a link on another host, the bridge returns an empty
        // token and pushMain starts nothing.
        page.webClien.shouldOverrideUrlLoading(page.findViewById(R.id.webView), "https://elsewhere.example/act")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", page.getToken())
        page.pushMain()
        assertNull(shadowOf(page).nextStartedActivity)
    }

    @Test
    fun leavingThePageAtOnceClosesItsLoadingHud() {
        val controller = Robolectric.buildActivity(WebImgActivity::class.java, webImgIntent(false)).setup()
        // Right after setup the loading HUD is the latest dialog; destroying the activity at once
        // must dismiss it.
        val hud = ShadowDialog.getLatestDialog()
        assertTrue(hud.isShowing)
        controller.pause().stop().destroy()
        assertFalse(hud.isShowing)
    }

    @Test
    fun bridgePushMainOpensMainOnTopOfTheStack() {
        val page = webImg(false)
        page.pushMain()
        val started = shadowOf(page).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        // MainActivity is started with fromTag 1 and FLAG_ACTIVITY_CLEAR_TOP set.
        assertEquals(1, started.getIntExtra("fromTag", 0))
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }

    @Test
    fun bridgeTabCallsHandTheTabBackUnlessOpenedFromElsewhere() {
        val page = webImg(false)
        page.pushMakeMoney()
        // With goToFlag false, pushMakeMoney finishes with result code 2; with goToFlag true,
        // pushMe finishes without result code 5.
        assertEquals(2, shadowOf(page).resultCode)
        assertTrue(page.isFinishing)

        val other = webImg(true)
        other.pushMe()
        assertFalse(shadowOf(other).resultCode == 5)
        assertTrue(other.isFinishing)
    }

    @Test
    fun thePassedTitleIsShown() {
        val page = webImg(false)
        assertEquals("活动", page.findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
