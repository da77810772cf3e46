// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout) SmartRefreshLayout: a layout that
// wraps one content view (a list). Pulling the content down past its top shows a header and calls the refresh
// listener; pulling it up past its end, or scrolling to the end when auto load-more is on, shows a footer and calls
// the load-more listener. finishRefresh()/finishLoadMore() put the content back.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.AbsListView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.ScrollingView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlin.math.max
import kotlin.math.min

/**
 * The library's layout handles a pull in dispatchTouchEvent and through nested scrolling, and
 * offers many more settings. This stub handles a pull only in onInterceptTouchEvent and
 * onTouchEvent, and has only the settings below.
 */
open class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs), RefreshLayout {

    private enum class State { None, PullingDown, PullingUp, Refreshing, Loading }

    private var state = State.None
    private var enableRefresh = true
    private var enableLoadMore = false
    private var loadMoreSetByCaller = false
    private var enableAutoLoadMore = true
    private var refreshListener: OnRefreshListener? = null
    private var loadMoreListener: OnLoadMoreListener? = null

    /**
     * The library shows RefreshHeader and RefreshFooter views with their own animations. Here both
     * are plain TextViews, and only their text shows the state.
     */
    private val header = statusView()
    private val footer = statusView()
    private val triggerDistance = (64 * resources.displayMetrics.density).toInt()
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f
    private var offset = 0

    private val scrollWatcher = ViewTreeObserver.OnScrollChangedListener { autoLoadMore() }

    init {
        addView(header)
        addView(footer)
    }

