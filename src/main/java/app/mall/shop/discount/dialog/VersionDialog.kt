package app.mall.shop.discount.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.cyrelia.mallshop.discount.R

/**
 * A newer version: shows its number and notes; "update" opens the download address. When the
 * update is a must, the dialog has no cancel button and cannot be cancelled.
 */
class VersionDialog(
    private val activity: Activity,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: Boolean
) : TipDialog(activity) {

    override fun getContentViewId(): Int = R.layout.dialog_version

    override fun init() {
        setCancelable(!mustUpdate)
        findViewById<TextView>(R.id.tv_version_name).text = versionId
        findViewById<TextView>(R.id.tv_version_body).text = versionBody
        val cancel = findViewById<View>(R.id.tv_version_cancel)
        cancel.visibility = if (mustUpdate) View.GONE else View.VISIBLE
        cancel.setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_version_update).setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            if (!mustUpdate) {
                dismiss()
            }
        }
    }
}
