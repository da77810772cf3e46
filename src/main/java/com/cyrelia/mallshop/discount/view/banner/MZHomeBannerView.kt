package com.cyrelia.mallshop.discount.view.banner

import android.content.Context
import android.util.AttributeSet

/**
 * The home page's top banner: an [MZBannerView] that shows the edges of the pages on either side
 * of the current one.
 */
class MZHomeBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MZBannerView(context, attrs, defStyleAttr) {

    init {
        viewPager.clipToPadding = false
        viewPager.setPadding(dp(20), 0, dp(20), 0)
        viewPager.pageMargin = dp(10)
    }
}
