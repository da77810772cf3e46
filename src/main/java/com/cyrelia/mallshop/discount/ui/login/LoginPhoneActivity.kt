/*
 * Drives phone-and-SMS-code login, with a WeChat authorization shortcut, for LoginViewModel.
 * initView wires the agreement checkbox, the code request, the submit button and the input
 * watchers. A successful code request starts a main-thread Handler countdown that blocks repeat
 * requests through canSMS. The submit button calls loginRequest. startObserve receives the
 * resulting UserBean, stores the token and phone, posts FromLoginMsg and closes the screen.
 * EventBus registration in initView is paired with unregistering in onDestroy, and the two onEvent
 * subscribers also close the screen when another login path reports success.
 */
package com.cyrelia.mallshop.discount.ui.login

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import cn.jiguang.verifysdk.api.JVerificationInterface

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.FromLoginMsg
import com.cyrelia.mallshop.discount.bean.UserBean
import com.cyrelia.mallshop.discount.bean.UserBeanMsg
import com.cyrelia.mallshop.discount.ui.base.BaseVMActivity
import com.cyrelia.mallshop.discount.ui.wb.WebHelper
import com.cyrelia.mallshop.discount.util.HClientInfoUtils as ClientInfoUtils
import com.cyrelia.mallshop.discount.util.HMmkvUtil as MmkvUtil
import com.cyrelia.mallshop.discount.util.HRxUtils as RxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil as StatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import com.cyrelia.mallshop.discount.vm.LoginViewModel

import app.mall.agreement.UserSession
import app.mall.net.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * description ：短信登录
 */
class LoginPhoneActivity : BaseVMActivity<LoginViewModel>() {

