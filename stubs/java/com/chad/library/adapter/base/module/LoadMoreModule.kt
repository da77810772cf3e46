// Stand-in for BaseRecyclerViewAdapterHelper 3.x LoadMoreModule: an adapter that implements it gets a
// BaseLoadMoreModule (BaseQuickAdapter.loadMoreModule).
package com.chad.library.adapter.base.module

interface LoadMoreModule
