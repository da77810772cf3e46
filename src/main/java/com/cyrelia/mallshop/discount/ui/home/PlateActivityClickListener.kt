/*
 * Turns a tap on a plate activity item into HomeFragment.onViewClick with the BannerResponse at
 * the tapped position and the fragment's activity, and asks for login first when the user is not
 * logged in.
 */
package com.cyrelia.mallshop.discount.ui.home

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.mall.net.isLoggedIn
import com.cyrelia.mallshop.discount.bean.BannerResponse
import com.cyrelia.mallshop.discount.util.HLoginUtils

/**
 * Home页面板块活动点击监听实例
 * 功能：处理板块活动点击事件，包括登录状态检查
 * 场景：当用户点击板块活动时，处理相应的业务逻辑
 * 时机：在板块活动项被点击时，需要检查登录状态并执行相应操作
 */
class PlateActivityClickListener(private val homeFragment: HomeFragment) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Taps are ignored while mPlateActivitys is null or empty, and position indexes that list
        // directly, so it must match the adapter's items.
        if (homeFragment.mPlateActivitys != null && homeFragment.mPlateActivitys!!.size > 0) {
            if (isLoggedIn()) {
                val bannerResponse: BannerResponse = homeFragment.mPlateActivitys!![position]
                homeFragment.onViewClick(bannerResponse, homeFragment.requireActivity())
            } else {
                HLoginUtils.setIlogin(object : HLoginUtils.ILogin {
                    override fun onlogin() {
                        // The list is read again when login completes, so the item at that
                        // position at that time is used.
                        val bannerResponse: BannerResponse = homeFragment.mPlateActivitys!![position]
                        homeFragment.onViewClick(bannerResponse, homeFragment.requireActivity())
                    }
                }, homeFragment.requireActivity())
            }
        }
    }
}