    /**
     * Caller-supplied tag read from the "fromTag" extra, 0 if absent. It is echoed back in every
     * FromLoginMsg so listeners can tell which entry point started this login.
     */
    private var fromTag = 0
    override fun setLayoutId(): Int = R.layout.activity_login
    override fun initData() {
    }
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        // Registration must come before any event can arrive; onDestroy unregisters it so the bus
        // keeps no reference to a finished activity.
        EventBus.getDefault().register(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        fromTag = intent.getIntExtra("fromTag", 0)
        // Restores the agreement checkbox from the stored "protocol_status", where any nonzero
        // value means ticked. The click listener below only flips the view state and does not
        // write it back.
        findViewById<ImageView>(R.id.iv_select_agree).isSelected = SPUtils.getInstance().getInt("protocol_status") != 0

        val tvAgreement = findViewById<TextView>(R.id.tv_agreement)
        // SpanUtils builds the sentence piece by piece; create() at the end applies the result to
        // tvAgreement.
        val spanUtils = SpanUtils.with(tvAgreement)
        spanUtils.append("登录即表示同意")
        spanUtils.append("《用户协议》").setForegroundColor(Color.parseColor("#FF008DF7")).setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebHelper.showWeb(this@LoginPhoneActivity, "http://h5.agreements.example/agreement/hzx/useragreement.html", "用户协议")
            }
            // Keeps the link colour after a click and removes the default ClickableSpan underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#FF008DF7")
                ds.isUnderlineText = false
            }
        })
        spanUtils.append("和")
        spanUtils.append("《隐私政策》").setForegroundColor(Color.parseColor("#FF008DF7")).setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebHelper.showWeb(this@LoginPhoneActivity, "http://h5.agreements.example/agreement/hzx/privacy.html", "隐私协议")
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#FF008DF7")
                ds.isUnderlineText = false
            }
        })
        spanUtils.create()

        RxUtils.doubleClick(findViewById(R.id.iv_login_weixin),object: RxUtils.OnEvent{
            override fun onEventClick() {
                if (!checkAgree()) return
                val api = WXAPIFactory.createWXAPI(this@LoginPhoneActivity, "YOUR_WX_APP_ID", true)
                if (!api.isWXAppInstalled) {
                    showShortToast("请安装微信客户端")
                } else {
                    // Copies this screen's tag into wxFromTag before sending the auth request, so
                    // it is already set when the authorization result is handled.
                    wxFromTag = fromTag
                    val req = SendAuth.Req()
                    req.scope = "snsapi_userinfo"
                    req.state = "wx_login_clear"
                    api.sendReq(req)
                }
            }
        })

        findViewById<ImageView>(R.id.iv_select_agree).setOnClickListener {
            findViewById<ImageView>(R.id.iv_select_agree).isSelected = !findViewById<ImageView>(R.id.iv_select_agree).isSelected
        }

        RxUtils.doubleClick(findViewById(R.id.tv_get_sms),object: RxUtils.OnEvent{
            override fun onEventClick() {
                if (!isInternetAvailable()) {
                    showShortToast("网络连接失败")
                    return
                }
                if (findViewById<EditText>(R.id.et_phone).text.toString().length != 11 || !findViewById<EditText>(R.id.et_phone).text.toString().isPhoneNumber()) {
                    showShortToast("请输入正确的手机号码")
                    return
                }
                // canSMS is false while the countdown runs, so extra taps do nothing until the
                // timer ends.
                if (!canSMS) return
                val map = mutableMapOf<String, Any>()
                map["appSource"] = "hzx"
                map["deviceId"] = ClientInfoUtils.getImei()
                mViewModel.getSMS(map, findViewById<EditText>(R.id.et_phone).text.toString(), "login")
                // Resets the counter and fires the first tick at once. The Handler decrements
                // before it displays, so the button shows 59s first.
                time = 60
                handler.sendEmptyMessage(TIME_MESSAGE)
                findViewById<EditText>(R.id.et_sms).requestFocus()
            }
        })

        RxUtils.doubleClick(findViewById(R.id.tv_btn),object: RxUtils.OnEvent{
            override fun onEventClick() {
                if (!checkAgree()) return
                if (findViewById<EditText>(R.id.et_phone).text.toString().length != 11 && !findViewById<EditText>(R.id.et_phone).text.toString().isPhoneNumber()) {
                    showShortToast("请输入正确的手机号码")
                    return
                }
                if (findViewById<EditText>(R.id.et_sms).text.toString().length != 4) {
                    showShortToast("请输入正确的验证码")
                    return
                }
                val pageInfo = mutableMapOf<String, String>()
                // Sends the stored registration_id along with the device ID. Both are included in
                // the login request built by the view model.
                pageInfo["jiguangId"] = SPUtils.getInstance().getString("registration_id")
                pageInfo["deviceId"] = ClientInfoUtils.getImei()
                mViewModel.launchUI(mViewModel.loginRequest(pageInfo, findViewById<EditText>(R.id.et_phone).text.toString(), findViewById<EditText>(R.id.et_sms).text.toString()))
            }
        })

        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(p0: Editable?) {}
            override fun beforeTextChanged(data: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            // Re-evaluates the submit button on every keystroke in either field.
            override fun onTextChanged(data: CharSequence?, p1: Int, p2: Int, p3: Int) {
                checkBtnEable()
            }
        })
        findViewById<EditText>(R.id.et_sms).addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(p0: Editable?) {}
            override fun beforeTextChanged(data: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(data: CharSequence?, p1: Int, p2: Int, p3: Int) {
                checkBtnEable()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Drops pending countdown ticks so none reaches the views after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    override fun startObserve() {
        // Fires once the view model publishes a logged-in user. A null value is ignored, so the
        // screen stays open.
        mViewModel?.loginUser?.observe(this, Observer<UserBean> {
            it?.let { userBean  ->
                UserSession.getInstance().user = userBean
                SPUtils.getInstance().put("token",userBean.token)
                SPUtils.getInstance().put("registration_id",userBean.jiguangId)
                MmkvUtil.set("phone", userBean.phone)

                // The activity is itself subscribed to FromLoginMsg, so this post also reaches its
                // own onEvent. Any other screen with the same fromTag finishes as well.
                EventBus.getDefault().post(FromLoginMsg(fromTag))
                // Closes the one-tap verification auth page in case it is still open underneath.
                JVerificationInterface.dismissLoginAuthActivity(true) { _, _ -> }
                finish()
            }
        })
    }

    override fun initVM(): LoginViewModel = getViewModel()

    /**
     * The button is enabled only with a trimmed 11-character number that passes isPhoneNumber and
     * a 4-character code. For example, "138 0000 0000" trims to 13 characters with inner spaces,
     * so the button stays disabled.
     */
    private fun checkBtnEable() {
        val et_phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
        val et_sms = findViewById<EditText>(R.id.et_sms).text.toString().trim()

        if (et_phone.length == 11 && et_phone.isPhoneNumber() && et_sms.length == 4) {
            findViewById<TextView>(R.id.tv_btn).isEnabled = true
        } else {
            findViewById<TextView>(R.id.tv_btn).isEnabled = false
        }
    }

    /**
     * Shows the agreement toast when the box is unticked and returns the box's current state. The
     * WeChat and login actions both stop when it returns false.
     */
    fun checkAgree(): Boolean {
        if (!findViewById<ImageView>(R.id.iv_select_agree).isSelected) {
            showShortToast("登录需要同意用户协议")
        }
        return findViewById<ImageView>(R.id.iv_select_agree).isSelected
    }

    /**
     * The message ID that both the SMS button and the handler use for countdown ticks.
     */
    val TIME_MESSAGE = 1
    /**
     * Seconds left in the current countdown.
     */
    var time = 60
    /**
     * Set to false by the first tick and back to true when the countdown ends.
     */
    var canSMS = true

    // Counts down the SMS resend button once per second
    private val handler = object : Handler(Looper.getMainLooper()){
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                TIME_MESSAGE -> {
                    // Trace from 60: each message decrements, shows the remaining seconds and
                    // posts the next tick 1000 ms later. The 60th message brings time to 0, about
                    // 59 seconds after the tap, and takes the else branch.
                    time--
                    if (time > 0) {
                        canSMS = false
                        findViewById<TextView>(R.id.tv_get_sms).text = "重新获取（${time}s）"
                        findViewById<TextView>(R.id.tv_get_sms).setTextColor(Color.parseColor("#999999"))
                        sendEmptyMessageDelayed(TIME_MESSAGE, 1000)
                    } else {
                        canSMS = true
                        // Clears any queued tick so the countdown stops at zero.
                        removeCallbacksAndMessages(null)
                        findViewById<TextView>(R.id.tv_get_sms).text = "重新获取"
                        findViewById<TextView>(R.id.tv_get_sms).setTextColor(Color.parseColor("#286FFF"))
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(userBeanMsg: UserBeanMsg) {
        // Only tag 11 is treated as a completed login from another path. It triggers the same
        // broadcast, dismissal and finish as the LiveData observer.
        if (userBeanMsg.tag == 11){
            EventBus.getDefault().post(FromLoginMsg(fromTag))
            JVerificationInterface.dismissLoginAuthActivity(true) { _, _ -> }
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(fromLoginMsg: FromLoginMsg) {
        // Closes this screen when a login with the same origin tag completes, including the
        // messages this activity posts itself.
        if (fromLoginMsg.tag == fromTag){
            finish()
        }
    }

}
