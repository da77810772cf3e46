package com.cyrelia.mallshop.discount.bean

/** One day of footprints: the date and the goods viewed on it. */
data class FootprintReportListBean(
    val footprintDate: String? = null,
    val goodsList: MutableList<FootprintReportGoods> = ArrayList()
)
