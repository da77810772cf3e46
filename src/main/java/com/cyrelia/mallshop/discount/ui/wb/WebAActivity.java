/*
 * Hosts a WebView that opens a URL passed in the launching intent, shows page titles in a header,
 * and sends payment and app-scheme links to outside apps. initData reads the extras, then
 * initViewsAndEvents shows a progress dialog, configures the WebView, loads the start URL and
 * wires the back button. When a page from the start URL's origin first finishes, the stored token
 * is written into localStorage and the page reloads once, guarded by isLoad. A redirect_url taken
 * from a pay link is loaded on the next resume, and a static callback slot shared with WebHelper
 * is cleared on finish.
 */
package com.cyrelia.mallshop.discount.ui.wb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity;
import com.cyrelia.mallshop.discount.util.HStatusBarUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.cyrelia.mallshop.discount.ui.ProgressHelper;

public final class WebAActivity extends HBaseActivity {

    /**
     * Static slot set through Companion or WebHelper before launch, so it is shared by every
     * instance and nulled in finish.
     */
    public static WebHelper.WebLoadCallBack webLoadCallBack;
    public static final Companion Companion = new Companion();
    /**
     * Start URL from the extras; when empty or null nothing is loaded and isSameOriginAsStart
     * returns false, so no token is injected.
     */
    public String mUrl;
    public String mInitTitle;

    /**
     * Becomes true after the single token injection so the reload it triggers does not inject and
     * reload again in a loop.
     */
    public boolean isLoad;

    public static final void setWebLoadCallBack(WebHelper.WebLoadCallBack callBack){
        Companion.setWebLoadCallBack(callBack);
    }
    @Override
    public int setLayoutId() {
        return 2131427491;
    }

