/*
 * Shows a non-cancelable ProgressHelper HUD on a bare FragmentActivity, then checks that it
 * dismisses itself once two seconds of main-looper time have passed, with nothing calling dismiss.
 */
package com.cyrelia.mallshop.discount.ui

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ProgressHelperTest {
    @Test
    fun hudNobodyDismissesClosesByItself() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val helper = ProgressHelper.create(activity)
        helper.setCancelable(false)
        helper.show()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // idleFor advances the looper's clock, so delayed posts run without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(dialog.isShowing)
    }
}
