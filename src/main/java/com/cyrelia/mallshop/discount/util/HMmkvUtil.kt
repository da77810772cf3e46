package com.cyrelia.mallshop.discount.util

import com.tencent.mmkv.MMKV

/**
 * Small values the app keeps between runs (phone, popup counters and times, search history), in
 * MMKV's default store.
 */
object HMmkvUtil {

    @JvmStatic
    fun set(key: String, value: String?) {
        MMKV.defaultMMKV().encode(key, value)
    }

    /**
     * The stored text, or an empty string when nothing is stored under key.
     */
    @JvmStatic
    fun getString(key: String): String = MMKV.defaultMMKV().decodeString(key, "") ?: ""

    @JvmStatic
    fun setInt(key: String, value: Int) {
        MMKV.defaultMMKV().encode(key, value)
    }

    fun getInt(key: String, defaultValue: Int): Int = MMKV.defaultMMKV().decodeInt(key, defaultValue)

    fun setLong(key: String, value: Long) {
        MMKV.defaultMMKV().encode(key, value)
    }

    fun getLong(key: String, defaultValue: Long): Long =
        MMKV.defaultMMKV().decodeLong(key, defaultValue)
}
