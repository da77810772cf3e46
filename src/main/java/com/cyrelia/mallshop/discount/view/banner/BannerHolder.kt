package com.cyrelia.mallshop.discount.view.banner

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity

/** One page of an [MZBannerView]: makes the page's view, then shows one item in it. */
interface BannerHolder<in T> {
    fun createView(context: Context?): View

    fun bindData(context: FragmentActivity, position: Int, data: T)
}
