// Stand-in for BaseRecyclerViewAdapterHelper 3.x BaseLoadMoreModule: the load-more row at the end of a
// BaseQuickAdapter list. When the row is shown (the list was scrolled to its end) it asks the listener for the next
// page; loadMoreComplete() makes it ready to ask again once more items have come in.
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
    private var askedAtSize = -1

    var isEnableLoadMore = false
        set(value) {
            val before = hasLoadMoreView()
            field = value
            if (before != hasLoadMoreView()) baseQuickAdapter.notifyDataSetChanged()
        }

    /** The listener alone does not turn load-more on; isEnableLoadMore does. */
    fun setOnLoadMoreListener(listener: OnLoadMoreListener?) {
        val before = hasLoadMoreView()
        mLoadMoreListener = listener
        if (before != hasLoadMoreView()) baseQuickAdapter.notifyDataSetChanged()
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

    /** A new list (first page again): the row may ask as soon as it is shown. */
    internal fun reset() {
        askedAtSize = -1
        status = Status.Complete
    }

    internal fun bind(holder: BaseViewHolder) {
        val size = baseQuickAdapter.data.size
        if (status == Status.Complete && size != askedAtSize) {
            askedAtSize = size
            status = Status.Loading
            holder.itemView.post { mLoadMoreListener?.onLoadMore() }
        }
        (holder.itemView as TextView).text = if (status == Status.Loading) "正在加载…" else ""
    }
}
