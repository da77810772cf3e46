/*
 * Runs the settings screen, where each row logs an analytics event and then opens a page, a web
 * agreement or a server update check, and a switch stores the push preference. The update check
 * and the logout request run as coroutines on the main dispatcher, and their jobs are kept in
 * `launch1` and `launch` so that `onDestroy` can cancel them. EventBus registration in `initView`
 * pairs with unregistration in `onDestroy`, and between the two `onEvent` can close the screen. A
 * successful logout clears the stored token, the phone number and the session user before it posts
 * tab and user messages and finishes.
 */
package com.cyrelia.mallshop.discount.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.ApiResult
import com.cyrelia.mallshop.discount.api.RetrofitClient
import com.cyrelia.mallshop.discount.bean.FinshActivitMsg
import com.cyrelia.mallshop.discount.bean.MainTabMsg
import com.cyrelia.mallshop.discount.bean.UpdateBean
import com.cyrelia.mallshop.discount.bean.UpdateInfoBean
import com.cyrelia.mallshop.discount.bean.UserBeanMsg
import app.discount.dialog.TbAuthorDialogListener
import app.discount.dialog.ConfirmDialog
import app.mall.shop.discount.dialog.VersionDialog
import app.mall.net.*
import app.mall.agreement.UserSession
import com.cyrelia.mallshop.discount.ui.base.BaseActivity
import com.cyrelia.mallshop.discount.ui.wb.WebHelper
import com.cyrelia.mallshop.discount.util.HAppSizeUtils as AppSizeUtils
import com.cyrelia.mallshop.discount.util.HChannelUtil as ChannelUtil
import com.cyrelia.mallshop.discount.util.HMmkvUtil as MmkvUtil
import com.cyrelia.mallshop.discount.util.HRxUtils as RxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil as StatusBarUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import org.jetbrains.anko.startActivity

/**
 * 类的用途：设置
 */
class SettingActivity : BaseActivity() {
    override fun initData() {
    }



