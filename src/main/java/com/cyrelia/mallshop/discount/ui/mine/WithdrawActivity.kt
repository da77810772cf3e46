/*
 * Lets the user withdraw part of a balance passed in through the intent, either to WeChat (type 1)
 * or to an Alipay account (type 2). initView fills the screen from the intent and the current
 * UserSession user, and initListener wires the method rows, the bind row and the submit button.
 * The method handlers rewrite the shared withdrawalType field and the bind row, and the submit
 * handler, withdraw and onResume all read them. withdraw checks the input, sends the request on a
 * main-thread coroutine kept in launch, and on success updates the session and balance, posts
 * UserBeanMsg(6) and finishes with RESULT_OK.
 */
package com.cyrelia.mallshop.discount.ui.mine

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.RetrofitClient
import com.cyrelia.mallshop.discount.bean.FinshActivitMsg
import com.cyrelia.mallshop.discount.bean.UserBeanMsg
import com.cyrelia.mallshop.discount.ui.base.BaseActivity
import com.cyrelia.mallshop.discount.util.HNumberUtil as NumberUtil
import com.cyrelia.mallshop.discount.util.HRxUtils as RxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil as StatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.mall.agreement.UserSession
import app.mall.net.showShortToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WithdrawActivity : BaseActivity() {
    /**
     * Read by the bind-row click, submit, withdraw and onResume. Only the WeChat and Alipay row
     * handlers change it after start-up, so the screen opens with WeChat selected.
     */
    var withdrawalType = 1//提现方式 1微信  2支付宝
    var withdrawalBalance: String = ""
    /**
     * Created on the first WeChat bind tap or authorization and reused after that.
     */
    private var api: IWXAPI? = null
    override fun initData() {

    }

    override fun setLayoutId(): Int {
        return 2131427358
    }

    /**
     * Registers on EventBus before anything else so that the unregister in onDestroy has a
     * matching registration.
     */
    override fun initView(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "提现"
        withdrawalBalance = intent.getStringExtra("withdrawalBalance").toString()
        findViewById<TextView>(R.id.tv_balance).text = withdrawalBalance
        // With a WeChat open id present, the bind row shows the user's phone masked through
        // NumberUtil.settingPhone instead of a prompt.
        if (!TextUtils.isEmpty(UserSession.getInstance().user.wxOpenid)) {
            findViewById<TextView>(R.id.tv_bind_title).text = "微信"
            findViewById<TextView>(R.id.tv_bind_phone).text =
                NumberUtil.settingPhone(UserSession.getInstance().user.phone)
            findViewById<TextView>(R.id.tv_bind_phone).setTextColor(resources.getColor(2131034178))
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        initListener()
    }

    private fun initListener() {
        // Selecting WeChat highlights its row, hides the Alipay input block and always shows the
        // bind row. The row shows the masked phone if an open id exists, or a "bind" prompt
        // otherwise.
        RxUtils.doubleClick(findViewById(R.id.ll_wechat), object : RxUtils.OnEvent {
            override fun onEventClick() {
                findViewById<LinearLayout>(R.id.ll_wechat).setBackgroundResource(2131558621)
                findViewById<LinearLayout>(R.id.ll_alipay)
                    .setBackgroundResource(2131165829)
                withdrawalType = 1
                findViewById<LinearLayout>(R.id.ll_zfb).visibility = View.GONE
                findViewById<TextView>(R.id.tv_bind_title).setText("微信")
                findViewById<RelativeLayout>(R.id.rl_bind_item).visibility = View.VISIBLE
                if (!TextUtils.isEmpty(UserSession.getInstance().user.wxOpenid)) {
                    findViewById<TextView>(R.id.tv_bind_title).setText("微信")
                    findViewById<TextView>(R.id.tv_bind_phone).text =
                        NumberUtil.settingPhone(UserSession.getInstance().user.phone)
                    findViewById<TextView>(R.id.tv_bind_phone).setTextColor(resources.getColor(2131034178))
                } else {
                    findViewById<TextView>(R.id.tv_bind_phone).setText("去绑定")
                    findViewById<TextView>(R.id.tv_bind_phone).setTextColor(
                        resources.getColor(2131034215)
                    )
                }
            }
        })
        // If an Alipay account is saved, the bind row shows it masked and the manual inputs stay
        // hidden. Otherwise the bind row is hidden and the inputs are shown. The submit handler
        // relies on this row's visibility to choose between the saved and the typed account.
        RxUtils.doubleClick(findViewById(R.id.ll_alipay), object : RxUtils.OnEvent {
            override fun onEventClick() {
                findViewById<LinearLayout>(R.id.ll_alipay)
                    .setBackgroundResource(2131558621)
                findViewById<LinearLayout>(R.id.ll_wechat)
                    .setBackgroundResource(2131165829)
                withdrawalType = 2
                // Shown first; the saved-account branch below hides it again.
                findViewById<LinearLayout>(R.id.ll_zfb).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_bind_title).setText("支付宝")
                if (!TextUtils.isEmpty(UserSession.getInstance().user.alipayAccount)) {
                    findViewById<RelativeLayout>(R.id.rl_bind_item).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_bind_title).setText("支付宝")
                    findViewById<TextView>(R.id.tv_bind_phone).text =
                        NumberUtil.settingPhone(UserSession.getInstance().user.alipayAccount)
                    findViewById<TextView>(R.id.tv_bind_phone).setTextColor(resources.getColor(2131034178))
                    findViewById<LinearLayout>(R.id.ll_zfb).visibility = View.GONE
                } else {
                    findViewById<RelativeLayout>(R.id.rl_bind_item).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_bind_phone).text = ""
                    findViewById<LinearLayout>(R.id.ll_zfb).visibility = View.VISIBLE
                }
            }
        })
        // For WeChat, a tap starts an authorization request once the client is found installed.
        // For Alipay, it swaps the saved account for the input fields, so the next submit uses the
        // typed values.
        RxUtils.doubleClick(findViewById(R.id.rl_bind_item), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (withdrawalType == 1) {
                    if (api == null) {
                        api = WXAPIFactory.createWXAPI(this@WithdrawActivity, "YOUR_WECHAT_APP_ID", true)
                    }
                    if (!api!!.isWXAppInstalled) {
                        showShortToast("请安装微信客户端")
                        return
                    }
                    weChatAuth()
                    return
                }
                findViewById<RelativeLayout>(R.id.rl_bind_item).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_zfb).visibility = View.VISIBLE
            }
        })
        // WeChat submits an empty account and name. Alipay with no saved account always reads the
        // two text fields.
        RxUtils.doubleClick(findViewById(R.id.tv_tx), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (withdrawalType == 1) {
                    withdraw("", "")
                } else if (!TextUtils.isEmpty(UserSession.getInstance().user.alipayAccount)) {
                    // A visible bound item means the saved Alipay account is used
                    if (findViewById<RelativeLayout>(R.id.rl_bind_item).visibility == View.VISIBLE) {
                        withdraw(
                            UserSession.getInstance().user.alipayAccount!!,
                            UserSession.getInstance().user.alipayRealname!!
                        )
                        return
                    }
                    withdraw(
                        findViewById<EditText>(R.id.et_ali_account).text.toString(),
                        findViewById<EditText>(R.id.et_ali_name).text.toString()
                    )
                } else {
                    withdraw(
                        findViewById<EditText>(R.id.et_ali_account).text.toString(),
                        findViewById<EditText>(R.id.et_ali_name).text.toString()
                    )
                }
            }
        })

    }

    /**
     * Sends a SendAuth request with the userinfo scope. The SDK hands the state string back with
     * the response so that the request can be matched. No result is handled in this activity;
     * onResume re-reads the open id when the user comes back.
     */
    private fun weChatAuth() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wx_login_clear"
        api!!.sendReq(req)
    }

    /**
     * Checks run in this order: the Alipay account and name (type 2 only, also revealing
     * tv_error), then a non-empty numeric amount no larger than the balance. Example: with a
     * balance of "50.00", an input of "60" is rejected, while "12.5" is sent as 1250.0.
     */
    private fun withdraw(account: String, realName: String) {
        if (withdrawalType == 2) {
            if (TextUtils.isEmpty(account)) {
                showShortToast("请输入支付宝账号")
                findViewById<TextView>(R.id.tv_error).visibility = View.VISIBLE
                return
            }
            if (TextUtils.isEmpty(realName)) {
                showShortToast("请输入姓名")
                findViewById<TextView>(R.id.tv_error).visibility = View.VISIBLE
                return
            }
        }
        val money = findViewById<EditText>(R.id.tv_money).text.toString().trim()
        if (TextUtils.isEmpty(money)) {
            showShortToast("请输入提现金额")
            return
        }
        // A non-number such as "1.2.3" passes the empty check above but gives null here, so it
        // gets the same toast.
        val withdrawalAmount = findViewById<EditText>(R.id.tv_money).text.toString().trim().toDoubleOrNull()
        if (withdrawalAmount == null) {
            showShortToast("请输入提现金额")
            return
        }
        if (withdrawalAmount > withdrawalBalance.toDouble()) {
            showShortToast("提现金额大于可提现金额")
            return
        }
        val params = mutableMapOf<String, Any>()
        params["withdrawType"] = withdrawalType.toString()
        // Sent in hundredths as a Double, so 12.5 becomes 1250.0.
        params["withdrawAmount"] = withdrawalAmount * 100
        params["alipayAccount"] = account
        params["alipayRealname"] = realName
        if (isInternetAvailable()) {
            // The job is stored so onDestroy can cancel it. The coroutine runs on the main
            // dispatcher, so the view updates in the success branch happen on the UI thread.
            launch = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val response =
                        RetrofitClient(2).service.getWithdraw(
                            SPUtils.getInstance().getString("token"),
                            params
                        )
                    // Other codes hand response.msg to ToastUtils.showShort; an exception from the request is
                    // caught and a failure toast is shown.
                    if (response.code == 200) {
                        // For Alipay, the account that was used is saved to the session and shown
                        // in the bind row, so a later visit can submit it without typing.
                        if (withdrawalType == 2) {
                            UserSession.getInstance().user.alipayAccount = account
                            UserSession.getInstance().user.alipayRealname = realName
                            findViewById<RelativeLayout>(R.id.rl_bind_item).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_bind_title).setText("支付宝")
                            findViewById<TextView>(R.id.tv_bind_phone).text =
                                NumberUtil.settingPhone(UserSession.getInstance().user.alipayAccount)
                            findViewById<LinearLayout>(R.id.ll_zfb).visibility = View.GONE
                        }
                        // The reduced balance is stored and shown before finishing. Subtraction is
                        // delegated to NumberUtil.sub.
                        withdrawalBalance =
                            NumberUtil.sub(withdrawalBalance.toDouble(), withdrawalAmount).toString()
                        findViewById<TextView>(R.id.tv_balance).setText(withdrawalBalance)
                        // Posted before finish, and the caller also receives RESULT_OK, so both
                        // EventBus subscribers and the starting activity learn of the withdrawal.
                        EventBus.getDefault()
                            .post(UserBeanMsg(6))
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        ToastUtils.showShort(response.msg)
                    }
                } catch (e: Exception) {
                    // Cancellation caused by onDestroy is ignored. Any other exception thrown by
                    // the request gets a generic failure toast.
                    if (e !is kotlinx.coroutines.CancellationException) showShortToast("提现失败，请稍后重试")

                }
            }
        } else {
            showShortToast("网络连接失败")
        }
    }

    private var launch: Job? = null
    /**
     * Cancelling the pending job stops the success branch from running on a destroyed activity's
     * views when the request finishes after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        launch?.let {
            it.cancel()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(finshActivitMsg: FinshActivitMsg) {
        finshActivitMsg.tag
    }

    /**
     * Refreshes the WeChat bind row on return, so an open id stored while the activity was paused
     * shows up. This only happens while WeChat is the selected method.
     */
    override fun onResume() {
        super.onResume()
        if (withdrawalType == 1 && !TextUtils.isEmpty(UserSession.getInstance().user.wxOpenid)) {
            findViewById<TextView>(R.id.tv_bind_title).setText("微信")
            findViewById<TextView>(R.id.tv_bind_phone).text =
                NumberUtil.settingPhone(UserSession.getInstance().user.phone)
            findViewById<TextView>(R.id.tv_bind_phone).setTextColor(resources.getColor(2131034178))
        }
    }
}