    private fun statusView(): TextView {
        val view = TextView(context)
        view.gravity = Gravity.CENTER
        view.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, (64 * resources.displayMetrics.density).toInt())
        return view
    }

    // ------------------------------------------------------------------ settings

    fun setEnableRefresh(enabled: Boolean): RefreshLayout {
        enableRefresh = enabled
        return this
    }

    fun setEnableLoadMore(enabled: Boolean): RefreshLayout {
        loadMoreSetByCaller = true
        enableLoadMore = enabled
        return this
    }

    /** Whether reaching the end of the content by scrolling loads more without a pull. */
    fun setEnableAutoLoadMore(enabled: Boolean): RefreshLayout {
        enableAutoLoadMore = enabled
        return this
    }

    fun setOnRefreshListener(listener: OnRefreshListener?): RefreshLayout {
        refreshListener = listener
        return this
    }

    /** A load-more listener turns load-more on, unless the caller has set it on or off itself. */
    fun setOnLoadMoreListener(listener: OnLoadMoreListener?): RefreshLayout {
        loadMoreListener = listener
        // The library only ever turns load-more on here, never off. This stub also turns it off
        // when the listener is null and the caller has not set load-more itself.
        if (!loadMoreSetByCaller) enableLoadMore = listener != null
        return this
    }

    fun setOnRefreshLoadMoreListener(listener: OnRefreshLoadMoreListener?): RefreshLayout {
        setOnRefreshListener(listener)
        return setOnLoadMoreListener(listener)
    }

    // ------------------------------------------------------------------ refresh and load

    private fun startRefresh() {
        state = State.Refreshing
        header.text = "正在刷新…"
        moveTo(header.measuredHeight)
        refreshListener?.onRefresh(this)
    }

    private fun startLoadMore() {
        state = State.Loading
        footer.text = "正在加载…"
        moveTo(-footer.measuredHeight)
        loadMoreListener?.onLoadMore(this)
    }

    /**
     * The library ends a refresh or load after a short delay, with an animation back. This stub
     * puts the content back at once, here and in finishLoadMore.
     */
    override fun finishRefresh(): RefreshLayout {
        if (state == State.Refreshing) {
            state = State.None
            moveTo(0)
        }
        return this
    }

    override fun finishLoadMore(): RefreshLayout {
        if (state == State.Loading) {
            state = State.None
            moveTo(0)
        }
        return this
    }

    private fun autoLoadMore() {
        if (state != State.None || !enableLoadMore || !enableAutoLoadMore || loadMoreListener == null) return
        val target = scrollTarget(content() ?: return) ?: return
        if (target.canScrollVertically(-1) && !target.canScrollVertically(1)) post { if (state == State.None) startLoadMore() }
    }

    // ------------------------------------------------------------------ content and its position

    private fun content(): View? {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child !== header && child !== footer) return child
        }
        return null
    }

    private fun scrollTarget(view: View): View? {
        if (view is ScrollingView || view is AbsListView || view is ScrollView || view is WebView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                if (child.visibility == View.VISIBLE) scrollTarget(child)?.let { return it }
            }
        }
        return null
    }

    private fun canScroll(direction: Int): Boolean {
        val content = content() ?: return false
        return (scrollTarget(content) ?: content).canScrollVertically(direction)
    }

    private fun moveTo(y: Int) {
        offset = y
        for (i in 0 until childCount) getChildAt(i).translationY = y.toFloat()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val content = content()
        var width = 0
        var height = 0
        if (content != null && content.visibility != View.GONE) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0)
            width = content.measuredWidth
            height = content.measuredHeight
        }
        width = resolveSize(max(width + paddingLeft + paddingRight, suggestedMinimumWidth), widthMeasureSpec)
        height = resolveSize(max(height + paddingTop + paddingBottom, suggestedMinimumHeight), heightMeasureSpec)
        setMeasuredDimension(width, height)
        val inner = MeasureSpec.makeMeasureSpec(width - paddingLeft - paddingRight, MeasureSpec.EXACTLY)
        header.measure(inner, MeasureSpec.makeMeasureSpec(header.layoutParams.height, MeasureSpec.EXACTLY))
        footer.measure(inner, MeasureSpec.makeMeasureSpec(footer.layoutParams.height, MeasureSpec.EXACTLY))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val left = paddingLeft
        val top = paddingTop
        val bottom = b - t - paddingBottom
        content()?.let {
            val lp = it.layoutParams as MarginLayoutParams
            it.layout(left + lp.leftMargin, top + lp.topMargin, left + lp.leftMargin + it.measuredWidth, top + lp.topMargin + it.measuredHeight)
        }
        header.layout(left, top - header.measuredHeight, left + header.measuredWidth, top)
        footer.layout(left, bottom, left + footer.measuredWidth, bottom + footer.measuredHeight)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LayoutParams = MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnScrollChangedListener(scrollWatcher)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnScrollChangedListener(scrollWatcher)
        super.onDetachedFromWindow()
    }

    // ------------------------------------------------------------------ pulling

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.y
            MotionEvent.ACTION_MOVE -> {
                if (state != State.None) return state == State.PullingDown || state == State.PullingUp
                val dy = ev.y - downY
                if (dy > touchSlop && enableRefresh && !canScroll(-1)) {
                    state = State.PullingDown
                    downY = ev.y
                    return true
                }
                if (dy < -touchSlop && enableLoadMore && !canScroll(1)) {
                    state = State.PullingUp
                    downY = ev.y
                    return true
                }
            }
        }
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = ((ev.y - downY) / 2).toInt()
                if (state == State.PullingDown) {
                    moveTo(max(0, dy))
                    header.text = if (offset >= triggerDistance) "松开刷新" else "下拉刷新"
                } else if (state == State.PullingUp) {
                    moveTo(min(0, dy))
                    footer.text = if (-offset >= triggerDistance) "松开加载" else "上拉加载更多"
                }
                return state == State.PullingDown || state == State.PullingUp
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val pulled = state
                val released = ev.actionMasked == MotionEvent.ACTION_UP
                if (pulled == State.PullingDown && released && offset >= triggerDistance) {
                    startRefresh()
                } else if (pulled == State.PullingUp && released && -offset >= triggerDistance) {
                    startLoadMore()
                } else if (pulled == State.PullingDown || pulled == State.PullingUp) {
                    state = State.None
                    moveTo(0)
                }
                return pulled == State.PullingDown || pulled == State.PullingUp
            }
        }
        return false
    }
}
