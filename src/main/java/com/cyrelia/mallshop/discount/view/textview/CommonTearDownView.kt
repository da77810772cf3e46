/*
 * start shows the full time at once. A CountDownTimer then rewrites the text each second, rounding
 * the time left up to whole seconds. At the end it shows 00:00, clears the timer and calls
 * timeOut. stop and detaching cancel the timer, so a cancelled run never reaches timeOut.
 */
package com.cyrelia.mallshop.discount.view.textview

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale

/**
 * A countdown shown as mm:ss. start(seconds) counts down once a second; at zero the
 * [TimeOutListener] hears timeOut. stop() cancels it.
 */
class CommonTearDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    interface TimeOutListener {
        fun timeOut()
    }

    private var timeOutListener: TimeOutListener? = null
    private var timer: CountDownTimer? = null

    fun setTimeOutListener(listener: TimeOutListener?) {
        timeOutListener = listener
    }

    fun start(seconds: Int) {
        // Stops any running timer first, so a restart never leaves two timers writing the text.
        stop()
        show(seconds.toLong())
        timer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up, e.g. 59300 ms left gives 60 and shows 01:00, so 00:00 appears only
                // from onFinish.
                show((millisUntilFinished + 999) / 1000)
            }

            override fun onFinish() {
                show(0)
                // Cleared before the callback, so a listener that calls start() finds no old timer
                // to cancel.
                timer = null
                timeOutListener?.timeOut()
            }
        }.start()
    }

    fun stop() {
        timer?.cancel()
        timer = null
    }

    private fun show(seconds: Long) {
        // Minutes are not capped at 59, e.g. 3700 seconds shows 61:40. Locale.US keeps the digits
        // ASCII.
        text = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }

    override fun onDetachedFromWindow() {
        // Cancelling here keeps the timer from updating a detached view or calling timeOut.
        stop()
        super.onDetachedFromWindow()
    }
}
