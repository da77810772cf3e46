package app.mall.shop.discount.dialog

import android.app.Activity
import android.view.View
import com.cyrelia.mallshop.discount.R

/**
 * Hourly coins: offers a video to grab the slot's coins. The play button runs the action set with
 * setDismissAction (which plays the video and closes the dialog); the close button only dismisses.
 */
class PlayDialog(activity: Activity) : TipDialog(activity) {

    private var dismissAction: (() -> Unit)? = null

    fun setDismissAction(action: () -> Unit) {
        dismissAction = action
    }

    override fun getContentViewId(): Int = R.layout.dialog_play

    override fun init() {
        findViewById<View>(R.id.tv_play).setOnClickListener { dismissAction?.invoke() }
        findViewById<View>(R.id.iv_play_close).setOnClickListener { dismiss() }
    }
}
