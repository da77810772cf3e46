package com.cyrelia.mallshop.discount.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CircleCrop

/** A [RemoteImageView] that shows its picture cut to a circle (avatars, channel icons). */
class RemoteCircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RemoteImageView(context, attrs, defStyleAttr) {

    override fun defaultTransformation(): Transformation<Bitmap> = CircleCrop()
}
