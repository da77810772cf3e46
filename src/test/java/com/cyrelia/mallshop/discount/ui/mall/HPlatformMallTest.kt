/*
 * Opens the platform mall screens against a signed-in MallTestServer. It checks that the first
 * goods page holds only that mall's goods, and that JD's activity grid and search bar open the
 * right screens. It also checks that the Kaola mall keeps a single fixed tab after recreation.
 * Goods are read from the first GoodListFragment's adapter by firstPageGoods, which is polled
 * through MallTestServer.waitFor.
 */
package com.cyrelia.mallshop.discount.ui.mall

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.banner.ui.GoodListAdapter
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.server.MallServer
import com.cyrelia.mallshop.discount.ui.wb.WebAActivity3
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A platform mall lists its categories' goods and its activities; its search bar opens the search page for that mall. */
@RunWith(RobolectricTestRunner::class)
class HPlatformMallTest {

    @Before
    fun setUp() {
        MallTestServer.start()
        MallTestServer.signIn()
    }

    @After
    fun tearDown() {
        MallTestServer.stop()
    }

    /**
     * Returns "mallType:goodsId" for the first page; each step can be missing while loading
     * (fragment, its view, the adapter), and any gap returns an empty list so the caller keeps
     * polling.
     */
    private fun firstPageGoods(activity: FragmentActivity): List<String> {
        val page = activity.supportFragmentManager.fragments.filterIsInstance<GoodListFragment>().firstOrNull()
            ?: return emptyList()
        val list = page.view?.findViewById<RecyclerView>(R.id.rv_content) ?: return emptyList()
        val adapter = list.adapter as? GoodListAdapter ?: return emptyList()
        return adapter.data.map { it.mallType + ":" + it.goodsId }
    }

    @Test
    fun theJdMallListsItsCategoryGoodsAndActivities() {
        val activity = Robolectric.buildActivity(HJDMallActivity::class.java).setup().get()

        assertTrue(MallTestServer.waitFor { firstPageGoods(activity).isNotEmpty() && activity.mMallActivityAdapter != null })
        // Every goods on JD's first page must be a jd goods whose id starts with 201.
        firstPageGoods(activity).forEach { assertTrue(it, it.startsWith("jd:201")) }
        assertEquals(listOf("京东数码周"), activity.mMallActivityBean!!.map { it.activityName })

        // An activity opens its page; the search bar opens the search page for JD.
        val grid = activity.findViewById<RecyclerView>(R.id.ry_jd_activity)
        // Measuring and laying out give the grid a size, so it binds its rows; without this,
        // findViewHolderForAdapterPosition returns null.
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 400)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebAActivity3::class.java.name, web.component!!.className)
        assertEquals("https://h5.shop.example/page/jd-week", web.getStringExtra("url"))

        activity.findViewById<android.view.View>(R.id.ly_search).performClick()
        val search = shadowOf(activity).nextStartedActivity
        assertEquals(HSearchGoodFirstActivity::class.java.name, search.component!!.className)
        assertEquals("jd", search.getStringExtra("mallType"))
    }

    @Test
    fun eachPlatformMallListsItsOwnGoods() {
        val malls = listOf(HTBMallActivity::class.java to "tb", HPDDMallActivity::class.java to "pdd",
            HWPHMallActivity::class.java to "wph", HKLMallActivity::class.java to "kl")
        for ((screen, mall) in malls) {
            val activity = Robolectric.buildActivity(screen).setup().get()
            // The mall code is the failure message, and each mall's goods must carry its own code,
            // such as "pdd:".
            assertTrue(mall, MallTestServer.waitFor { firstPageGoods(activity).isNotEmpty() })
            firstPageGoods(activity).forEach { assertTrue(it, it.startsWith("$mall:")) }
        }
    }

    @Test
    fun theKaolaMallShowsItsFixedTabOnceAfterBeingRecreated() {
        val controller = Robolectric.buildActivity(HKLMallActivity::class.java).setup()
        // Waits until the tab titles arrive, then counts the server's categories while the server
        // is still up.
        assertTrue(MallTestServer.waitFor { controller.get().mTitleDataList.isNotEmpty() })
        val categories = MallTestServer.call("tkunion/v1/klzk/goods/queryCategoryList").getAsJsonArray("data").size()

        // With the server gone the reload after recreation fails, so the tabs come from the kept categories alone.
        MallServer.stop()
        val activity = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fixed = arrayListOf<View>()
        // Exactly one "精选" view must exist, first in its row, followed by one tab per category:
        // with 4 categories the row holds 5 children.
        activity.findViewById<View>(R.id.tab_mainmenu).findViewsWithText(fixed, "精选", View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, fixed.size)
        val row = fixed[0].parent as ViewGroup
        assertEquals(0, row.indexOfChild(fixed[0]))
        assertEquals(categories + 1, row.childCount)
    }
}
