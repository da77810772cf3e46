// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh) RefreshLayout: what a refresh or load-more callback
// gets to end the refresh or load it reports.
package com.scwang.smartrefresh.layout.api

interface RefreshLayout {
    fun finishRefresh(): RefreshLayout

    fun finishLoadMore(): RefreshLayout
}
