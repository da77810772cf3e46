/*
 * Base of the app's small centred dialogs. onCreate inflates the subclass's layout, sizes the
 * window and then calls init(). onStart plays the optional enter animation on the decor view.
 * dismiss plays the optional exit animation first and closes only when it ends. The closing flag
 * links dismiss to that animation's listener.
 */
package app.mall.shop.discount.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils

/**
 * Centred plain dialog: shows getContentViewId() at setWidthScale() of the screen width, then
 * init() binds it. setEnterAnim()/setExitAnim() name anim resources played on the content when
 * it opens and before it closes; null plays none.
 */
abstract class TipDialog(context: Context) : Dialog(context) {

    abstract fun getContentViewId(): Int

    abstract fun init()

    open fun setWidthScale(): Float = 0.8f

    open fun setEnterAnim(): Int? = null

    open fun setExitAnim(): Int? = null

    /**
     * True from the start of the exit animation until it ends; while it is set, a further
     * dismiss() closes at once.
     */
    private var closing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getContentViewId())
        window?.let {
            // Replaces the window's default background so only the layout's own background shows.
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Example: on a screen 1080 pixels wide, the default scale 0.8 gives a width of 864
            // pixels; the height follows the content.
            val width = (context.resources.displayMetrics.widthPixels * setWidthScale()).toInt()
            it.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // Runs last so a subclass can look up views of the inflated layout.
        init()
    }

    override fun onStart() {
        super.onStart()
        setEnterAnim()?.let { anim ->
            window?.decorView?.startAnimation(AnimationUtils.loadAnimation(context, anim))
        }
    }

    override fun dismiss() {
        val exit = setExitAnim()
        val decor = window?.decorView
        // With no exit animation, no window or no showing dialog, or with an exit already running,
        // the dialog closes at once.
        if (exit == null || decor == null || !isShowing || closing) {
            super.dismiss()
            return
        }
        closing = true
        val animation = AnimationUtils.loadAnimation(context, exit)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                closing = false
                // Calls Dialog.dismiss directly; this class's dismiss would start the exit
                // animation again, since closing is false by now.
                super@TipDialog.dismiss()
            }
        })
        decor.startAnimation(animation)
    }
}
