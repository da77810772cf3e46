/*
 * Applies middle-banner data to MallFragment: a non-empty list shows bv_banner_middle, and a null
 * or empty list hides it. The first non-empty list is stored in fragment.mMidlleBanners and bound
 * with setPages, which creates a BannerViewHolder from the activity for each page. Later lists
 * replace the stored list and only ask the banner's existing adapter to refresh.
 * setMiddleBannerMove is called after the list is stored on both paths.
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

class MiddleBannerObserver(private val fragment: MallFragment): Observer<ArrayList<BannerResponse>>{
    override fun onChanged(bannerResponse: ArrayList<BannerResponse>?) {
        if (bannerResponse != null && bannerResponse.size > 0) {
            fragment.view!!.findViewById<RelativeLayout>(R.id.bv_banner_middle)
                .visibility = View.VISIBLE
            // The branch depends on the list already stored, not on the new one. For example,
            // stored null and new [a, b] binds the pages, while stored [a] and new [b, c] only
            // refreshes.
            if (fragment.mMidlleBanners == null || fragment.mMidlleBanners!!.size == 0) {
                fragment.mMidlleBanners = bannerResponse
                fragment.view!!.findViewById<MZBannerView>(R.id.bv_banner_middle)
                    .setPages(
                        fragment.requireActivity(), fragment.mMidlleBanners,
                        object : MZHolderCreator<BannerViewHolder> {
                            override fun createViewHolder(): BannerViewHolder {
                                return BannerViewHolder(fragment.requireActivity())
                            }
                        })
                fragment.setMiddleBannerMove()
            } else if (fragment.mMidlleBanners != null && fragment.mMidlleBanners!!.size > 0) {
                fragment.mMidlleBanners = bannerResponse
                fragment.setMiddleBannerMove()
                // Without an adapter the refresh is skipped, and the new list stays stored in the
                // fragment.
                if (fragment.view!!.findViewById<MZBannerView>(R.id.bv_banner_middle).getmAdapter() != null)
                    fragment.view!!.findViewById<MZBannerView>(R.id.bv_banner_middle).getmAdapter().notifyDataSetChanged()
            }
        } else {
            fragment.view!!.findViewById<RelativeLayout>(R.id.bv_banner_middle)
                .visibility = View.GONE
        }
    }
}
