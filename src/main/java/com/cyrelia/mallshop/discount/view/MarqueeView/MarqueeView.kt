package com.cyrelia.mallshop.discount.view.MarqueeView

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextView
import android.widget.ViewFlipper
import com.cyrelia.mallshop.discount.bean.MallPageResponse
import com.cyrelia.mallshop.discount.bean.MallSearchKeyWordHoList

/**
 * A one-line vertical text flipper (the hot-keyword strip in the search boxes): shows the items one
 * after another, each for three seconds. An item is a text, a keyword record (its keyWord shows) or a
 * channel (its bizChannelName shows).
 */
class MarqueeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewFlipper(context, attrs) {

    private val texts = ArrayList<CharSequence>()

    init {
        flipInterval = 3000
    }

    /**
     * Shows [list] and starts flipping. [animType] 1 moves each item up into place, any other value
     * fades it in.
     */
    fun startWithList(list: List<*>, animType: Int) {
        stopFlipping()
        removeAllViews()
        clearAnimation()
        texts.clear()
        for (item in list) {
            val text: CharSequence? = when (item) {
                is CharSequence -> item
                is MallSearchKeyWordHoList -> item.keyWord
                is MallPageResponse -> item.bizChannelName
                else -> item?.toString()
            }
            if (!text.isNullOrEmpty()) texts.add(text)
        }
        for (text in texts) {
            addView(createTextView(text))
        }
        if (animType == 1) {
            inAnimation = slide(1f, 0f)
            outAnimation = slide(0f, -1f)
        } else {
            inAnimation = AlphaAnimation(0f, 1f).also { it.duration = ANIM_DURATION }
            outAnimation = AlphaAnimation(1f, 0f).also { it.duration = ANIM_DURATION }
        }
        if (texts.size > 1) {
            startFlipping()
        }
    }

    private fun slide(fromY: Float, toY: Float): Animation =
        TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
        ).also { it.duration = ANIM_DURATION }

    private fun createTextView(text: CharSequence): TextView {
        val textView = TextView(context)
        textView.gravity = Gravity.CENTER_VERTICAL or Gravity.START
        textView.setSingleLine(true)
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.textSize = 13f
        textView.setTextColor(0xFF999999.toInt())
        textView.text = text
        return textView
    }

    companion object {
        private const val ANIM_DURATION = 500L
    }
}
