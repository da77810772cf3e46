/*
 * Passing an instance satisfies the AlibcTradeCallback parameter without reacting to either a
 * failure code and message or an AlibcTradeResult.
 */
package com.cyrelia.mallshop.discount.ui.cash

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult

/**
 * tkAuthorize 的交易回调，结果不做处理
 */
class TkAuthorizeTradeCallback : AlibcTradeCallback {
    override fun onFailure(code: Int, msg: String) {}
    override fun onTradeSuccess(tradeResult: AlibcTradeResult) {}
}
