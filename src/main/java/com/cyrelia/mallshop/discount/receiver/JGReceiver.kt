/*
 * Receives push callbacks from the JPush SDK and turns them into app screens or locally built
 * notifications. Custom messages go through handleCustomMessage, which parses the extra JSON. A
 * "haotudata" payload starts a Glide bitmap preload whose success callback posts a custom-layout
 * notification. A "url" payload posts an action notification with its own rotating id. When a
 * system notification is opened, the "url" and "jumpType" extras go through dispatchJump (and from
 * there routeAction) if the user is logged in; otherwise MainActivity starts with the raw values.
 * Both notification methods reassign the shared notificationBuilder field, so it always holds the
 * most recently built notification.
 */
package com.cyrelia.mallshop.discount.receiver

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Context.NOTIFICATION_SERVICE
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import app.mall.net.isLoggedIn
import app.mall.net.openEnjoyUrl
import com.dorvonix.base.XCM
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.ui.MainActivity
import com.cyrelia.mallshop.discount.ui.cash.HGetCashEveryDayActivity
import com.cyrelia.mallshop.discount.ui.cash.HNoviceIntroductionActivity
import com.cyrelia.mallshop.discount.ui.cash.HourCoinActivity
import com.cyrelia.mallshop.discount.ui.vip.HConfirmOpenVipActivity
import com.cyrelia.mallshop.discount.ui.wb.WebAActivity2
import com.cyrelia.mallshop.discount.ui.wb.WebAActivity3
import com.cyrelia.mallshop.discount.ui.wb.WebImgActivity
import com.cyrelia.mallshop.discount.util.HMmkvUtil
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

