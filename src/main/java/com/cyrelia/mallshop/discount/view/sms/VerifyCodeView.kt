/*
 * Sets itself up as a centred numeric field capped at CODE_LENGTH characters. A TextWatcher checks
 * the length after each edit and gives the whole text to the listener once that length is reached.
 */
package com.cyrelia.mallshop.discount.view.sms

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatEditText

/**
 * The SMS code input: takes up to [CODE_LENGTH] digits and hands the code to the
 * [OnAllFilledListener] as soon as all of them are typed.
 */
class VerifyCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    fun interface OnAllFilledListener {
        fun onAllFilled(code: String)
    }

    private var onAllFilledListener: OnAllFilledListener? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        // Longer input is cut to CODE_LENGTH, so the length check in afterTextChanged only needs
        // equality.
        filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        gravity = Gravity.CENTER
        // Letter spacing is in ems, so each digit is followed by a gap one em wide.
        letterSpacing = 1f
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Fires on every edit that leaves 4 characters, so replacing a digit in a full
                // code fires again. Deleting down to 3 does not fire.
                if (s != null && s.length == CODE_LENGTH) {
                    onAllFilledListener?.onAllFilled(s.toString())
                }
            }
        })
    }

    fun setOnAllFilledListener(listener: OnAllFilledListener?) {
        onAllFilledListener = listener
    }

    companion object {
        const val CODE_LENGTH = 4
    }
}
