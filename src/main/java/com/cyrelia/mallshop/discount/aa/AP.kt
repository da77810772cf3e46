package com.cyrelia.mallshop.discount.aa

/**
 * The app's ad positions. [id] is the advPositionId of the slot the ad config list carries for the
 * position (bean/ABean).
 */
enum class AP(val id: Int) {
    /** Splash on a cold start. */
    SPLASH(1),

    /** Splash when the app comes back to the foreground. */
    BACK_SPLASH(2),

    /** Video/banner on the search page. */
    CLEAR_VIDEO(3),

    /** Video/banner on the income page. */
    DEEP_VIDEO(4),

    /** Rewarded video for the daily red envelope. */
    WX_VIDEO(5)
}
