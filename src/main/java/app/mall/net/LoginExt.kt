package app.mall.net

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.mall.agreement.UserSession
import app.mall.shop.discount.repository.datasource.ToastRunnable
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.LoginSettings
import cn.jiguang.verifysdk.api.VerifyListener
import com.blankj.utilcode.util.SPUtils
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.FromLoginMsg
import com.cyrelia.mallshop.discount.bean.MainTabMsg
import com.cyrelia.mallshop.discount.bean.UserBean
import com.cyrelia.mallshop.discount.bean.UserBeanMsg
import com.cyrelia.mallshop.discount.util.HMmkvUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Code the server answers when the token sent is unknown or has expired.
 */
const val TOKEN_EXPIRED_CODE = 401

/**
 * The login screens, started by name so these helpers do not pull the screens in.
 */
private const val LOGIN_ACTIVITY = "com.cyrelia.mallshop.discount.ui.login.HLoginActivity"
private const val WEB_ACTIVITY = "com.cyrelia.mallshop.discount.ui.wb.WebAActivity"

/**
 * fromTag of the WeChat login in flight, stored before the auth request goes to WeChat, whose
 * answer comes back to another screen.
 */
var wxFromTag: Int = 0

/**
 * Logged in means a token is stored and the session holds its user.
 */
fun isLoggedIn(): Boolean {
    return !TextUtils.isEmpty(SPUtils.getInstance().getString("token")) && UserSession.getInstance().user != null
}

/**
 * The login gate: true when logged in. Otherwise login starts and false is returned; once it
 * succeeds FromLoginMsg(type) is posted. One-click login is tried first when the carrier
 * verification can be used, else the login screen opens.
 */
fun startPreLogin(activity: Activity, type: Int): Boolean {
    if (isLoggedIn()) {
        return true
    }
    if (JVerificationInterface.isInitSuccess() && JVerificationInterface.checkVerifyEnable(activity)) {
        val settings = LoginSettings()
        settings.setAutoFinish(true)
        settings.setTimeout(15 * 1000)
        JVerificationInterface.loginAuth(activity, settings, object : VerifyListener {
            override fun onResult(code: Int, content: String?, operator: String?) {
                // 6000: content is the login token; any other answer leaves the choice to the
                // login screen.
                if (code == 6000 && !content.isNullOrEmpty()) {
                    oneClickLogin(activity, content, type)
                } else {
                    openLoginScreen(activity, type)
                }
            }
        })
    } else {
        openLoginScreen(activity, type)
    }
    return false
}

private fun openLoginScreen(activity: Activity, type: Int) {
    val intent = Intent()
    intent.setClassName(activity, LOGIN_ACTIVITY)
    intent.putExtra("fromTag", type)
    activity.startActivity(intent)
}

private fun oneClickLogin(activity: Activity, loginToken: String, type: Int) {
    CoroutineScope(Dispatchers.Main).launch {
        try {
            val params: MutableMap<String, Any> = LinkedHashMap()
            params["jiguangId"] = SPUtils.getInstance().getString("registration_id")
            val result = HRetrofitClient(2).getService().mobileOneClickAuth(params, "android", loginToken)
            val user = result.data
            if (result.code == 200 && user != null) {
                saveLogin(user)
                JVerificationInterface.dismissLoginAuthActivity(true, VerifyResultIgnorer)
                EventBus.getDefault().post(FromLoginMsg(type))
            } else {
                showShortToast(result.msg)
                openLoginScreen(activity, type)
            }
        } catch (e: Exception) {
            showShortToast("网络连接失败")
        }
    }
}

/**
 * Storage is written before FromLoginMsg is posted, so its subscribers find the new session.
 */
private fun saveLogin(user: UserBean) {
    UserSession.getInstance().user = user
    SPUtils.getInstance().put("token", user.token)
    SPUtils.getInstance().put("registration_id", user.jiguangId)
    HMmkvUtil.set("phone", user.phone)
}

