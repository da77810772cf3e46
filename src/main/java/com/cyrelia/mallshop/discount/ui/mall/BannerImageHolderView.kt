package com.cyrelia.mallshop.discount.ui.mall

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.BannerResponse
import com.cyrelia.mallshop.discount.view.banner.BannerHolder

/**
 * A mall banner page that shows the banner's picture only; a tap on it goes to the banner's item
 * click listener, which opens the banner's link.
 */
class BannerImageHolderView : BannerHolder<BannerResponse> {
    private var imageView: ImageView? = null

    override fun createView(context: Context?): View {
        val v = LayoutInflater.from(context).inflate(R.layout.layout_banner, null)
        imageView = v.findViewById(R.id.banner_image)
        return v
    }

    override fun bindData(context: FragmentActivity, position: Int, data: BannerResponse) {
        Glide.with(context).load(data.imageUrl).apply(RequestOptions().centerCrop()).into(imageView!!)
    }
}
