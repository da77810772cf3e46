// Stand-in for Alibaba Baichuan (com.alibaba.baichuan, the Taobao trade SDK; not served): its set-up. There is nothing to fetch on the host, so
// asyncInit succeeds once it is given an application.
package com.alibaba.baichuan.android.trade;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {
    private static Application application;

    public static void asyncInit(Application app, AlibcTradeInitCallback callback) {
        application = app;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (app != null) {
                callback.onSuccess();
            } else {
                callback.onFailure(-1, "no application");
            }
        });
    }
}
