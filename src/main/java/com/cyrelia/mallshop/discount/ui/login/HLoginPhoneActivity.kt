/*
 * Drives a phone-number login screen. The user enters a phone number and a four-digit SMS code,
 * ticks the agreement box, and can instead start WeChat authorisation. SMS requests and phone
 * login go through HLoginViewModel, and a main-looper Handler counts down the resend button using
 * time and canSMS. A successful loginResult is saved to UserSession, SPUtils and MMKV, then
 * UserBeanMsg(11) is posted on EventBus. This activity also receives that event and turns it into
 * FromLoginMsg(fromTag), so other screens opened from the same origin close with it. The EventBus
 * registration in initView is paired with the unregister in onDestroy.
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
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.blankj.utilcode.util.SpanUtils
import com.dorvonix.base.XCM
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.FromLoginMsg
import com.cyrelia.mallshop.discount.bean.UserBeanMsg
import com.cyrelia.mallshop.discount.ui.base.HBaseVMActivity
import com.cyrelia.mallshop.discount.ui.wb.WebHelper
import com.cyrelia.mallshop.discount.util.HClientInfoUtils
import com.cyrelia.mallshop.discount.util.HMmkvUtil
import com.cyrelia.mallshop.discount.util.HRxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import com.cyrelia.mallshop.discount.vm.HLoginViewModel
import app.mall.agreement.UserSession
import app.mall.net.isPhoneNumber
import app.mall.net.wxFromTag
import app.mall.net.showShortToast
import com.blankj.utilcode.util.SPUtils
import kotlinx.android.synthetic.main.activity_login_phone.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

class HLoginPhoneActivity : HBaseVMActivity<HLoginViewModel>() {
    /**
     * Origin code read from the launching intent, 0 if absent. It is handed to WeChat login
     * through wxFromTag and compared with FromLoginMsg tags to decide which screens close.
     */
    private var fromTag = 0
    /**
     * Message what-code for countdown ticks; handleMessage ignores any other code.
     */
    val TIME_MESSAGE = 1
    /**
     * Seconds left before another SMS may be requested; it is reset to 60 just before each
     * countdown starts.
     */
    var time = 60
    /**
     * Gate for the SMS button. It becomes false only when the first tick runs, not when the
     * request is sent, and true again when time reaches 0.
     */
    var canSMS = true

    // Counts down the SMS resend button once per second
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == TIME_MESSAGE) {
                // The decrement comes before the label is set, so starting from 60 the first tick
                // shows 59s. After 60 ticks time reaches 0 and the else branch restores the
                // button.
                time--
                if (time > 0) {
                    canSMS = false
                    sendEmptyMessageDelayed(TIME_MESSAGE, 1000)
                    tv_get_sms.text = "重新获取（" + time + "s）"
                    tv_get_sms.setTextColor(Color.parseColor("#999999"))
                } else {
                    canSMS = true
                    // Drops any queued tick so the countdown cannot continue after it ends.
                    removeCallbacksAndMessages(null)
                    tv_get_sms.text = "重新获取"
                    tv_get_sms.setTextColor(Color.parseColor("#286FFF"))
                }
            }
        }
    }

    /**
     * Enables the login button only when the trimmed phone is 11 characters and passes
     * isPhoneNumber, and the trimmed code is exactly 4 characters. Both text watchers run it on
     * every edit.
     */
    private fun checkBtnEable() {
        val phone: String = et_phone.text.toString().trim()
        val code: String = et_sms.text.toString().trim()
        if (phone.length == 11 && phone.isPhoneNumber() && code.length == 4) {
            tv_btn.isEnabled = true
        } else {
            tv_btn.isEnabled = false
        }
    }

    /**
     * Returns the agreement checkbox state, showing a toast first when it is not ticked; the
     * WeChat and phone login paths stop when it returns false.
     */
    fun checkAgree(): Boolean {
        if (!iv_select_agree.isSelected) {
            showShortToast("登录需要同意用户协议")
        }
        return iv_select_agree.isSelected
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rl_top: RelativeLayout = findViewById(R.id.rl_top)
        HStatusBarUtil.setPaddingSmart(this, rl_top)
        HStatusBarUtil.darkMode(this)
        // Undone in onDestroy; without this registration neither onEvent subscriber receives
        // anything.
        EventBus.getDefault().register(this)
        iv_back.setOnClickListener {
            finish()
        }
        fromTag = intent.getIntExtra("fromTag", 0)
        // The checkbox starts from the shared XCM.isProtocoStatus flag, then is toggled locally
        // without writing back.
        iv_select_agree.isSelected = XCM.isProtocoStatus
        // Each setForegroundColor and setClickSpan call styles the segment appended just before
        // it, and create() writes the built text into tv_agreement.
        val spanUtils = SpanUtils.with(tv_agreement)
        spanUtils.append("登录即表示同意")
        spanUtils.append("《用户协议》")
        spanUtils.setForegroundColor(Color.parseColor("#FF008DF7"))
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebHelper.showWeb(
                    this@HLoginPhoneActivity,
                    "http://h5.agreement.example/agreement/hzx/useragreement.html",
                    "用户协议"
                )
            }

            // Forces the link colour and removes the underline ClickableSpan draws by default.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#FF008DF7")
                ds.isUnderlineText = false
            }
        })
        spanUtils.append("和")
        spanUtils.append("《隐私政策》")
        spanUtils.setForegroundColor(Color.parseColor("#FF008DF7"))
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebHelper.showWeb(
                    this@HLoginPhoneActivity,
                    "http://h5.agreement.example/agreement/hzx/privacy.html",
                    "隐私协议"
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#FF008DF7")
                ds.isUnderlineText = false
            }
        })
        spanUtils.create()
        HRxUtils.doubleClick(iv_login_weixin, object : HRxUtils.OnEvent {
            override fun onEventClick() {
                if (!checkAgree()) return
                // A new API object is created on each click, with signature checking enabled.
                val api: IWXAPI = WXAPIFactory.createWXAPI(
                    this@HLoginPhoneActivity,
                    "YOUR_WECHAT_APP_ID",
                    true
                )
                if (!api.isWXAppInstalled) {
                    showShortToast("请安装微信客户端")
                } else {
                    // Stores the origin in the shared wxFromTag value before the request is sent,
                    // so code handling the WeChat response can read it.
                    wxFromTag = fromTag
                    val req: SendAuth.Req = SendAuth.Req()
                    // snsapi_userinfo asks for access to the user's profile; WeChat returns the
                    // state string unchanged in its response.
                    req.scope = "snsapi_userinfo"
                    req.state = "wx_login_clear"
                    api.sendReq(req)
                }
            }

        })
        iv_select_agree.setOnClickListener {
            iv_select_agree.isSelected = !iv_select_agree.isSelected
        }

