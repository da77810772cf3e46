/*
 * Loads any source Glide accepts into an ImageView, with placeholder and error drawables that
 * default to icon_empty. The methods differ only in the transformation: center crop, circle crop,
 * or center crop followed by rounded corners. Each request is tied to the lifecycle of the given
 * context through Glide.with.
 */
package com.cyrelia.mallshop.discount.util

import android.content.Context
import android.widget.ImageView

import androidx.annotation.DrawableRes

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.cyrelia.mallshop.discount.R
import com.bumptech.glide.Glide

class HGlideImageLoader {
    /**
     * 显示圆形图片
     */
    fun displayCircleImage(
        context: Context,
        path: Any,
        imageView: ImageView,
        @DrawableRes placeholder: Int = R.drawable.icon_empty,
        @DrawableRes error: Int = R.drawable.icon_empty
    ) {
        Glide.with(context).load(path).centerCrop()
            .placeholder(placeholder)
            .error(error)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(imageView)
    }

    fun displayImage(
        context: Context, path: Any, imageView: ImageView,
        @DrawableRes placeholder: Int = R.drawable.icon_empty,
        @DrawableRes error: Int = R.drawable.icon_empty
    ) {
        Glide.with(context).load(path).centerCrop()
            .placeholder(placeholder)
            .error(error)
            .into(imageView)
    }

    fun displayRoundedImage(
        context: Context,
        path: Any,
        imageView: ImageView,
        @DrawableRes placeholder: Int = R.drawable.icon_empty,
        @DrawableRes error: Int = R.drawable.icon_empty,
        round: Int = 8,
    ) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the already-cropped
        // bitmap. round is a pixel radius, 8 by default.
        Glide.with(context).load(path)
            .placeholder(placeholder)
            .error(error)
            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(round)))
            .into(imageView)
    }
    /**
     * A three-argument call resolves to this overload rather than the one with defaults, because
     * Kotlin prefers the candidate that needs no default values. The resulting request is the same
     * either way.
     */
    fun displayImage(context: Context, path: Any, imageView: ImageView) {
        Glide.with(context).load(path).centerCrop()
            .placeholder(R.drawable.icon_empty)
            .error(R.drawable.icon_empty)
            .into(imageView)
    }
}
