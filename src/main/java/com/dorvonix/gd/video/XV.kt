// Stand-in for the app's ad/remote-switch SDK module (com.dorvonix): the rewarded-video ad.
package com.dorvonix.gd.video

import android.app.Activity
import com.dorvonix.base.bean.XBean
import com.dorvonix.gd.listener.XCallBack

/**
 * A rewarded video for one ad position. No ad network is linked, so request() shows nothing and
 * reports the video as played to its end and closed, the way a finished video reports.
 */
class XV(
    private val activity: Activity,
    private val bean: XBean,
    private val isReward: Boolean,
    private val callBack: XCallBack?
) {
    fun request() {
        if (activity.isFinishing) return
        callBack?.onPlaying()
        callBack?.onSuccess()
        callBack?.onClose()
    }
}
