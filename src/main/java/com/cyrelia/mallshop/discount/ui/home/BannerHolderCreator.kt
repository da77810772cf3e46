/*
 * Supplies banner views: each createViewHolder call builds a new BannerViewHolder for the
 * fragment's activity, which requireActivity demands be attached.
 */
package com.cyrelia.mallshop.discount.ui.home

import com.cyrelia.mallshop.discount.view.banner.MZHolderCreator
import app.banner.ui.BannerViewHolder

/**
 * 自定义banner holder实例
 * 功能：自定义banner holder实例，创建BannerViewHolder对象
 * 场景：当需要创建banner视图时，使用自定义的创建器
 * 时机：在需要为banner提供自定义ViewHolder时使用
 */
class BannerHolderCreator(private val homeFragment: HomeFragment) : MZHolderCreator<BannerViewHolder> {
    override fun createViewHolder(): BannerViewHolder = BannerViewHolder(homeFragment.requireActivity())
}
