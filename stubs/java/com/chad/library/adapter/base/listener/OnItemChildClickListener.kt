// Stand-in for BaseRecyclerViewAdapterHelper 3.x OnItemChildClickListener: a tap on a child view of an item whose
// id was registered with BaseQuickAdapter.addChildClickViewIds.
package com.chad.library.adapter.base.listener

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

fun interface OnItemChildClickListener {
    fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}
