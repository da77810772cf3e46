/*
 * Runs HMallGoodViewModel against MallServer on a local port. page and await reset a LiveData and
 * then poll it, so each assertion sees the answer to its own request. The tests cover goods per
 * platform and category, category tabs, hot words, and a failed load that must leave the shown
 * goods in place.
 */
package com.cyrelia.mallshop.discount.vm

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.cyrelia.mallshop.discount.bean.JdGoodListBean
import com.cyrelia.mallshop.discount.server.MallServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The goods pages of the mall tab and the platform malls: each page asks the view model (as Koin
 * hands it out) for its platform's goods of its category, and shows what the server answers.
 */
@RunWith(RobolectricTestRunner::class)
class HMallGoodViewModelTest {

    private lateinit var model: HMallGoodViewModel

    @Before
    fun setUp() {
        MallServer.start(18080)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // It is built through Koin for this activity with no qualifier and no parameters.
        model = activity.getViewModel(HMallGoodViewModel::class, null, null)
    }

    @After
    fun tearDown() {
        MallServer.stop()
    }

    /**
     * It polls about five seconds at most; the !! throws if no value has arrived by then.
     */
    private fun <T> await(data: LiveData<T>): T {
        var waited = 0
        while (data.value == null && waited < 100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            waited++
        }
        return data.value!!
    }

    private fun page(load: () -> Unit): List<JdGoodListBean> {
        // Clearing first ensures that a value left by an earlier load is never mistaken for this
        // one.
        model.goodList.value = null
        load()
        return await(model.goodList)!!
    }

    /**
     * Every item must carry the platform's mall type, and its goodsId must start with the category
     * id.
     */
    private fun assertGoodsOf(mall: String, category: String, goods: List<JdGoodListBean>) {
        assertTrue(goods.isNotEmpty())
        goods.forEach {
            assertEquals(mall, it.mallType)
            assertTrue(it.goodsId!!.startsWith(category))
        }
    }

    @Test
    fun eachPlatformPageShowsItsOwnGoodsOfItsCategory() {
        assertGoodsOf("tb", "102", page { model.getSpecialGoodList(1, 20, "102") })
        assertGoodsOf("jd", "201", page { model.getGoodList(1, 20, "201") })
        // Channel "0" answers with goods of category 302 from its platform.
        assertGoodsOf("pdd", "302", page { model.getChannelGoodList(1, 20, "0") })
        // Channel "4" answers with exactly these two goods, in this order, from two categories.
        assertEquals(listOf("301001", "302001"), page { model.getChannelGoodList(1, 20, "4") }.map { it.goodsId })
        assertGoodsOf("kl", "501", page { model.getCategoryGoodList(1, 20, "501") })
    }

    @Test
    fun categoryTabsComeFromTheChosenPlatform() {
        model.loadCategories()
        assertEquals(listOf("101", "102", "103"), await(model.goodCategories)!!.map { it.id })
        // Cleared between loads so that the second await sees the second platform's tabs.
        model.goodCategories.value = null
        model.loadJDCategories()
        assertEquals(listOf("201", "202"), await(model.goodCategories)!!.map { it.id })
    }

    @Test
    fun hotWordsAreThoseOfTheAskedType() {
        model.loadHotKeyWords(1, 10, 1)
        val words = await(model.hotKeyWords).records.map { it.keyWord }
        // Only the four words of the asked type come back, in this order.
        assertEquals(listOf("抱枕", "蓝牙耳机", "脐橙", "面霜"), words)
    }

    @Test
    fun aFailedPageKeepsTheGoodsShown() {
        val shown = page { model.getSpecialGoodList(1, 20, "101") }
        // Stopping the server makes the next page request fail.
        MallServer.stop()
        model.getSpecialGoodList(2, 20, "101")
        // About one second gives the failed call time to finish before the check.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // A failure leaves goodList as it was, so the first page stays shown.
        assertEquals(shown, model.goodList.value)
        // Restarted before tearDown stops the server again.
        MallServer.start(18080)
    }
}
