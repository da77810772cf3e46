package com.cyrelia.mallshop.discount.util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan

/**
 * Price text with the whole yuan large and the decimals small.
 */
object HSpanUnit {

    /**
     * "9.90" with bigSize 21 and smallSize 13 shows "9" at 21sp and ".90" at 13sp.
     */
    @JvmStatic
    fun setFloatNumSize(text: String, bigSize: Int, smallSize: Int): SpannableString {
        val span = SpannableString(text)
        val dot = text.indexOf('.')
        val intEnd = if (dot < 0) text.length else dot
        span.setSpan(AbsoluteSizeSpan(bigSize, true), 0, intEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (intEnd < text.length) {
            span.setSpan(
                AbsoluteSizeSpan(smallSize, true),
                intEnd,
                text.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return span
    }
}
