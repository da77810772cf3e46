/*
 * Checks which AuthCallback method each dialog button calls. The callback appends "confirm" or
 * "cancel" to heard in call order, and every click must also dismiss its dialog. Each dialog is
 * shown in a bare FragmentActivity. The main looper is idled after each step so that fragment
 * transactions and clicks finish before the asserts.
 */
package app.discount.dialog

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.cyrelia.mallshop.discount.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogListenerTest {

    private val heard = mutableListOf<String>()

    private val listener = object : TbAuthorDialogListener.AuthCallback {
        override fun onConfirm() { heard.add("confirm") }
        override fun onCancel() { heard.add("cancel") }
        override fun onLoadImgSuccess() {}
        override fun onInputConfirm(vararg values: String) {}
    }

    private fun show(dialog: BaseDialog): BaseDialog {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // show only queues the fragment transaction, so the listener is attached before the view
        // exists. The idle call then runs the transaction so requireView works.
        dialog.show(activity.supportFragmentManager)
        dialog.listener = listener
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    private fun click(dialog: BaseDialog, id: Int) {
        dialog.requireView().findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Once the dismiss has been processed, isAdded is false.
        assertFalse(dialog.isAdded)
    }

    @Test
    fun tipOkConfirmsAndCancelCancels() {
        // A fresh dialog is shown for each button, because a click closes the dialog.
        val ok = TipDialog.newInstance()
        show(ok)
        ok.setContent(0, "请您登录后再复制查看商品哦", "立即登录", "取消", "")
        click(ok, R.id.tv_tip_ok)
        val cancel = TipDialog.newInstance()
        show(cancel)
        cancel.setContent(0, "金币不足？去赚更多金币", "去赚金币", "取消", "")
        click(cancel, R.id.tv_tip_cancel)
        // The expected order is the order of the two clicks: ok, then cancel.
        assertEquals(listOf("confirm", "cancel"), heard)
    }

    @Test
    fun retainVipContinueConfirmsAndLeaveCancels() {
        click(show(RetainVipDialog.newInstance()), R.id.tv_retain_continue)
        click(show(RetainVipDialog.newInstance()), R.id.tv_retain_leave)
        assertEquals(listOf("confirm", "cancel"), heard)
    }

    @Test
    fun backKeyCancels() {
        val dialog = show(ConfirmDialog())
        // Cancelling the underlying Dialog is what the back key does, and it must reach onCancel.
        dialog.dialog!!.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("cancel"), heard)
    }

    @Test
    fun authDialogNamesBothWaysToAuthorise() {
        val dialog = show(AuthDialog())
        // The texts are read in the order tv_auth, then tv_auth_two.
        val words = listOf(R.id.tv_auth, R.id.tv_auth_two).map { dialog.requireView().findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("登录淘宝授权", "网页授权"), words)
    }
}
