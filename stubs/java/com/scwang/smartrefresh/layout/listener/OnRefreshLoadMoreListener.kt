// Stand-in for SmartRefreshLayout 1.x OnRefreshLoadMoreListener: both the refresh and the load-more callback.
package com.scwang.smartrefresh.layout.listener

interface OnRefreshLoadMoreListener : OnRefreshListener, OnLoadMoreListener
