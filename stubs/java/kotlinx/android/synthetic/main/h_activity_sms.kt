// Stand-in for the Kotlin Android Extensions synthetic properties of layout h_activity_sms
// (kotlinx.android.synthetic.main.h_activity_sms, used by HSMSActivity): each view of the layout that the code names, found by id
// in the activity's content.
package kotlinx.android.synthetic.main.h_activity_sms

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.view.sms.VerifyCodeView

val Activity.et_sms: VerifyCodeView get() = findViewById(R.id.et_sms)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.rl_top: RelativeLayout get() = findViewById(R.id.rl_top)
val Activity.tv_phone: TextView get() = findViewById(R.id.tv_phone)
val Activity.tv_sms_time: TextView get() = findViewById(R.id.tv_sms_time)
