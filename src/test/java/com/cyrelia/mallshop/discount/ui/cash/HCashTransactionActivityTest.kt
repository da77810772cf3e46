/*
 * Robolectric tests drive HCashTransactionActivity against a local MallServer. setUp starts the
 * server on port 18080, signs a user in through the app's own Retrofit client and stores that user
 * in UserSession; tearDown clears the session and stops the server. Each test seeds the coin
 * balance with CoinAccounts.give, builds the activity and taps the exchange button. It then polls
 * with waitFor until the server-side account or the screen shows the result. The expected numbers
 * fix the rate at 10000 coins to 1.00 in cash, and balances under 10000 stay untouched.
 */
package com.cyrelia.mallshop.discount.ui.cash

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.discount.dialog.TipDialog
import app.mall.agreement.UserSession
import com.blankj.utilcode.util.SPUtils
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.server.CoinAccounts
import com.cyrelia.mallshop.discount.ui.cash.adapter.CashTransactionAdapter
import com.cyrelia.mallshop.discount.server.MallServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The coin exchange turns a balance of at least 10000 coins into cash; less is refused. */
@RunWith(RobolectricTestRunner::class)
class HCashTransactionActivityTest {
    private lateinit var uid: String

    @Before
    fun setUp() {
        MallServer.start(18080)
        // Blanks any token stored by an earlier test before the sign-in call below.
        SPUtils.getInstance().put("token", "")
        val user = runBlocking {
            // runBlocking runs the suspend call on the test thread, and apiData() yields the
            // signed-in user whose id becomes uid.
            HRetrofitClient(2).service.mobileOneClickAuth(HashMap(), "android", "jverify-13900000011").apiData()
        }
        UserSession.getInstance().user = user
        // uid is the key every CoinAccounts call in these tests uses.
        uid = user.id.toString()
    }

    @After
    fun tearDown() {
        UserSession.getInstance().user = null
        MallServer.stop()
    }

    /**
     * Polls done up to 100 times, draining the main looper and sleeping 50 ms between checks so
     * replies posted to the main thread get delivered. After about 5 seconds the final assertTrue
     * fails with the message what.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        var waited = 0
        while (!done() && waited < 100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            waited++
        }
        assertTrue(what, done())
    }

    /**
     * Seeds the account before the activity is built so its first load sees the balance, and
     * returns only once the header shows the seeded number, e.g. "12270".
     */
    private fun openWith(coins: Long): HCashTransactionActivity {
        CoinAccounts.give(uid, coins)
        val activity = Robolectric.buildActivity(HCashTransactionActivity::class.java).setup().get()
        val balance = activity.findViewById<TextView>(R.id.tv_coin_balance)
        waitFor("the balance shown") { balance.text.toString() == coins.toString() }
        return activity
    }

    private fun tipText(activity: HCashTransactionActivity, id: Int): String {
        waitFor("the tip shown") { activity.supportFragmentManager.fragments.any { it is TipDialog && it.view != null } }
        // last() takes the most recently added TipDialog in case an earlier one is still attached.
        val tip = activity.supportFragmentManager.fragments.filterIsInstance<TipDialog>().last()
        return tip.view!!.findViewById<TextView>(id).text.toString()
    }

    @Test
    fun aBalanceOfTenThousandCoinsOrMoreTurnsIntoCash() {
        val activity = openWith(12270)
        activity.findViewById<TextView>(R.id.tv_dx_btn).performClick()
        // Only the coins the paid cash is worth are taken.
        waitFor("the coins exchanged") { CoinAccounts.coins(uid) == 70L }
        // 12270 coins leave 70, so 12200 were exchanged, and 12200 / 10000 gives 1.22, written
        // with two decimals.
        assertEquals("1.22", CoinAccounts.cash(uid))
        // The header reloads with the new balance and the success tip tells the cash credited.
        val balance = activity.findViewById<TextView>(R.id.tv_coin_balance)
        waitFor("the header reloaded") { balance.text.toString() == "70" }
        assertEquals("您的余额+1.22元", tipText(activity, R.id.tv_tip_extra))
        // The coin details on screen list the exchange at once.
        val details = activity.supportFragmentManager.fragments.filterIsInstance<CashTransactionFragment>().first { it.isResumed }
        val records = details.requireView().findViewById<RecyclerView>(R.id.rv_coin_record).adapter as CashTransactionAdapter
        // The newest record comes first; its title and coinNumber joined by a space must read as
        // the exchange entry with the negative coin count.
        waitFor("the exchange listed") { records.data.firstOrNull()?.let { it.title + " " + it.coinNumber } == "兑换现金 -12200" }
    }

    @Test
    fun afterTheScreenIsRecreatedAnExchangeIsListedOnThePageShown() {
        CoinAccounts.give(uid, 10000)
        // recreate() rebuilds the activity and its fragments, so every view and fragment below is
        // looked up on the new instance.
        val activity = Robolectric.buildActivity(HCashTransactionActivity::class.java).setup().recreate().get()
        val balance = activity.findViewById<TextView>(R.id.tv_coin_balance)
        waitFor("the balance shown") { balance.text.toString() == "10000" }
        activity.findViewById<TextView>(R.id.tv_dx_btn).performClick()
        // first { it.isResumed } picks the page on screen among the attached
        // CashTransactionFragment instances.
        val details = activity.supportFragmentManager.fragments.filterIsInstance<CashTransactionFragment>().first { it.isResumed }
        val records = details.requireView().findViewById<RecyclerView>(R.id.rv_coin_record).adapter as CashTransactionAdapter
        waitFor("the exchange listed") { records.data.firstOrNull()?.let { it.title + " " + it.coinNumber } == "兑换现金 -10000" }
    }

    @Test
    fun exactlyTenThousandCoinsAreExchanged() {
        val activity = openWith(10000)
        activity.findViewById<TextView>(R.id.tv_dx_btn).performClick()
        waitFor("the coins exchanged") { CoinAccounts.coins(uid) == 0L }
        // 10000 is the boundary: all of it is exchanged, giving exactly 1.00.
        assertEquals("1.00", CoinAccounts.cash(uid))
    }

    @Test
    fun lessThanTenThousandCoinsIsRefusedWithTheEarnMoreTip() {
        val activity = openWith(9999)
        activity.findViewById<TextView>(R.id.tv_dx_btn).performClick()
        // No change is expected here, so instead of waitFor the looper is drained, 300 ms are left
        // for any reply, and the looper is drained again before checking that nothing moved.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(9999L, CoinAccounts.coins(uid))
        assertEquals("0.00", CoinAccounts.cash(uid))
        assertEquals("金币不足？去赚更多金币", tipText(activity, R.id.tv_tip_content))
    }
}
