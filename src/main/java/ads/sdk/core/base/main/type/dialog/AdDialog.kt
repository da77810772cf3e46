package ads.sdk.core.base.main.type.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.FrameLayout
import com.qq.e.ads.nativ.NativeUnifiedADData

/**
 * A dialog that shows one loaded native ad. No ad network is linked, so the ad draws nothing in
 * its frame; a tap outside or back closes the dialog.
 */
class AdDialog(activity: Activity, private val ad: NativeUnifiedADData) : Dialog(activity) {

    init {
        setContentView(FrameLayout(activity))
        setCanceledOnTouchOutside(true)
    }
}
