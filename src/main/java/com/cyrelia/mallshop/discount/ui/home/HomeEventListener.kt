/*
 * Handles a home-page event click by calling HomeFragment.onViewClickGif at once when logged in,
 * or registering it with HLoginUtils to run after login. requireActivity means the fragment must
 * be attached.
 */
package com.cyrelia.mallshop.discount.ui.home

import app.mall.net.isLoggedIn
import com.cyrelia.mallshop.discount.util.HLoginUtils
import com.cyrelia.mallshop.discount.util.HRxUtils

/**
 * Home页面事件监听实例
 * 功能：处理首页界面事件监听回调
 * 场景：当首页界面点击事件被监听时，处理相关业务逻辑
 * 时机：点击时需要处理登录状态检查等操作
 */
class HomeEventListener(private val homeFragment: HomeFragment) : HRxUtils.OnEvent {
    override fun onEventClick() {
        if (isLoggedIn()) {
            homeFragment.onViewClickGif()
        } else {
            HLoginUtils.setIlogin(object : HLoginUtils.ILogin {
                override fun onlogin() {
                    homeFragment.onViewClickGif()
                }
            }, homeFragment.requireActivity())
        }
    }
}
