/*
 * Drives an MZBannerView inside a Robolectric FragmentActivity on the paused main looper.
 * showBanner lays out the banner with string pages and records each selected position in selected.
 * passMs moves the clock forward in 50 ms steps so that the banner's posted page turns run at
 * their own times. tapMiddle sends a down and an up event to the centre of the banner, and the
 * tests check whether the tap reaches the page's own listener or the banner's item click listener.
 */
package com.cyrelia.mallshop.discount.view.banner

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MZBannerViewTest {

    /** A page that shows its item and records a tap on it, as the app's banner holders do. */
    private class TextHolder(private val taps: MutableList<String>) : BannerHolder<String> {
        /**
         * Set in createView, so bindData must only run after createView.
         */
        private lateinit var text: TextView

        override fun createView(context: Context?): View {
            text = TextView(context)
            return text
        }

        override fun bindData(context: FragmentActivity, position: Int, data: String) {
            text.text = data
            // The page's own listener takes the tap and records the bound item.
            text.setOnClickListener { taps.add(data) }
        }
    }

    /** A page that only shows its item; taps are left to the banner's item click listener. */
    private class PlainHolder : BannerHolder<String> {
        private lateinit var text: TextView

        override fun createView(context: Context?): View {
            text = TextView(context)
            return text
        }

        override fun bindData(context: FragmentActivity, position: Int, data: String) {
            text.text = data
        }
    }

    /**
     * JUnit makes a new instance for each test, so both lists start empty in every test.
     */
    private val taps = ArrayList<String>()
    private val selected = ArrayList<Int>()

    /**
     * Idling the looper at the end runs the layout and page work posted by setContentView and
     * setPages, so width, height and pages are ready when this returns.
     */
    private fun showBanner(items: List<String>, creator: MZHolderCreator<out BannerHolder<String>> = MZHolderCreator { TextHolder(taps) }): MZBannerView {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val banner = MZBannerView(activity)
        activity.setContentView(banner)
        banner.setPages(activity, items, creator)
        banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                selected.add(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        shadowOf(Looper.getMainLooper()).idle()
        return banner
    }

    /** Lets [ms] pass in steps, so tasks posted on the way run at their own time. */
    private fun passMs(ms: Long) {
        // The count is ms / 50 with the remainder dropped: 120 ms gives two steps, or 100 ms.
        for (step in 0 until ms / 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    @Test
    fun turnsPagesRoundWhileStartedAndStopsWhenPaused() {
        val banner = showBanner(listOf("a", "b", "c"))
        banner.setDelayedTime(1000)
        banner.setIsCanLoop(true)
        banner.start()

        passMs(500)
        assertEquals(emptyList<Int>(), selected)
        passMs(500)
        // The first turn comes only after the full 1000 ms delay.
        assertEquals(listOf(1), selected)
        passMs(2000)
        // With looping on, two more turns select 2 and then wrap back to 0.
        assertEquals(listOf(1, 2, 0), selected)

        banner.pause()
        passMs(5000)
        // Once paused, five seconds pass with no further turn.
        assertEquals(listOf(1, 2, 0), selected)
    }

    @Test
    fun oneItemDoesNotTurn() {
        val banner = showBanner(listOf("a"))
        banner.setDelayedTime(1000)
        banner.start()
        passMs(5000)
        // A single item never turns, even after five delays.
        assertEquals(emptyList<Int>(), selected)
    }

    @Test
    fun tapOnThePageReachesItsHolder() {
        val banner = showBanner(listOf("a", "b", "c"))
        banner.setDelayedTime(1000)
        banner.start()
        // One turn moves to item "b", and the pause stops any further turn before the tap.
        passMs(1000)
        banner.pause()
        passMs(1000)

        // A frame is drawn, as on screen, so the page turn's scroll runs to its end.
        banner.draw(Canvas(Bitmap.createBitmap(banner.width, banner.height, Bitmap.Config.ARGB_8888)))
        shadowOf(Looper.getMainLooper()).idle()

        tapMiddle(banner)

        // The centred tap lands on the page now shown, so only "b" is recorded.
        assertEquals(listOf("b"), taps)
    }

    @Test
    fun tapOnAPageWithoutItsOwnHandlerReachesTheItemClickListener() {
        // PlainHolder sets no click listener of its own on the page.
        val banner = showBanner(listOf("a", "b"), MZHolderCreator { PlainHolder() })
        val clicked = ArrayList<Pair<Any?, Int>>()
        banner.setOnItemClickListener { _, data, position -> clicked.add(data to position) }

        tapMiddle(banner)

        // With no turn started, the first item "a" at position 0 is the one reported.
        assertEquals(listOf<Pair<Any?, Int>>("a" to 0), clicked)
    }

    private fun tapMiddle(banner: MZBannerView) {
        val x = banner.width / 2f
        val y = banner.height / 2f
        val down = SystemClock.uptimeMillis()
        // Metastate 0 means no modifier keys. The size comes from the layout done in showBanner.
        banner.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        // The up event comes 50 ms after the down at the same point, so it counts as a tap and not
        // a drag.
        banner.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0))
        // The view posts its click handling, so idling runs it before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
