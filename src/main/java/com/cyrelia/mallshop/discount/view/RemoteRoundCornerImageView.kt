/*
 * Only replaces the shape RemoteImageView falls back on. A transformation given through
 * setTransformation still takes its place.
 */
package com.cyrelia.mallshop.discount.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** A [RemoteImageView] that shows its picture centre-cropped with rounded corners (4dp). */
class RemoteRoundCornerImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RemoteImageView(context, attrs, defStyleAttr) {

    /**
     * The crop runs first and the corners are rounded on the cropped bitmap. The radius is rounded
     * to pixels, e.g. density 2.75 gives 11.5, stored as 11.
     */
    override fun defaultTransformation(): Transformation<Bitmap> =
        MultiTransformation(CenterCrop(), RoundedCorners((4 * resources.displayMetrics.density + 0.5f).toInt()))
}
