/*
 * Opens the order confirmation either as a native screen or as a web page, depending on
 * XCM.isPayChannelNative(). Both paths start the activity for result with request code 101 and
 * cast context to Activity. The caller must therefore be an Activity and handle 101 in
 * onActivityResult.
 */
package com.cyrelia.mallshop.discount.util

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.dorvonix.base.XCM
import com.cyrelia.mallshop.discount.ui.vip.HConfirmOpenVipActivity
import com.cyrelia.mallshop.discount.ui.wb.WebAActivity2

import java.util.Locale

import com.blankj.utilcode.util.SPUtils

object ConfirmOpenVipUtil {

    fun confirmOpenVip(context: Context) {
        if (XCM.isPayChannelNative()) {
            val intent = Intent(context, HConfirmOpenVipActivity::class.java)
            (context as Activity).startActivityForResult(intent, 101)
        } else {//使用H5支付
            val intent = Intent(context, WebAActivity2::class.java)
            // appVer is the version name with its dots removed, read as an integer, so "1.2.3"
            // becomes 123. A null version name or device ID throws through !!, and a non-numeric
            // version name throws NumberFormatException.
            intent.putExtra(
                "url",
                "https://pay.mall.example/hzx#/?brand=" + DeviceUtils.getManufacturer().lowercase(Locale.getDefault()) + "&appVer=" + AppUtils.getAppVersionName()!!.replace(
                    ".",
                    ""
                ).toInt() + "&deviceId=" + DeviceUtils.getUniqueDeviceId()!!
                    .lowercase(Locale.getDefault()) + "&channel=" + HMmkvUtil.getString("phone") + "&os=0&token=" + SPUtils.getInstance().getString("token")
            )
            intent.putExtra("title", "订单确认")
            intent.putExtra("hide_title", true)
            (context as Activity).startActivityForResult(intent, 101)
        }
    }
}
