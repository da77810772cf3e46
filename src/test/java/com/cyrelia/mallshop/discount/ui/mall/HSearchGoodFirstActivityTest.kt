/*
 * Opens HSearchGoodFirstActivity for the "tb" mall against a signed-in MallTestServer. It checks
 * the hot words, the hint, the search intent, the MMKV search history and the hot-rank links. The
 * helper search types a word, presses search and returns the intent it started. setUp empties the
 * stored history, so each test starts with none.
 */
package com.cyrelia.mallshop.discount.ui.mall

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.banner.ui.LabelAdapter
import app.banner.ui.SearchKeywordAdapter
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
import org.robolectric.Shadows.shadowOf

/** The search page shows the server's hot words, searches a keyword in the chosen mall and keeps the history in MMKV. */
@RunWith(RobolectricTestRunner::class)
class HSearchGoodFirstActivityTest {

    @Before
    fun setUp() {
        MallTestServer.start()
        MallTestServer.signIn()
        // Clears the comma-joined history that the page reads and writes.
        HMmkvUtil.set("search_good_history", "")
    }

    @After
    fun tearDown() {
        MallTestServer.stop()
    }

    private fun open(): HSearchGoodFirstActivity {
        val intent = Intent().putExtra("mallType", "tb")
        return Robolectric.buildActivity(HSearchGoodFirstActivity::class.java, intent).setup().get()
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call to search yields the intent
     * from that search.
     */
    private fun search(activity: HSearchGoodFirstActivity, word: String): Intent {
        activity.findViewById<EditText>(R.id.et_search_keymap).setText(word)
        activity.findViewById<View>(R.id.tv_to_search).performClick()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun searchesTheKeywordInTheChosenMall() {
        val activity = open()
        val hot = activity.findViewById<RecyclerView>(R.id.ry_hot).adapter as SearchKeywordAdapter
        assertTrue(MallTestServer.waitFor { hot.data.isNotEmpty() })
        assertEquals("抱枕", hot.data[0].keyWord)
        // The first hot word also becomes the hint of the search field.
        assertEquals("抱枕", activity.findViewById<EditText>(R.id.et_search_keymap).hint.toString())

        val results = search(activity, "收纳")
        assertEquals(HSearchGoodResultActivity::class.java.name, results.component!!.className)
        assertEquals("收纳", results.getStringExtra("searchKeyWord"))
        assertEquals("tb", results.getStringExtra("mallType"))
        // Searching starts the results screen and closes the search page.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun historyKeepsNewestFirstWithoutRepeats() {
        // Each search runs on a new page; a repeat is neither added again nor moved: 收纳 gives
        // "收纳", 抱枕 gives "抱枕,收纳", and 收纳 again leaves "抱枕,收纳".
        search(open(), "收纳")
        search(open(), "抱枕")
        search(open(), "收纳")
        assertEquals("抱枕,收纳", HMmkvUtil.getString("search_good_history"))

        val activity = open()
        val history = activity.findViewById<RecyclerView>(R.id.ry_history).adapter as LabelAdapter
        // The stored string is split into labels in the same order, and the history block becomes
        // visible.
        assertEquals(listOf("抱枕", "收纳"), history.data)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ly_history).visibility)

        activity.findViewById<View>(R.id.iv_delete_history).performClick()
        // Deleting clears the stored string straight away, with no wait.
        assertEquals("", HMmkvUtil.getString("search_good_history"))
    }

    @Test
    fun aBlankSearchUsesTheHotWordHint() {
        val activity = open()
        assertTrue(MallTestServer.waitFor { activity.findViewById<EditText>(R.id.et_search_keymap).hint?.toString() == "抱枕" })
        // A search of only a space sends the hint word as the keyword.
        assertEquals("抱枕", search(activity, " ").getStringExtra("searchKeyWord"))
    }

    @Test
    fun aHotRankItemOpensItsScreen() {
        // The seed's rank: 纯棉T恤 (link type 1, "tb"), 不粘炒锅, 外卖红包 ("takeout"), 视频会员 ("movies").
        for ((position, screen) in listOf(0 to HTBMallActivity::class.java, 2 to HFastFoodActivity::class.java,
                3 to MoviesEntertainmentActivity::class.java)) {
            val activity = open()
            val rank = activity.findViewById<RecyclerView>(R.id.ry_hot_rank)
            // A new page is opened for each position, and the wait lasts until the rank holds an
            // item at that position.
            assertTrue(MallTestServer.waitFor { (rank.adapter as RecyclerView.Adapter<*>).itemCount > position })
            // Layout gives the rank list a size so the row at that position is bound before it is
            // clicked.
            rank.measure(0, 0)
            rank.layout(0, 0, 1080, 1200)
            rank.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }
}
