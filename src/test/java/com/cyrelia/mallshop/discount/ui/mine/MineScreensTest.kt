/*
 * Exercises the "mine" screens against MallServer on port 18080: income and withdrawal, commission
 * and equity orders, footprints, favourites, feedback and account cancellation. Each test starts
 * signed in through HLoginUtils, with the phone passed in the "jverify.phone" system property.
 * Server data is set up and finally checked through HRetrofitClient's service inside runBlocking.
 * The screens are driven by clicks and by the local waitFor, which fails the test on timeout.
 */
package com.cyrelia.mallshop.discount.ui.mine

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.mall.net.isLoggedIn
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.server.MallServer
import com.cyrelia.mallshop.discount.util.HLoginUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal
import java.time.Duration
import android.content.Intent
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.FootprintReportRequest
import kotlinx.coroutines.runBlocking

@RunWith(RobolectricTestRunner::class)
class MineScreensTest {

    @Before
    fun setUp() {
        MallServer.start(18080)
        signIn("13800000001")
    }

    @After
    fun tearDown() {
        SPUtils.getInstance().put("token", "")
        // The property is cleared so no later test signs in with this number.
        System.clearProperty("jverify.phone")
        MallServer.stop()
    }

    /** Signs in the way the app does (one-click login against the server stand-in). */
    private fun signIn(phone: String) {
        // The token is blanked first, so sign-in starts from a logged-out state.
        SPUtils.getInstance().put("token", "")
        System.setProperty("jverify.phone", phone)
        // HLoginUtils.setIlogin needs an activity, so a bare one is built. Its callback is empty,
        // and success is detected by polling isLoggedIn.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        HLoginUtils.setIlogin(object : HLoginUtils.ILogin {
            override fun onlogin() {}
        }, activity)
        waitFor { isLoggedIn() }
    }

    /**
     * Idles the looper and sleeps 50 ms, for up to 100 rounds. It then idles once more and
     * asserts, so a condition still false fails with "timed out".
     */
    private fun waitFor(what: () -> Boolean) {
        var waited = 0
        while (!what() && waited < 100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            waited++
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out", what())
    }

    /**
     * Waits for the balance text, then parses it without its "元" suffix: "12.50元" gives 12.50. Any
     * other trailing text makes BigDecimal throw.
     */
    private fun balanceOn(income: HMyIncomeActivity): BigDecimal {
        val view = income.findViewById<TextView>(R.id.tv_withdrawal_balance)
        waitFor { view.text.isNotEmpty() }
        return BigDecimal(view.text.toString().removeSuffix("元"))
    }

    @Test
    fun withdrawingToAlipayLowersTheBalance() {
        val income = Robolectric.buildActivity(HMyIncomeActivity::class.java).setup().get()
        val before = balanceOn(income)
        income.findViewById<View>(R.id.tv_tx_btn).performClick()
        // The withdrawal screen is started for a result, which lets the test check its result
        // code.
        val started = shadowOf(income).nextStartedActivityForResult
        assertEquals(WithdrawActivity::class.java.name, started.intent.component!!.className)

        val withdraw = Robolectric.buildActivity(WithdrawActivity::class.java, started.intent).setup().get()
        // The withdrawal screen shows the balance it was given as a plain string equal to the
        // income screen's value.
        assertEquals(before.toPlainString(), withdraw.findViewById<TextView>(R.id.tv_balance).text.toString())
        // Choosing Alipay requires the account and name fields filled below.
        withdraw.findViewById<View>(R.id.ll_alipay).performClick()
        withdraw.findViewById<EditText>(R.id.et_ali_account).setText("pay@example.com")
        withdraw.findViewById<EditText>(R.id.et_ali_name).setText("张三")
        withdraw.findViewById<EditText>(R.id.tv_money).setText("1")
        withdraw.findViewById<View>(R.id.tv_tx).performClick()
        waitFor { withdraw.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(withdraw).resultCode)

        // A fresh income screen loads the balance from the server again. compareTo ignores scale,
        // so 11.5 and 11.50 match; a before value of 12.50 expects 11.50.
        val again = Robolectric.buildActivity(HMyIncomeActivity::class.java).setup().get()
        assertEquals(before.subtract(BigDecimal.ONE).compareTo(balanceOn(again)), 0)
    }

    @Test
    fun withdrawingToTheBoundWeChatLowersTheBalance() {
        // Binds WeChat through the service with an SMS code of type "bindWx". No payment option is
        // clicked afterwards, so the withdrawal uses the bound account.
        runBlocking {
            val api = HRetrofitClient(2).service
            api.getSMS(HashMap(), "13800000001", "bindWx")
            api.bindWxAccount(SPUtils.getInstance().getString("token"),
                mapOf("code" to "wx-code", "phoneCode" to MallServer.store().smsCode("13800000001")!!))
        }
        val income = Robolectric.buildActivity(HMyIncomeActivity::class.java).setup().get()
        val before = balanceOn(income)
        income.findViewById<View>(R.id.tv_tx_btn).performClick()
        val withdraw = Robolectric.buildActivity(WithdrawActivity::class.java, shadowOf(income).nextStartedActivityForResult.intent).setup().get()
        withdraw.findViewById<EditText>(R.id.tv_money).setText("1")
        withdraw.findViewById<View>(R.id.tv_tx).performClick()
        waitFor { withdraw.isFinishing }
        assertEquals(before.subtract(BigDecimal.ONE).compareTo(balanceOn(Robolectric.buildActivity(HMyIncomeActivity::class.java).setup().get())), 0)
    }

    @Test
    fun aWithdrawalAboveTheBalanceIsRefusedBeforeAnyRequest() {
        val income = Robolectric.buildActivity(HMyIncomeActivity::class.java).setup().get()
        val before = balanceOn(income)
        income.findViewById<View>(R.id.tv_tx_btn).performClick()
        val started = shadowOf(income).nextStartedActivityForResult
        val withdraw = Robolectric.buildActivity(WithdrawActivity::class.java, started.intent).setup().get()
        withdraw.findViewById<View>(R.id.ll_alipay).performClick()
        withdraw.findViewById<EditText>(R.id.et_ali_account).setText("pay@example.com")
        withdraw.findViewById<EditText>(R.id.et_ali_name).setText("张三")
        // The amount is the balance plus one, e.g. 13.50 for a balance of 12.50.
        withdraw.findViewById<EditText>(R.id.tv_money).setText(before.add(BigDecimal.ONE).toPlainString())
        withdraw.findViewById<View>(R.id.tv_tx).performClick()
        // A fixed idle, sleep and idle replaces waitFor, because the expected outcome is that
        // nothing happens.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!withdraw.isFinishing)

        val again = Robolectric.buildActivity(HMyIncomeActivity::class.java).setup().get()
        // The server's balance is unchanged after the refused attempt.
        assertEquals(before.compareTo(balanceOn(again)), 0)
    }

    @Test
    fun aLoneDotAsTheAmountIsRefusedWithoutACrash() {
        val income = Robolectric.buildActivity(HMyIncomeActivity::class.java).setup().get()
        val before = balanceOn(income)
        income.findViewById<View>(R.id.tv_tx_btn).performClick()
        val withdraw = Robolectric.buildActivity(WithdrawActivity::class.java, shadowOf(income).nextStartedActivityForResult.intent).setup().get()
        // A lone "." is refused with the toast checked below. The screen stays open and the
        // balance is unchanged.
        withdraw.findViewById<EditText>(R.id.tv_money).setText(".")
        withdraw.findViewById<View>(R.id.tv_tx).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast())
        assertFalse(withdraw.isFinishing)
        assertEquals(before.compareTo(balanceOn(Robolectric.buildActivity(HMyIncomeActivity::class.java).setup().get())), 0)
    }

    /**
     * Counts the adapter's data rather than laid-out rows; the star-projected cast fits any
     * BaseQuickAdapter.
     */
    private fun items(activity: Activity, id: Int): Int =
        (activity.findViewById<RecyclerView>(id).adapter as BaseQuickAdapter<*, *>).data.size

    /**
     * Builds a minimal request: the goods ID, mall type "tb" and a name derived from the ID.
     */
    private fun good(goodsId: String): FootprintReportRequest {
        val request = FootprintReportRequest()
        request.goodsId = goodsId
        request.mallType = "tb"
        request.goodsName = "good $goodsId"
        return request
    }

    @Test
    fun commissionOrdersAreListedByTheirState() {
        // The extra values -1 and 0 open the screen with different filters; the test expects
        // exactly one order under each.
        val all = Robolectric.buildActivity(HMineMallOrderActivity::class.java,
            Intent().putExtra("returnedCommissionType", -1)).setup().get()
        waitFor { all.findViewById<View>(R.id.progressBar_list).visibility == View.GONE && items(all, R.id.ry_search_good_list) == 1 }

        val waiting = Robolectric.buildActivity(HMineMallOrderActivity::class.java,
            Intent().putExtra("returnedCommissionType", 0)).setup().get()
        // The selected wait-commission tab confirms that type 0 opened on that tab.
        waitFor { waiting.findViewById<View>(R.id.tv_wait_commission).isSelected && items(waiting, R.id.ry_search_good_list) == 1 }

        waiting.findViewById<View>(R.id.tv_have_account).performClick()
        // After switching tabs, the test waits for both the selection and the hidden progress bar,
        // so the count below is read after the new load.
        waitFor { waiting.findViewById<View>(R.id.tv_have_account).isSelected
                && waiting.findViewById<View>(R.id.progressBar_list).visibility == View.GONE }
        assertEquals(0, (waiting.findViewById<RecyclerView>(R.id.ry_search_good_list).adapter as
                BaseQuickAdapter<*, *>).data.size)
    }

    @Test
    fun equityOrdersOfTheUserAreListed() {
        val orders = Robolectric.buildActivity(HEquityOrderActivity::class.java).setup().get()
        waitFor { (orders.findViewById<RecyclerView>(R.id.rcv_order).adapter as
                BaseQuickAdapter<*, *>).data.size == 1 }
        val list = orders.findViewById<RecyclerView>(R.id.rcv_order)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Layout is needed to get the row's view holder; the first order's status must read
        // "购买成功".
        assertEquals("购买成功", list.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<TextView>(R.id.tv_item_equity_order_status).text.toString())
    }

    @Test
    fun clearingFootprintsEmptiesTheListOnTheServerToo() {
        runBlocking {
            val service = HRetrofitClient(2).service
            // Seeds one footprint on the server with the signed-in token before the screen opens.
            assertEquals(200, service.footprintReport(SPUtils.getInstance().getString("token"), good("101001")).code)
        }
        val footprints = Robolectric.buildActivity(HMyFootprintActivity::class.java).setup().get()
        waitFor { items(footprints, R.id.rcv_footprint) == 1 }

        footprints.findViewById<View>(R.id.tv_right_title).performClick()
        // Idling lets the confirm DialogFragment commit. single() throws if there is no dialog or
        // more than one.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = footprints.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        dialog.requireView().findViewById<View>(R.id.tv_confirm).performClick()
        waitFor { footprints.findViewById<View>(R.id.ry_empty).visibility == View.VISIBLE }
        runBlocking {
            // Asks the server directly for page 1 of up to 20 footprints, so the check is not
            // based on the screen alone.
            val left = HRetrofitClient(2).service.getFootprintList(SPUtils.getInstance().getString("token"), 1, 20)
            assertEquals(0, left.data!!.size)
        }
    }

    /** The favourites screen holding two goods the user marked. */
    private fun twoFavourites(): HMineCollectionGoodActivity {
        // Adds two favourites on the server, then waits until the screen lists at least both.
        runBlocking {
            val service = HRetrofitClient(2).service
            assertEquals(200, service.collectionGood(good("101001")).code)
            assertEquals(200, service.collectionGood(good("101002")).code)
        }
        val favourites = Robolectric.buildActivity(HMineCollectionGoodActivity::class.java).setup().get()
        waitFor { items(favourites, R.id.ry_collection_good_list) >= 2 }
        return favourites
    }

    @Test
    fun selectingAllFavouritesAndRemovingThemEmptiesTheList() {
        val favourites = twoFavourites()

        favourites.findViewById<View>(R.id.tv_right_title).performClick()
        favourites.findViewById<ImageView>(R.id.iv_all_selector).performClick()
        // Select-all in edit mode counts both rows.
        assertEquals("2", favourites.findViewById<TextView>(R.id.tv_number).text.toString())
        favourites.findViewById<View>(R.id.iv_remove_collection).performClick()
        // Polls the server until its favourites are empty, then waits for the screen's list to
        // empty as well.
        waitFor {
            runBlocking { HRetrofitClient(2).service.collectionGoodList(1, 20).data!!.records!!.isEmpty() }
        }
        waitFor { (favourites.findViewById<RecyclerView>(R.id.ry_collection_good_list).adapter as
                BaseQuickAdapter<*, *>).data.isEmpty() }
    }

    @Test
    fun leavingEditModeDropsTheSelectionFromTheNextRemoval() {
        val favourites = twoFavourites()
        val list = favourites.findViewById<RecyclerView>(R.id.ry_collection_good_list)
        val edit = favourites.findViewById<View>(R.id.tv_right_title)
        fun select(position: Int) {
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.iv_collection_selector).performClick()
        }
        // Ticks row 0, leaves and re-enters edit mode, then ticks row 1. Only row 1 should be
        // removed.
        edit.performClick()
        select(0)
        edit.performClick()
        edit.performClick()
        select(1)
        favourites.findViewById<View>(R.id.iv_remove_collection).performClick()
        // Row 0's good is read right after the click, before waitFor idles the looper, so the list
        // still has its old order.
        val kept = favourites.jdGoodListBean[0]
        // Waits until the server holds one favourite, then checks that it is the row-0 good.
        waitFor { runBlocking { HRetrofitClient(2).service.collectionGoodList(1, 20).data!!.records!!.size == 1 } }
        assertEquals(kept.goodsId, runBlocking { HRetrofitClient(2).service.collectionGoodList(1, 20).data!!.records!![0].goodsId })
    }

    @Test
    fun untickingARowAfterSelectAllKeepsThatRowsFavourite() {
        val favourites = twoFavourites()
        val list = favourites.findViewById<RecyclerView>(R.id.ry_collection_good_list)
        fun tick(position: Int) {
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.iv_collection_selector).performClick()
        }
        favourites.findViewById<View>(R.id.tv_right_title).performClick()
        // Ticking row 0, selecting all, then unticking row 0 should leave only row 1 selected.
        tick(0)
        favourites.findViewById<View>(R.id.iv_all_selector).performClick()
        tick(0)
        val kept = favourites.jdGoodListBean[0].goodsId
        favourites.findViewById<View>(R.id.iv_remove_collection).performClick()
        val left = { runBlocking { HRetrofitClient(2).service.collectionGoodList(1, 20).data!!.records!!.map { it.goodsId } } }
        // Waits for fewer than two, then checks that exactly the row-0 good is left.
        waitFor { left().size < 2 }
        assertEquals(listOf(kept), left())
    }

    @Test
    fun feedbackIsSentAndTheFormCloses() {
        val before = MallServer.store().feedbackCount()
        val feedback = Robolectric.buildActivity(HFeedbackActivity::class.java).setup().get()
        feedback.findViewById<View>(R.id.tv_submit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // An empty submit sends nothing to the server.
        assertEquals(before, MallServer.store().feedbackCount())

        feedback.findViewById<EditText>(R.id.et_content).setText("订单返佣没有到账")
        // Moves the looper clock 1.1 s ahead, so the second click comes over a second after the
        // first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        feedback.findViewById<View>(R.id.tv_submit).performClick()
        waitFor { feedback.isFinishing }
        assertEquals(before + 1, MallServer.store().feedbackCount())
    }

    @Test
    fun cancellingTheAccountEndsItOnTheServerAndSignsOut() {
        // The token is kept to check, after cancellation, that the server no longer accepts it.
        val token = SPUtils.getInstance().getString("token")
        val confirm = Robolectric.buildActivity(HCancelAccountConfirmActivity::class.java).setup().get()
        // Waits for the balance to load before confirming.
        waitFor { confirm.findViewById<TextView>(R.id.tv_withdrawal_balance).text.isNotEmpty() }
        confirm.findViewById<View>(R.id.tv_ok).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        confirm.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
            .requireView().findViewById<View>(R.id.tv_confirm).performClick()
        // Finds the dialog whose message reports completion. lastOrNull allows the earlier dialog
        // to still be listed. A fragment without a view gives the text "null", which never
        // matches.
        val done = { confirm.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
            .lastOrNull { it.view?.findViewById<TextView>(R.id.tv_message)?.text.toString() == "账户注销已完成" } }
        waitFor { done() != null }
        // The token stays stored until the completion dialog is confirmed.
        assertEquals(token, SPUtils.getInstance().getString("token"))

        done()!!.requireView().findViewById<View>(R.id.tv_confirm).performClick()
        // Confirming the completion dialog clears the token and finishes the screen.
        assertEquals("", SPUtils.getInstance().getString("token"))
        assertTrue(confirm.isFinishing)
        runBlocking {
            // The old token is refused: getMyEarnings answers with a code other than 200.
            assertTrue(HRetrofitClient(2).service.getMyEarnings(token).code != 200)
        }
    }
}
