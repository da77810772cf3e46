/*
 * Shows a full-width panel pinned to the bottom of the screen, with an image that plays a frame
 * animation from onCreate until onDestroy stops it if it is still running. The window's gravity
 * and layout params are changed right after the content view is set, so the activity is only as
 * tall as its content.
 */
package com.cyrelia.mallshop.discount.ui.mine

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.cyrelia.mallshop.discount.R

class UsageDialogActivity : AppCompatActivity() {
    private var drawable: AnimationDrawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131427415)
        val window = window
        window.setGravity(Gravity.BOTTOM)
        val attributes = window.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = attributes

        val iv = findViewById<ImageView>(R.id.iv_usage_anim)
        // The cast expects the layout to give this ImageView an AnimationDrawable. The reference
        // is kept in the field so onDestroy can stop the same instance.
        val drawable = iv.drawable as AnimationDrawable
        this.drawable = drawable
        drawable.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (drawable != null && drawable!!.isRunning) {
            drawable!!.stop()
        }
    }
}