fun isTokenExpired(code: Int, msg: String?): Boolean {
    return code == TOKEN_EXPIRED_CODE
}

/**
 * Ends a session the server no longer accepts: token, phone and user are cleared before the
 * messages go out, then the given screen closes.
 */
fun logout(activity: Activity?) {
    SPUtils.getInstance().put("token", "")
    HMmkvUtil.set("phone", "")
    UserSession.getInstance().user = null
    EventBus.getDefault().post(MainTabMsg(1))
    EventBus.getDefault().post(UserBeanMsg(2))
    showShortToast("登录失效，请重新登录")
    activity?.finish()
}

/**
 * Can be called from any thread; the toast is shown on the main one. An empty text shows nothing.
 */
fun showShortToast(msg: String?) {
    if (msg.isNullOrEmpty()) {
        return
    }
    Handler(Looper.getMainLooper()).post(ToastRunnable(msg))
}

fun showTaskRewardToast(taskName: String, reward: Any?) {
    showShortToast("完成" + taskName + "，获得" + reward + "金币")
}

/**
 * Opens a life-channel link in the web page, which hands the page the login token; logged-out
 * users are sent to login first.
 */
fun openEnjoyUrl(context: Context, url: String, title: String) {
    if (!isLoggedIn()) {
        if (context is Activity) {
            startPreLogin(context, 1)
        }
        return
    }
    val intent = Intent()
    intent.setClassName(context, WEB_ACTIVITY)
    intent.putExtra("url", url)
    intent.putExtra("title", title)
    if (context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
}

/**
 * Mainland mobile numbers: 11 digits, starting 13 to 19.
 */
fun String?.isPhoneNumber(): Boolean {
    return this != null && matches(Regex("1[3-9]\\d{9}"))
}

/**
 * The user's membership ("嗨省卡") as the server last sent it.
 */
fun isVip(): Boolean {
    return UserSession.getInstance().user?.vipStatus == 1
}

/**
 * A Taobao special id means the user has authorised Taobao.
 */
fun hasSpecialId(): Boolean {
    return !TextUtils.isEmpty(UserSession.getInstance().user?.specialId)
}

fun getClipboardText(context: Context): String? {
    val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = manager.primaryClip
    if (clip == null || clip.itemCount == 0) {
        return null
    }
    return clip.getItemAt(0).coerceToText(context)?.toString()
}

fun clearClipboard(context: Context) {
    val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    manager.setPrimaryClip(ClipData.newPlainText("", ""))
}

/**
 * Digits only, such as a goods id.
 */
fun isNumeric(s: String): Boolean {
    return s.matches(Regex("[0-9]+"))
}

fun hideKeyboard(activity: Activity, view: View) {
    val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    manager.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Hands the provider the header the user request needs; without a stored token the reload ends
 * logged out: the session user is dropped and UserBeanMsg(2) tells the screens.
 */
fun requestUser(provider: RequestParamsProvider) {
    val token = SPUtils.getInstance().getString("token")
    if (TextUtils.isEmpty(token)) {
        UserSession.getInstance().user = null
        EventBus.getDefault().post(UserBeanMsg(2))
        return
    }
    val header: MutableMap<String, Any> = LinkedHashMap()
    header["token"] = token
    header["Content-Type"] = "application/x-www-form-urlencoded"
    provider.getRequestParams(header)
}

/**
 * Each tap on the guide image calls onNext.
 */
fun showGuide(view: View, onNext: () -> Unit) {
    view.setOnClickListener { onNext() }
}

/**
 * Reports the scan task done; the answer is not needed.
 */
fun requestFinishScanTask() {
    CoroutineScope(Dispatchers.IO).launch {
        try {
            HRetrofitClient(2).getService().finisScanTask()
        } catch (e: Exception) {
        }
    }
}

/**
 * Taps within a second of the last handled one are dropped.
 */
fun View.setOnThrottleClick(onClick: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= 1000) {
            last = now
            onClick(it)
        }
    }
}
