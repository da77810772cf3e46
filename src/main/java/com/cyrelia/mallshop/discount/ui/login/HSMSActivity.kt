/*
 * Drives the screen where the user types a verification code sent to the phone passed in the
 * intent, and sends it with wxLoginUuid to the wxAuthBindMobile service. initView reads the
 * extras, asks the view model for a code and starts a main-thread Handler countdown that gates the
 * resend link through canSMS. Once the code field is full, checkSMS calls the service in a
 * main-dispatcher coroutine. On success it stores the session, closes the JVerification page,
 * posts two EventBus messages and finishes. onDestroy reverses the EventBus registration made in
 * initView.
 */
package com.cyrelia.mallshop.discount.ui.login

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message

import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.RequestCallback

import com.blankj.utilcode.util.SpanUtils
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.FromLoginMsg
import com.cyrelia.mallshop.discount.bean.UserBeanMsg
import com.cyrelia.mallshop.discount.bean.WxAuthBindMobileRequest
import com.cyrelia.mallshop.discount.ui.base.HBaseVMActivity
import com.cyrelia.mallshop.discount.util.HClientInfoUtils
import com.cyrelia.mallshop.discount.util.HMmkvUtil
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import com.cyrelia.mallshop.discount.vm.HLoginViewModel

import app.mall.net.setOnThrottleClick
import app.mall.net.showShortToast
import app.mall.agreement.UserSession
import com.blankj.utilcode.util.SPUtils

import kotlinx.android.synthetic.main.h_activity_sms.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import org.koin.androidx.viewmodel.ext.android.getViewModel

//验证码登录界面
class HSMSActivity : HBaseVMActivity<HLoginViewModel>() {
    var wxLoginUuid = ""
    var phone: String = ""
    override fun initVM(): HLoginViewModel {
        return getViewModel(HLoginViewModel::class)
    }

    override fun setLayoutId(): Int {
        return R.layout.h_activity_sms
    }

    override fun initData() {

    }

    override fun startObserve() {
    }

    /**
     * Becomes true only when the countdown reaches zero, and a resend click is acted on only while
     * it is true.
     */
    var canSMS = false
    val TIME_MESSAGE = 1
    /**
     * Seconds left before a resend is allowed; getSMS puts it back to 60 each time.
     */
    var time = 60
    private var fromTag = 0
    /**
     * The Handler runs on the main looper, so it can update tv_sms_time directly. Each tick takes
     * one from time and schedules the next tick a second later. After getSMS sets 60, the first
     * tick shows 59S, and the sixtieth tick, about 59 s later, reaches 0 and shows the resend
     * prompt instead.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg:Message) {
            when (msg.what) {
                TIME_MESSAGE -> {
                    time--
                    if (time > 0) {
                        canSMS = false
                        this.sendEmptyMessageDelayed(TIME_MESSAGE, 1000)
                        tv_sms_time.text = "${time}S后重新发送"
                        tv_sms_time.setTextColor(Color.parseColor("#999999"))
                    } else {
                        canSMS = true
                        // Clears the queue so that no further tick runs until getSMS starts a new
                        // countdown.
                        this.removeCallbacksAndMessages(null)
                        tv_sms_time.text = "重新获取验证码"
                        tv_sms_time.setTextColor(Color.parseColor("#286FFF"))
                    }
                }
            }
        }
    }

    override fun initView(savedInstanceState:Bundle?) {
        EventBus.getDefault().register(this)
        // A missing extra becomes an empty string.
        phone = intent.getStringExtra("phone") ?: ""
        wxLoginUuid = intent.getStringExtra("wxLoginUuid") ?: ""
        // Defaults to 0 and is passed on in FromLoginMsg after a successful bind.
        fromTag = intent.getIntExtra("fromTag", 0)
        getSMS()
        HStatusBarUtil.setPaddingSmart(this@HSMSActivity, rl_top)
        SpanUtils.with(tv_phone).append("验证码已发送至 ").append("+86 " + phone)
            .setForegroundColor(Color.parseColor("#286FFF")).create()
        et_sms.setOnAllFilledListener {
            checkSMS(it)
        }
        iv_back.setOnClickListener { finish() }
        // The click is throttled, and a new code is requested only after the countdown has ended.
        tv_sms_time.setOnThrottleClick {
            if (canSMS) {
                getSMS()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops queued ticks, so the Handler stops touching the views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Requests a code with type bindWx, then restarts the countdown at once from 60.
     */
    fun getSMS() {
        val params = mutableMapOf<String, Any>()
        params["appSource"] = "hzx"
        params["deviceId"] = HClientInfoUtils.getImei()
        mViewModel.sendSms(params, phone, type = "bindWx")
        time = 60
        handler.sendEmptyMessage(TIME_MESSAGE)
    }

    fun checkSMS(code: String) {
        val params = mutableMapOf<String, Any>()
        // The stored registration id is sent with the request and is replaced by the server's
        // jiguangId on success.
        params["jiguangId"] = SPUtils.getInstance().getString("registration_id")
        params["deviceId"] = HClientInfoUtils.getImei()

        val requst = WxAuthBindMobileRequest()
        requst.verifyCode = code
        requst.mobile = phone
        requst.uuid = wxLoginUuid
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // This suspend call runs in the coroutine, and any exception it throws ends in the
                // catch block's network toast.
                val success = HRetrofitClient(2).getService().wxAuthBindMobile( params, phone, code, wxLoginUuid)
                // Both a 200 code and non-null data count as success; any other reply shows the
                // server's msg.
                if (success.code == 200 && success.data != null) {
                    UserSession.getInstance().user = success.data
                    SPUtils.getInstance().put("token", success.data.token)
                    SPUtils.getInstance().put("registration_id", success.data.jiguangId)
                    HMmkvUtil.set("phone",phone)
                    // Dismisses the JVerification login authorization page if one is open, and the
                    // callback result is ignored.
                    JVerificationInterface.dismissLoginAuthActivity(true,object : RequestCallback<String> {
                            override fun onResult(p0: Int, p1: String?) {

                            }
                        })
                    // These posts notify registered subscribers, this activity included, because
                    // it unregisters only in onDestroy.
                    EventBus.getDefault().post(UserBeanMsg(22))
                    EventBus.getDefault().post(FromLoginMsg(fromTag))
                    finish()
                } else {
                    showShortToast( success.msg)
                }
            } catch (e: Exception) {
                // a failed request shows a short notice
                showShortToast("网络异常，请稍后重试")
            }

        }
    }


    var launch: Job? = null
        private set

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(userBeanMsg:UserBeanMsg) {
        userBeanMsg.tag
    }
}
