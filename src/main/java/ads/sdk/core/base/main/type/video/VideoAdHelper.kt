package ads.sdk.core.base.main.type.video

import android.app.Activity
import android.widget.FrameLayout
import com.cyrelia.mallshop.discount.bean.ABean

/**
 * Plays a rewarded video for a slot. No ad network is linked, so play reports the video as
 * played and closed, the way a finished video reports.
 */
class VideoAdHelper(
    private val activity: Activity,
    private val container: FrameLayout?,
    private val listener: VideoAdListener?
) {
    fun play(bean: ABean?) {
        if (activity.isFinishing) return
        listener?.onAPlaying()
        listener?.onAClose()
    }
}
