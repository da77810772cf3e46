/*
 * Opens the video-channel screen against the local server and checks the channel names in its grid
 * in order. It then clicks the second cell and checks which web screen and URL that cell starts.
 */
package com.cyrelia.mallshop.discount.ui.mall

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.ui.mall.adapter.MoviesFunctionAdapter
import com.cyrelia.mallshop.discount.ui.wb.WebAActivity3
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** 影视娱乐: the screen lists the server's video channels, and a channel opens its page. */
@RunWith(RobolectricTestRunner::class)
class MoviesEntertainmentActivityTest {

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
    fun listsTheVideoChannelsAndOpensOne() {
        val activity = Robolectric.buildActivity(MoviesEntertainmentActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.rcv_movies)

        // The wait is for the adapter, not its data. The names are read right after, so the test
        // relies on the adapter being set together with its data.
        assertTrue(MallTestServer.waitFor { grid.adapter != null })
        val adapter = grid.adapter as MoviesFunctionAdapter
        assertEquals(listOf("腾讯视频", "爱奇艺"), adapter.data.map { it.bizChannelName })

        // Measure and layout make the grid create view holders; without them the lookup below
        // returns null.
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 1920)
        val cell = grid.findViewHolderForAdapterPosition(1)!!.itemView
        // Checks that the bound cell matches adapter position 1 before it is clicked.
        assertEquals("爱奇艺", cell.findViewById<TextView>(R.id.tv_productName).text.toString())
        cell.performClick()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WebAActivity3::class.java.name, next.component!!.className)
        // The page to open travels in the "url" extra.
        assertEquals("https://h5.shop.example/page/vip-iqy", next.getStringExtra("url"))
    }
}
