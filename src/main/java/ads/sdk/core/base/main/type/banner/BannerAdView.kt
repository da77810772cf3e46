package ads.sdk.core.base.main.type.banner

import android.app.Activity
import android.widget.FrameLayout
import ads.sdk.core.base.main.type.splash.SplashAListener
import com.cyrelia.mallshop.discount.bean.ABean

/**
 * A banner ad shown in [container]. No ad network is linked, so loadAd loads nothing and the
 * container keeps what it holds.
 */
class BannerAdView(
    private val activity: Activity,
    private val container: FrameLayout?,
    private val listener: SplashAListener?
) {
    fun loadAd(bean: ABean?) {
    }
}
