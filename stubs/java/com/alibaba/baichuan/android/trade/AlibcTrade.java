// Stand-in for Alibaba Baichuan (com.alibaba.baichuan, the Taobao trade SDK; not served): opens a Taobao trade page. There is no Taobao
// app on the host, so the page's URL is opened in the app's own web screen
// (com.cyrelia.mallshop.discount.ui.wb.WebAActivity, extras "url" and "title", as that screen reads them);
// an empty URL or a screen that cannot be started is reported to the callback as a failure. The trade
// itself is never finished here, so onTradeSuccess is never called.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    public static final String WEB_SCREEN = "com.cyrelia.mallshop.discount.ui.wb.WebAActivity";
    public static final int FAIL_NO_URL = 1001;
    public static final int FAIL_NO_SCREEN = 1002;

    public static int openByUrl(Activity activity, String pageName, String url, WebView webView,
                                WebViewClient webViewClient, WebChromeClient webChromeClient,
                                AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                Map<String, String> trackParams, AlibcTradeCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onFailure(FAIL_NO_URL, "no url to open");
            return FAIL_NO_URL;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, WEB_SCREEN);
        intent.putExtra("url", url);
        intent.putExtra("title", pageName == null ? "" : pageName);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            callback.onFailure(FAIL_NO_SCREEN, e.getMessage());
            return FAIL_NO_SCREEN;
        }
        return 0;
    }
}
