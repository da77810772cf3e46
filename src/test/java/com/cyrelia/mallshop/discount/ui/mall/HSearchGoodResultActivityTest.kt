/*
 * Drives the search result screen against the local MallServer, opening it with a keyword and mall
 * type in the intent and reading the goods IDs its list adapter holds. Each test starts the server
 * and signs in first, and stops the server after. Results are answered on other threads, so every
 * check on the list goes through MallTestServer.waitFor. That helper idles the main looper until
 * the check holds or about 5 s pass.
 */
package com.cyrelia.mallshop.discount.ui.mall

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.banner.ui.GoodListAdapter
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.util.HMmkvUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HSearchGoodResultActivityTest {

    @Before
    fun setUp() {
        MallTestServer.start()
        MallTestServer.signIn()
        // The stored history is blanked so that the equality check at the end compares against
        // this test's search only.
        HMmkvUtil.set("search_good_history", "")
    }

    @After
    fun tearDown() {
        MallTestServer.stop()
    }

    /**
     * Reads IDs straight from the adapter's data, not from laid-out rows, so no measure or layout
     * is needed. The cast throws if the list holds any other adapter type.
     */
    private fun ids(activity: HSearchGoodResultActivity) =
        (activity.findViewById<RecyclerView>(R.id.ry_search_good_list).adapter as GoodListAdapter).data.map { it.goodsId }

    @Test
    fun searchFindsTheMallsGoodsAndKeepsHistory() {
        // The activity searches with these extras on its own at setup, without any click.
        val intent = Intent().putExtra("searchKeyWord", "装").putExtra("mallType", "tb")
        val activity = Robolectric.buildActivity(HSearchGoodResultActivity::class.java, intent).setup().get()

        // Comparing with a one-element list also checks that nothing else matched; waitFor returns
        // false on timeout, which fails the assertTrue.
        assertTrue(MallTestServer.waitFor { ids(activity) == listOf("101001") })

        // A new search is kept in the history.
        activity.findViewById<EditText>(R.id.et_search_keymap).setText("收纳")
        // The click searches with the text typed into the field, not with the intent's keyword.
        activity.findViewById<TextView>(R.id.tv_to_search).performClick()
        assertTrue(MallTestServer.waitFor { ids(activity) == listOf("101002") })
        // The history holds exactly the clicked keyword, so the search started from the intent was
        // not stored.
        assertEquals("收纳", HMmkvUtil.getString("search_good_history"))
    }

    @Test
    fun aSearchAfterTheNetworkReturnsShowsTheResultList() {
        // Robolectric's shadow lets the test turn the default network off before the activity
        // makes its first request.
        val network = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        network.setDefaultNetworkActive(false)
        val intent = Intent().putExtra("searchKeyWord", "装").putExtra("mallType", "tb")
        val activity = Robolectric.buildActivity(HSearchGoodResultActivity::class.java, intent).setup().get()
        // With no network, the first load leaves the empty view showing.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ry_empty).visibility)

        network.setDefaultNetworkActive(true)
        // In this test, the new request after the network returns is started by this click.
        activity.findViewById<TextView>(R.id.tv_to_search).performClick()
        assertTrue(MallTestServer.waitFor { ids(activity) == listOf("101001") })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ry_search_good_list).visibility)
    }
}
