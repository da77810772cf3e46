/*
 * Drives the top banner of MallFragment from observed banner lists, showing bv_banner for a
 * non-empty list and hiding it for null or empty input. The first time data arrives while
 * fragment.mTopBanners is null or empty, the list is stored there and bound with setPages, using
 * one BannerViewHolder from the activity per page. Once a non-empty list is stored, new data
 * replaces it and the existing adapter is notified.
 */
package com.cyrelia.mallshop.discount.ui.mall

import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.cyrelia.mallshop.discount.view.banner.MZHolderCreator
import app.banner.ui.BannerViewHolder
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.BannerResponse
import com.cyrelia.mallshop.discount.view.banner.MZBannerView

class TopBannerObserverAlt(private val fragment: MallFragment) : Observer<ArrayList<BannerResponse>> {
    override fun onChanged(bannerResponse: ArrayList<BannerResponse>?) {
        if (bannerResponse != null && bannerResponse.size > 0) {
            fragment.view!!.findViewById<RelativeLayout>(R.id.bv_banner)
                .visibility = View.VISIBLE
            // Example: stored null and new [a, b] binds two pages, while stored [a] and new [c]
            // swaps the list and refreshes.
            if (fragment.mTopBanners == null || fragment.mTopBanners!!.size == 0) {
                fragment.mTopBanners = bannerResponse
                fragment.view!!.findViewById<MZBannerView>(R.id.bv_banner).setPages(
                    fragment.requireActivity(), fragment.mTopBanners,
                    object : MZHolderCreator<BannerViewHolder> {
                        override fun createViewHolder(): BannerViewHolder {
                            return BannerViewHolder(fragment.requireActivity())
                        }
                    })
                // setTopBannerMove follows each assignment of mTopBanners, on the first binding
                // and on refresh alike.
                fragment.setTopBannerMove()
            } else if (fragment.mTopBanners != null && fragment.mTopBanners!!.size > 0) {
                fragment.mTopBanners = bannerResponse
                fragment.setTopBannerMove()
                // With no adapter on the banner, notifyDataSetChanged is skipped and only the
                // stored list changes.
                if (fragment.view!!.findViewById<MZBannerView>(R.id.bv_banner).getmAdapter() != null)
                    fragment.view!!.findViewById<MZBannerView>(R.id.bv_banner)
                        .getmAdapter()
                        .notifyDataSetChanged()
            }
        } else {
            fragment.view!!.findViewById<RelativeLayout>(R.id.bv_banner)
                .visibility = View.GONE
        }
    }
}
