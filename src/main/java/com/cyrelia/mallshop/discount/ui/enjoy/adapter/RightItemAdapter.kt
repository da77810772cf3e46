/*
 * Binds string items to item_app_compat cells, and only sets each cell's width.
 */
package com.cyrelia.mallshop.discount.ui.enjoy.adapter

import android.content.Context
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyrelia.mallshop.discount.R

class RightItemAdapter(var mContext: Context) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_app_compat) {

    override fun convert(holder: BaseViewHolder, item: String) {
        // Each item takes a third of the screen width
        holder.getView<LinearLayout>(R.id.ll_container).apply {
            this.layoutParams = this.layoutParams.apply {
                // The width is whole pixels only: on a 1080px screen each cell is 360px, and on a
                // 1081px screen it is still 360px.
                width = mContext.resources.displayMetrics.widthPixels / 3
            }
        }
    }
}
