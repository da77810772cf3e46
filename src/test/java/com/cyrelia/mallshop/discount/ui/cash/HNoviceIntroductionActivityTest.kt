/*
 * One Robolectric test builds HNoviceIntroductionActivity, checks that the title bar reads 新手攻略,
 * then taps the back icon and expects the activity to be finishing.
 */
package com.cyrelia.mallshop.discount.ui.cash

import android.widget.ImageView
import android.widget.TextView
import com.cyrelia.mallshop.discount.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The novice guide is a static page under its title; back closes it. */
@RunWith(RobolectricTestRunner::class)
class HNoviceIntroductionActivityTest {

    @Test
    fun theGuideShowsUnderItsTitleAndBackClosesIt() {
        val activity = Robolectric.buildActivity(HNoviceIntroductionActivity::class.java).setup().get()
        assertEquals("新手攻略", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        activity.findViewById<ImageView>(R.id.iv_back).performClick()
        // isFinishing is true once finish() has been called, before Robolectric destroys the
        // activity.
        assertTrue(activity.isFinishing)
    }
}
