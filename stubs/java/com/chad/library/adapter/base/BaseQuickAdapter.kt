// Stand-in for BaseRecyclerViewAdapterHelper 3.x (com.github.CymChad) BaseQuickAdapter: a RecyclerView adapter over
// a list of T that inflates one item layout, hands each row to convert(), reports item and child clicks, and shows
// an empty view, footer views and (for adapters that implement LoadMoreModule) a load-more row.
package com.chad.library.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseQuickAdapter<T, VH : BaseViewHolder> @JvmOverloads constructor(
    @LayoutRes private val layoutResId: Int,
    data: MutableList<T>? = null
) : RecyclerView.Adapter<VH>() {

    companion object {
        const val LOAD_MORE_VIEW = 0x10000222
        const val FOOTER_VIEW = 0x10000333
        const val EMPTY_VIEW = 0x10000555
    }

    var data: MutableList<T> = data ?: arrayListOf()
        internal set

    private var mOnItemClickListener: OnItemClickListener? = null
    private var mOnItemChildClickListener: OnItemChildClickListener? = null
    private val childClickViewIds = LinkedHashSet<Int>()

    private var mEmptyLayout: FrameLayout? = null
    private var mFooterLayout: LinearLayout? = null
    private var mLoadMoreModule: BaseLoadMoreModule? = null
    private var mRecyclerView: RecyclerView? = null

    init {
        if (this is LoadMoreModule) mLoadMoreModule = BaseLoadMoreModule(this)
    }

    /** The load-more row; only for adapters that implement LoadMoreModule. */
    val loadMoreModule: BaseLoadMoreModule
        get() = mLoadMoreModule ?: throw IllegalStateException("${javaClass.simpleName} does not implement LoadMoreModule")

    val context: Context
        get() = mRecyclerView?.context ?: throw IllegalStateException("${javaClass.simpleName} is not attached to a RecyclerView")

    protected abstract fun convert(holder: VH, item: T)

    // ------------------------------------------------------------------ data

    /** Takes the given list as the adapter's data (the same list object, not a copy). */
    open fun setNewInstance(list: MutableList<T>?) {
        if (list === data) return
        data = list ?: arrayListOf()
        mLoadMoreModule?.reset()
        notifyDataSetChanged()
    }

    @Deprecated("use setNewInstance", ReplaceWith("setNewInstance(data)"))
    open fun setNewData(data: MutableList<T>?) = setNewInstance(data)

    /** Replaces the data with a copy of the given items. */
    open fun setList(list: Collection<T>?) {
        if (list !== data) {
            data.clear()
            if (!list.isNullOrEmpty()) data.addAll(list)
        }
        mLoadMoreModule?.reset()
        notifyDataSetChanged()
    }

    open fun addData(newData: Collection<T>) {
        data.addAll(newData)
        // This stub notifies a full data-set change after appending, unlike the library, which
        // notifies only the inserted range (notifyItemRangeInserted), so there the rows already
        // shown are not rebound.
        notifyDataSetChanged()
    }

    // ------------------------------------------------------------------ clicks

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    fun setOnItemChildClickListener(listener: OnItemChildClickListener?) {
        mOnItemChildClickListener = listener
    }

    fun addChildClickViewIds(@IdRes vararg viewIds: Int) {
        for (id in viewIds) childClickViewIds.add(id)
    }

    // ------------------------------------------------------------------ empty view, footers

    fun setEmptyView(emptyView: View) {
        val layout = mEmptyLayout ?: FrameLayout(emptyView.context).also {
            it.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            mEmptyLayout = it
        }
        layout.removeAllViews()
        (emptyView.parent as? ViewGroup)?.removeView(emptyView)
        layout.addView(emptyView)
        notifyDataSetChanged()
    }

    fun addFooterView(view: View): Int {
        val layout = mFooterLayout ?: LinearLayout(view.context).also {
            it.orientation = LinearLayout.VERTICAL
            it.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            mFooterLayout = it
        }
        (view.parent as? ViewGroup)?.removeView(view)
        layout.addView(view)
        notifyDataSetChanged()
        return layout.childCount - 1
    }

    fun removeAllFooterView() {
        val layout = mFooterLayout ?: return
        layout.removeAllViews()
        notifyDataSetChanged()
    }

    private fun hasEmptyView(): Boolean = mEmptyLayout != null && mEmptyLayout!!.childCount > 0 && data.isEmpty()

    private fun hasFooterLayout(): Boolean = mFooterLayout != null && mFooterLayout!!.childCount > 0

    private fun hasLoadMoreView(): Boolean = mLoadMoreModule?.hasLoadMoreView() == true

    // ------------------------------------------------------------------ RecyclerView.Adapter

    override fun getItemCount(): Int {
        if (hasEmptyView()) return 1
        return data.size + (if (hasFooterLayout()) 1 else 0) + (if (hasLoadMoreView()) 1 else 0)
    }

    override fun getItemViewType(position: Int): Int {
        if (hasEmptyView()) return EMPTY_VIEW
        if (position < data.size) return 0
        return if (position == data.size && hasFooterLayout()) FOOTER_VIEW else LOAD_MORE_VIEW
    }

    private fun isFixedViewType(type: Int) = type == EMPTY_VIEW || type == FOOTER_VIEW || type == LOAD_MORE_VIEW

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return when (viewType) {
            EMPTY_VIEW -> BaseViewHolder(detach(mEmptyLayout!!)) as VH
            FOOTER_VIEW -> BaseViewHolder(detach(mFooterLayout!!)) as VH
            LOAD_MORE_VIEW -> loadMoreModule.createViewHolder(parent) as VH
            else -> {
                // Rows here are always plain BaseViewHolder objects cast to VH, unlike the
                // library, which builds the adapter's own VH subclass by reflection.
                val holder = BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)) as VH
                bindViewClickListener(holder)
                holder
            }
        }
    }

    private fun detach(view: View): View {
        (view.parent as? ViewGroup)?.removeView(view)
        return view
    }

    // The listeners are looked up at click time, so they may be set before or after the rows are made.
    private fun bindViewClickListener(holder: VH) {
        // This stub always gives the item view and each registered child a click listener, even
        // when no listener is set yet. The library attaches them only if the matching listener is
        // already set when the row is created, so there a listener set later is not wired to rows
        // made before.
        holder.itemView.setOnClickListener { v ->
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) mOnItemClickListener?.onItemClick(this, v, position)
        }
        for (id in childClickViewIds) {
            val child = holder.itemView.findViewById<View>(id) ?: continue
            child.setOnClickListener { v ->
                val position = holder.adapterPosition
                if (position != RecyclerView.NO_POSITION) mOnItemChildClickListener?.onItemChildClick(this, v, position)
            }
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        when (holder.itemViewType) {
            EMPTY_VIEW, FOOTER_VIEW -> Unit
            LOAD_MORE_VIEW -> loadMoreModule.bind(holder)
            else -> convert(holder, data[position])
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            val inner = manager.spanSizeLookup
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int =
                    if (isFixedViewType(getItemViewType(position))) manager.spanCount else inner.getSpanSize(position)
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mRecyclerView = null
    }
}