//获取验证码
        HRxUtils.doubleClick(tv_get_sms, object : HRxUtils.OnEvent {
            override fun onEventClick() {
                // The network check comes first, so an offline tap neither sends a request nor
                // starts the countdown.
                if (!isInternetAvailable()) {
                    showShortToast("网络连接失败")
                    return
                }
                if (et_phone.text.toString().length == 11 && et_phone.text.toString().isPhoneNumber()) {
                    // While the countdown runs, taps with a valid number are ignored without any
                    // toast.
                    if (!canSMS) return
                    val params: MutableMap<String, Any> = LinkedHashMap()
                    params["appSource"] = "hzx"
                    params["deviceId"] = HClientInfoUtils.getImei()
                    mViewModel.sendSms(params, et_phone.text.toString(), "login")
                    // Resets the countdown and posts the first tick at once; that tick decrements
                    // to 59.
                    time = 60
                    handler.sendEmptyMessage(TIME_MESSAGE)
                    et_sms.requestFocus()
                } else {
                    showShortToast("请输入正确的手机号码")
                }
            }

        })
//登录
        HRxUtils.doubleClick(tv_btn, object : HRxUtils.OnEvent {
            override fun onEventClick() {
                if (!checkAgree()) return
                if (!(et_phone.text.toString().length == 11 || et_phone.text.toString().isPhoneNumber())) {
                    showShortToast("请输入正确的手机号码")
                    return
                }
                if (et_sms.text.toString().length != 4) {
                    showShortToast("请输入正确的验证码")
                    return
                }
                val params: MutableMap<String, Any> = LinkedHashMap()
                // The registration id saved by a previous successful login is sent along with the
                // device id.
                params["jiguangId"] = SPUtils.getInstance().getString("registration_id")
                params["deviceId"] = HClientInfoUtils.getImei()
                // The outcome arrives through loginResult in startObserve, not here.
                mViewModel.loginByPhone(params, et_phone.text.toString(), et_sms.text.toString())
            }

        })
        // An edit to either field re-evaluates the button state through checkBtnEable.
        et_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                checkBtnEable()
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        et_sms.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                checkBtnEable()
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
    }

    override fun onDestroy() {
        // Pending ticks are dropped first so none touch views after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reacts only to tag 11, whichever screen posted it. The empty callback discards the dismissal
     * result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(userBeanMsg: UserBeanMsg) {
        if (userBeanMsg.tag == 11) {
            // Posted by the phone-login observer, which the login hub closes on too: sends on this
            // screen's fromTag and closes the one-tap auth screen.
            EventBus.getDefault().post(FromLoginMsg(fromTag))
            JVerificationInterface.dismissLoginAuthActivity(
                true
            ) { i, tips ->

            }
            finish()
        }
    }

    /**
     * Supplies the view model through Koin's getViewModel for this activity.
     */
    override fun initVM(): HLoginViewModel? {
        return getViewModel<HLoginViewModel>()
    }

    /**
     * A null result is ignored. On success, the user, token, registration id and phone are stored
     * before the event is posted, so subscribers run after that state is saved.
     */
    override fun startObserve() {
        mViewModel?.apply {
            loginResult.observe(this@HLoginPhoneActivity, Observer {
                if (it != null) {
                    UserSession.getInstance().user = it
                    SPUtils.getInstance().put("token", it!!.token)
                    SPUtils.getInstance().put("registration_id", it!!.jiguangId)
                    HMmkvUtil.set("phone", it!!.phone)
                    EventBus.getDefault().post(UserBeanMsg(11))
                    JVerificationInterface.dismissLoginAuthActivity(
                        true
                    ) { i, tips -> }
                    finish()
                }
            })
        }
    }

    /**
     * Closes this screen when a FromLoginMsg carries the same origin tag, including the one this
     * activity posts itself. Every login screen opened from that origin finishes together.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(fromLoginMsg: FromLoginMsg) {
        if (fromLoginMsg.tag == fromTag) {
            finish()
        }
    }

    /**
     * Its views are reached through synthetic properties such as et_phone and tv_btn.
     */
    override fun setLayoutId(): Int {
        return R.layout.activity_login_phone
    }
}
