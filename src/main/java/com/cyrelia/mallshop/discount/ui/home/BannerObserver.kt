/*
 * Keeps the home page's bv_banner view in step with incoming banner lists. A non-empty list makes
 * the view visible, stores the list in the fragment's mTopBanners, passes it to setPages with a
 * creator that builds BannerViewHolder objects, and restarts movement through setTopBannerMove. A
 * null or empty list hides the view instead. Every view lookup uses view!!, so onChanged must only
 * run while the fragment's view exists.
 */
package com.cyrelia.mallshop.discount.ui.home

import android.view.View
import androidx.lifecycle.Observer
import com.cyrelia.mallshop.discount.view.banner.MZHolderCreator
import app.banner.ui.BannerViewHolder
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.BannerResponse
import com.cyrelia.mallshop.discount.view.banner.MZHomeBannerView

/**
 * Home页面轮播banner更新监听实例
 * 功能：监听轮播数据变化，动态创建和更新banner视图
 * 场景：当轮播数据发生变化时，需要更新banner显示内容
 * 时机：在接收到新的轮播数据时，需要创建或更新banner视图，处理空数据情况
 */
class BannerObserver(private val homeFragment: HomeFragment) : Observer<java.util.ArrayList<BannerResponse>> {
    override fun onChanged(t: java.util.ArrayList<BannerResponse>?) {
        // Example: a list of 3 banners shows the view, while null or a list of 0 falls to the else
        // branch, hides the view and leaves mTopBanners as it was.
        if (t != null && t.size > 0) {
            homeFragment.view!!.findViewById<MZHomeBannerView>(R.id.bv_banner).setVisibility(View.VISIBLE)
            // The first non-empty data builds pages and holders through setPages; later data
            // replaces mTopBanners, passes it to setPages again and refreshes the adapter.
            if (homeFragment.mTopBanners == null || homeFragment.mTopBanners!!.size == 0) {
                homeFragment.mTopBanners = t
                homeFragment.view!!.findViewById<MZHomeBannerView>(R.id.bv_banner).setPages(homeFragment.requireActivity(), homeFragment.mTopBanners, object : MZHolderCreator<BannerViewHolder> {
                    override fun createViewHolder(): BannerViewHolder {
                        return BannerViewHolder(homeFragment.requireActivity())
                    }
                })
                homeFragment.setTopBannerMove()
            } else {
                homeFragment.mTopBanners = t
                homeFragment.view!!.findViewById<MZHomeBannerView>(R.id.bv_banner).setPages(homeFragment.requireActivity(), homeFragment.mTopBanners, object : MZHolderCreator<BannerViewHolder> {
                    override fun createViewHolder(): BannerViewHolder {
                        return BannerViewHolder(homeFragment.requireActivity())
                    }
                })
                homeFragment.setTopBannerMove()
                // Only the update path refreshes the adapter, and only when getmAdapter returns
                // one, so a missing adapter skips the refresh instead of failing.
                if (homeFragment.view!!.findViewById<MZHomeBannerView>(R.id.bv_banner).getmAdapter() != null) {
                    homeFragment.view!!.findViewById<MZHomeBannerView>(R.id.bv_banner).getmAdapter().notifyDataSetChanged()
                }
            }
        } else {
            homeFragment.view!!.findViewById<MZHomeBannerView>(R.id.bv_banner).setVisibility(View.GONE)
        }
    }
}
