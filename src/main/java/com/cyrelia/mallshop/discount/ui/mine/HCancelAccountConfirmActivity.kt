/*
 * Account-cancellation screen: on start it fetches the user's withdrawal balance and shows it as a
 * warning, and it shows the session phone if one exists. Tapping tv_ok opens a confirm dialog, and
 * confirming there sends the cancellation request. A 200 response opens a completion dialog that
 * cannot be dismissed by back press or outside taps. Its confirm overwrites the stored token and
 * phone, clears the session user, posts FinshActivitMsg(-1) and finishes. The two request jobs are
 * kept in fields so onDestroy can cancel them, and the EventBus registration in initView is undone
 * there too.
 */
package com.cyrelia.mallshop.discount.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.discount.dialog.ConfirmDialog
import app.discount.dialog.TbAuthorDialogListener
import app.mall.net.isTokenExpired
import app.mall.net.logout
import app.mall.net.showShortToast
import app.mall.agreement.UserSession
import com.blankj.utilcode.util.SPUtils
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.FinshActivitMsg
import com.cyrelia.mallshop.discount.bean.MainTabMsg
import com.cyrelia.mallshop.discount.bean.UserBeanMsg
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity
import com.cyrelia.mallshop.discount.util.HMmkvUtil
import com.cyrelia.mallshop.discount.util.HRxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HCancelAccountConfirmActivity : HBaseActivity() {

    /**
     * Job of the balance request, kept so onDestroy can cancel it, since the CoroutineScope it
     * runs in is not tied to the activity lifecycle.
     */
    private var launch : Job?=null
    /**
     * Job of the cancellation request, cancelled in onDestroy for the same reason.
     */
    private var launch1 : Job?=null

    override fun setLayoutId(): Int {
        return R.layout.activity_cancel_account_conform
    }

    override fun initData() {
        HStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        HStatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "注销"
        getUserInfo()


    }

    /**
     * Reads the token from SPUtils and requests earnings. Only code 200 updates the balance text.
     * Other codes and any exception leave the text as the layout sets it, and no request is made
     * when offline.
     */
    private fun getUserInfo() {
        if (isInternetAvailable()) {
            // Runs on Dispatchers.Main so the view update after the response can touch the
            // TextView directly.
            launch = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val response = HRetrofitClient(2).service.getMyEarnings(SPUtils.getInstance().getString("token"))

                    if (response.code == 200) {//成功

                        val data = response.data
                        // For example, withdrawalBalance 12.5 gives "您当前账户余额：12.5", then a line
                        // break and the warning that cancellation clears the balance.
                        findViewById<TextView>(R.id.tv_withdrawal_balance).text = "您当前账户余额："+data.withdrawalBalance+"\n注销将导致您的账户余额清空"

                    }


                } catch (e: java.lang.Exception) {
                }
            }
        } else {
            showShortToast("网络连接失败")
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Must stay paired with the unregister in onDestroy; without this call the @Subscribe
        // handlers receive nothing.
        EventBus.getDefault().register(this)

        // The phone is written only when a session user exists and its phone is non-empty;
        // otherwise the layout's text stays.
        if(UserSession.getInstance().user!=null&&!UserSession.getInstance().user?.phone.isNullOrEmpty()){
            val phone = UserSession.getInstance().user?.phone
            findViewById<TextView>(R.id.tv_phone).text = phone
        }

        //返回键
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }


        // tv_ok only opens the confirmation dialog; the request is sent from that dialog's confirm
        // callback.
        HRxUtils.doubleClick(
            findViewById<TextView>(R.id.tv_ok),

            object : HRxUtils.OnEvent {
                override fun onEventClick() {
                    showAccoutCancleDialog()
                }
            })

        HRxUtils.doubleClick(
            findViewById<TextView>(R.id.tv_cancel),

            object : HRxUtils.OnEvent {
                override fun onEventClick() {
                    finish()
                }
            })




    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancels any in-flight request so its coroutine cannot update views or show dialogs after
        // the activity is gone.
        launch?.cancel()
        launch1?.cancel()

        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(userBeanMsg: UserBeanMsg) {
        userBeanMsg.tag
    }

    var commonTextTipDialog: ConfirmDialog? = null

    fun showAccoutCancleDialog() {

        // The dialog is built on the first tap and cached; later taps re-show the same instance
        // with a tag.
        if (commonTextTipDialog == null) {
            commonTextTipDialog = ConfirmDialog().apply {
                setMessage("您将注销嗨折享？")
                title = null
                setConfirmText("确认注销")
                setCancelText("取消")
                show(supportFragmentManager)
                setListener(object : TbAuthorDialogListener.AuthCallback {
                    override fun onLoadImgSuccess() {

                    }

                    override fun onInputConfirm(vararg text: String) {

                    }

                    // Only confirm sends the request; cancel does nothing in this callback.
                    override fun onConfirm() {
                        accoutCancle()

                    }

                    override fun onCancel() {

                    }
                })
            }

        } else {
            commonTextTipDialog!!.show(supportFragmentManager, "vipPrivilegeTipDialog")
        }

    }

    /**
     * On code 200 it shows the completion dialog. For other codes it logs out only when
     * isTokenExpired matches the code and msg, and otherwise does nothing. An exception shows a
     * failure toast.
     */
    private fun accoutCancle() {
        if (isInternetAvailable()) {
            launch1 = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val response = HRetrofitClient(2).service.accoutCancle(SPUtils.getInstance().getString("token"))

                    if (response.code == 200) {//成功

                        showAccoutCancleTipDialog()

                    }  else {
                        // Handle other error codes
                        if (isTokenExpired(response.code, response.msg)) {
                            logout(this@HCancelAccountConfirmActivity)
                        }
                    }
                } catch (e: java.lang.Exception) {
                    showShortToast("注销失败，请稍后重试")
                }
            }
        } else {
            showShortToast("网络连接失败")
        }

    }

    var commonTextTip1Dialog: ConfirmDialog? = null
    /**
     * Builds and shows the dialog only while commonTextTip1Dialog is null, so only the first call
     * displays anything.
     */
    fun showAccoutCancleTipDialog() {

        if (commonTextTip1Dialog == null) {
            commonTextTip1Dialog = ConfirmDialog().apply {
                setMessage("账户注销已完成")
                title = null
                setConfirmText("确定")
                setCancelText(null)
                // With back press and outside taps both disabled, confirm is the path that runs
                // the cleanup below.
                isCancelable = false
                setCancelOnTouchOutside(false)
                show(supportFragmentManager)
                setListener(object : TbAuthorDialogListener.AuthCallback {
                    override fun onLoadImgSuccess() {

                    }

                    override fun onInputConfirm(vararg text: String) {

                    }

                    override fun onConfirm() {
                        // Session data is cleared before the event is posted and before the
                        // activity finishes.
                        SPUtils.getInstance().put("token", "")
                        HMmkvUtil.set("phone", "")
                        UserSession.getInstance().user = null
                        // Notifies EventBus subscribers of FinshActivitMsg; the handling of -1
                        // lies with those subscribers.
                        EventBus.getDefault().post(
                            FinshActivitMsg(
                                -1
                            )

                        )
                        finish()
                    }

                    override fun onCancel() {

                    }
                })
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(mainTabMsg: MainTabMsg) {
        mainTabMsg.tag
    }
}
