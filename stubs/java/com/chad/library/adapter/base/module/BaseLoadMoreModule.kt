// Stand-in for BaseRecyclerViewAdapterHelper 3.x BaseLoadMoreModule: the load-more row at the end of a
// BaseQuickAdapter list. When the row is bound (the list was scrolled to its end) it asks the listener for the next
// page; loadMoreComplete() makes it ready to ask again.
package com.chad.library.adapter.base.module

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BaseLoadMoreModule(private val baseQuickAdapter: BaseQuickAdapter<*, *>) {

    private enum class Status { Complete, Loading }

    private var mLoadMoreListener: OnLoadMoreListener? = null
    private var status = Status.Complete

    var isEnableLoadMore = false
        set(value) {
            val before = hasLoadMoreView()
            field = value
            if (before != hasLoadMoreView()) baseQuickAdapter.notifyDataSetChanged()
        }

    fun setOnLoadMoreListener(listener: OnLoadMoreListener?) {
        mLoadMoreListener = listener
        isEnableLoadMore = true
    }

    /** The page asked for has arrived: the row goes back to waiting for the end of the list. */
    fun loadMoreComplete() {
        if (!hasLoadMoreView()) return
        status = Status.Complete
        baseQuickAdapter.notifyItemChanged(loadMoreViewPosition)
    }

    internal fun hasLoadMoreView(): Boolean =
        mLoadMoreListener != null && isEnableLoadMore && baseQuickAdapter.data.isNotEmpty()

    internal val loadMoreViewPosition: Int
        get() = baseQuickAdapter.itemCount - 1

    internal fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        val view = TextView(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.gravity = Gravity.CENTER
        val pad = (12 * parent.resources.displayMetrics.density).toInt()
        view.setPadding(pad, pad, pad, pad)
        return BaseViewHolder(view)
    }

    internal fun bind(holder: BaseViewHolder) {
        (holder.itemView as TextView).text = if (status == Status.Loading) "正在加载…" else "上拉加载更多"
        if (status == Status.Complete) {
            status = Status.Loading
            holder.itemView.post { mLoadMoreListener?.onLoadMore() }
        }
    }
}
