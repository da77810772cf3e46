/*
 * Opens HGoodDetailActivity with goods id, platform and category extras against a signed-in
 * MallTestServer. It checks the displayed prices, coupon, rebate and similar goods, and the
 * favourite toggle. It also checks the converted buy link for each platform. Server state
 * (favourites, footprints) is read back through MallTestServer.call instead of the UI. Each check
 * first waits for the goods name to appear, which marks the detail as loaded.
 */
package com.cyrelia.mallshop.discount.ui.mall

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.ui.wb.WebAActivity3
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HGoodDetailActivityTest {

    @Before
    fun setUp() {
        MallTestServer.start()
        MallTestServer.signIn()
    }

    @After
    fun tearDown() {
        MallTestServer.stop()
    }

    /**
     * The three extras are all the screen gets; categoryId selects which goods count as similar.
     */
    private fun open(goodid: String, platformType: String, categoryId: Int): HGoodDetailActivity {
        val intent = Intent().putExtra("goodid", goodid).putExtra("platformType", platformType).putExtra("categoryId", categoryId)
        return Robolectric.buildActivity(HGoodDetailActivity::class.java, intent).setup().get()
    }

    /**
     * Asks the server for the first page (size 20) of favourites and returns their goodsId values,
     * so the toggle is checked on the server rather than on the icon.
     */
    private fun favourites() = MallTestServer.call("tkunion/v1/goodsRefUser/goodsList", "{\"current\":1,\"size\":20}")
        .getAsJsonObject("data").getAsJsonArray("records").map { it.asJsonObject.get("goodsId").asString }

    @Test
    fun detailShowsCouponRebateSimilarGoodsAndLeavesAFootprint() {
        val activity = open("101001", "tb", 101)

        assertTrue(MallTestServer.waitFor { activity.findViewById<TextView>(R.id.tv_goodsName).text.isNotEmpty() })
        assertEquals("棉麻抱枕套 两只装", activity.findViewById<TextView>(R.id.tv_goodsName).text.toString())
        // 29.90 less a 5.00 coupon, 12% of 24.90 back; the coupon runs from 1 January to 31 December.
        assertEquals("24.90", activity.findViewById<TextView>(R.id.tv_price).text.toString())
        assertEquals("01月01日-12月31日", activity.findViewById<TextView>(R.id.tv_coupon_time).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<LinearLayout>(R.id.ly_coupon).visibility)
        assertEquals("5.00", activity.findViewById<TextView>(R.id.tv_couponAmount).text.toString())
        // The rebate is 12% of 24.90, that is 2.988, shown as 2.99.
        assertEquals("下单预估返现¥2.99", activity.findViewById<TextView>(R.id.tv_rebateAmount).text.toString())
        // The saving is the coupon plus the rebate: 5.00 + 2.99 = 7.99.
        assertEquals("(立省¥7.99)", activity.findViewById<TextView>(R.id.tv_save_money).text.toString())

        // The other goods of its category are the similar goods.
        val similar = activity.findViewById<RecyclerView>(R.id.ry_similar)
        // The RecyclerView exists from the start, so the wait is on its item count reaching two.
        assertTrue(MallTestServer.waitFor { similar.adapter!!.itemCount == 2 })
        assertEquals(View.VISIBLE, activity.findViewById<LinearLayout>(R.id.ly_similar).visibility)

        // The whole footprint reply is searched as text for the goods id, and the same text is the
        // failure message.
        val footprints = MallTestServer.call("tkdata/v1/footprint", "{\"current\":1,\"size\":20}").toString()
        assertTrue(footprints, footprints.contains("101001"))
    }

    @Test
    fun favouriteIsStoredAndRemovedOnTheServer() {
        val activity = open("101002", "tb", 101)
        val collect = activity.findViewById<ImageView>(R.id.iv_collect)
        assertTrue(MallTestServer.waitFor { activity.findViewById<TextView>(R.id.tv_goodsName).text.isNotEmpty() })
        assertFalse(collect.isSelected)

        collect.performClick()
        // The selected state changes only after the server replies, so the wait is on the icon,
        // followed by a check of the server's list.
        assertTrue(MallTestServer.waitFor { collect.isSelected })
        assertEquals(listOf("101002"), favourites())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the button takes one click a second
        collect.performClick()
        assertTrue(MallTestServer.waitFor { !collect.isSelected })
        assertEquals(emptyList<String>(), favourites())
    }

    @Test
    fun buyOpensTheConvertedLinkInTheWebScreen() {
        val activity = open("301001", "pdd", 301)
        assertTrue(MallTestServer.waitFor { activity.findViewById<TextView>(R.id.tv_goodsName).text.isNotEmpty() })

        activity.findViewById<TextView>(R.id.tv_buy).performClick()
        // nextStartedActivity removes the intent it returns, so the first one found is kept and
        // later polls do not discard it.
        var started: Intent? = null
        assertTrue(MallTestServer.waitFor {
            started = started ?: shadowOf(activity).nextStartedActivity
            started?.component?.className == WebAActivity3::class.java.name
        })
        assertEquals("拼多多", started!!.getStringExtra("title"))
        // Only the prefix, made of mall and goods id, is fixed; the rest of the converted link is
        // not checked.
        assertTrue(started!!.getStringExtra("url")!!.startsWith("https://s.mall.example/pdd/301001/"))
    }

    @Test
    fun buyingOnJdAndKlConvertsTheGoodsLink() {
        for ((goods, mall, title) in listOf(Triple("201001", "jd", "京东"), Triple("501001", "kl", "考拉海购"))) {
            // The category is the first three digits of the goods id: "201001" gives 201, and
            // "501001" gives 501.
            val activity = open(goods, mall, goods.take(3).toInt())
            assertTrue(MallTestServer.waitFor { activity.findViewById<TextView>(R.id.tv_goodsName).text.isNotEmpty() })
            // The similar goods are the other goods of its category, without the goods itself.
            val similar = activity.findViewById<RecyclerView>(R.id.ry_similar)
            // The mall's title is the failure message, telling which of the two platforms failed.
            assertTrue(title, MallTestServer.waitFor { similar.adapter!!.itemCount == 1 })
            activity.findViewById<TextView>(R.id.tv_buy).performClick()
            var started: Intent? = null
            assertTrue(title, MallTestServer.waitFor {
                started = started ?: shadowOf(activity).nextStartedActivity
                started?.getStringExtra("title") == title
            })
            assertTrue(started!!.getStringExtra("url")!!.startsWith("https://s.mall.example/$mall/$goods/"))
        }
    }
}
