/*
 * Scrolls the given RecyclerView smoothly back to its first item whenever the attached view is
 * clicked.
 */
package com.cyrelia.mallshop.discount.ui.mall

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ScrollToTopClickListener(private val recyclerView: RecyclerView) : View.OnClickListener {
    override fun onClick(view: View) {
        recyclerView.smoothScrollToPosition(0)
    }
}
