/*
 * Covers SplashActivity's first-run agreement dialog, its route to MainActivity, the WSFragment
 * shown when an intent extra is passed, and an ad configuration reply that arrives while the
 * splash is stopped. setUp starts MallServer, which answers the ad configuration request, and
 * resets AgreementStore so each test decides whether the agreement counts as accepted. idleUntil
 * pumps the main looper until its condition holds or its time runs out. Given an always-false
 * condition, it just runs the looper for the full time to show that nothing happens meanwhile.
 */
package com.cyrelia.mallshop.discount.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import app.mall.agreement.AgreementStore
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.server.MallServer
import com.cyrelia.mallshop.discount.ui.splash.fragment.SAFragment
import com.cyrelia.mallshop.discount.ui.splash.fragment.WSFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Before
    fun setUp() {
        MallServer.start(18080)
        // The store's preferences outlive one test's application.
        AgreementStore.INSTANCE.isAgreementAccepted = false
    }

    @After
    fun tearDown() {
        MallServer.stop()
    }

    /** Runs the main looper until [done] holds (the ad configuration comes back on a network thread). */
    private fun idleUntil(millis: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun firstRunShowsTheAgreementAndAgreeingGoesOnToTheMainScreen() {
        assertFalse(AgreementStore.INSTANCE.isAgreementAccepted)
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val splash = controller.get()

        // The latest dialog must be an AgreementDialog, showing, whose text mentions 《隐私政策》.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is AgreementDialog)
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<TextView>(R.id.tv_agreement).text.contains("《隐私政策》"))
        // Nothing goes on while the user has not answered.
        idleUntil(1_000) { false }
        assertNull(shadowOf(splash).nextStartedActivity)

        dialog.findViewById<TextView>(R.id.tv_agree).performClick()

        assertTrue(AgreementStore.INSTANCE.isAgreementAccepted)
        assertFalse(dialog.isShowing)
        idleUntil { splash.isFinishing }
        // On acceptance the splash shows SAFragment in fl_splash, starts MainActivity and
        // finishes.
        assertTrue(splash.supportFragmentManager.findFragmentById(R.id.fl_splash) is SAFragment)
        val main = shadowOf(splash).nextStartedActivity
        assertEquals("com.cyrelia.mallshop.discount.ui.MainActivity", main.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun declinedAgreementIsRecordedAndTheAppWaits() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AgreementDialog

        // tv_cancel keeps the dialog up, stores no acceptance and starts nothing.
        dialog.findViewById<TextView>(R.id.tv_cancel).performClick()
        idleUntil(1_000) { false }

        assertFalse(AgreementStore.INSTANCE.isAgreementAccepted)
        assertTrue(dialog.isShowing)
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(splash.isFinishing)
    }

    @Test
    fun acceptedAgreementIsNotAskedAgain() {
        AgreementStore.INSTANCE.isAgreementAccepted = true
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        // With acceptance already stored, no dialog is shown at all.
        assertNull(ShadowDialog.getLatestDialog())
        idleUntil { splash.isFinishing }
        assertEquals("com.cyrelia.mallshop.discount.ui.MainActivity", shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun promptOutsideTheAppShowsTheReturnSplashAndPassesItsIntentOn() {
        AgreementStore.INSTANCE.isAgreementAccepted = true
        // With the intent extra set to speed, the splash shows WSFragment and forwards the same
        // extra to MainActivity.
        val intent = Intent().putExtra("intent", "speed")
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()

        idleUntil { splash.isFinishing }
        assertTrue(splash.supportFragmentManager.findFragmentById(R.id.fl_splash) is WSFragment)
        val main = shadowOf(splash).nextStartedActivity
        assertEquals("com.cyrelia.mallshop.discount.ui.MainActivity", main.component!!.className)
        assertEquals("speed", main.getStringExtra("intent"))
    }

    @Test
    fun anAdConfigReplyWhileStoppedStillShowsTheSplashAdOnReturn() {
        AgreementStore.INSTANCE.isAgreementAccepted = true
        val controller = Robolectric.buildActivity(SplashActivity::class.java)
        // The server answers nothing while its store is held: the reply comes only after the splash has stopped.
        synchronized(MallServer.store()) {
            // Runs the lifecycle from create through stop with saved state, so the splash is
            // already stopped when its request can be answered.
            controller.create().start().resume().pause().saveInstanceState(Bundle()).stop()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The reply reaches the main looper, and is handled, while the splash is stopped.
        idleUntil { !shadowOf(Looper.getMainLooper()).isIdle }

        // After restart and resume, the splash still shows SAFragment and goes on to MainActivity.
        controller.restart().resume()
        val splash = controller.get()
        idleUntil { splash.isFinishing }
        assertTrue(splash.supportFragmentManager.findFragmentById(R.id.fl_splash) is SAFragment)
        assertEquals("com.cyrelia.mallshop.discount.ui.MainActivity", shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
