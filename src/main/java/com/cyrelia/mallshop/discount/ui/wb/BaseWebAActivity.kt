/*
 * Hosts a WebView screen that subclasses adapt. onCreate reads the "url", "title" and "hide_title"
 * extras, sets up the view, then calls onWebReady, which loads the page unless a subclass waits
 * first. The first time a page with the start URL's scheme, host and port finishes loading, the
 * stored token is written to localStorage and the page reloads. isLoad limits this to once per
 * screen. shouldOverrideUrlLoading reloads the WeChat checkout page with a Referer and keeps its
 * redirect_url for onResume. It sends pay-app links to external apps and blocks other non-web
 * schemes. Page JavaScript can close the screen with RESULT_OK through goMain on the "android"
 * bridge.
 */
package com.cyrelia.mallshop.discount.ui.wb

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.cyrelia.mallshop.discount.R
import com.dorvonix.base.utils.XIActivityUtil

/**
 * The in-app browser the web screens share, set up as WebAActivity is: opens the "url" extra under
 * the "title" extra (the page's own title replaces it), hands the stored login token to pages of
 * the opened URL's origin through localStorage (then reloads once), sends WeChat/Alipay pay links
 * to those apps and lets the page call android.goMain() to close with RESULT_OK.
 */
abstract class BaseWebAActivity : AppCompatActivity() {

    /**
     * Empty when the extra is missing. loadPage then loads nothing and no page matches the origin
     * check.
     */
    var mUrl: String = ""
    var mInitTitle: String = ""
    /**
     * Set on the first same-origin finish. Without it, the reload in onPageFinished would finish
     * again and repeat forever.
     */
    var isLoad = false
    /**
     * The redirect_url taken from the WeChat checkout link. onResume loads it once when the user
     * comes back from paying.
     */
    private var redirectUrl: String? = null

    /**
     * Looked up on each access, so it works only after setContentView.
     */
    protected val webView: WebView
        get() = findViewById(R.id.webView)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_browser)
        XIActivityUtil.INSTANCE.addActivity(this)
        mUrl = intent.getStringExtra(ARG_URL) ?: ""
        mInitTitle = intent.getStringExtra(ARG_TITLE) ?: ""
        findViewById<TextView>(R.id.tv_title).text = mInitTitle
        if (intent.getBooleanExtra(ARG_HIDE_TITLE, false)) {
            findViewById<RelativeLayout>(R.id.rl_top).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        initWebView()
        onWebReady()
    }

    /** Called once the web view is set up; loads the page unless the screen waits for something. */
    protected open fun onWebReady() {
        loadPage()
    }

    /**
     * Subclasses that wait, such as WebLocationAActivity waiting for the permission answer, call
     * this themselves.
     */
    protected fun loadPage() {
        if (!TextUtils.isEmpty(mUrl)) {
            webView.loadUrl(mUrl)
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun initWebView() {
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.allowFileAccess = true
        settings.domStorageEnabled = true
        settings.setSupportMultipleWindows(true)
        settings.databaseEnabled = true
        settings.setGeolocationEnabled(true)
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.setSupportZoom(true)
        settings.useWideViewPort = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webView.webViewClient = webClient
        webView.webChromeClient = createChromeClient()
        // Exposes this activity to page JavaScript as window.android. Only methods marked
        // @JavascriptInterface, here goMain, can be called.
        webView.addJavascriptInterface(this, "android")
    }

    protected open fun createChromeClient(): WebChromeClient = TitleChromeClient()

    /** Shows the page's title in the title bar. */
    protected open inner class TitleChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // A null or empty page title keeps the title from the extra.
            if (!title.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_title).text = title
            }
        }
    }

    private val webClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String?) {
            // Pages on another origin, such as a payment site, never get the token. Only the first
            // matching finish writes it.
            if (!isSameOriginAsStart(url) || isLoad) {
                return
            }
            isLoad = true
            val token = SPUtils.getInstance().getString("token")
            // The reload makes the page run its start-up scripts again, this time with the token
            // already in storage.
            view.evaluateJavascript("window.localStorage.setItem('token','$token');", null)
            view.reload()
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
            // Any certificate error stops that load instead of letting it go on.
            handler.cancel()
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Returning true after loading the page here stops the WebView from also loading it
            // without the header.
            if (url.contains("https://wx.tenpay.com/cgi-bin")) {
                redirectUrl = Uri.parse(url).getQueryParameter("redirect_url")
                // The WeChat pay page requires a Referer from the shop's domain
                view.loadUrl(url, mapOf("Referer" to "https://app.example/home/"))
                return true
            }
            if (url.contains("weixin://wap/pay?")) {
                return openApp(url, "检测到您还未安装微信")
            }
            // This check runs after the WeChat cases. Any URL containing "alipay", web links
            // included, goes to an external app.
            if (url.contains("alipays:") || url.contains("alipay")) {
                return openApp(url, "检测到您还未安装支付宝")
            }
            // Returning false lets the WebView load ordinary web pages itself.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return false
            }
            // Other schemes are not opened.
            return true
        }
    }

    /**
     * Returns true on both paths, so the WebView never loads the pay URL itself. If no app takes
     * the link, the tip is shown and the page steps back.
     */
    private fun openApp(url: String, missingTip: String): Boolean {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            ToastUtils.showShort(missingTip)
            webView.goBack()
        }
        return true
    }

    /**
     * Scheme and host must match ignoring case, and the ports must be equal. An explicit port does
     * not match an omitted one, because Uri reports a missing port as -1.
     */
    private fun isSameOriginAsStart(url: String?): Boolean {
        if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(url)) {
            return false
        }
        val start = Uri.parse(mUrl)
        val current = Uri.parse(url)
        return start.scheme != null && start.host != null &&
            start.scheme.equals(current.scheme, ignoreCase = true) &&
            start.host.equals(current.host, ignoreCase = true) &&
            start.port == current.port
    }

    /**
     * Page JavaScript calls this on a WebView thread, not the main thread.
     */
    @JavascriptInterface
    fun goMain() {
        setResult(RESULT_OK, Intent())
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back first steps through the page history. The screen closes only when no history is
        // left.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
        val redirect = redirectUrl
        // Cleared before loading, so the redirect runs once and not on every resume.
        if (!TextUtils.isEmpty(redirect)) {
            redirectUrl = null
            webView.loadUrl(redirect!!)
        }
    }

    override fun onPause() {
        // The WebView pauses before the activity does, the reverse of the order in onResume.
        webView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        XIActivityUtil.INSTANCE.finishActivity(this)
        try {
            // Any exception from removing views or destroying the WebView is swallowed, so
            // super.onDestroy still runs.
            webView.removeAllViews()
            webView.destroy()
        } catch (e: Exception) {
        }
        super.onDestroy()
    }

    companion object {
        const val ARG_URL = "url"
        const val ARG_TITLE = "title"
        const val ARG_HIDE_TITLE = "hide_title"
    }
}
