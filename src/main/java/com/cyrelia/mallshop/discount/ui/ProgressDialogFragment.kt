/*
 * Shows a dialog built from fragment_progress_dialog and, when a message resource is given, puts
 * that text in tv_progress_message. show() stores the message and cancelability first and only
 * then adds the fragment, so the view built afterwards sees them.
 */
package com.cyrelia.mallshop.discount.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.cyrelia.mallshop.discount.R

/**
 * Modal progress dialog with a message; the screen shows it while a request runs and dismisses it
 * when the answer comes.
 */
class ProgressDialogFragment : DialogFragment() {

    /**
     * Zero means no message, and the layout's own text stays.
     */
    @StringRes
    private var message: Int = 0

    companion object {
        fun newInstance(): ProgressDialogFragment = ProgressDialogFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_progress_dialog, container, false)
        if (message != 0) {
            view.findViewById<TextView>(R.id.tv_progress_message).setText(message)
        }
        return view
    }

    /**
     * Use this overload rather than the plain show, because only it sets message before
     * onCreateView reads it.
     */
    fun show(fragmentManager: FragmentManager, @StringRes message: Int, cancelable: Boolean) {
        this.message = message
        isCancelable = cancelable
        show(fragmentManager, "progressDialogFragment")
    }
}
