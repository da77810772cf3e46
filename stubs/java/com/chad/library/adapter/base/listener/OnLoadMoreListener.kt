// Stand-in for BaseRecyclerViewAdapterHelper 3.x OnLoadMoreListener: asked for the next page when the list's
// load-more row comes into view.
package com.chad.library.adapter.base.listener

fun interface OnLoadMoreListener {
    fun onLoadMore()
}
