// Stand-in for Alibaba Baichuan (com.alibaba.baichuan, the Taobao trade SDK; not served): the Taobao-affiliate parameters of a trade page.
package com.alibaba.baichuan.android.trade.model;

public class AlibcTaokeParams {
}
