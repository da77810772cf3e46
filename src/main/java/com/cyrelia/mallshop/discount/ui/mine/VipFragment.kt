/*
 * Shows a membership page in a WebView and links that page to the app's login and membership
 * screens. initData loads the page with device, version, channel and token query parameters, and
 * the WebViewClient copies the token into the page's localStorage on the first finish, then
 * reloads. Payment links are sent to outside apps or loaded with extra headers. Script on the page
 * calls checkLogin and openVip through the "android" bridge object, and the result of the activity
 * opened by openVip is broadcast as a UserBeanMsg on EventBus.
 */
package com.cyrelia.mallshop.discount.ui.mine

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.FromLoginMsg
import com.cyrelia.mallshop.discount.bean.UserBeanMsg
import com.cyrelia.mallshop.discount.ui.base.HBaseFragment
import com.cyrelia.mallshop.discount.ui.wb.WebAActivity2
import com.cyrelia.mallshop.discount.ui.wb.WebHelper
import com.cyrelia.mallshop.discount.util.HLoginUtils
import com.cyrelia.mallshop.discount.util.HMmkvUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import app.mall.net.isLoggedIn
import app.mall.net.isVip
import app.mall.net.startPreLogin

class VipFragment : HBaseFragment() {

    companion object {
        /**
         * One callback shared by every instance. Each call to setWebLoadCallBack replaces it, and
         * passing null clears it.
         */
        private var webLoadCallBack: WebHelper.WebLoadCallBack? = null

        @JvmStatic
        fun setWebLoadCallBack(back: WebHelper.WebLoadCallBack?) {
            webLoadCallBack = back
        }
    }


    var currentType: Int = 0
    /**
     * Taken from the redirect_url query parameter of an intercepted payment URL and loaded once in
     * onResume, then cleared so it is not loaded again on later resumes.
     */
    private var redirect_url: String? = null
    /**
     * Makes the KITKAT-and-later path in onPageFinished write the token and reload only once, so
     * the reload's own finish does not start another reload.
     */
    var isLoad: Boolean = false

    /**
     * Reads and writes currentType. The setter's parameter shadows the property name, so the
     * assignment has to go through this.currentType.
     */
    var current: Int get() {
        return currentType
    }

    set(currentType) {
        this.currentType = currentType
    }

    override fun setLayoutResId(): Int {
        // layout resource id
        return 2131427526
    }

    override fun initData() {
        initViewsAndEvents()

    }

    override fun initView() {
        EventBus.getDefault().register(this)
    }

    /**
     * Needs the fragment's view to exist, because requireView throws otherwise. initWebView runs
     * first so that the first loadUrl already uses the configured clients and the bridge.
     */
    fun initViewsAndEvents() {
        initWebView()
        val manf = DeviceUtils.getManufacturer()
        val brand = manf.lowercase()
        val appVer = AppUtils.getAppVersionName()
        // Drops the dots and parses the rest, so "2.3.1" becomes 231 and "1.10.0" becomes 1100. A
        // version name with letters, such as "2.3.1-beta", makes toInt throw
        // NumberFormatException.
        val appVerInt = appVer.replace(".", "").toInt()
        val deviceId = DeviceUtils.getUniqueDeviceId().lowercase()
        // The token is placed in the query string here, and it is also written into localStorage
        // later by onPageFinished.
        val url =
            "https://pay.shop.example/page/hzx/#/activateCard" + "?brand=" + brand + "&appVer=" + appVerInt + "&deviceId=" + deviceId + "&channel=" + (HMmkvUtil.getString(
                "dst_chl"
            ) ?: "") + "&os=0&token=" + SPUtils.getInstance().getString("token")

        requireView().findViewById<WebView>(R.id.webView).loadUrl(
            url

        )
        initLisenter()

    }


