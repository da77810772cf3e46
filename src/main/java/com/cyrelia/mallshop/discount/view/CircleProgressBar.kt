/*
 * Draws a full ring as the track and, on top of it, a round-capped arc that starts at the top and
 * runs clockwise. The arc's length is value out of MAX. setValue clamps its input and triggers a
 * redraw, so onDraw only reads the stored value.
 */
package com.cyrelia.mallshop.discount.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The ring round the cash tab's coin button: it fills a step for each second of the coin ticker,
 * [MAX] steps making one coin.
 */
class CircleProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var value = 0
        /**
         * The private setter is renamed on the JVM so it does not clash with the public
         * setValue(Int), which clamps before storing.
         */
        @JvmName("assignValue") private set

    /**
     * Stroke is 4dp in pixels, e.g. density 3 gives 12px.
     */
    private val stroke = 4 * resources.displayMetrics.density

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        color = Color.parseColor("#FFFFE0B2")
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#FFFF5000")
    }

    private val oval = RectF()

    fun setValue(value: Int) {
        // For example, 15 becomes 11 and -2 becomes 0.
        this.value = value.coerceIn(0, MAX)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is centred on the arc's path, so insetting the oval by half a stroke keeps
        // the whole ring inside the view.
        val half = stroke / 2
        oval.set(half, half, width - half, height - half)
        canvas.drawArc(oval, 0f, 360f, false, trackPaint)
        // With value 3 the sweep is 360 * 3 / 11, about 98.2 degrees.
        canvas.drawArc(oval, -90f, 360f * value / MAX, false, progressPaint)
    }

    companion object {
        /** Ticks (seconds) to one coin. */
        const val MAX = 11
    }
}
