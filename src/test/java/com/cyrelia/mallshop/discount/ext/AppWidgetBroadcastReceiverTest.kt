/*
 * Calls AppWidgetBroadcastReceiver.onReceive directly and then reads the isCreateWidget flag from
 * SPUtils' default store, to check that only the CreateAppWidget action sets it.
 */
package com.cyrelia.mallshop.discount.ext

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.blankj.utilcode.util.SPUtils
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppWidgetBroadcastReceiverTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun createAppWidgetBroadcastRecordsTheWidget() {
        AppWidgetBroadcastReceiver().onReceive(context, Intent("CreateAppWidget"))
        assertTrue(SPUtils.getInstance().getBoolean("isCreateWidget"))
    }

    @Test
    fun otherBroadcastsLeaveTheFlagUnset() {
        AppWidgetBroadcastReceiver().onReceive(context, Intent("SomethingElse"))
        // An intent with no action must not set the flag either, so a null action is covered as
        // well.
        AppWidgetBroadcastReceiver().onReceive(context, Intent())
        assertFalse(SPUtils.getInstance().getBoolean("isCreateWidget"))
    }
}
