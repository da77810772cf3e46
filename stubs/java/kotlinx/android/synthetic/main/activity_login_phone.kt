// Stand-in for the Kotlin Android Extensions synthetic properties of layout activity_login_phone
// (kotlinx.android.synthetic.main.activity_login_phone, used by HLoginPhoneActivity): each view of the layout that the code names, found by id
// in the activity's content.
package kotlinx.android.synthetic.main.activity_login_phone

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.cyrelia.mallshop.discount.R

val Activity.et_phone: EditText get() = findViewById(R.id.et_phone)
val Activity.et_sms: EditText get() = findViewById(R.id.et_sms)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.iv_login_weixin: ImageView get() = findViewById(R.id.iv_login_weixin)
val Activity.iv_select_agree: ImageView get() = findViewById(R.id.iv_select_agree)
val Activity.tv_agreement: TextView get() = findViewById(R.id.tv_agreement)
val Activity.tv_btn: TextView get() = findViewById(R.id.tv_btn)
val Activity.tv_get_sms: TextView get() = findViewById(R.id.tv_get_sms)
