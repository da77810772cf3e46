/*
 * Binds a phone number to a pending login, identified by a uuid, by checking an SMS code. initView
 * reads the phone, uuid and fromTag extras, asks LoginViewModel to send a code and starts a
 * main-thread countdown that gates resending. Filling the code view calls checkSMS, which posts to
 * the bind endpoint and, on success, stores the session, closes the one-tap auth screen, posts
 * FromLoginMsg and finishes. The handler, getSMS and the resend click share time and canSMS.
 * EventBus registration lasts from initView to onDestroy.
 */
package com.cyrelia.mallshop.discount.ui.login

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.RetrofitClient
import com.cyrelia.mallshop.discount.bean.FromLoginMsg
import com.cyrelia.mallshop.discount.bean.UserBeanMsg
import com.cyrelia.mallshop.discount.bean.WxAuthBindMobileRequest
import com.cyrelia.mallshop.discount.ui.base.BaseVMActivity
import com.cyrelia.mallshop.discount.util.HClientInfoUtils as ClientInfoUtils
import com.cyrelia.mallshop.discount.util.HMmkvUtil as MmkvUtil
import com.cyrelia.mallshop.discount.util.HStatusBarUtil as StatusBarUtil
import com.cyrelia.mallshop.discount.view.sms.VerifyCodeView
import com.cyrelia.mallshop.discount.vm.LoginViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.mall.agreement.UserSession
import app.mall.net.showShortToast
import app.mall.net.setOnThrottleClick
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SMSActivity : BaseVMActivity<LoginViewModel>() {

    val launch: Job? = null
    val TIME_MESSAGE = 1
    /**
     * Seconds left before a resend is allowed. getSMS resets it to 60, and the handler decrements
     * it before it is shown.
     */
    var time = 60
    var phone= ""
    var wxLoginUuid = ""
    private var fromTag = 0

    // Counts down the resend interval once per second and updates the resend label
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == TIME_MESSAGE) {
                // Decrementing first means the first label reads 59S. The tick that lands about 59
                // seconds after the request hits 0 and enables resending.
                time--
                if (time > 0) {
                    // While this is false, taps on the resend label are ignored.
                    canSMS = false
                    sendEmptyMessageDelayed(TIME_MESSAGE, 1000)
                    findViewById<TextView>(R.id.tv_sms_time).text = "${time}S后重新发送"
                    findViewById<TextView>(R.id.tv_sms_time).setTextColor(Color.parseColor("#999999"))
                } else {
                    canSMS = true
                    // Clears any queued tick so the countdown stops at zero.
                    removeCallbacksAndMessages(null)
                    findViewById<TextView>(R.id.tv_sms_time).text = "重新获取验证码"
                    findViewById<TextView>(R.id.tv_sms_time).setTextColor(Color.parseColor("#286FFF"))
                }
            }
        }
    }

    /**
     * Starts false and becomes true only when the countdown reaches zero.
     */
    var canSMS = false

    override fun setLayoutId(): Int {
        return 2131427408
    }

    override fun initVM(): LoginViewModel {
        return getViewModel()
    }

    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)

        // Missing extras become empty strings and are sent as they are.
        phone = intent.getStringExtra("phone").orEmpty()
        wxLoginUuid = intent.getStringExtra("wxLoginUuid").orEmpty()
        fromTag = intent.getIntExtra("fromTag", 0)
        // Runs on open, so the code request and countdown start without a tap.
        getSMS()
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        SpanUtils.with(findViewById<TextView>(R.id.tv_phone))
            .append("验证码已发送至 ").append("+86 $phone").setForegroundColor(Color.parseColor("#286FFF"))
            .create()

        // Fires with the whole code once every box is filled, so each full entry sends one bind
        // request.
        findViewById<VerifyCodeView>(R.id.et_sms).setOnAllFilledListener {
            checkSMS(it)
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // Throttled taps only request a new code once the countdown has ended.
        findViewById<TextView>(R.id.tv_sms_time).setOnThrottleClick {
            if (canSMS) {
                getSMS()
            }
        }
    }

    fun checkSMS(code: String) {

        val option = LinkedHashMap<String, Any>()
        // Sends the stored registration id and the device id with the bind call.
        option.put("jiguangId", SPUtils.getInstance().getString("registration_id"))
        option.put("deviceId", ClientInfoUtils.getImei())
        val request = WxAuthBindMobileRequest()
        request.verifyCode = code
        request.mobile = phone
        request.uuid = wxLoginUuid
        // Runs on the main dispatcher, so toasts and finish() touch the UI from the main thread.
        val launch = CoroutineScope(Dispatchers.Main).launch {
            try {
                val bindMobileResponse = RetrofitClient(2).service.wxAuthBindMobile(
                    option,
                    phone,
                    code,
                    wxLoginUuid
                )
                // Success needs both code 200 and non-null data. Any other reply shows the
                // server's msg.
                if (bindMobileResponse.code == 200 && bindMobileResponse.data != null) {
                    UserSession.getInstance().user = bindMobileResponse.data
                    // Saves the token and registration id from the reply for later requests.
                    SPUtils.getInstance().put("token", bindMobileResponse.data!!.token)
                    SPUtils.getInstance().put("registration_id", bindMobileResponse.data!!.jiguangId)
                    MmkvUtil.set("phone", phone)
                    //关闭页面
                    JVerificationInterface.dismissLoginAuthActivity(
                        true
                    ) { i, s -> }
                    // Passes the fromTag that came with the intent to subscribers.
                    EventBus.getDefault().post(FromLoginMsg(fromTag))
                    finish()
                } else {
                    showShortToast(bindMobileResponse.msg)
                }
            } catch (e: Exception) {
                // Falls back to a fixed message when the exception has none.
                showShortToast(e.message ?: "绑定失败，请重试")
            }
        }
    }

    /**
     * Requests a code for the bindWx scene and restarts the countdown. It is called on open and on
     * each allowed resend.
     */
    fun getSMS() {

        val requestBody = LinkedHashMap<String, Any>()
        requestBody.put("appSource", "hzx")
        requestBody.put("deviceId", ClientInfoUtils.getImei())

       mViewModel.getSMS(requestBody, phone,"bindWx")
        // Reset before the immediate message, so each request gets a full interval.
        time = 60
        handler.sendEmptyMessage(TIME_MESSAGE)
    }

    override fun startObserve() {
    }

    override fun initData() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(userBeanMsg: UserBeanMsg) {
        when (userBeanMsg.tag) {
        }

    }

    override fun onDestroy() {
        // Dropping pending ticks first stops them from updating views after destruction.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this)
    }

}
