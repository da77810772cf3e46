/*
 * Drives BannerViewHolder under Robolectric. Each test builds the page, binds one BannerResponse,
 * clicks its image and reads which activity the host was asked to start. setUp stores token "tk-1"
 * and a user, which the jumpType 3 case reads back. tearDown empties both so other tests start
 * signed out.
 */
package app.banner.ui

import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.mall.agreement.UserSession
import com.blankj.utilcode.util.SPUtils
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.BannerResponse
import com.cyrelia.mallshop.discount.bean.UserBean
import com.cyrelia.mallshop.discount.ui.cash.HourCoinActivity
import com.cyrelia.mallshop.discount.ui.wb.WebAActivity3
import com.cyrelia.mallshop.discount.ui.wb.WebImgActivity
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
import org.robolectric.Shadows.shadowOf

/** A banner tap routes by jumpType: 0 web page, 1 native screen, 3 the token page; no link, nothing. */
@RunWith(RobolectricTestRunner::class)
class BannerViewHolderTest {

    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        SPUtils.getInstance().put("token", "tk-1")
        UserSession.getInstance().user = UserBean()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        SPUtils.getInstance().put("token", "")
        UserSession.getInstance().user = null
    }

    private fun tap(banner: BannerResponse) {
        // createView gives the page, and bindData then fills it for position 0. The click goes to
        // that page's banner_image.
        val holder = BannerViewHolder(activity)
        val page = holder.createView(activity)
        holder.bindData(activity, 0, banner)
        page.findViewById<ImageView>(R.id.banner_image).performClick()
    }

    @Test
    fun jumpType0OpensTheLinkInTheWebScreen() {
        // The link and the name become the url and title extras.
        tap(BannerResponse(jumpType = 0, activityLink = "https://h5.shop.example/a", activityName = "活动"))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WebAActivity3::class.java.name, next.component!!.className)
        assertEquals("https://h5.shop.example/a", next.getStringExtra("url"))
        assertEquals("活动", next.getStringExtra("title"))
        // taskTip is read with default false, so true shows the holder set it.
        assertTrue(next.getBooleanExtra("taskTip", false))
    }

    @Test
    fun jumpType1OpensTheNamedNativeScreen() {
        // The link here names a screen rather than a URL: "robGoldCOINS" maps to HourCoinActivity.
        tap(BannerResponse(jumpType = 1, activityLink = "robGoldCOINS"))
        assertEquals(HourCoinActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun jumpType3HandsTheTokenToThePage() {
        tap(BannerResponse(jumpType = 3, activityLink = "https://h5.shop.example/b"))
        // This case starts its activity for a result, so the ForResult record is read and its
        // request code must be 100.
        val next = shadowOf(activity).nextStartedActivityForResult
        assertEquals(WebImgActivity::class.java.name, next.intent.component!!.className)
        assertEquals("https://h5.shop.example/b?token=tk-1", next.intent.getStringExtra("url"))
        // goToFlag is read with default true, so false shows it was set explicitly.
        assertFalse(next.intent.getBooleanExtra("goToFlag", true))
        assertEquals(100, next.requestCode)
    }

    @Test
    fun aBannerWithoutLinkDoesNothing() {
        tap(BannerResponse(jumpType = 0, activityLink = ""))
        // An empty activityLink starts nothing, even with jumpType 0.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
