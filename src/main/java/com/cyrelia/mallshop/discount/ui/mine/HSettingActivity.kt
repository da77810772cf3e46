/*
 * Builds a settings screen that ties each row to an analytics event and an action, checks a remote
 * config entry for a newer app version, keeps a push-pop flag in step with a switch, and signs the
 * user out. The version check and the sign-out each run in a coroutine on the main dispatcher, and
 * each coroutine's Job is kept in a field. onDestroy cancels both jobs and undoes the EventBus
 * registration made in initView. Sign-out runs from the exit row through showlogExitDialog to
 * logOut, which on success clears local login state, posts tab and user messages and finishes. A
 * FinshActivitMsg with tag -1 also posts messages and closes the screen.
 */
package com.cyrelia.mallshop.discount.ui.mine

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HApiResult
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.FinshActivitMsg
import com.cyrelia.mallshop.discount.bean.MainTabMsg
import com.cyrelia.mallshop.discount.bean.UpdateBean
import com.cyrelia.mallshop.discount.bean.UpdateInfoBean
import com.cyrelia.mallshop.discount.bean.UserBeanMsg
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity
import com.cyrelia.mallshop.discount.ui.wb.WebHelper
import com.cyrelia.mallshop.discount.util.HAppSizeUtils
import com.cyrelia.mallshop.discount.util.HChannelUtil
import com.cyrelia.mallshop.discount.util.HMmkvUtil
import com.cyrelia.mallshop.discount.util.HRxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import app.discount.dialog.TbAuthorDialogListener
import app.discount.dialog.ConfirmDialog
import app.mall.shop.discount.dialog.VersionDialog
import app.mall.net.isTokenExpired
import app.mall.net.logout
import app.mall.agreement.UserSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class HSettingActivity : HBaseActivity() {


    /**
     * A new instance is created on each check that finds a newer version, and only the latest one
     * is kept here.
     */
    private  var versionDialog : VersionDialog? = null
    /**
     * Built on the first exit tap and reused afterwards, so its message, button texts and listener
     * are set only once.
     */
    var commonTextTipDialog: ConfirmDialog? = null
    /**
     * Holds the update-check coroutine, while launch holds the sign-out one; onDestroy cancels
     * both.
     */
    private var launch1: Job? = null
    var launch: Job? = null
    override fun setLayoutId(): Int {
        return 2131427470
    }

    /**
     * Left empty; all setup happens in initView.
     */
    override fun initData() {

    }

    /**
     * Asks the config service for the version_message_info entry for this build's channel, then
     * shows either a VersionDialog or one fixed toast. A network error, a null result, a non-200
     * code, null data, an empty configValue, a status other than 1, a version that is not newer,
     * or an exception while parsing all end in that same toast.
     */
    fun checkUpdateVersion() {
        val map = LinkedHashMap<String, Any>()
        map["configKey"] ="version_message_info"
        val channel = HChannelUtil.getChannel(this)
        // The channel name is sent with the key, so the answer depends on both.
        map["channelName"] = channel
        // The main dispatcher lets the Toast and dialog calls below run directly on the UI thread.
        launch1 = CoroutineScope(Dispatchers.Main).launch {
            val result: HApiResult<UpdateBean>?
            try {

                val homeService = HRetrofitClient(2).getService()
                result = homeService.getConfigInfo(map)
            } catch (e: Exception) {
                Toast.makeText(this@HSettingActivity, "您已是最新版本", Toast.LENGTH_SHORT).show()
                // The early return keeps the val result definitely assigned when the second try
                // block reads it.
                return@launch
            }
            try {
                if (result == null || result.code != 200 || result.data == null) {
                    Toast.makeText(this@HSettingActivity, "您已是最新版本", Toast.LENGTH_SHORT)
                        .show()
                } else {
                    val data = result.data as UpdateBean
                    if (TextUtils.isEmpty(data.configValue)) {
                        Toast.makeText(this@HSettingActivity, "您已是最新版本", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        // configValue is itself a JSON string, so it is decoded a second time into
                        // UpdateInfoBean.
                        val updateInfoBean =
                            Gson().fromJson(data.configValue, UpdateInfoBean::class.java)
                        // Only status 1 allows a prompt. If status is 1 but the parsed bean or its
                        // versionId is null, nothing is shown at all, not even the toast.
                        if (data.status == 1) {
                            if (null != updateInfoBean && updateInfoBean.versionId != null) {
                                // isUpdata receives the installed version name first and the
                                // remote versionId second; a true result opens the dialog.
                                if (HAppSizeUtils.isUpdata(
                                        AppUtils.getAppVersionName(),
                                        updateInfoBean.versionId!!
                                    )
                                ) {

                                        // The !! on versionBody, downloadUrl and mustUpdate throw
                                        // if the config leaves any of them out. The outer catch
                                        // then shows the toast instead of the dialog.
                                        versionDialog =
                                            VersionDialog(
                                                this@HSettingActivity,
                                                updateInfoBean.versionId!!,
                                                updateInfoBean.versionBody!!,
                                                updateInfoBean.downloadUrl!!,
                                                updateInfoBean.mustUpdate!!
                                            )
                                    versionDialog!!.show()

                                } else {
                                    Toast.makeText(
                                        this@HSettingActivity,
                                        "您已是最新版本",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        } else {
                            Toast.makeText(this@HSettingActivity, "您已是最新版本", Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                }
            } catch (e: Exception) {
                Toast.makeText(this@HSettingActivity, "您已是最新版本", Toast.LENGTH_SHORT).show()
            }
        }
    }
    override fun initView(savedInstanceState: Bundle?) {
        // Paired with the unregister call in onDestroy, this lets onEvent receive FinshActivitMsg
        // only while the screen exists.
        EventBus.getDefault().register(this)
        val rl_top = findViewById<RelativeLayout>(R.id.rl_top)
        HStatusBarUtil.setPaddingSmart(this, rl_top)
        HStatusBarUtil.darkMode(this)
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text="设置"
        val iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_back.setOnClickListener { finish() }

        val tv_version = findViewById<TextView>(R.id.tv_version)
        tv_version.text = "V ${AppUtils.getAppVersionName()}"

        val rl_update = findViewById<RelativeLayout>(R.id.rl_update1)
        // Every row sends its clicks through HRxUtils.doubleClick and logs a MobclickAgent event
        // name before acting.
        HRxUtils.doubleClick(rl_update, object : HRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@HSettingActivity, "jcgx")
                checkUpdateVersion()
            }
        })

        val rl_jurisdiction = findViewById<RelativeLayout>(R.id.rl_jurisdiction)
        HRxUtils.doubleClick(rl_jurisdiction, object : HRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@HSettingActivity, "qxgl")
                startActivity<HProtectActivity>()
            }
        })
        val rl_invite = findViewById<RelativeLayout>(R.id.rl_invite1)
        HRxUtils.doubleClick(rl_invite, object : HRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@HSettingActivity, "xhys")
                // Agreement pages open through WebHelper with a fixed title.
                WebHelper.showWeb(this@HSettingActivity, "http://h5.mallapp.example/agreement/hzx/useragreement.html", "用户协议")
            }
        })

        val rl_gywm = findViewById<RelativeLayout>(R.id.rl_gywm)
        HRxUtils.doubleClick(rl_gywm, object : HRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@HSettingActivity, "gywm")
                startActivity<HAboutUsActivity>()
            }
        })

        val rl_zxzh = findViewById<RelativeLayout>(R.id.rl_zxzh)
        HRxUtils.doubleClick(rl_zxzh, object : HRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@HSettingActivity, "zxzh")
                startActivity<HCancelAccountActivity>()
            }
        })


        val rl_ys = findViewById<RelativeLayout>(R.id.rl_ys)
        HRxUtils.doubleClick(rl_ys, object : HRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@HSettingActivity, "ysxy")
                WebHelper.showWeb(this@HSettingActivity, "http://h5.mallapp.example/agreement/hzx/privacy.html", "隐私协议")
            }
        })
        val tv_exit = findViewById<TextView>(R.id.tv_exit)
        HRxUtils.doubleClick(tv_exit, object : HRxUtils.OnEvent {
            override fun onEventClick() {

                // Sign-out always passes through the confirmation dialog; logOut is called only
                // from its onConfirm.
                showlogExitDialog()
            }
        })


        val switch_push = findViewById<Switch>(R.id.switch_push)
        switch_push.isChecked = UserSession.getInstance().registPopEnabled
        // Both lookups use R.id.switch_push. The switch that starts from registPopEnabled is
        // therefore the same one whose changes are written back to it.
        val switch_tip = findViewById<Switch>(R.id.switch_push)
        switch_tip.setOnCheckedChangeListener { buttonView, isChecked ->
            UserSession.getInstance().registPopEnabled = isChecked
        }


    }
    /**
     * Calls the logOut endpoint with the stored registration_id, which is an empty string if none
     * is saved. A thrown request shows a failure toast and a null body returns silently. Code 200
     * clears local state; any other code is only tested for token expiry, which hands off to the
     * shared logout helper.
     */
    fun logOut() {
        launch = CoroutineScope(Dispatchers.Main).launch {
            var body: HApiResult<Any>?
            try {
                val homeService = HRetrofitClient(2).getService()
                val registration_id = SPUtils.getInstance().getString("registration_id", "")
                body = homeService.logOut(registration_id)
            } catch (e: Exception) {
                Toast.makeText(this@HSettingActivity, "退出登录失败，请稍后重试", Toast.LENGTH_SHORT).show()
                return@launch
            }
            try {
                if (body == null) {
                    return@launch
                }

                if (body.code == 200) {
                    // The token and the phone number are overwritten with empty strings, not
                    // removed.
                    SPUtils.getInstance().put("token", "")
                    //清楚本地手机号
                    HMmkvUtil.set("phone","")

                    // Local state is cleared before the messages are posted, so subscribers that
                    // react to MainTabMsg(1) and UserBeanMsg(2) see a session with no user.
                    UserSession.getInstance().user = null
                    EventBus.getDefault().post(MainTabMsg(1));
                    EventBus.getDefault().post(UserBeanMsg(2));
                    finish()
                } else {
                    if (isTokenExpired(body.code, body.msg)) {
                        logout(this@HSettingActivity)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * CoroutineScope(Dispatchers.Main) is not tied to the activity's lifecycle. Without these
     * cancels, a late reply could show a toast or call finish on a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        launch?.cancel()
        launch1?.cancel()
    }

        /**
         * 主线执行
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(msg: FinshActivitMsg) {

            // Only tag -1 acts. It posts UserBeanMsg(1), where logOut posts UserBeanMsg(2), and
            // then closes the screen.
            if (msg.tag == -1) {
                EventBus.getDefault().post(MainTabMsg(1));
                EventBus.getDefault().post(UserBeanMsg(1));
                finish()
            }
        }

    /**
     * The first call builds the dialog, sets its message and button texts, shows it, and then
     * swaps the initial null listener for one whose onConfirm calls logOut; the other callbacks do
     * nothing. Later calls show the same instance again with a tag.
     */
    fun showlogExitDialog() {
        if (commonTextTipDialog == null) {
            commonTextTipDialog = ConfirmDialog()
            commonTextTipDialog!!.setMessage("确定退出登录吗？")
            commonTextTipDialog!!.apply {
                setListener(null)
            }
            commonTextTipDialog!!.apply {
                setConfirmText("确定")
                setCancelText("再看看")
            }
            commonTextTipDialog!!.show(supportFragmentManager)

            commonTextTipDialog!!.setListener(object : TbAuthorDialogListener.AuthCallback {
                override fun onConfirm() {
                    logOut()
                }

                override fun onCancel() {

                }

                override fun onLoadImgSuccess() {

                }

                override fun onInputConfirm(vararg values: String?) {
                }


            })
        } else {
            // The reused dialog keeps the listener set on the first call, so confirming still
            // calls logOut.
            commonTextTipDialog!!.show(supportFragmentManager, "vipPrivilegeTipDialog")
        }
    }
}
