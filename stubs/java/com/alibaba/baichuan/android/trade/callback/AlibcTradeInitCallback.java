// Stand-in for Alibaba Baichuan (com.alibaba.baichuan, the Taobao trade SDK; not served): the answer of AlibcTradeSDK.asyncInit.
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
