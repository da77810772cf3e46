/*
 * Shows its text as a long toast through the application context whenever it is run.
 */
package app.mall.shop.discount.repository.datasource

import android.widget.Toast
import com.cyrelia.mallshop.discount.app.HMyApplication

class ToastRunnable(private val text: String) : Runnable {
    override fun run() {
        Toast.makeText(HMyApplication.CONTEXT, text, Toast.LENGTH_LONG).show()
    }
}
