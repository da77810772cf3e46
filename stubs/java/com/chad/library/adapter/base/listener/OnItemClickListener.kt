// Stand-in for BaseRecyclerViewAdapterHelper 3.x OnItemClickListener: a tap on an item of a BaseQuickAdapter.
package com.chad.library.adapter.base.listener

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

fun interface OnItemClickListener {
    fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}
