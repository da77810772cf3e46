package com.cyrelia.mallshop.discount.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * The distribution channel the app was packaged for, from the manifest's UMENG_CHANNEL meta-data.
 */
object HChannelUtil {

    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )
        return info.metaData?.get("UMENG_CHANNEL")?.toString() ?: ""
    }
}
