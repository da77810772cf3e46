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

import u9b1au98b1.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.u8836u9c45u9f15.u8836u9c45u9f15.u8c9cu8c9cu7cf4u8836u9f15u8836u7cf4_2

object ConfirmOpenVipUtil {

    /**
     * context must be an Activity, otherwise the cast throws ClassCastException.
     */
    fun confirmOpenVip(context: Context) {
        // Both branches use request code 101, so the caller's onActivityResult handles native and
        // H5 payment the same way.
        if (XCM.isPayChannelNative()) {
            val intent = Intent(context, HConfirmOpenVipActivity::class.java)
            (context as Activity).startActivityForResult(intent, 101)
        } else {//使用H5支付
            val intent = Intent(context, WebAActivity2::class.java)
            // appVer strips the dots and parses an Int, so "1.2.3" becomes 123. A null version or
            // any non-digit throws.
            intent.putExtra(
                "url",
                "https://pay.mall.example/hzx#/?brand=" + DeviceUtils.getManufacturer().lowercase(Locale.getDefault()) + "&appVer=" + AppUtils.getAppVersionName()!!.replace(
                    ".",
                    ""
                ).toInt() + "&deviceId=" + DeviceUtils.getUniqueDeviceId()!!
                    .lowercase(Locale.getDefault()) + "&channel=" + HMmkvUtil.getString("phone") + "&os=0&token=" + u8c9cu8c9cu7cf4u8836u9f15u8836u7cf4_2.鬚鬚鷙貜籲().竈爩("token")
            )
            intent.putExtra("title", "订单确认")
            intent.putExtra("hide_title", true)
            (context as Activity).startActivityForResult(intent, 101)
        }
    }
}
