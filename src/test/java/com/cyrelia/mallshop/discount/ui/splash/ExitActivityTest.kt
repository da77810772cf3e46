/*
 * Checks that ExitActivity finishes by itself after about one second: it is still open after 900
 * ms of main-looper time and finishing after 1100 ms.
 */
package com.cyrelia.mallshop.discount.ui.splash

import android.os.Looper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ExitActivityTest {
    @Test
    fun closesItselfAfterASecond() {
        val activity = Robolectric.buildActivity(ExitActivity::class.java).setup().get()
        // idleFor advances Robolectric's clock, so no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
        assertFalse(activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(activity.isFinishing)
    }
}
