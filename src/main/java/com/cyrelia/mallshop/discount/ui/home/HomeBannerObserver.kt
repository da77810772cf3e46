/*
 * Observes the list of banner responses and drives the fragment's middle banner area. It inflates
 * the view stub once, then shows or hides the banner view and the image above it. On the first
 * non-empty list it sets pages, loads the first item's bottomJoinImg and installs a page listener.
 * On later non-empty lists it replaces the pages and notifies the adapter. The fragment's
 * mMidlleBanners field is the state they share: the listener reads it when a page is selected, so
 * it indexes whichever list was stored last.
 */
package com.cyrelia.mallshop.discount.ui.home

import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.BannerResponse
import com.cyrelia.mallshop.discount.view.banner.MZBannerView

class HomeBannerObserver(private val fragment: HomeFragment) : Observer<ArrayList<BannerResponse>> {
    override fun onChanged(banners: ArrayList<BannerResponse>?) {
        // A ViewStub can be inflated only once, so the inflated view is kept on the fragment and
        // this runs only while that field is null.
        if (fragment.mMidlleInflate == null) {
            fragment.mMidlleInflate = fragment.requireView().findViewById<ViewStub>(R.id.vs_head_middle_home).inflate()
        }
        // A null or empty list falls through to the else branch, which hides both views.
        if (banners?.isNotEmpty() == true) {
            fragment.requireView().findViewById<MZBannerView>(R.id.bv_banner_middle).visibility = View.VISIBLE
            val ivPlateActivityTop = fragment.requireView().findViewById<ImageView>(R.id.iv_plate_activity_top)
            ivPlateActivityTop.visibility = View.VISIBLE
            // A non-empty old list means pages and the listener were already set up, so the pages
            // are rebuilt on the new data and the existing listener is kept.
            if (fragment.mMidlleBanners?.isNotEmpty() == true) {
                fragment.mMidlleBanners = banners
                fragment.requireView().findViewById<MZBannerView>(R.id.bv_banner_middle).setPages(fragment.requireActivity(), fragment.mMidlleBanners, BannerHolderCreator(fragment))
                // The outer check ensures the list has at least one element, so index 0 exists;
                // this image shows the first banner until another page is selected.
                Glide.with(fragment.requireContext()).load(fragment.mMidlleBanners!![0].bottomJoinImg).into(ivPlateActivityTop)
                fragment.setMiddleBannerMove()
                // The adapter is notified only when the banner view returns one.
                if (fragment.requireView().findViewById<MZBannerView>(R.id.bv_banner_middle).getmAdapter() != null) {
                    fragment.requireView().findViewById<MZBannerView>(R.id.bv_banner_middle).getmAdapter().notifyDataSetChanged()
                }
            } else {
                fragment.mMidlleBanners = banners
                fragment.requireView().findViewById<MZBannerView>(R.id.bv_banner_middle).setPages(fragment.requireActivity(), fragment.mMidlleBanners, BannerHolderCreator(fragment))
                Glide.with(fragment.requireContext()).load(fragment.mMidlleBanners!![0].bottomJoinImg).into(fragment.requireView().findViewById<ImageView>(R.id.iv_plate_activity_top))
                // Keep the top image in step with the selected banner
                fragment.requireView().findViewById<MZBannerView>(R.id.bv_banner_middle).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                    override fun onPageSelected(position: Int) {
                        // The lookup goes through the fragment field, not the list captured at
                        // setup, so after a refresh it reads the new list without the listener
                        // being installed again.
                        val imgUrl = fragment.mMidlleBanners!![position].bottomJoinImg
                        Glide.with(fragment.requireContext()).load(imgUrl).into(fragment.requireView().findViewById<ImageView>(R.id.iv_plate_activity_top))
                    }

                    override fun onPageScrollStateChanged(state: Int) {}
                })
                fragment.setMiddleBannerMove()
            }
        } else {
            fragment.requireView().findViewById<ImageView>(R.id.iv_plate_activity_top).visibility = View.GONE
            fragment.requireView().findViewById<MZBannerView>(R.id.bv_banner_middle).visibility = View.GONE
        }
    }
}
