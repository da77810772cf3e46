/*
 * Opens the zero-buy list screen against the local server, waits for its adapter to fill, and
 * checks the exact goods IDs in order. It then taps one row and follows the captured intent into
 * the detail screen. Because the detail is built from that intent, the goods it loads is the one
 * the list passed.
 */
package com.cyrelia.mallshop.discount.ui.mall

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.banner.ui.GoodListAdapter
import com.cyrelia.mallshop.discount.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** 0元购: the list holds the server's zero-buy goods only, and a good opens its zero-buy detail. */
@RunWith(RobolectricTestRunner::class)
class HTB0BuyActivityTest {

    @Before
    fun setUp() {
        MallTestServer.start()
        MallTestServer.signIn()
    }

    @After
    fun tearDown() {
        MallTestServer.stop()
    }

    @Test
    fun listsTheZeroBuyGoodsAndOpensOne() {
        val activity = Robolectric.buildActivity(HTB0BuyActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.ry_0buy)
        val adapter = list.adapter as GoodListAdapter

        // Waits only for the data to be non-empty; the exact IDs and their order are checked on
        // the next line.
        assertTrue(MallTestServer.waitFor { adapter.data.isNotEmpty() })
        assertEquals(listOf("101001", "102001", "103001"), adapter.data.map { it.goodsId })

        // A RecyclerView creates view holders only after measure and layout. Without them,
        // findViewHolderForAdapterPosition returns null and the `!!` throws.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(TB0BuyDetailActivity::class.java.name, next.component!!.className)
        // Position 1 is the second good in the list checked above, so the extra is "102001".
        assertEquals("102001", next.getStringExtra("goodid"))

        val detail = Robolectric.buildActivity(TB0BuyDetailActivity::class.java, next).setup().get()
        val name = detail.findViewById<TextView>(R.id.tv_goodsName)
        // A filled name shows the detail response has arrived, so the price is read only after it.
        assertTrue(MallTestServer.waitFor { name.text.isNotEmpty() })
        // The struck reference price 24.80 less its 4.00 coupon.
        assertEquals("¥20.8", detail.findViewById<TextView>(R.id.tv_rebateAmount).text.toString())
    }
}
