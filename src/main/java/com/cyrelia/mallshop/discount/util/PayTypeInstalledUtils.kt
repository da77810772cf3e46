package com.cyrelia.mallshop.discount.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * Whether the WeChat or Alipay app is on the device, asked before a payment is started with it.
 */
object PayTypeInstalledUtils {

    @JvmStatic
    fun isWeixinAvilible(context: Context): Boolean = isInstalled(context, "com.tencent.mm")

    @JvmStatic
    fun isAliPayInstalled(context: Context): Boolean =
        isInstalled(context, "com.eg.android.AlipayGphone")

    private fun isInstalled(context: Context, packageName: String): Boolean =
        try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
}
