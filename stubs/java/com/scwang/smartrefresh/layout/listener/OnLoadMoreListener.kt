// Stand-in for SmartRefreshLayout 1.x OnLoadMoreListener: called when the user reaches (or pulls up past) the end of
// the list to load the next page.
package com.scwang.smartrefresh.layout.listener

import com.scwang.smartrefresh.layout.api.RefreshLayout

fun interface OnLoadMoreListener {
    fun onLoadMore(refreshLayout: RefreshLayout)
}
