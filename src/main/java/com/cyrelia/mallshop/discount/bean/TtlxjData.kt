package com.cyrelia.mallshop.discount.bean

/** Daily red envelope state: the cash steps and today's video count against the daily limit. */
data class TtlxjData(
    val rmbList: List<Rmb>? = null,
    val todayWatchVideoCount: Int? = null,
    val watchVideoCountMaxOfDay: Int? = null
)
