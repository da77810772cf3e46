/*
 * One Robolectric test checks that setting up EmptyActivity starts the android.settings.SETTINGS
 * action and leaves the activity finishing.
 */
package com.cyrelia.mallshop.discount.ui.home

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EmptyActivityTest {
    @Test
    fun opensSystemSettingsAndCloses() {
        val activity = Robolectric.buildActivity(EmptyActivity::class.java).setup().get()
        // That action string is the value of Settings.ACTION_SETTINGS.
        assertEquals("android.settings.SETTINGS", shadowOf(activity).nextStartedActivity.action)
        assertTrue(activity.isFinishing)
    }
}