    val webChomrClient: WebChromeClient = object : WebChromeClient() {

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)

        }

        // Keeps the WebView hidden behind the progress bar until loading reaches 100, so the page
        // only appears once it has fully loaded.
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            if (newProgress == 100) {
                requireView().findViewById<ProgressBar>(R.id.progressBar_list).visibility = View.GONE
                requireView().findViewById<WebView>(R.id.webView).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ProgressBar>(R.id.progressBar_list).visibility =
                    View.VISIBLE
                requireView().findViewById<WebView>(R.id.webView).visibility = View.GONE
            }
        }


    }


    val webClien = object : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On the first finished page, stores the saved token under the key 'token' in
                // localStorage and reloads, so the page's script can read it during the second
                // load.
                if (!isLoad) {
                    requireView().findViewById<WebView>(R.id.webView)
                        .evaluateJavascript(
                            "window.localStorage.setItem('token','" + SPUtils.getInstance()
                                .getString("token") + "');", null
                        )
                    requireView().findViewById<WebView>(R.id.webView).reload()
                    isLoad = true
                }


            } else {
                // Releases before KITKAT have no evaluateJavascript, so a javascript: URL runs the
                // same localStorage write. This branch has no isLoad check.
                requireView().findViewById<WebView>(R.id.webView)
                    .loadUrl("javascript:(function(){" + "window.localStorage.setItem('token','" + SPUtils.getInstance()
                        .getString("token") + "')" + "})()")
                requireView().findViewById<WebView>(R.id.webView).reload()
            }
        }


        override fun onReceivedSslError(
            view: WebView?,
            sslErrorHandler: SslErrorHandler,
            e: SslError?
        ) {
            // Refuses the connection on any SSL error, so a page with an invalid certificate does
            // not load.
            sslErrorHandler.cancel()
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {


            try {
                if (request?.url.toString().contains("https://wx.tenpay.com/cgi-bin")) {
                    val uri = Uri.parse(request?.url.toString())
                    // The payment URL carries the address to return to after payment. It is stored
                    // here so onResume can load it when the user comes back to this fragment.
                    val redirect_url = uri.getQueryParameter("redirect_url")
                    this@VipFragment.redirect_url = redirect_url
                    // Loads the same URL again, this time with a fixed Referer header. Returning
                    // true stops the WebView from loading it a second time without the header.
                    val extraHeaders: MutableMap<String, String> = HashMap()
                    extraHeaders["Referer"] =
                        "https://links.shop.example/yql?version=0.3"
                    requireView().findViewById<WebView>(R.id.webView).loadUrl(request?.url.toString(), extraHeaders)
                    return true
                } else if (request?.url.toString().contains("weixin://wap/pay?")) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    val url = request?.url.toString()
                    intent.data = Uri.parse(url)
                    startActivity(intent);
                    return true
                }

            } catch (e: Exception) {

                ToastUtils.showShort("检测到您还未安装微信")
                requireView().findViewById<WebView>(R.id.webView).goBack()
            }

            // Matching on "alipay" alone also catches "alipays:" URLs and any http URL that
            // contains that word, so those URLs open in an outside app instead of in this WebView.
            if (request?.url.toString().contains("alipays:") || request?.url.toString().contains(
                    "alipay"
                )
            ) {
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(request?.url.toString())
                        )
                    )
                    // Two seconds after handing off to the outside app, switches this WebView to
                    // the page's alipay route. The Runnable calls requireView, so the view must
                    // still exist when it runs.
                    Handler().postDelayed({
                        requireView().findViewById<WebView>(R.id.webView).loadUrl("https://" + "pay.shop.example/hzx#" + "/pay/alipay")
                    }, 2000
                    )


                } catch (e: java.lang.Exception) {
                    ToastUtils.showShort("检测到您还未安装支付宝")
                    requireView().findViewById<WebView>(R.id.webView).goBack()

                }

                return true
            } else if (request?.url.toString().contains("http") || request?.url.toString()
                    .contains("https")
            ) {
                requireView().findViewById<WebView>(R.id.webView)
                    .loadUrl(request?.url.toString())
                return true
            }

            // Every request is claimed, so a URL that matches none of the tests above is never
            // loaded at all.
            return true
        }

    }

    @SuppressLint("JavascriptInterface")
    private fun initWebView() {

        val settings = requireView().findViewById<WebView>(R.id.webView).settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        requireView().findViewById<WebView>(R.id.webView).webViewClient = webClien
        requireView().findViewById<WebView>(R.id.webView).webChromeClient = webChomrClient
        settings.javaScriptCanOpenWindowsAutomatically = true   //支持通过JS打开新窗口
        settings.setAppCacheEnabled(false)
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.setSupportZoom(true)
        settings.useWideViewPort = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.setDisplayZoomControls(true)
        // Remote debugging of WebView contents is switched on only in debug builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && AppUtils.isAppDebug()) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        // Makes every @JavascriptInterface method of this fragment (checkLogin and openVip)
        // callable from page script as android.<method>.
        requireView().findViewById<WebView>(R.id.webView).addJavascriptInterface(this, "android")
    }


    /**
     * Goes through every installed package and returns true as soon as one has the given package
     * name. It returns false when none matches or the list is empty.
     */
    fun isWeixinAvilible(context: Context): Boolean {
        val packageManager: PackageManager = context.getPackageManager()
        // 获取packagemanager
        val pinfo: List<PackageInfo> = packageManager.getInstalledPackages(0)
        // 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (i in pinfo.indices) {
                val pn = pinfo.get(i).packageName
                if (pn == "com.tencent.mm") {
                    return true
                }
            }
        }
        return false
    }


    override fun onResume() {
        super.onResume()
        // Restarts the WebView's JavaScript timers and resumes the view after the fragment comes
        // back to the foreground.
        requireView().findViewById<WebView>(R.id.webView).resumeTimers();requireView().findViewById<WebView>(R.id.webView).onResume()
        // Coming back from an outside payment app loads the stored redirect once, and clearing the
        // field stops a second load on the next resume.
        if (!TextUtils.isEmpty(redirect_url)) {
            requireView().findViewById<WebView>(R.id.webView).loadUrl(redirect_url!!)
            redirect_url = null
        }

    }

    /**
     * The WebView is destroyed before super.onDestroyView, while requireView can still return the
     * view. Unregistering here pairs with the register call in initView.
     */
    override fun onDestroyView() {
        try {
            requireView().findViewById<WebView>(R.id.webView).removeAllViews()
            requireView().findViewById<WebView>(R.id.webView).destroy()
        } catch (e: Exception) {

        }
        super.onDestroyView()
        HLoginUtils.clear()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        try {


            requireView().findViewById<WebView>(R.id.webView).removeAllViews()
            requireView().findViewById<WebView>(R.id.webView).destroy();

        } catch (e: Exception) {

        }
    }

    fun initLisenter() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(fromLoginMsg: FromLoginMsg) {
        fromLoginMsg.tag

    }

    @JavascriptInterface
    //检测是否已登录，未登录时先登录，登录后打开会员页
    fun checkLogin(): Boolean {
        if (isLoggedIn()) {
            return true
        }
        HLoginUtils.setIlogin(object : HLoginUtils.ILogin {


            override fun onlogin() {
                openVip()
            }

        }, requireActivity())
        return false
    }

    @JavascriptInterface
    fun openVip() {
        // Members who pass startPreLogin get a FromLoginMsg(2) on EventBus. Non-members get an
        // order-confirmation page opened in WebAActivity2, built with the same parameters as the
        // page in initViewsAndEvents.
        if (isVip()) {
            if (startPreLogin(requireActivity(), 1)) {
                EventBus.getDefault().post(FromLoginMsg(2))
            }
        } else {
            if (startPreLogin(requireActivity(), 1)) {

                val intent = Intent()
                val manf = DeviceUtils.getManufacturer()
                val brand = manf.lowercase()
                val appVer = AppUtils.getAppVersionName()
                val appVerInt = appVer.replace(".", "").toInt()
                val deviceId = DeviceUtils.getUniqueDeviceId().lowercase()
                val url = "https://pay.shop.example/hzx#/" +
                        "?brand=" + brand +
                        "&appVer=" + appVerInt +
                        "&deviceId=" + deviceId + "&channel=" + (HMmkvUtil.getString(
                    "dst_chl"
                ) ?: "") + "&os=0&token=" + SPUtils.getInstance().getString("token")
                intent.putExtra("url", url

                )
                intent.putExtra("title", "订单确认")
                intent.putExtra("hide_title", true)

                intent.setClass(requireContext(), WebAActivity2::class.java)


                // Request code 100 matches this launch, but onActivityResult does not check it.
                startActivityForResult(intent, 100)
            }
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Posts UserBeanMsg(tag = 1) for any request code and any result, including a cancelled
        // one.
        EventBus.getDefault().post(UserBeanMsg(tag = 1))
    }


}
