package com.cyrelia.mallshop.discount.view

import android.content.Context
import com.google.android.flexbox.FlexLine
import com.google.android.flexbox.FlexboxLayoutManager

/**
 * A FlexboxLayoutManager that really keeps to setMaxLine: the lines past the limit are dropped
 * before layout, so their items are not shown (all lines while the limit is unset).
 */
class FlexBoxLayoutMaxLines(context: Context) : FlexboxLayoutManager(context) {

    override fun getFlexLinesInternal(): List<FlexLine> {
        val lines = super.getFlexLinesInternal()
        val max = maxLine
        if (max > 0 && lines.size > max) {
            lines.subList(max, lines.size).clear()
        }
        return lines
    }
}
