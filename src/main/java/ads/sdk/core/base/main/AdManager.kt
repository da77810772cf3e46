package ads.sdk.core.base.main

import com.cyrelia.mallshop.discount.aa.AP
import com.cyrelia.mallshop.discount.bean.ABean
import com.cyrelia.mallshop.discount.bean.GetATypeRequest
import com.dorvonix.base.XCM

/**
 * Holds the ad configuration: the slot list the server sends for this app (getAConfig), indexed by
 * ad position. Screens ask it for the slot of their position before they load an ad.
 */
class AdManager private constructor() {
    private val slots = HashMap<AP, ABean>()

    /** Ads are on when the remote switch shows them and a slot list is loaded. */
    val isAdEnabled: Boolean
        get() = XCM.getIsShow() && slots.isNotEmpty()

    /**
     * Asks the server for the slot list of [appSource] through [fetch] (the getAConfig call) and
     * keeps it. A failed or empty answer leaves the list loaded before.
     */
    suspend fun loadAConfig(appSource: String, fetch: suspend (GetATypeRequest) -> List<ABean>?) {
        val request = GetATypeRequest()
        request.appSource = appSource
        val list = try {
            fetch(request)
        } catch (e: Exception) {
            null
        }
        if (!list.isNullOrEmpty()) {
            setAConfig(list)
        }
    }

    /** Replaces the slots with [list]; a deleted slot or one for no known position is skipped. */
    fun setAConfig(list: List<ABean>) {
        synchronized(slots) {
            slots.clear()
            for (bean in list) {
                if (bean.deleted != 0) continue
                val position = AP.values().firstOrNull { it.id == bean.advPositionId } ?: continue
                slots[position] = bean
            }
        }
    }

    /** The slot for [position]; an empty slot (advId "") when the list has none for it. */
    fun getAResponse(position: AP): ABean = synchronized(slots) { slots[position] } ?: ABean()

    companion object {
        private val manager by lazy { AdManager() }

        @JvmStatic
        fun getInstance(): AdManager = manager
    }
}
