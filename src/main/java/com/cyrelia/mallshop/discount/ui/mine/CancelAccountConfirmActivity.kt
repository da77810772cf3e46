/*
 * Shows the account-cancellation screen, warns the user about their balance, and on confirmation
 * cancels the account and clears the local login state. initData reads the token from SPUtils and
 * requests the withdrawable balance on an IO coroutine, then writes it into tv_withdrawal_balance.
 * Pressing tv_ok opens a confirm dialog, and only that dialog's confirm starts the cancellation
 * request. A 200 reply opens a completion dialog, and its confirm wipes the token, phone and
 * session user, posts FinshActivitMsg(-1) and finishes. The two request jobs and the EventBus
 * registration are kept so that onDestroy can cancel and unregister them.
 */
package com.cyrelia.mallshop.discount.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.SPUtils
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.ApiResult
import com.cyrelia.mallshop.discount.api.RetrofitClient
import com.cyrelia.mallshop.discount.bean.FinshActivitMsg
import com.cyrelia.mallshop.discount.bean.MainTabMsg
import com.cyrelia.mallshop.discount.bean.MyEarningsBean
import com.cyrelia.mallshop.discount.bean.UserBeanMsg
import com.cyrelia.mallshop.discount.ui.base.BaseActivity
import com.cyrelia.mallshop.discount.util.HMmkvUtil as MmkvUtil
import com.cyrelia.mallshop.discount.util.HRxUtils as RxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil as StatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable

