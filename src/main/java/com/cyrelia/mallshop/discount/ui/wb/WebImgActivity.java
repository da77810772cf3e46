/*
 * Shows one web page in a WebView and links its scripts to native screens. Start-up runs onCreate,
 * then initActivity, then initData, which reads the url, title and goToFlag extras, sets up the
 * WebView, loads the URL and wires the back button. The WebViewClient records the current page in
 * pageUrl, writes the stored login token into localStorage once for pages from the start URL's
 * origin, and passes pay URL schemes to outside apps. Most methods exposed to scripts as "android"
 * first compare pageUrl with mUrl by scheme, host and port, and do nothing when these differ.
 * File-chooser callbacks wait in fields until onActivityResult delivers the picked image.
 */
package com.cyrelia.mallshop.discount.ui.wb;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvonix.base.XCM;
import com.dorvonix.base.utils.XIActivityUtil;
import com.dorvonix.gd.listener.XCallBack;
import com.dorvonix.gd.video.XV;
import com.cyrelia.mallshop.discount.R;
import com.cyrelia.mallshop.discount.ui.MainActivity;
import com.cyrelia.mallshop.discount.ui.cash.HCashTransactionActivity;
import com.cyrelia.mallshop.discount.ui.cash.HGetCashEveryDayActivity;
import com.cyrelia.mallshop.discount.ui.cash.HourCoinActivity;
import com.cyrelia.mallshop.discount.ui.mine.WithdrawActivity;
import com.cyrelia.mallshop.discount.ui.vip.HConfirmOpenVipActivity;
import com.cyrelia.mallshop.discount.util.HStatusBarUtil;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import app.mall.net.ThemeKt;
import app.mall.net.LoginExtKt;
import com.cyrelia.mallshop.discount.ui.ProgressHelper;

import org.jetbrains.anko.internals.AnkoInternals;

public final class WebImgActivity extends AppCompatActivity  {

