/*
 * Checks that UsageDialogActivity opens as a bottom-anchored window, and that the
 * AnimationDrawable in iv_usage_anim runs while the activity is up and has stopped once the
 * activity is paused, stopped and destroyed.
 */
package com.cyrelia.mallshop.discount.ui.mine

import android.graphics.drawable.AnimationDrawable
import android.view.Gravity
import android.widget.ImageView
import com.cyrelia.mallshop.discount.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UsageDialogActivityTest {
    @Test
    fun bottomPanelPlaysTheUsageAnimationUntilClosed() {
        val controller = Robolectric.buildActivity(UsageDialogActivity::class.java).setup()
        val activity = controller.get()
        assertEquals(Gravity.BOTTOM, activity.window.attributes.gravity)
        val anim = activity.findViewById<ImageView>(R.id.iv_usage_anim).drawable as AnimationDrawable
        assertTrue(anim.isRunning)
        // The same drawable reference is checked again after the lifecycle has ended.
        controller.pause().stop().destroy()
        assertFalse(anim.isRunning)
    }
}
