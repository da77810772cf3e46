package com.cyrelia.mallshop.discount.util

/**
 * Which payment rows the VIP screen shows: the pay configuration lists the offered types, comma
 * separated, 1 for WeChat and 2 for Alipay (e.g. "1,2").
 */
object PayVisUtil {

    @JvmStatic
    fun aliVis(configValue: String?): Boolean = payTypes(configValue).contains("2")

    @JvmStatic
    fun wxVis(configValue: String?): Boolean = payTypes(configValue).contains("1")

    private fun payTypes(configValue: String?): List<String> =
        configValue?.split(",")?.map { it.trim() } ?: emptyList()
}
