package app.mall.shop.discount.dialog

import android.content.Context
import android.view.View
import com.cyrelia.mallshop.discount.R

/**
 * Rules of the daily cash page; the close button dismisses it.
 */
class HelpDialog(context: Context) : TipDialog(context) {

    override fun getContentViewId(): Int = R.layout.dialog_help

    override fun init() {
        findViewById<View>(R.id.iv_help_close).setOnClickListener { dismiss() }
    }
}