    /**
     * One client serves every load in this WebView. It updates pageUrl, which the bridge methods
     * read from the WebView's JavaScript thread, so that field is volatile.
     */
    public final WebViewClient webClien = new WebViewClient() {
        @Override
        public void onPageStarted(WebView webView, String str, Bitmap favicon) {
            // Recorded at every navigation start, so the origin checks judge the page now loading
            // and not the one first opened.
            pageUrl = str;
        }

        @Override
        public void onPageFinished(WebView webView, String str) {
            // Hand the stored login token to pages from the opened URL's origin through localStorage, then reload once
            if (!isSameOriginAsStart(str)) {
                return;
            }
            // API 19 and later use evaluateJavascript. Older releases run the same localStorage
            // write through a javascript: URL.
            if (Build.VERSION.SDK_INT >= 19) {
                if (!WebImgActivity.this.isLoad()) {
                    ((WebView) findViewById(R.id.webView)).evaluateJavascript("window.localStorage.setItem(\'token\',\'" + SPUtils.getInstance().getString("token") + "\');", null);
                    ((WebView) findViewById(R.id.webView)).reload();
                    // Set right after the reload is queued. Without it, the reload's own
                    // onPageFinished would inject and reload again, endlessly. Nothing sets it
                    // back to false, so injection happens once per activity.
                    WebImgActivity.this.setLoad(true);
                }
            } else if (!WebImgActivity.this.isLoad()) {
                ((WebView) findViewById(R.id.webView)).loadUrl("javascript:(function(){window.localStorage.setItem(\'token\',\'" + SPUtils.getInstance().getString("token") + "\')})()");
                ((WebView) findViewById(R.id.webView)).reload();
                WebImgActivity.this.setLoad(true);
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            Intrinsics.checkNotNullParameter(sslErrorHandler, "sslErrorHandler");
            // Cancelling stops any load whose certificate fails, so that page is never shown.
            sslErrorHandler.cancel();
        }

        // Returns true on every path, so the WebView never navigates by itself. http(s) links are
        // loaded again explicitly, and unmatched schemes are dropped.
        @Override
        public boolean shouldOverrideUrlLoading(WebView wv, String url) {
            Map<String, String> arrayMap;
            Intrinsics.checkNotNullParameter(wv, "wv");
            Intrinsics.checkNotNullParameter(url, "url");
            try {
                // For the pay-gateway URL, redirect_url is kept from the query, and the same URL
                // is loaded again with a fixed Referer header added.
                if (StringsKt.contains(url, "https://wx.tenpay.com/cgi-bin", false)) {
                    Uri parse = Uri.parse(url);
                    WebImgActivity wa = WebImgActivity.this;
                    wa.redirect_url = parse.getQueryParameter("redirect_url");
                    arrayMap = new HashMap();
                    arrayMap.put("Referer", "https://applinks.shop.example/yql/");
                    ((WebView) findViewById(R.id.webView)).loadUrl(url, arrayMap);
                    return true;
                } else if (StringsKt.contains(url, "weixin://wap/pay?", false)) {
                    // The weixin pay URL is not http, so it goes to whatever app handles
                    // ACTION_VIEW. If no app does, startActivity throws and the catch below runs.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri parse = Uri.parse(url);
                    intent.setData(parse);
                    WebImgActivity.this.startActivity(intent);
                    return true;
                }
            } catch (Exception unused) {
                ToastUtils.showShort("检测到您还未安装微信");
                ((WebView) WebImgActivity.this.findViewById(R.id.webView)).goBack();
            }
            // Matches "alipay" anywhere in the URL, including the path or query of an https page.
            // Such pages go to an outside app instead of this WebView.
            if (StringsKt.contains(url, "alipays:", false) || StringsKt.contains(url, "alipay", false)) {
                try {
                    WebImgActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception unused) {
                    ToastUtils.showShort("检测到您还未安装支付宝");
                    ((WebView) WebImgActivity.this.findViewById(R.id.webView)).goBack();
                }
                return true;
            } else if (StringsKt.contains(url.toString(), "http", false) || StringsKt.contains(url.toString(), "https", false)) {
                ((WebView) WebImgActivity.this.findViewById(R.id.webView)).loadUrl(url.toString());
                // Checking for "http" already covers "https". The URL is loaded by hand, and true
                // is returned so the WebView does not load it a second time.
                return true;
            }
            // Any other scheme is swallowed, and the WebView stays on the current page.
            return true;
        }
    };

    /**
     * Set when the ad video reports success and read when it closes. It decides whether the page
     * is told to run getLotteryCode.
     */
    public boolean isFlag;

    /**
     * Request code shared by openImageChooserActivity and onActivityResult. Both must use the same
     * value for the picked image to reach the page.
     */
    public final int FILE_CHOOSER_RESULT_CODE = 10000;

    /**
     * Once true, onPageFinished skips token injection for the rest of this activity's life.
     */
    public boolean isLoad;

    /**
     * Callback from onShowFileChooser. It gets one onReceiveValue call, with null on cancel, and
     * is then cleared.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * Callback from the openFileChooser overloads. onActivityResult uses it only when
     * uploadMessageAboveL is null.
     */
    public ValueCallback<Uri> uploadMessage;

    /**
     * Boxed and null until getBundleExtras runs. areEqual(mGoToFlag, true) treats null as false.
     */
    public Boolean mGoToFlag;

    /**
     * mUrl also sets the origin that every bridge check compares against. It stays null when the
     * activity has no extras.
     */
    public String mUrl, mInitTitle;

    /**
     * Taken from the gateway URL's query in shouldOverrideUrlLoading.
     */
    public String redirect_url;

    // The page shown now. The bridge answers only pages from the opened URL's origin.
    public volatile String pageUrl;

    /**
     * Returns false for an empty argument or mUrl, and for a start URL with no scheme or host. The
     * port must match exactly: a start URL with no port and a page URL with an explicit :443
     * differ, because getPort gives -1 when no port is written.
     */
    private boolean isSameOriginAsStart(String url) {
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

    /**
     * Must run before loadUrl, so the settings, webClien and the "android" object are in place for
     * the first page.
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        HStatusBarUtil.INSTANCE.setPaddingSmart(this, (RelativeLayout) findViewById(R.id.rl_top));
        ProgressHelper progressBar = ProgressHelper.create(this);
        progressBar.setCancelable(true);
        progressBar.show();

        WebSettings webSettings = ((WebView) findViewById(R.id.webView)).getSettings();
        //开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);

        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小



        // 缩放操作
        webSettings.setSupportZoom(true); //支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        //其他细节操作
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //优先使用缓存
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式

        //特别注明：5.0以上由于默认禁止了https和http混用，以下方式只开启图片等被动内容的混用，不开启脚本
        if (Build.VERSION.SDK_INT > 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // DOM storage must be on for the localStorage token written in onPageFinished to be
        // readable by the page.
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(false);//关闭H5应用缓存

        ((WebView) findViewById(R.id.webView)).setWebViewClient(webClien);

        // Network images are allowed. Next, this activity is registered as window.android, which
        // exposes each @JavascriptInterface method below to page scripts.
        webSettings.setBlockNetworkImage(false);
        ((WebView) findViewById(R.id.webView)).addJavascriptInterface(this, "android");
    }

    /**
     * 打开图片选择器
     */
    private void openImageChooserActivity() {
        // The result comes back to onActivityResult under FILE_CHOOSER_RESULT_CODE. Only image
        // types are offered, whatever the page's file input asks for.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        this.startActivityForResult(
                Intent.createChooser(i, "Image Chooser"),
                FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Installs the chrome client that mirrors titles and routes file inputs, loads the URL, then
     * adds a second script object named "jsbridge".
     */
    private void loadUrl(String url) {
        ((WebView) findViewById(R.id.webView)).setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Runs for every page, so it overwrites any text set earlier through setTitle.
                super.onReceivedTitle(view, title);
                ((TextView) findViewById(R.id.tv_center_title)).setText(title);
            }

            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                // Returning true tells the WebView the app will answer filePathCallback.
                // onActivityResultAboveL does this later.
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }

            // All three openFileChooser overloads store into uploadMessage. onActivityResult
            // answers it with a single Uri.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<?> uploadMsg, String acceptType) {
                uploadMessage = (ValueCallback<Uri>) uploadMsg;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }
        });
        ((WebView) findViewById(R.id.webView)).loadUrl(url);
        ((WebView) findViewById(R.id.webView)).addJavascriptInterface(new JsCallback() {
            @Override
            @JavascriptInterface
            public void onJsCallback() {
                // Only logs. Nothing else happens on this call.
                System.out.println("JavaScript调用Android啦");
            }
        }, "jsbridge");
    }

    /**
     * Passes null when the pick is cancelled or no Intent comes back. If both ClipData and a data
     * string are present, the data string is read last and wins. For example, two images in
     * ClipData with a null data string give a two-element array.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        // Cleared so the guard above ignores any later result with this code.
        uploadMessageAboveL = null;
    }


    /**
     * Missing extras fall back to empty strings and false, so mGoToFlag is non-null after this
     * runs.
     */
    public final void getBundleExtras(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "extras");
        mUrl = bundle.getString("url", "");
        mInitTitle = bundle.getString("title", "");
        mGoToFlag = bundle.getBoolean("goToFlag", false);
    }

    /**
     * Pages from another origin get the empty string, not the token.
     */
    @JavascriptInterface
    public final String getToken()
    {
        if (!isSameOriginAsStart(pageUrl)) {
            return "";
        }
        String string = SPUtils.getInstance().getString("token", "");
        Intrinsics.checkNotNullExpressionValue(string, "SPUtils.getInstance().ge…tring(Constans.TOKEN, \"\")");
        return string;
    }

    public final WebViewClient getWebClien() {
        return webClien;
    }

    /**
     * Returns RESULT_OK with an empty Intent to the caller, then closes. It runs for any page.
     */
    @JavascriptInterface
    public final void goBack() {

        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @JavascriptInterface
    public final void pushLogin() {
        if (!isSameOriginAsStart(pageUrl)) return;
        LoginExtKt.startPreLogin(this, 1);
    }

    @JavascriptInterface
    public final void pushMain() {
        if (!isSameOriginAsStart(pageUrl)) return;
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("fromTag", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * With goToFlag true, the activity just closes. Otherwise it returns result code 2 before
     * finishing. pushLife and pushMe follow the same pattern with codes 6 and 5.
     */
    @JavascriptInterface
    public final void pushMakeMoney() {
        if (!isSameOriginAsStart(pageUrl)) return;
        if (Intrinsics.areEqual(mGoToFlag, true)) {
            finish();
        } else {
            setResult(2);
            finish();
        }
    }



    @JavascriptInterface
    public final void pushLife() {
        if (!isSameOriginAsStart(pageUrl)) return;
        if (Intrinsics.areEqual(mGoToFlag, true)) {
            finish();
        } else {
            setResult(6);
            finish();
        }
    }

    @JavascriptInterface
    public final void pushMe() {
        if (!isSameOriginAsStart(pageUrl)) return;
        if (Intrinsics.areEqual(mGoToFlag, true)) {
            finish();
        } else {
            setResult(5);
            finish();
        }
    }



    @JavascriptInterface
    public final void pushOpenVip() {
        if (!isSameOriginAsStart(pageUrl)) return;
        startActivity(new Intent(this, HConfirmOpenVipActivity.class));
    }

    @JavascriptInterface
    public final void pushGetRedbag() {
        if (!isSameOriginAsStart(pageUrl)) return;
        startActivity(new Intent(this, HGetCashEveryDayActivity.class));
    }

    @JavascriptInterface
    public final void pushRobGold() {
        if (!isSameOriginAsStart(pageUrl)) return;
        startActivity(new Intent(this, HourCoinActivity.class));
    }

    @JavascriptInterface
    public final void pushExchangeCoins() {
        if (!isSameOriginAsStart(pageUrl)) return;
        startActivity(new Intent(this, HCashTransactionActivity.class));
    }

    @JavascriptInterface
    public final void pushWithdraw() {
        if (!isSameOriginAsStart(pageUrl)) return;
        // Starts WithdrawActivity for a result with request code 100, with both amount extras set
        // to empty strings.
        AnkoInternals.internalStartActivityForResult(this,WithdrawActivity.class , 100 ,new Pair[]{new Pair("withdrawalBalance", ""),new Pair("withdrawalMinAmount", "")});
    }

    /**
     * Opens a new instance of this activity on a fixed guide page. That instance has no goToFlag
     * extra, so its back button finishes at once.
     */
    @JavascriptInterface
    public final void pushNewbieGuide() {
        if (!isSameOriginAsStart(pageUrl)) return;
        Intent intent=new Intent();
        intent.putExtra("url","https://h5.shop.example/page/hzx/#/guide");
        intent.putExtra("title", "新手攻略");
        intent.setClass(this,WebImgActivity.class);
        startActivity(intent);
    }

    /**
     * Bridge calls arrive off the UI thread, so the view update is posted with runOnUiThread. An
     * empty title keeps the current text, and a null one throws from the parameter check.
     */
    @JavascriptInterface
    public final void setTitle(String sTitle) {
        Intrinsics.checkNotNullParameter(sTitle, "title");
        if (!TextUtils.isEmpty(sTitle)) {
            runOnUiThread(() -> ((TextView) findViewById(R.id.tv_center_title)).setText(sTitle));
        }
    }

    /**
     * Does nothing when the origin differs or XCM.getIsShow() is false. For example, success sets
     * isFlag; onClose then calls window.getLotteryCode(pid) and resets the flag. A close without
     * success calls nothing.
     */
    @JavascriptInterface
    public final void showAdVideo(final String pid) {
        Intrinsics.checkNotNullParameter(pid, "pid");
        if (!isSameOriginAsStart(pageUrl)) return;
        if (XCM.INSTANCE.getIsShow()) {
            new XV(this, XCM.INSTANCE.getPositionDetailBean(XCM.INSTANCE.decode("FkAr7HtmW+iBD+q0cVx/EQ==")), true, new XCallBack() {
                @Override
                public void onClose() {
                    if (WebImgActivity.this.isFlag) {
                        ((WebView) findViewById(R.id.webView)).loadUrl("javascript:window.getLotteryCode('" + pid + "')");
                    }
                    WebImgActivity.this.isFlag = false;
                }

                @Override
                public void onPlaying() {
                    XCallBack.DefaultImpls.onPlaying(this);
                }

                @Override
                public void onSuccess() {
                    XCallBack.DefaultImpls.onSuccess(this);
                    WebImgActivity.this.isFlag = true;
                }
            }).request();
        }
    }

    /**
     * Layout that onCreate inflates. It must contain webView, rl_top, tv_title, tv_center_title
     * and iv_back, which the code looks up by id.
     */
    public final int setLayoutId() {
        return R.layout.activity_web;
    }

    /**
     * initView is empty, so all setup happens in initData.
     */
    public void initActivity(Bundle bundle) {
        initView(bundle);
        initData();
    }

    public final void initView(Bundle view) {

    }

    /**
     * Without extras, mUrl stays null and no page loads, but the WebView and back button are still
     * set up.
     */
    public final void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getBundleExtras(extras);
        }
        initViewsAndEvents();
    }

    /**
     * With goToFlag true, back first steps through the WebView's history and finishes only at its
     * start. Otherwise it finishes at once.
     */
    public final void initLisenter() {
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(it -> {
            if (Intrinsics.areEqual(mGoToFlag, true)) {
                if ((WebView) findViewById(R.id.webView) != null) {
                    Intrinsics.checkNotNull((WebView) findViewById(R.id.webView));
                    if (((WebView) findViewById(R.id.webView)).canGoBack()) {
                        Intrinsics.checkNotNull((WebView) findViewById(R.id.webView));
                        ((WebView) findViewById(R.id.webView)).goBack();
                        return;
                    }
                    finish();
                    return;
                }
                finish();
                return;
            }
            finish();
        });
    }

    public final boolean isLoad() {
        return this.isLoad;
    }

    /**
     * The theme is set before super.onCreate so it applies to the inflated layout. A failing
     * orientation request is ignored so start-up continues.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeKt.getTheme());
        super.onCreate(savedInstanceState);
        setContentView(setLayoutId());
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception unused) {
        }
        XIActivityUtil.Companion.getINSTANCE().addActivity(this);
        initActivity(savedInstanceState);
    }

    /**
     * Removes the activity from XIActivityUtil, then clears and destroys the WebView. Any
     * exception in teardown is swallowed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            XIActivityUtil.Companion.getINSTANCE().finishActivity(this);
            Intrinsics.checkNotNull((WebView) findViewById(R.id.webView));
            ((WebView) findViewById(R.id.webView)).removeAllViews();
            Intrinsics.checkNotNull((WebView) findViewById(R.id.webView));
            ((WebView) findViewById(R.id.webView)).destroy();
        } catch (Exception unused) {
        }
    }

    /**
     * An i2 of -1 is RESULT_OK. A pending onShowFileChooser callback takes precedence; otherwise
     * the legacy callback gets the single data Uri, or null on cancel.
     */
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == FILE_CHOOSER_RESULT_CODE) {
            if (uploadMessage == null && uploadMessageAboveL == null) {
                return;
            }
            Uri uri = null;
            if (!(intent == null || i2 != -1)) {
                uri = intent.getData();
            }
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(i, i2, intent);
            } else if (uploadMessage != null) {
                ValueCallback<Uri> valueCallback = uploadMessage;
                Intrinsics.checkNotNull(valueCallback);
                valueCallback.onReceiveValue(uri);
                uploadMessage = null;
            }
        }
    }

    /**
     * initWebView runs first so settings, webClien and the bridge exist before loadUrl. The
     * starting title goes to tv_title, while page titles later go to tv_center_title.
     */
    public final void initViewsAndEvents() {
        initWebView();
        if (!TextUtils.isEmpty(mUrl)) {
            String str = mUrl;
            Intrinsics.checkNotNull(str);
            loadUrl(str);
        }
        if (!TextUtils.isEmpty(mInitTitle)) {
            ((TextView) findViewById(R.id.tv_title)).setText(mInitTitle);
        }
        initLisenter();
    }

    public final void setLoad(boolean z) {
        this.isLoad = z;
    }


    /**
     * Single-method contract for the object registered as "jsbridge" in loadUrl.
     */
    public interface JsCallback {

        void onJsCallback();
    }
}
