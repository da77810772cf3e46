/*
 * Sets Glide's app-wide default request options. applyOptions picks RGB_565 decoding when the
 * ActivityManager reports a low-RAM device and ARGB_8888 otherwise. swap then applies that format,
 * disallows hardware bitmaps and installs the options as the builder's defaults.
 */
package com.cyrelia.mallshop.discount.app

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

@GlideModule
class MyGlideModule : AppGlideModule() {
    @SuppressLint("CheckResult")
    override fun applyOptions(context: Context, builder: GlideBuilder) {
//RGB_565占用内存小，质量差，ARGB_8888占用内存大质量高
        RequestOptions().swap(
            if ((context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice)
                DecodeFormat.PREFER_RGB_565
            else
                DecodeFormat.PREFER_ARGB_8888
            ,builder)
    }

    //设置解码格式并作为默认请求选项
    @SuppressLint("CheckResult")
    fun RequestOptions.swap(format: DecodeFormat, builder: GlideBuilder) {
        // The results of format and disallowHardwareConfig are dropped, so this relies on the
        // options being changed in place before setDefaultRequestOptions receives them.
        this.format(format)
        this.disallowHardwareConfig()
        builder.setDefaultRequestOptions(this)
    }

    /**
     * 不使用清单解析改用AppGlideModule生成GeneratedAppGlideModuleImpl
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
