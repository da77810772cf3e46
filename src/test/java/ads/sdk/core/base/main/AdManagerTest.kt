/*
 * Checks how AdManager picks an ABean slot for each AP position. setAConfig installs a slot list,
 * getAResponse looks up the slot for a position, and loadAConfig fetches the list through the
 * lambda it is given. AdManager.getInstance() is shared, so each test first installs its own list.
 */
package ads.sdk.core.base.main

import com.cyrelia.mallshop.discount.aa.AP
import com.cyrelia.mallshop.discount.bean.ABean
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {

    /**
     * One slot for one position. deleted defaults to 0, so the slot is live unless a test says
     * otherwise.
     */
    private fun slot(positionId: Int, advId: String, deleted: Int = 0) = ABean().apply {
        advPositionId = positionId
        this.advId = advId
        this.deleted = deleted
    }

    @Test
    fun picksTheSlotOfEachPosition() {
        // The list is in reverse enum order and has an extra slot for position 99. Every position
        // must still get its own slot, so the lookup goes by advPositionId and not by list order.
        val list = AP.values().reversed().map { slot(it.id, "slot-" + it.name) } + slot(99, "unknown position")
        AdManager.getInstance().setAConfig(list)

        for (position in AP.values()) {
            assertEquals("slot-" + position.name, AdManager.getInstance().getAResponse(position).avId)
        }
        // A non-empty list enables ads; the third test shows that an empty list disables them.
        assertTrue(AdManager.getInstance().isAdEnabled)
    }

    @Test
    fun positionWithoutSlotOrWithDeletedSlotGetsAnEmptySlot() {
        AdManager.getInstance().setAConfig(listOf(slot(AP.SPLASH.id, "splash", deleted = 1), slot(AP.WX_VIDEO.id, "wx")))

        // A slot with deleted = 1 counts as absent. The answer is an empty slot with avId "", the
        // same as BACK_SPLASH gets with no slot at all.
        assertEquals("", AdManager.getInstance().getAResponse(AP.SPLASH).avId)
        assertEquals("", AdManager.getInstance().getAResponse(AP.BACK_SPLASH).avId)
        assertEquals("wx", AdManager.getInstance().getAResponse(AP.WX_VIDEO).avId)
    }

    @Test
    fun loadsTheSlotListForThisAppAndKeepsItWhenALaterLoadFails() = runBlocking {
        AdManager.getInstance().setAConfig(emptyList())
        assertFalse(AdManager.getInstance().isAdEnabled)

        AdManager.getInstance().loadAConfig("mallshop") { request ->
            assertEquals("mallshop", request.appSource)
            listOf(slot(AP.BACK_SPLASH.id, "back"))
        }
        // A load that throws must keep the list from the previous load, so BACK_SPLASH still
        // resolves to "back".
        AdManager.getInstance().loadAConfig("mallshop") { throw java.io.IOException("offline") }

        assertEquals("back", AdManager.getInstance().getAResponse(AP.BACK_SPLASH).avId)
    }
}
