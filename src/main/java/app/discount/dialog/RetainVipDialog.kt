package app.discount.dialog

import android.os.Bundle
import android.view.View
import com.cyrelia.mallshop.discount.R

/**
 * Asked when the user leaves the VIP purchase: "continue" closes the dialog and reports onConfirm,
 * "leave" closes it and reports onCancel.
 */
class RetainVipDialog : BaseDialog() {

    companion object {
        fun newInstance(): RetainVipDialog {
            val dialog = RetainVipDialog()
            dialog.arguments = Bundle()
            return dialog
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_retain_vip

    override fun getDimAmount(): Float = 0.8f

    override fun initView(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.tv_retain_continue).setOnClickListener {
            dismiss()
            listener?.onConfirm()
        }
        view.findViewById<View>(R.id.tv_retain_leave).setOnClickListener {
            dismiss()
            listener?.onCancel()
        }
    }
}
