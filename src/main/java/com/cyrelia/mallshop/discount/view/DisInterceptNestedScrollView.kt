package com.cyrelia.mallshop.discount.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

/**
 * A NestedScrollView that lets a child that asked for it (requestDisallowInterceptTouchEvent, e.g.
 * a banner being swiped sideways) keep the gesture instead of taking it over for scrolling.
 */
class DisInterceptNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NestedScrollView(context, attrs) {

    private var disallowIntercept = false

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        this.disallowIntercept = disallowIntercept
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            disallowIntercept = false
        }
        return if (disallowIntercept) false else super.onInterceptTouchEvent(ev)
    }
}
