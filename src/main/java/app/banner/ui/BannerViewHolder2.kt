/*
 * Shows one banner page per image string: createView inflates the item layout and stores its image
 * view, then bindData has Glide load the string into that view with center cropping.
 */
package app.banner.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cyrelia.mallshop.discount.view.banner.BannerHolder
import com.cyrelia.mallshop.discount.R

class BannerViewHolder2 : BannerHolder<String> {
    /**
     * Set only by createView; bindData dereferences it with !!, so calling bindData before
     * createView throws a NullPointerException.
     */
    var imageView: ImageView? = null
    @SuppressLint("CheckResult")
    override fun bindData(context: FragmentActivity, position: Int, data: String) {
        val options = RequestOptions().also { it.centerCrop() }
        Glide.with(context).load(data).apply(options).into(imageView!!)
        imageView!!.setOnClickListener {  }
    }
    override fun createView(context: Context?) : View {
        // banner item layout
        val v = LayoutInflater.from(context).inflate(2131427492, null)
        imageView = v.findViewById<View>(R.id.banner_image) as ImageView
        return v
    }

}
