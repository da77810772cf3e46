/*
 * Binds a WeChat login to the user's phone number. The screen shows the session user's phone,
 * requests an SMS code, then sends the WeChat code, the SMS code and the phone to the server. A
 * main-looper Handler runs a 60-second resend countdown through the shared time and canSMS fields,
 * and getSMS resets that state if its request throws. Network calls run in main-dispatcher
 * coroutines, and onDestroy cancels their jobs and any pending handler messages.
 */
package com.cyrelia.mallshop.discount.ui.mine

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.SPUtils
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity
import com.cyrelia.mallshop.discount.util.HClientInfoUtils
import com.cyrelia.mallshop.discount.util.HNumberUtil
import com.cyrelia.mallshop.discount.util.HRxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable

import app.mall.net.isPhoneNumber
import app.mall.net.showShortToast
import app.mall.agreement.UserSession

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.Dispatchers

class HBindPhoneActivity : HBaseActivity() {

    /**
     * Job of the SMS-code request, kept so onDestroy can cancel it.
     */
    private var launch: Job? = null
    /**
     * WeChat code from the launching intent, sent as "code" when binding.
     */
    var code: String=""
    /**
     * False while a countdown runs, and the SMS button does nothing until it is true again.
     */
    var canSMS = true
    /**
     * Seconds left in the countdown, reset to 60 before each SMS request.
     */
    var time = 60
    /**
     * Set from the session user in initView, and the !! uses below rely on that.
     */
    var phone: String? =""

    val TIME_MESSAGE = 1
    /**
     * Each message decrements time and schedules the next one a second later until time reaches
     * zero. For example, with time at 60 the first message shows 59S at once, and about 59 seconds
     * later time hits 0 and the button text resets.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == TIME_MESSAGE) {
                time--
                if (time > 0) {
                    canSMS=false
                    sendEmptyMessageDelayed(TIME_MESSAGE, 1000)
                    findViewById<TextView>(R.id.tv_get_sms).text = "${time}S后重新发送"
                    findViewById<TextView>(R.id.tv_get_sms).setTextColor(Color.parseColor("#999999"))
                } else {
                    canSMS=true
                    // Clears any queued ticks so a leftover message cannot restart the count.
                    removeCallbacksAndMessages(null)
                    findViewById<TextView>(R.id.tv_get_sms).text = "重新获取验证码"
                    findViewById<TextView>(R.id.tv_get_sms).setTextColor(Color.parseColor("#FF4907"))
                }
            }
        }
    }

    /**
     * Sends the intent code, the typed SMS code and the session phone. On code 200 the returned
     * user replaces the session user and the screen closes, and otherwise the server message is
     * shown.
     */
    private fun bindWxAccount() {
        if (isInternetAvailable()) {
            val map = mutableMapOf<String, Any>()
            map["code"] = code
            map["phoneCode"] = findViewById<EditText>(R.id.et_sms).text.toString()
            map["phone"] = phone!!
            launch2=CoroutineScope(Dispatchers.Main).launch {
                try {
                    // The token stored in SPUtils under "token" goes with the request.
                    val response = HRetrofitClient(2).service.bindWxAccount(
                        SPUtils.getInstance().getString("token"), map
                    )
                    if (response.code == 200) {
                        UserSession.getInstance().user=response.data
                        ToastUtils.showShort("微信绑定成功")
                        finish()
                    } else {
                        ToastUtils.showShort(response.msg)
                    }
                } catch (e: Exception) {
                    // Cancellation from onDestroy is rethrown so it is not reported as a network
                    // failure.
                    if (e is CancellationException) throw e
                    // request failures are reported to the user
                    ToastUtils.showShort("网络连接失败")
                }
            }
        } else {
            showShortToast("网络连接失败")
        }
    }

    /**
     * Sends the device id and a fixed app source with the phone and the "bindWx" purpose. A
     * non-200 response shows nothing and leaves the countdown running.
     */
    fun getSMS(phone: String) {
        if (isInternetAvailable()) {
            val map = mutableMapOf<String, Any>()
            map["appSource"] = "hzx"
            map["deviceId"] = HClientInfoUtils.getImei()
            launch = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val response = HRetrofitClient(2).service.getSMS(map, phone, "bindWx")
                    if (response.code == 200) {
                        ToastUtils.showShort("验证码发送成功")
                    }
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    // request failures stop the countdown so a new code can be requested
                    handler.removeCallbacksAndMessages(null)
                    canSMS = true
                    findViewById<TextView>(R.id.tv_get_sms).text = "重新获取验证码"
                    findViewById<TextView>(R.id.tv_get_sms).setTextColor(Color.parseColor("#FF4907"))
                    ToastUtils.showShort("网络连接失败")
                }
            }
        } else {
            showShortToast("网络连接失败")
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        HStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        HStatusBarUtil.darkMode(this)

        // If the extra is missing, toString gives the text "null" instead of a null value.
        code=intent.getStringExtra("code").toString()
        findViewById<TextView>(R.id.tv_title).text="绑定手机号"

        phone = UserSession.getInstance().user.phone
        // The field shows HNumberUtil.settingPhone's output, while phone keeps the unformatted
        // value used in requests.
        findViewById<TextView>(R.id.et_phone).text = HNumberUtil.settingPhone(phone)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        HRxUtils.doubleClick(findViewById<TextView>(R.id.tv_get_sms), object : HRxUtils.OnEvent {
            override fun onEventClick() {
                if (canSMS) {
                    if (phone!!.length != 11 && !phone.isPhoneNumber()) {
                        showShortToast("请输入正确的手机号码")
                        return
                    }
                    time = 60
                    // The countdown starts before the request is sent and stops if the
                    // request throws.
                    handler.sendEmptyMessage(TIME_MESSAGE)
                    getSMS(phone!!)
                }
            }
        })
        // Confirm checks the phone, then checks that an SMS code was typed, before it binds.
        HRxUtils.doubleClick(findViewById<TextView>(R.id.tv_ok), object : HRxUtils.OnEvent {
            override fun onEventClick() {
                if (phone!!.length != 11 && !phone.isPhoneNumber()) {
                    showShortToast("请输入正确的手机号码")
                } else if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_sms).text.toString())) {
                    showShortToast("请输入验证码")
                } else {
                    bindWxAccount()
                }
            }
        })
    }

    override fun initData() {
    }

    override fun setLayoutId(): Int = 2131427435

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling both jobs stops their results from touching views or calling finish after the
        // activity is destroyed.
        launch?.cancel()
        launch2?.cancel()
        // Stops the countdown so no tick runs findViewById on a destroyed activity.
        handler.removeCallbacksAndMessages(null)
    }
}
