package com.cyrelia.mallshop.discount.util

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView

/**
 * A one-line text that runs from right to left across the view and starts again from the right
 * edge once it has left on the left. initScrollTextView sets the text and the speed (pixels per
 * frame); starScroll sets it running.
 */
class HMarqueeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var content = ""
    private var speed = 1f
    private var textWidth = 0f
    private var screenWidth = 0f
    private var offsetX = 0f
    private var running = false

    fun initScrollTextView(windowManager: WindowManager, text: String, speed: Float) {
        content = text
        this.speed = speed
        textWidth = paint.measureText(text)
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getMetrics(metrics)
        screenWidth = metrics.widthPixels.toFloat()
        offsetX = startX()
    }

    fun starScroll() {
        running = true
        invalidate()
    }

    private fun startX(): Float = if (width > 0) width.toFloat() else screenWidth

    override fun onDraw(canvas: Canvas) {
        if (content.isEmpty()) {
            super.onDraw(canvas)
            return
        }
        paint.color = currentTextColor
        val baseline = (height - paint.descent() - paint.ascent()) / 2
        canvas.drawText(content, offsetX, baseline, paint)
        if (running) {
            offsetX -= speed
            if (offsetX < -textWidth) {
                offsetX = startX()
            }
            postInvalidateDelayed(FRAME_MS)
        }
    }

    companion object {
        private const val FRAME_MS = 16L
    }
}
