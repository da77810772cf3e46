// Stand-in for Alibaba Baichuan (com.alibaba.baichuan, the Taobao trade SDK; not served): how a trade page is opened.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto,
    Native
}
