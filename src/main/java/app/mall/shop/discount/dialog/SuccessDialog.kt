package app.mall.shop.discount.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.cyrelia.mallshop.discount.R

/**
 * Result of the daily cash page: type 1 a withdrawal paid out, 2 a step not full yet, 3 a withdrawal
 * waiting for review. The button dismisses it.
 */
class SuccessDialog(context: Context, private val amount: String, private val type: Int) : TipDialog(context) {

    override fun getContentViewId(): Int = R.layout.dialog_success

    override fun init() {
        val title = findViewById<TextView>(R.id.tv_success_title)
        val content = findViewById<TextView>(R.id.tv_success_amount)
        when (type) {
            1 -> {
                title.setText(R.string.ui_base_withdraw_success)
                content.text = context.getString(R.string.ui_base_amount_yuan, amount)
            }
            2 -> {
                title.setText(R.string.ui_base_withdraw_not_full)
                content.text = context.getString(R.string.ui_base_amount_yuan, amount)
            }
            3 -> {
                title.setText(R.string.ui_base_withdraw_review)
                content.text = context.getString(R.string.ui_base_amount_yuan, amount)
            }
        }
        findViewById<View>(R.id.tv_success_ok).setOnClickListener { dismiss() }
    }
}