    /**
     * Built on the first tap of the exit button and reused on later taps, so its texts and
     * callback are set only once.
     */
    var commonTextTipDialog: ConfirmDialog? = null
    /**
     * Keeps the dialog from the latest update check that found a newer version; it stays null
     * until then.
     */
    var versionDialog: VersionDialog? =null
    override fun setLayoutId(): Int {
        return 2131427400
    }
    /**
     * These jobs come from a standalone `CoroutineScope(Dispatchers.Main)` that no lifecycle owns,
     * so these references are the only way to cancel them; `launch` holds the logout job.
     */
    private var launch: Job? = null
    /**
     * Holds the job of the most recent update check.
     */
    private var launch1: Job? = null
    override fun initView(savedInstanceState: Bundle?) {
        // Must run before any `FinshActivitMsg` is posted, or `onEvent` will not receive it.
        EventBus.getDefault().register(this)
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).setText("设置")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { this@SettingActivity.finish() }
        // Shows the installed version name after a "V " prefix, for example "V 2.3.1".
        findViewById<TextView>(R.id.tv_version).setText("V " + AppUtils.getAppVersionName())
        // Every row follows the same pattern: `RxUtils.doubleClick` wraps the view, and the
        // `OnEvent` callback logs its own analytics key before it acts.
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_update1), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@SettingActivity, "jcgx")
                checkUpdateVersion()
            }
        })
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_jurisdiction), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@SettingActivity, "qxgl")
                this@SettingActivity.startActivity<HProtectActivity>()
            }
        })
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_invite1), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@SettingActivity, "xhys")
                WebHelper.showWeb(this@SettingActivity,"http://h5.company.example/agreement/hzx/useragreement.html","用户协议")
            }
        })
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_gywm), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@SettingActivity, "gywm")
                this@SettingActivity.startActivity<AboutUsActivity>()
            }
        })
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_zxzh), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@SettingActivity, "zxzh")
                this@SettingActivity.startActivity<CancelAccountActivity>()
            }
        })
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_ys), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@SettingActivity, "ysxy")
                WebHelper.showWeb(this@SettingActivity,"http://h5.company.example/agreement/hzx/privacy.html","隐私协议")
            }
        })
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_exit), object : RxUtils.OnEvent {
            override fun onEventClick() {
                showlogExitDialog()
            }
        })


        // The switch takes its state from `UserSession` before the listener is attached, so
        // setting this initial value does not write it back.
        findViewById<Switch>(R.id.switch_push).isChecked =  UserSession.getInstance().registPopEnabled
        // Each toggle writes the new checked state straight to `registPopEnabled`.
        findViewById<Switch>(R.id.switch_push).setOnCheckedChangeListener { compoundButton, b ->
            UserSession.getInstance().registPopEnabled =b
        }

    }







    /**
     * Asks the server for the update config of this app's channel, and shows the version dialog
     * only when a newer version is found; the failure and no-update paths shown below all show the
     * same "already the latest version" toast.
     */
    fun checkUpdateVersion() {
        // `linkedMapOf` returns a `LinkedHashMap`, which is a `HashMap` subclass, so it fits the
        // declared type and keeps the keys in insertion order.
        val map: HashMap<String, Any> = linkedMapOf()
        map["configKey"] = "version_message_info"
        val channel = ChannelUtil.getChannel(this)
        map["channelName"] = channel
        launch1 = CoroutineScope(Dispatchers.Main).launch {
                val result:ApiResult<UpdateBean>
                try {
                    // Any exception from the request ends the coroutine after the toast, so
                    // `result` is assigned whenever the code below runs.
                    result = RetrofitClient(2).service.getUpdate(map)
                }catch (e:Exception){
                    val toast = Toast.makeText(this@SettingActivity, "您已是最新版本", Toast.LENGTH_SHORT)
                    toast.show()
                    return@launch
                }
                if (result.code == 200) {
                    try {
                        // A missing body or an empty `configValue` leaves nothing to parse, so it
                        // counts as no update.
                        if (result.data == null || result.data?.configValue.isNullOrEmpty()) {
                            val toast = Toast.makeText(this@SettingActivity, "您已是最新版本", Toast.LENGTH_SHORT)
                            toast.show()
                            return@launch
                        }
                        val updateBean = result.data as UpdateBean
                        // `configValue` is itself a JSON string; if it is malformed, `fromJson`
                        // throws and the outer catch shows the toast.
                        val bean = Gson().fromJson(updateBean.configValue, UpdateInfoBean::class.java)
                        // Only status 1 leads on to a version comparison; any other status shows
                        // the toast.
                        if (updateBean.status == 1) {
                            // When the parsed bean or its `versionId` is null, neither a dialog
                            // nor a toast appears.
                            if (bean != null && bean.versionId != null) {
                                // The dialog is built only when `isUpdata` returns true for the
                                // installed version name and `versionId`.
                                if (AppSizeUtils.isUpdata(AppUtils.getAppVersionName(), bean.versionId!!)) {
                                    // The `!!` on `versionBody`, `downloadUrl` and `mustUpdate`
                                    // throws if any of them is missing, and that exception ends in
                                    // the outer catch's toast.
                                    versionDialog = VersionDialog(
                                        this@SettingActivity,
                                        bean.versionId!!, bean.versionBody!!, bean.downloadUrl!!, bean.mustUpdate!!
                                    )
                                    versionDialog!!.show()
                                } else {
                                    val toast = Toast.makeText(this@SettingActivity, "您已是最新版本", Toast.LENGTH_SHORT)
                                    toast.show()
                                }
                            }
                        } else {
                            val toast = Toast.makeText(this@SettingActivity, "您已是最新版本", Toast.LENGTH_SHORT)
                            toast.show()
                        }
                    } catch (e: Exception) {
                        val toast = Toast.makeText(this@SettingActivity, "您已是最新版本", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                } else {
                    val toast = Toast.makeText(this@SettingActivity, "您已是最新版本", Toast.LENGTH_SHORT)
                    toast.show()
                }
        }


    }

    /**
     * Called only from the exit dialog's confirm button, and sends the stored `registration_id`
     * (an empty string if none is stored) with the logout request.
     */
    fun logOut(){
        launch=  CoroutineScope(Dispatchers.Main).launch {
            val result:ApiResult<Any>
            try {
                result = RetrofitClient(2).service.logOut(SPUtils.getInstance().getString("registration_id",""))
            }catch (e:Exception){
                // A request failure shows a network-error toast and leaves all local login state
                // unchanged.
                val toast = Toast.makeText(this@SettingActivity, "退出登录失败，请检查网络", Toast.LENGTH_SHORT)
                toast.show()
                return@launch
            }
            try {
                // On code 200 the token, phone and session user are cleared first; then
                // `MainTabMsg(1)` and `UserBeanMsg(2)` are posted and the screen closes.
                if (result.code==200){
                    SPUtils.getInstance().put("token","")
                    MmkvUtil.set("phone","")
                    UserSession.getInstance().user=null
                    EventBus.getDefault().post(MainTabMsg(1))
                    EventBus.getDefault().post(UserBeanMsg(2))
                    finish()
                }else if (isTokenExpired(result.code, result.msg)) {
                    logout(this@SettingActivity);
                }
            } catch (e: Exception) {
            }
        }
    }





    /**
     * Unregisters from EventBus and cancels both jobs, so a reply that arrives later cannot show a
     * toast or call `finish` on this destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        launch?.let { it.cancel() }
        launch1?.let { it.cancel() }
    }
    /**
     * Runs on the main thread; a tag of -1 posts `MainTabMsg(1)` and `UserBeanMsg(1)` and then
     * finishes, and every other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(finshActivitMsg: FinshActivitMsg) {
        if (finshActivitMsg.tag==-1){
            EventBus.getDefault().post(MainTabMsg(1));
            EventBus.getDefault().post(UserBeanMsg(1))
            finish()
        }
    }


    /**
     * Shows the exit confirmation; the first call builds the dialog with its texts and callback,
     * and later calls show the same instance again under the tag "vipPrivilegeTipDialog".
     */
    fun showlogExitDialog() {
        //如果未实例化则实例化，否则直接弹出
        if (commonTextTipDialog == null) {
            commonTextTipDialog = ConfirmDialog()
            commonTextTipDialog!!.setMessage("确定退出登录吗？")
            commonTextTipDialog!!.listener =null
            commonTextTipDialog!!.confirmText ="确定"
            commonTextTipDialog!!.cancelText ="再看看"
            commonTextTipDialog!!.show(this.supportFragmentManager)
            // Of the four callbacks only `onConfirm` does anything, and it starts `logOut`.
            commonTextTipDialog!!.listener = object : TbAuthorDialogListener.AuthCallback {
                override fun onConfirm() {
                    logOut()
                }
                override fun onCancel() {
                }
                override fun onLoadImgSuccess() {
                }
                override fun onInputConfirm(vararg values: String?) {
                }
            }
        } else {
            commonTextTipDialog!!.show(supportFragmentManager, "vipPrivilegeTipDialog")
        }
    }
}
