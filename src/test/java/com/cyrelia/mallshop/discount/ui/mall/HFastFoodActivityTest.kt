/*
 * Opens HFastFoodActivity against MallTestServer after signing in. It waits until the grid has an
 * adapter, checks that only the channel after the two head pictures reaches the grid, then clicks
 * the second head picture and checks the web page it opens.
 */
package com.cyrelia.mallshop.discount.ui.mall

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.ui.mall.adapter.FastFoodFunctionAdapter
import com.cyrelia.mallshop.discount.ui.wb.WebLocationAActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** 外卖红包天天领: the first two take-out channels head the page, the rest fill the grid; a head picture opens its page. */
@RunWith(RobolectricTestRunner::class)
class HFastFoodActivityTest {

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
    fun showsTheTakeOutChannelsAndOpensOne() {
        val activity = Robolectric.buildActivity(HFastFoodActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.rcv_fast_food)

        // waitFor returns false on timeout, so the assertTrue is what fails the test.
        assertTrue(MallTestServer.waitFor { grid.adapter != null })
        assertEquals(listOf("超市红包"), (grid.adapter as FastFoodFunctionAdapter).data.map { it.bizChannelName })

        activity.findViewById<ImageView>(R.id.iv_fast_food2).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WebLocationAActivity::class.java.name, next.component!!.className)
        // The head picture passes its page address as the url extra.
        assertEquals("https://h5.shop.example/page/takeout-elm", next.getStringExtra("url"))
    }
}
