/*
 * Checks that AgreementStore's acceptance flag starts false, becomes true once set, and is written
 * to the app_config preferences. INSTANCE is shared, so the opening false holds only if nothing
 * set the flag earlier in the run.
 */
package app.mall.agreement

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AgreementStoreTest {
    @Test
    fun agreementIsNotAcceptedUntilSetAndStaysAcceptedAfter() {
        assertFalse(AgreementStore.INSTANCE.isAgreementAccepted)

        AgreementStore.INSTANCE.setAgreementAccepted(true)

        assertTrue(AgreementStore.INSTANCE.isAgreementAccepted)
        // kept in the app's preferences, so the next start reads it too
        val prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("app_config", Context.MODE_PRIVATE)
        // The key is read with default false, so true shows the store wrote it.
        assertTrue(prefs.getBoolean("agreement_status", false))
    }
}