    /**
     * Missing keys default to an empty string; one specific title turns the top bar white, and the
     * same title check in onReceivedTitle picks which title view is filled.
     */
    public final void getBundleExtras(Bundle extras) {
        mUrl=extras.getString(WebHelper.ARG_URL, "");
        mInitTitle = extras.getString(WebHelper.ARG_TITLE, "");
        if(TextUtils.equals(mInitTitle,"账户注销重要提醒")){
            ((RelativeLayout) findViewById(R.id.rl_top)).setBackgroundColor(getResources().getColor(R.color.white));
        }
    }
    @Override
    public void initData() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Extras can be null when launched without them; mUrl then stays null and the load step is
        // skipped.
        if (extras != null) {
            getBundleExtras(extras);
        }
        initViewsAndEvents();
    }
    public final void initViewsAndEvents() {
        ProgressHelper progressDiaHelper = ProgressHelper.create(this);
        progressDiaHelper.setCancelable(false);
        progressDiaHelper.show();
        HStatusBarUtil.INSTANCE.setPaddingSmart(this, (RelativeLayout) findViewById(R.id.rl_top));
        // Runs before loadUrl so the clients and the script bridge are in place for the first
        // page.
        initWebView();
        if (!TextUtils.isEmpty(mUrl)) {
            ((WebView) findViewById(R.id.webView)).loadUrl(mUrl);
        }
        initLisenter();
    }
    @SuppressLint({"JavascriptInterface"})
    private final void initWebView() {
        WebSettings webSettings = ((WebView) findViewById(R.id.webView)).getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheEnabled(false);
        // Cached copies are used even when stale; the network is hit only when no cache entry
        // exists.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        // Second layout call, so SINGLE_COLUMN replaces the NARROW_COLUMNS set above.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(true);
        ((WebView) findViewById(R.id.webView)).setWebViewClient(webClien);
        ((WebView) findViewById(R.id.webView)).setWebChromeClient(webChomrClient);
        // setWebContentsDebuggingEnabled exists from API 19; enabled only for debug builds.
        if (Build.VERSION.SDK_INT >= 19 && AppUtils.isAppDebug()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        ((WebView) findViewById(R.id.webView)).addJavascriptInterface(this, "android");
    }

    public String redirect_url;
    public final WebChromeClient webChomrClient = new WebChromeClient() {
        @Override
        public  void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // For the special title, the page title goes to the centred view, the back icon is
            // swapped and a cancelable progress dialog is shown on each title received; otherwise
            // the title goes to tv_title.
            if (TextUtils.equals(mInitTitle,"账户注销重要提醒")) {
                TextView textView = (TextView) findViewById(R.id.tv_center_title);
                textView.setText(title);
                ((ImageView) findViewById(R.id.iv_back)).setImageResource(2131558604);
                ProgressHelper progressDiaHelper = ProgressHelper.create(WebAActivity.this);
                progressDiaHelper.setCancelable(true);
                progressDiaHelper.show();
            }else{
                TextView textView = (TextView) findViewById(R.id.tv_title);
                textView.setText(title);
            }
        }
    };

    public final WebViewClient webClien = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Hand the stored login token to pages from the opened URL's origin through localStorage, then reload once
            if (!isSameOriginAsStart(url)) {
                return;
            }
            // API 19 and up runs the script through evaluateJavascript, older versions through a
            // javascript: URL; the token comes from the default SPUtils store under "token" and is
            // placed inside a single-quoted string.
            if (Build.VERSION.SDK_INT >= 19) {
                if(!isLoad) {
                    ((WebView) findViewById(R.id.webView)).evaluateJavascript("window.localStorage.setItem('token','"+ SPUtils.getInstance().getString("token")+"');",null);
                    ((WebView) findViewById(R.id.webView)).reload();
                    isLoad = true;
                }
            } else {
                if(!isLoad) {
                    ((WebView) findViewById(R.id.webView)).loadUrl("javascript:(function(){window.localStorage.setItem('token','"+ SPUtils.getInstance().getString("token")+"')})()");
                    ((WebView) findViewById(R.id.webView)).reload();
                    isLoad = true;
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any certificate error stops the load instead of proceeding.
            sslErrorHandler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView wv, String url) {
            try {
                // For a tenpay cgi-bin link the redirect_url query value is kept for onResume and
                // the page is loaded here with a Referer header; a weixin pay link is handed to an
                // outside app.
                if (url.contains("https://wx.tenpay.com/cgi-bin")) {
                    Uri course_url = Uri.parse(url);
                    redirect_url=course_url.getQueryParameter("redirect_url");
                    // The WeChat pay page requires a Referer from the shop's domain
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", "https://app.example/home/");
                    ((WebView) findViewById(R.id.webView)).loadUrl(url,extraHeaders);
                    return true;
                }
                if (url.contains("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                ToastUtils.showShort("检测到您还未安装微信");
                ((WebView) findViewById(R.id.webView)).goBack();
            }
            if (!url.contains("alipays:")) {
                if (!url.contains("alipay")) {
                    if (url.toString().contains("http") || url.toString().contains("https")) {
                        ((WebView) findViewById(R.id.webView)).loadUrl(url.toString());
                        return true;
                    }
                    return true;
                }
            }
            // URLs containing "alipay" go to an outside app; on failure the user is told and the
            // WebView steps back.
            try {
                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(url));
                startActivity(intent2);
                return true;
            } catch (Exception e) {
                ToastUtils.showShort("检测到您还未安装支付宝");
                ((WebView) findViewById(R.id.webView)).goBack();
                return true;
            }
        }
    };

    private boolean isSameOriginAsStart(String url) {
        // False for empty input, so an empty mUrl never counts as a match.
        if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri start = Uri.parse(mUrl);
        Uri current = Uri.parse(url);
        return start.getScheme() != null && start.getHost() != null
                && start.getScheme().equalsIgnoreCase(current.getScheme())
                && start.getHost().equalsIgnoreCase(current.getHost())
                && start.getPort() == current.getPort();
    }

    public final WebChromeClient getWebChomrClient() {
        return webChomrClient;
    }

    public final WebViewClient getWebClien() {
        return webClien;
    }

    /**
     * Linear scan of installed packages for the WeChat package name.
     */
    public final boolean isWeixinAvilible(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List pinfo = packageManager.getInstalledPackages(0);
        int size = pinfo.size();
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(((PackageInfo) pinfo.get(i)).packageName, "com.tencent.mm")) {
                return true;
            }
        }
        return false;
    }

    public final void initLisenter() {
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final  void onClick( View it) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The WebView is torn down after super.onDestroy; any exception from that teardown is
        // swallowed.
        super.onDestroy();
        try {
            ((WebView) findViewById(R.id.webView)).removeAllViews();
            ((WebView) findViewById(R.id.webView)).destroy();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the whole screen instead of stepping through WebView history; super still
        // gets the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public  void onResume() {
        super.onResume();
        ((WebView) findViewById(R.id.webView)).resumeTimers();
        ((WebView) findViewById(R.id.webView)).onResume();
        // Loads the pay redirect page once on return from the pay app, then clears it so later
        // resumes do not reload it.
        if(!TextUtils.isEmpty(redirect_url)){
            ((WebView) findViewById(R.id.webView)).loadUrl(redirect_url);
            redirect_url = null;
        }
    }
    @JavascriptInterface
    public final void goMain() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Drops the static callback so it is not held after this screen closes.
        webLoadCallBack = null;
    }

    public final boolean isLoad() {
        return isLoad;
    }

    public final void setLoad(boolean z) {
        isLoad = z;
    }

    @Override
    public  void initView(Bundle savedInstanceState) {
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Writes the shared static field, replacing any callback set earlier.
         */
        public final void setWebLoadCallBack(WebHelper.WebLoadCallBack callBack) {
            WebAActivity.webLoadCallBack = callBack;
        }
    }
}
