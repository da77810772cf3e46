// Stand-in for SmartRefreshLayout 1.x OnRefreshListener: called when the user pulls the list down to refresh it.
package com.scwang.smartrefresh.layout.listener

import com.scwang.smartrefresh.layout.api.RefreshLayout

fun interface OnRefreshListener {
    fun onRefresh(refreshLayout: RefreshLayout)
}