import app.discount.dialog.ConfirmDialog
import app.discount.dialog.TbAuthorDialogListener
import app.mall.agreement.UserSession
import app.mall.net.*

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CancelAccountConfirmActivity : BaseActivity() {
    override fun setLayoutId(): Int {
      return R.layout.activity_zhangh_zhuxiao
    }

    /**
     * Pads the top bar for the status bar and switches the status bar to dark mode, then sets the
     * title before the balance request starts.
     */
    override fun initData() {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text="注销"
        getUserInfo()
    }

    /**
     * Built once by showAccoutCancleTipDialog; when it already exists, that method does nothing.
     */
    var commonTextTip1Dialog: ConfirmDialog? = null
    /**
     * Holds the balance request job, and launch1 holds the cancellation job, so onDestroy can
     * cancel whichever one started.
     */
    var launch:Job?=null
    var launch1:Job?=null
    private fun getUserInfo() {
        if (isInternetAvailable()){
            // A fresh CoroutineScope on Dispatchers.IO is not bound to the activity lifecycle,
            // which is why the Job is stored in launch.
            launch = CoroutineScope(Dispatchers.IO).launch {
                var result: ApiResult<MyEarningsBean>? = null
                try {
                    result =
                        RetrofitClient(2).service.getMyEarnings(
                            SPUtils.getInstance().getString("token")
                        )
                } catch (e: Exception) {
                    // A network exception ends the coroutine quietly, and the balance text keeps
                    // its layout default.
                    return@launch
                }
                try {
                    // Only code 200 updates the view; any other code, or an exception thrown here,
                    // leaves the text unchanged.
                    if (result!!.code == 200) {
                        val data = result.data
                        // The coroutine runs on an IO thread, so the view write is posted to the
                        // main thread.
                        runOnUiThread {
                            // For example, a withdrawalBalance of 12.5 shows the balance as 12.5,
                            // then a line break and the warning that cancelling clears it.
                            findViewById<TextView>(R.id.tv_withdrawal_balance).text="您当前账户余额："+data.withdrawalBalance+"\n注销将导致您的账户余额清空"
                        }
                    }
                } catch (e: Exception) {

                }
            }
        }else{
            // When offline, only a toast is shown and no request is made.
            showShortToast("网络连接失败")
        }
    }

    /**
     * Called only from the confirm callback of the dialog built in showAccoutCancleDialog.
     */
    private fun accoutCancle() {
        if (isInternetAvailable()){
            launch1 = CoroutineScope(Dispatchers.IO).launch {
                var result: ApiResult<Any>? = null
                try {
                    result =
                        RetrofitClient(2).service.accoutCancle(
                            SPUtils.getInstance().getString("token")
                        )
                } catch (e: Exception) {
                    // A request exception shows a retry-later toast and stops the coroutine.
                    showShortToast("注销失败，请稍后重试")
                    return@launch
                }
                try {
                    // Success opens the completion dialog on the main thread, because this
                    // coroutine runs on IO.
                    if (result!!.code == 200) {
                        runOnUiThread { showAccoutCancleTipDialog() }
                    } else {
                        // For non-200 codes, logout runs only when isTokenExpired returns true for
                        // that code and message; otherwise nothing is shown.
                        if (isTokenExpired(result.code,result.msg)) {
                            logout(this@CancelAccountConfirmActivity)
                        }
                    }
                } catch (e: Exception) {

                }
            }
        }else{
            showShortToast("网络连接失败")
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Paired with the unregister call in onDestroy; both onEvent overloads below are the
        // subscribers.
        EventBus.getDefault().register(this)
        var user = UserSession.getInstance().user
        // The phone is filled in only when a session user exists and has a non-empty phone.
        if (user!=null&&!user.phone.isNullOrEmpty()){
            findViewById<TextView>(R.id.tv_phone).text=user.phone
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        // tv_ok does not cancel the account directly; it only opens the confirmation dialog.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_ok), object : RxUtils.OnEvent{
            override fun onEventClick() {
                showAccoutCancleDialog()
            }

        })
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_cancel), object : RxUtils.OnEvent{
            override fun onEventClick() {
                finish()
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // A job stays null when its request never started, for example while offline, so both
        // cancels use safe calls.
        launch?.cancel()
        launch1?.cancel()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Receives UserBeanMsg on the main thread; the tag 1 branch takes no action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(userBeanMsg: UserBeanMsg) {
        when {
            userBeanMsg.tag == 1 -> {

            }
        }
    }

    var commonTextTipDialog: ConfirmDialog? = null
    /**
     * The first call builds the dialog, shows it, then attaches the listener; later calls show the
     * same instance again under a fragment tag.
     */
    fun showAccoutCancleDialog() {
        if (commonTextTipDialog == null) {
            commonTextTipDialog = ConfirmDialog()
            commonTextTipDialog!!.message = "您将注销嗨折享？"
            commonTextTipDialog!!.title = null
            commonTextTipDialog!!.confirmText =
                "确认注销"
            commonTextTipDialog!!.cancelText = "取消"
            commonTextTipDialog!!.show(supportFragmentManager)
            commonTextTipDialog!!.listener = object : TbAuthorDialogListener.AuthCallback {
                override fun onLoadImgSuccess() {
                }

                override fun onInputConfirm(vararg values: String?) {
                }

                // Confirming is the only path into accoutCancle; the other callbacks do nothing.
                override fun onConfirm() {
                   accoutCancle()
                }

                override fun onCancel() {

                }
            }
        } else {
            commonTextTipDialog!!.show(supportFragmentManager, "vipPrivilegeTipDialog")
        }
    }

    /**
     * The completion dialog cannot be dismissed with back or an outside touch, so the cleanup in
     * its confirm callback is the only way out.
     */
    fun showAccoutCancleTipDialog() {
        if (commonTextTip1Dialog == null) {
            commonTextTip1Dialog = ConfirmDialog()
            commonTextTip1Dialog!!.message = "账户注销已完成"
            commonTextTip1Dialog!!.title = null
            commonTextTip1Dialog!!.confirmText = "确定"
            commonTextTip1Dialog!!.cancelText = null
            commonTextTip1Dialog!!.isCancelable = false
            commonTextTip1Dialog!!.setCancelOnTouchOutside(false)
            commonTextTip1Dialog!!.cancelText = null
            commonTextTip1Dialog!!.show(supportFragmentManager)
            commonTextTip1Dialog!!.listener = object : TbAuthorDialogListener.AuthCallback {
                override fun onLoadImgSuccess() {
                }

                override fun onInputConfirm(vararg values: String?) {
                }

                override fun onConfirm() {
                    // Clears the saved token, the cached phone and the session user, then notifies
                    // subscribers with FinshActivitMsg(-1) before finishing this screen.
                    SPUtils.getInstance().put("token", "")
                    MmkvUtil.set("phone", "")
                    UserSession.getInstance().user=null
                    EventBus.getDefault().post(
                        FinshActivitMsg(
                            -1,
                        )
                    )
                    finish()
                }

                override fun onCancel() {
                }
            }
        }
    }
    /**
     * Receives MainTabMsg on the main thread; the tag 1 branch takes no action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(mainTabMsg: MainTabMsg) {
        when {
            mainTabMsg.tag == 1 -> {

            }
        }
    }
}
