package ads.sdk.core.base.main.type.splash

import android.app.Activity
import android.widget.FrameLayout
import com.cyrelia.mallshop.discount.bean.ABean

/**
 * The splash ad shown in [container]. No ad network is linked, so loadA shows nothing and hands
 * on at once: the listener hears onAClose, as after a splash that ended.
 */
class SplashA(
    private val activity: Activity,
    private val container: FrameLayout?,
    private val listener: SplashAListener?
) {
    fun loadA(bean: ABean?, preload: Boolean = false) {
        listener?.onAClose()
    }
}