class JGReceiver : JPushMessageReceiver() {
    /**
     * Log tag for most of the receiver's log lines; handleCustomMessage also logs under a literal
     * with the same text.
     */
    val TAG: String = "JGReceiver"
    /**
     * Reassigned by each showCustomNotification and showActionNotification call before use,
     * because it is lateinit and reading it before either call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var notificationBuilder: NotificationCompat.Builder


    override fun onMessage(context: Context?, message: CustomMessage?) {
        try {
            // The !! turns a null context or message into a NullPointerException. The catch logs
            // it along with any parse or notification failure, so the base handler below is still
            // called.
            handleCustomMessage(context!!,message!!)
        }catch (e:Exception){
            Log.e(TAG, "onMessage handle error", e)
        }
        super.onMessage(context, message)
    }


    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        Log.i(TAG, "onNotifyMessageArrived==" + message)
        super.onNotifyMessageArrived(context, message)
    }

    override fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage?) {
        Log.i(TAG, "onNotifyMessageDismiss==$message")
        // Extras arrive as a JSON string, and a null or empty string yields "" without parsing.
        // The string is parsed once for the has check and again for the get, and malformed JSON
        // throws JSONException out of this callback because nothing catches it here.
        val url: String = if (message?.notificationExtras != null && message.notificationExtras.length > 0
            && JSONObject(message.notificationExtras).has("url")
        ) {
            JSONObject(message.notificationExtras).get("url").toString()
        } else {
            ""
        }
        if (url.isNotEmpty()) {
            val intent = Intent(context, WebAActivity3::class.java)
            intent.addFlags(FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("url", url)
            intent.putExtra("title", message!!.notificationTitle)
        }
    }

    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        Log.i(TAG, "onNotifyMessageOpened==$message")
        // Same lookup pattern for url, haotudata and jumpType, each re-parsing the extras string.
        // A missing key leaves "", which for jumpType is its initial value.
        val url: String = if (message?.notificationExtras != null && message.notificationExtras.length > 0
            && JSONObject(message.notificationExtras).has("url")
        ) {
            JSONObject(message.notificationExtras).get("url").toString()
        } else {
            ""
        }
        val haotuData: String = if (message?.notificationExtras != null && message.notificationExtras.length > 0
            && JSONObject(message.notificationExtras).has("haotudata")
        ) {
            JSONObject(message.notificationExtras).get("haotudata").toString()
        } else {
            ""
        }
        var jumpType: String = ""
        if (message?.notificationExtras != null && message.notificationExtras.length > 0
            && JSONObject(message.notificationExtras).has("jumpType")
        ) {
            jumpType = JSONObject(message.notificationExtras).get("jumpType").toString()
        }

        // Only a non-empty url combined with a login reaches dispatchJump, which picks the screen
        // by jumpType. A logged-out user gets MainActivity with the url under "intent" and the
        // haotudata payload.
        if (url.isNotEmpty()) {
                if (isLoggedIn()){
                    dispatchJump(url,jumpType,context!!)
                }else{
                    val intentNotifi = Intent(context, MainActivity::class.java)
                    intentNotifi.addFlags(FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP)
                    intentNotifi.putExtra("intent", url)
                    intentNotifi.putExtra("haotudata", haotuData)
                    context!!.startActivity(intentNotifi)
                }
        } else {
            // Here url is always "", so MainActivity gets an empty "intent" extra and only
            // haotudata can carry content.
            val intentNotifi = Intent(context, MainActivity::class.java)
            intentNotifi.addFlags(FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP)
            intentNotifi.putExtra("intent", url)
            intentNotifi.putExtra("haotudata", haotuData)
            context!!.startActivity(intentNotifi)
        }
    }

    override fun onNotifyMessageUnShow(context: Context?, message: NotificationMessage?) {
        Log.i(TAG, "onNotifyMessageUnShow==$message")
        super.onNotifyMessageUnShow(context, message)
    }

    override fun onRegister(context: Context?, registrationId: String?) {
        super.onRegister(context, registrationId)
        // Stores the id read back from JPushInterface rather than the registrationId argument,
        // under "registration_id" in the default SPUtils preferences.
        SPUtils.getInstance().put("registration_id", JPushInterface.getRegistrationID(context))

    }

    override fun onTagOperatorResult(context: Context?, message: JPushMessage?) {
        Log.i(TAG, "onTagOperatorResult==$message")
        super.onTagOperatorResult(context, message)
    }
    @SuppressLint("WrongConstant")
    fun handleCustomMessage(context: Context,message: CustomMessage) {
        // The extra is parsed as JSON below, while title and message become the notification's
        // title and text views.
        val customMessage=message.extra
        val customTitle=message.title
        val customContent=message.message

        Log.i("JGReceiver", "onMessage==" + message.toString())
        var url = ""
        var coverUrl = ""
        var haotuData = ""
        if (!TextUtils.isEmpty(customMessage)) {
            try {
                val jsonObject = JSONObject(customMessage)
                // haotudata takes precedence: if both keys exist, url stays "", so only the custom
                // notification path can run.
                if (jsonObject.has("haotudata")) {
                    haotuData = jsonObject.getString("haotudata")
                    try {
                        // The cover URL is the fixed image-host prefix plus video_cover from the
                        // nested JSON, and optString gives "" for a missing key, leaving just the
                        // prefix. If haotudata is not a JSON object, coverUrl stays "" while
                        // haotuData is still set.
                        coverUrl = "https://img.yilanvaas.com/" + JSONObject(haotuData).optString("video_cover")
                    }catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else if (jsonObject.has("url")) {
                    url = jsonObject.getString("url")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        if (!TextUtils.isEmpty(haotuData)) {
            // The notification is posted only from onResourceReady. On a load failure nothing is
            // shown, and returning false lets Glide continue its normal failure handling.
            Glide.with(context).asBitmap().listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Bitmap>,
                    isFirst: Boolean
                ): Boolean {

                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any,
                    target: Target<Bitmap>,
                    dataSource: DataSource,
                    isFirst: Boolean
                ): Boolean {
                    // A failure while building the notification is logged and swallowed here, so
                    // Glide still receives false and finishes the request normally.
                    Log.i("JGReceiver", "Glide==onResourceReady")
                    try {
                        showCustomNotification(context, haotuData, resource,customTitle,customContent)
                    } catch (e: Exception) {
                        Log.e(TAG, "showCustomNotification error", e)

                    }
                    return false
                }
            }).load(coverUrl).preload(dpToPx(context, 99f), dpToPx(context, 56f))
        }else if(!TextUtils.isEmpty(url)){
            // Reached only when no haotudata was found and the extras held a non-empty url.
            showActionNotification(context,url,customTitle,customContent)
        }
    }

    @SuppressLint("WrongConstant")
    fun showCustomNotification(context: Context, url: String, bitmap: Bitmap?,customTitle:String,customContent:String){
        val remoteViews = RemoteViews(context.packageName, R.layout.layout_notification)
        val intent = Intent(context, MainActivity::class.java)
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("haotudata", url)
        // Every custom notification uses request code 12 with FLAG_UPDATE_CURRENT, so a newer one
        // overwrites the extras of the earlier pending intent instead of creating a second one.
        val pendingIntentGo = PendingIntent.getActivity(context, 12, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        // Taps are handled only through the layout's root view, since the builder gets no content
        // intent and no auto-cancel.
        remoteViews.setOnClickPendingIntent(R.id.notificationRootLayout, pendingIntentGo)
        remoteViews.setImageViewBitmap(R.id.icon, bitmap)
        remoteViews.setTextViewText(R.id.title, customTitle)
        remoteViews.setTextViewText(R.id.text, customContent)

        val mNotifiManager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering an existing channel id again on every call is allowed by the platform.
            // The null sound makes notifications on this channel silent.
            val mChannel = NotificationChannel("Notifa", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)     // 为每个通知指定一个渠道id
            mChannel.setSound(null, null)
            mNotifiManager.createNotificationChannel(mChannel)                  // 在系统中注册渠道
            notificationBuilder = NotificationCompat.Builder(context, "Notifa") // 构造 builder 时，指定之前创建好的渠道id

        } else {
            // Before Android O there are no channels, so the builder is created without a channel
            // id.
            notificationBuilder = NotificationCompat.Builder(context)
        }
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)

        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
        notificationBuilder.setContent(remoteViews).setPriority(NotificationCompat.PRIORITY_MAX)

        // Fixed id 10 means each new custom notification replaces the previous one on screen.
        mNotifiManager.notify(10, notificationBuilder.build())
    }

    @SuppressLint("WrongConstant")
    fun showActionNotification(context: Context, action: String, title: String?, content: String?){
        //动态维护一个ID
        var pushId = 12
        // Rotation: a stored value in 12..1000 gives stored+1, and anything else restarts at 12,
        // including the initial 0 and the 1001 written after 1000. Stored 1000 therefore saves
        // 1001, and the next call resets to 12. Ids cycle through 12..1001, which is 990 distinct
        // values.
        val id = HMmkvUtil.getInt("notifi_action_id", 0)
        if (id >= 12 && id <= 1000) {
            pushId = id + 1
        }
        HMmkvUtil.setInt("notifi_action_id", pushId)

        val remoteViews = RemoteViews(context.packageName, R.layout.layout_act_notification)
        val intentGo: Intent
        // Any action starting with "http", including https links, opens the web screen with the
        // title. Anything else, such as "speed", goes to MainActivity as the "intent" extra.
        if (action.startsWith("http")){
            intentGo = Intent(context, WebAActivity3::class.java)
            intentGo.addFlags(FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP)
            intentGo.putExtra("url", action)
            intentGo.putExtra("title", title)
        }else{
            intentGo = Intent(context, MainActivity::class.java)
            intentGo.addFlags(FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP)
            intentGo.putExtra("intent", action)
        }

        // Using pushId as the request code gives each live notification its own pending intent, so
        // later notifications don't overwrite earlier extras.
        val pendingIntentGo = PendingIntent.getActivity(context, pushId, intentGo, PendingIntent.FLAG_UPDATE_CURRENT)
        remoteViews.setTextViewText(R.id.title, title)
        remoteViews.setTextViewText(R.id.text, content)

        // Only these six keys set the button label and icon. Other actions, including http links,
        // keep the layout's defaults, and "charge" and "phonecool" share the same label and icon.
        when(action){
            "antivirus" -> { // 查杀病毒
                remoteViews.setTextViewText(R.id.go, "立即查杀")
                remoteViews.setImageViewResource(R.id.icon, R.mipmap.imguserheadpic)
            }
            "charge" -> { // 一键省电
                remoteViews.setTextViewText(R.id.go, "一键省电")
                remoteViews.setImageViewResource(R.id.icon, R.mipmap.imguserxiang)
            }
            "wechartclear" -> { // 微信清理
                remoteViews.setTextViewText(R.id.go, "立即清理")
                remoteViews.setImageViewResource(R.id.icon, R.mipmap.imguserqinglihui)
            }
            "phonecool" -> { // 手机降温
                remoteViews.setTextViewText(R.id.go, "一键省电")
                remoteViews.setImageViewResource(R.id.icon, R.mipmap.imguserxiang)
            }
            "speed" -> { // 手机加速
                remoteViews.setTextViewText(R.id.go, "立即加速")
                remoteViews.setImageViewResource(R.id.icon, R.mipmap.imguserhuojianhui)
            }
            "desspscan" -> { // 垃圾深度扫描
                remoteViews.setTextViewText(R.id.go, "立即清理")
                remoteViews.setImageViewResource(R.id.icon, R.mipmap.imguserqinglihui)
            }
        }

        val mNotifiManager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Same channel setup as the custom notification, so both kinds share one silent
            // channel.
            val mChannel = NotificationChannel("Notifa", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)     // 为每个通知指定一个渠道id
            mChannel.setSound(null, null)
            mNotifiManager.createNotificationChannel(mChannel)                  // 在系统中注册渠道
            notificationBuilder = NotificationCompat.Builder(context, "Notifa") // 构造 builder 时，指定之前创建好的渠道id
        } else {
            notificationBuilder = NotificationCompat.Builder(context)
        }
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)

        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
        // Unlike the custom notification, the whole notification is tappable through the content
        // intent, and auto-cancel removes it once tapped.
        notificationBuilder.setContent(remoteViews).setContentIntent(pendingIntentGo).setPriority(NotificationCompat.PRIORITY_MAX)
        notificationBuilder.setAutoCancel(true)

        // pushId as the notification id lets action notifications stack instead of replacing each
        // other, until the id cycle wraps and reuses an older slot.
        mNotifiManager.notify(pushId, notificationBuilder.build())
    }

    /**
     * The action string comes from the url extra when jumpType is "1". An action matching none of
     * the four keys starts nothing.
     */
    fun routeAction(action: String, context: Context) {
        when(action){
            "openVip"->{ //支付
                // When XCM.isPayChannelNative() is true, the native confirmation screen opens.
                // Otherwise a web page is built with the device and session parameters.
                if (XCM.isPayChannelNative()){
                    val intent = Intent(context, HConfirmOpenVipActivity::class.java)
                    intent.addFlags(FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(intent)
                }else{
                    val intent=Intent(context,WebAActivity2::class.java)
                    intent.addFlags(FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP)
                    // brand and deviceId are lowercased with the default locale, and appVer is the
                    // version name with dots removed, parsed as an integer ("2.3.1" becomes 231; a
                    // name like "2.3-beta" throws NumberFormatException). channel comes from the
                    // stored "phone" value and token from saved preferences.
                    intent.putExtra("url",
                        "https://pay.mall.example/hzx#/?brand=${DeviceUtils.getManufacturer().lowercase(Locale.getDefault())}" +
                                "&appVer=${AppUtils.getAppVersionName().replace(".","").toInt()}" +
                                "&deviceId=${DeviceUtils.getUniqueDeviceId().lowercase(Locale.getDefault())}" +
                                "&channel=${HMmkvUtil.getString("phone")}&os=0" +
                                "&token=${SPUtils.getInstance().getString("token")}")
                    intent.putExtra("title","订单确认")
                    intent.putExtra("hide_title",true)
                    context.startActivity(intent)
                }
            }
            "robGoldCOINS"->{ //抢金币
                val intent = Intent(context, HourCoinActivity::class.java)
                // taskTip is passed as true to the coin and red-envelope screens, matching the web
                // jump for jumpType "0".
                intent.putExtra("taskTip",true)
                intent.addFlags(FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP)
                context.startActivity(intent)
            }
            "getRedEnvelope"->{ //领红包
                val intent = Intent(context, HGetCashEveryDayActivity::class.java)
                intent.putExtra("taskTip",true)
                intent.addFlags(FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP)
                context.startActivity(intent)
            }
            "newbieGuide"->{ // 新人教学
                val intent=Intent(context, HNoviceIntroductionActivity::class.java)
                intent.addFlags(FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP)
                context.startActivity(intent)
            }
        }
    }

    fun dispatchJump(url: String, jumpType: String, context: Context) {
        // 按 jumpType 选择跳转方式，1 为自定义动作
        if (url.isNotEmpty()) {
           if(jumpType=="0"){
                val intent = Intent()
                intent.putExtra("url", url)
                intent.addFlags(FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("title", "")
                intent.putExtra("taskTip",true)
                intent.setClass(context, WebAActivity3::class.java)
                context.startActivity(intent)
            }else if(jumpType=="1"){
               routeAction(url,context)
           }else if(jumpType=="2"){
                openEnjoyUrl(context, url, "")
            }else if(jumpType=="3") {
                val intent = Intent()
                intent.addFlags(FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP)
                // The token is joined with "&" if the url already has a query, else "?". For
                // example, "a.html" becomes "a.html?token=T" and "a.html?x=1" becomes
                // "a.html?x=1&token=T".
                intent.putExtra("url", "$url${if (url.contains("?")) "&" else "?"}token=${SPUtils.getInstance().getString("token")}")
                intent.putExtra("goToFlag", false)
                intent.setClass(context, WebImgActivity::class.java)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Adding 0.5 before truncating to Int rounds half up. For example, 56 dp at density 2.75 is
     * 154.0, plus 0.5 is 154.5, which truncates to 154.
     */
    fun dpToPx(context: Context, dp: Float): Int {
        val displayMetrics = context.resources.displayMetrics
        return (dp * displayMetrics.density + 0.5f).toInt()
    }
}
