@file:JvmName("ThemeKt")
package app.mall.net

import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import common.Providers

// theme style resource saved in MMKV
val theme: Int
    get() = MMKV.defaultMMKV().getInt("theme", 2131820556)

/**
 * Runs when this file's class first loads, such as on first read of theme.
 */
private val gsonRegistration = Providers.registerGson { Gson() }
