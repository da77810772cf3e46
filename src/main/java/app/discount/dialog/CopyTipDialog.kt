package app.discount.dialog

import android.os.Bundle
import android.view.View
import com.cyrelia.mallshop.discount.R

/**
 * Explains the copy-a-link task: copy a goods link in a shopping app, come back, and the app looks
 * it up. The button closes the dialog and reports onConfirm.
 */
class CopyTipDialog : BaseBottomDialog() {

    companion object {
        fun newInstance(): CopyTipDialog {
            val dialog = CopyTipDialog()
            dialog.arguments = Bundle()
            return dialog
        }
    }

    /**
     * The copy tip has a single form, so the type changes nothing.
     */
    fun setType(type: Int) {
    }

    override fun getLayoutId(): Int = R.layout.dialog_copy_tip

    override fun getDimAmount(): Float = 0.8f

    override fun initView(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.tv_copy_ok).setOnClickListener {
            dismiss()
            listener?.onConfirm()
        }
    }
}
