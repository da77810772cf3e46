package com.cyrelia.mallshop.discount.util

import android.os.SystemClock
import android.view.View

/**
 * Click handling that lets one click through and drops the repeats that follow within a second,
 * so a double tap opens a screen or sends a request only once.
 */
object HRxUtils {

    private const val THROTTLE_MS = 1000L

    fun doubleClick(view: View, onEvent: OnEvent) {
        var lastClick = 0L
        var clicked = false
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (!clicked || now - lastClick >= THROTTLE_MS) {
                clicked = true
                lastClick = now
                onEvent.onEventClick()
            }
        }
    }

    interface OnEvent {
        fun onEventClick()
    }
}
