/*
 * Binds a Wx account to the phone number already stored in the user session, confirmed by an SMS
 * code. initView reads the Wx code from the intent extra "code" and the phone from UserSession,
 * then wires the send-code and confirm buttons. Sending a code starts the handler countdown, which
 * locks canSMS and relabels tv_get_sms, and then calls getSMS. Confirming checks the inputs and
 * calls bindWxAccount, which on success replaces the session user and closes the screen. Both
 * requests run in main-thread coroutine scopes whose jobs, like the countdown, are stopped in
 * onDestroy.
 */
package com.cyrelia.mallshop.discount.ui.mine

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.RetrofitClient
import com.cyrelia.mallshop.discount.ui.base.BaseActivity
import com.cyrelia.mallshop.discount.util.HClientInfoUtils as ClientInfoUtils
import com.cyrelia.mallshop.discount.util.HNumberUtil as NumberUtil
import com.cyrelia.mallshop.discount.util.HRxUtils as RxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil as StatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import app.mall.agreement.UserSession
import app.mall.net.*

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BindPhoneActivity : BaseActivity() {
    /**
     * Job of the SMS request; launch2 holds the bind request, and onDestroy cancels both.
     */
    private var launch: Job? = null
    var code =""
    override fun setLayoutId(): Int {
        return R.layout.activity_bindphone
    }

    override fun initData() {
    }
    var canSMS = true       //是否可以发送验证码


    val TIME_MESSAGE = 1         //计时器-计时交互标志
    /**
     * Reset to 60 on each send; the first tick arrives at once, so the label starts at 59S.
     */
    var time = 60         //计时器-计时60秒

    var phone: String? =""

    private fun bindWxAccount(){
        if (isInternetAvailable()){
            var map =LinkedHashMap<String,Any>()
            map.put("code",code)
            map.put("phoneCode",findViewById<EditText>(R.id.et_sms).text.toString())
            map.put("phone",phone!!)
            // This scope is not tied to the activity lifecycle, so the job is kept in launch2 for
            // onDestroy to cancel.
            launch2 =CoroutineScope(Dispatchers.Main).launch {
                try {
                    var result = RetrofitClient(2)
                        .getService()
                        .bindWxAccount( SPUtils.getInstance().getString("token"), map)
                    // Only code 200 counts as success: the reply's data becomes the session user
                    // before the screen closes; otherwise the server's msg is shown.
                    if (result.code==200){
                        UserSession.getInstance().user=result.data
                        ToastUtils.showShort("微信绑定成功")
                        finish()
                    }else ToastUtils.showShort(result.msg)
                }
                catch (ex:Exception){
                    // Cancellation from onDestroy is rethrown so it ends the coroutine instead of
                    // showing a network-error toast.
                    if (ex is CancellationException) throw ex
                    ToastUtils.showShort("网络连接失败")
                }
            }
        }else showShortToast("网络连接失败")
    }
    fun getSMS(phone:String){
        if (isInternetAvailable()){
            var map =LinkedHashMap<String,Any>()
            map.put("appSource","hzx")
            map.put("deviceId",ClientInfoUtils.getImei())
            // The phone is passed as its own argument with the type "bindWx"; the map carries only
            // app source and device id.
            launch =CoroutineScope(Dispatchers.Main).launch {
                try {
                    var result = RetrofitClient(2)
                        .getService()
                        .getSMS(map,phone,"bindWx")
                    // A non-200 reply shows nothing and leaves the countdown running; only a
                    // thrown exception resets it.
                    if (result.code==200){
                        ToastUtils.showShort("验证码发送成功")
                    }
                }
                catch (ex:Exception){
                    if (ex is CancellationException) throw ex
                    // A failed request stops the countdown so a new code can be requested.
                    handler.removeCallbacksAndMessages(null)
                    canSMS = true
                    findViewById<TextView>(R.id.tv_get_sms).text= "重新获取验证码"
                    findViewById<TextView>(R.id.tv_get_sms).setTextColor(Color.parseColor("#FF4907"))
                    ToastUtils.showShort("网络连接失败")
                }
            }
        }else showShortToast("网络连接失败")
    }

    /**
     * Counts down by re-posting TIME_MESSAGE to itself once a second on the main looper.
     */
    private val handler: Handler =object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == TIME_MESSAGE) {
                // Example: a click sets time to 60; the first tick makes it 59 and shows 59S, and
                // the sixtieth tick brings it to 0, which unlocks canSMS and restores the red
                // resend label about 59 seconds after the click.
                time--
                if (time > 0) {
                    canSMS = false
                    sendEmptyMessageDelayed(TIME_MESSAGE, 1000)
                    findViewById<TextView>(R.id.tv_get_sms).text = "${time}S后重新发送"
                    findViewById<TextView>(R.id.tv_get_sms).setTextColor(Color.parseColor("#999999"))
                } else {
                    canSMS = true
                    removeCallbacksAndMessages(null)
                    findViewById<TextView>(R.id.tv_get_sms).text= "重新获取验证码"
                    findViewById<TextView>(R.id.tv_get_sms).setTextColor(Color.parseColor("#FF4907"))
                }
            }
        }
    }
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        code=intent.getStringExtra("code")+""
        findViewById<TextView>(R.id.tv_title).text = "绑定手机号"
        phone=UserSession.getInstance().user.phone
        // The field shows the settingPhone form of the session phone, while the raw value stays in
        // phone for the requests.
        findViewById<TextView>(R.id.et_phone).text=NumberUtil.settingPhone(phone)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_get_sms), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // canSMS turns false only on the first tick and stays false until the countdown
                // ends, so taps in between do nothing.
                if (canSMS) {
                    if (phone!!.length != 11 && !phone.isPhoneNumber()) {
                        showShortToast("请输入正确的手机号码")
                        return
                    }
                    // The countdown starts before the request and stops if the request throws.
                    time = 60
                    handler.sendEmptyMessage(TIME_MESSAGE)
                    getSMS(phone!!)
                }
            }
        })
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_ok), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (phone!!.length != 11 && !phone.isPhoneNumber()) {
                    showShortToast("请输入正确的手机号码")
                    return
                }
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_sms).text.toString())) {
                    showShortToast("请输入验证码")
                    return
                }
                bindWxAccount()
            }
        })
    }
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops requests whose callbacks would otherwise call findViewById or finish on
        // a destroyed activity.
        launch?.cancel()
        launch2?.cancel()
        // Drops any pending tick so the countdown stops touching views after destroy.
        handler.removeCallbacksAndMessages(null)

    }
}
