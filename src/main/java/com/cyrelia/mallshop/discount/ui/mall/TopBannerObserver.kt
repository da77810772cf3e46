/*
 * Syncs the top banner of MallFragment with incoming banner lists: a non-empty list makes
 * bv_banner visible, and a null or empty one hides it. The first non-empty list is saved to
 * fragment.mTopBanners and bound with setPages, which builds a BannerViewHolder from the activity
 * for each page. Later lists replace mTopBanners and notify the existing adapter instead of
 * binding again.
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

class TopBannerObserver(private val fragment: MallFragment): Observer<java.util.ArrayList<BannerResponse>>{
    override fun onChanged(bannerResponse: ArrayList<BannerResponse>?) {
        if (bannerResponse != null && bannerResponse.size > 0) {
            fragment.view!!.findViewById<RelativeLayout>(R.id.bv_banner).visibility =
                View.VISIBLE
            // The stored list picks the branch. For example, stored empty and new [a] binds the
            // pages, while stored [a] and new [b, c] takes the refresh path.
            if (fragment.mTopBanners == null || fragment.mTopBanners!!.size == 0) {
                fragment.mTopBanners = bannerResponse
                fragment.view!!.findViewById<MZBannerView>(R.id.bv_banner).setPages(
                    fragment.requireActivity(), fragment.mTopBanners,
                    object : MZHolderCreator<BannerViewHolder> {
                        override fun createViewHolder(): BannerViewHolder {
                            return BannerViewHolder(fragment.requireActivity())
                        }
                    })
                fragment.setTopBannerMove()
            } else if (fragment.mTopBanners != null && fragment.mTopBanners!!.size > 0) {
                fragment.mTopBanners = bannerResponse
                fragment.setTopBannerMove()
                // The adapter is checked for null first, so a refresh with no adapter only saves
                // the list.
                if (fragment.view!!.findViewById<MZBannerView>(R.id.bv_banner).getmAdapter() != null)
                    fragment.view!!.findViewById<MZBannerView>(R.id.bv_banner).getmAdapter().notifyDataSetChanged()
            }
        } else {
            fragment.view!!.findViewById<RelativeLayout>(R.id.bv_banner).visibility =
                View.GONE
        }
    }
}
