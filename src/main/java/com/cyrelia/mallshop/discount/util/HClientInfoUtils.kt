package com.cyrelia.mallshop.discount.util

import android.annotation.SuppressLint
import android.provider.Settings
import com.cyrelia.mallshop.discount.app.HMyApplication

/**
 * The device id sent with sign-in requests.
 */
object HClientInfoUtils {

    /**
     * The device's ANDROID_ID (the IMEI itself is closed to apps); empty when the device has none.
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getImei(): String =
        Settings.Secure.getString(HMyApplication.CONTEXT.contentResolver, Settings.Secure.ANDROID_ID)
            ?: ""
}
