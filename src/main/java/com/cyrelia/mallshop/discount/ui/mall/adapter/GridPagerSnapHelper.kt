package com.cyrelia.mallshop.discount.ui.mall.adapter

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps a horizontal grid page by page: a page is [columns] columns of [rows] items, so a fling
 * moves on by columns x rows items and the page starts with a whole column.
 */
class GridPagerSnapHelper(private val columns: Int, private val rows: Int) : PagerSnapHelper() {

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val target = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
        if (target == RecyclerView.NO_POSITION) {
            return target
        }
        val pageSize = columns * rows
        val page = if (velocityX > 0) (target + pageSize - 1) / pageSize else target / pageSize
        return Math.min(page * pageSize, layoutManager.itemCount - 1)
    }
}
