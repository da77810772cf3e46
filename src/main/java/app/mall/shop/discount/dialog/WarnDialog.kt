package app.mall.shop.discount.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.cyrelia.mallshop.discount.R

/**
 * Hourly coins: type 1 says the slot has not opened yet, type 2 that it is over. The button
 * dismisses it.
 */
class WarnDialog(context: Context, private val type: Int) : TipDialog(context) {

    override fun getContentViewId(): Int = R.layout.dialog_warn

    override fun init() {
        val text = findViewById<TextView>(R.id.tv_warn_content)
        when (type) {
            1 -> text.setText(R.string.ui_base_hour_coin_not_open)
            2 -> text.setText(R.string.ui_base_hour_coin_over)
        }
        findViewById<View>(R.id.tv_warn_ok).setOnClickListener { dismiss() }
    }
}
