package com.cyrelia.mallshop.discount.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions

/**
 * An ImageView that loads its picture from a URL with Glide. The default image shows while
 * loading (and for an empty URL), the error image when loading fails; [transformation] shapes the
 * picture (centre crop unless set).
 */
open class RemoteImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    @DrawableRes
    private var defaultImageResource = 0

    @DrawableRes
    private var errorImageResource = 0

    private var transformation: Transformation<Bitmap>? = null

    fun setDefaultImageResource(@DrawableRes resId: Int) {
        defaultImageResource = resId
    }

    fun setErrorImageResource(@DrawableRes resId: Int) {
        errorImageResource = resId
    }

    fun setTransformation(transformation: Transformation<Bitmap>) {
        this.transformation = transformation
    }

    /** The shape applied when no transformation was set. */
    protected open fun defaultTransformation(): Transformation<Bitmap> = CenterCrop()

    /** Loads [url] at [px] x [px] pixels. */
    fun loadImage(url: String?, px: Int) {
        show(url?.takeIf { it.isNotEmpty() }, px)
    }

    /** Shows the drawable [resId] at [px] x [px] pixels, shaped like a loaded picture. */
    fun setDefaultImage(@DrawableRes resId: Int, px: Int) {
        show(resId, px)
    }

    private fun show(model: Any?, px: Int) {
        var options = RequestOptions().transform(transformation ?: defaultTransformation())
        if (px > 0) {
            options = options.override(px, px)
        }
        if (defaultImageResource != 0) {
            options = options.placeholder(defaultImageResource).fallback(defaultImageResource)
        }
        if (errorImageResource != 0) {
            options = options.error(errorImageResource)
        }
        Glide.with(this).load(model).apply(options).into(this)
    }
}
