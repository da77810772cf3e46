/*
 * Checks, on Robolectric's main looper, that HRxUtils.doubleClick lets the first of two quick taps
 * through, blocks taps for a span after it, and lets a tap through again once that span has
 * passed.
 */
package com.cyrelia.mallshop.discount.util

import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HRxUtilsTest {

    @Test
    fun aDoubleTapFiresOnceAndALaterTapFiresAgain() {
        val view = View(RuntimeEnvironment.getApplication())
        var clicks = 0
        HRxUtils.doubleClick(view, object : HRxUtils.OnEvent {
            override fun onEventClick() {
                clicks++
            }
        })

        view.performClick()
        view.performClick()
        assertEquals(1, clicks)

        // Advancing the looper clock by 400 ms does not end the block, so the blocked span is
        // longer than 400 ms after the first tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        view.performClick()
        assertEquals(1, clicks)

        // At 1400 ms after the first tap the block has passed, so this tap is counted as a second
        // event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        view.performClick()
        assertEquals(2, clicks)
    }
}
