package app.mall.shop.discount.dialog

import android.content.Context
import com.cyrelia.mallshop.discount.R

/**
 * Spinner held up while a request runs; the screen dismisses it when the answer comes.
 */
class LoadingDialog(context: Context) : TipDialog(context) {

    override fun getContentViewId(): Int = R.layout.dialog_loading

    override fun setWidthScale(): Float = 0.3f

    override fun init() {
        setCancelable(false)
    }
}
