package com.cyrelia.mallshop.discount.view.banner

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * An image banner: a ViewPager of pages made by a [MZHolderCreator], a row of indicator dots, and
 * auto-play. With looping on (and more than one item) the pages go round endlessly; start() turns
 * a page every [setDelayedTime] ms until pause(). A touch pauses the turning until it ends.
 */
open class MZBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /** Hears a tap on a page: the page's view, its item and the item's index. */
    fun interface BannerPageClickListener {
        fun onPageClick(view: View?, data: Any?, position: Int)
    }

    protected val viewPager = ViewPager(context)
    private val indicator = LinearLayout(context)
    private val handler = Handler(Looper.getMainLooper())
    private var adapter: MZPagerAdapter<*>? = null
    private var canLoop = true
    private var delayedTime = 3000L
    private var running = false
    private var pageClickListener: BannerPageClickListener? = null
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    private val turn = object : Runnable {
        override fun run() {
            val count = adapter?.count ?: 0
            if (!running || count <= 1) return
            var next = viewPager.currentItem + 1
            if (next >= count) next = adapter!!.startItem()
            viewPager.currentItem = next
            handler.postDelayed(this, delayedTime)
        }
    }

    init {
        viewPager.id = View.generateViewId()
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        indicator.orientation = LinearLayout.HORIZONTAL
        indicator.gravity = Gravity.CENTER
        val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        lp.addRule(ALIGN_PARENT_BOTTOM)
        lp.bottomMargin = dp(8)
        addView(indicator, lp)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                pageChangeListener?.onPageScrolled(realPosition(position), positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                val real = realPosition(position)
                selectDot(real)
                pageChangeListener?.onPageSelected(real)
            }

            override fun onPageScrollStateChanged(state: Int) {
                pageChangeListener?.onPageScrollStateChanged(state)
            }
        })
    }

    /** Shows [list], one page per item, each made by a holder from [creator]. */
    fun <T> setPages(activity: FragmentActivity, list: List<T>?, creator: MZHolderCreator<out BannerHolder<T>>) {
        pause()
        val pagerAdapter = MZPagerAdapter(activity, list ?: emptyList(), creator)
        adapter = pagerAdapter
        viewPager.adapter = pagerAdapter
        viewPager.setCurrentItem(pagerAdapter.startItem(), false)
        buildDots()
    }

    /** The pager adapter after setPages, or null before. */
    fun getmAdapter(): PagerAdapter? = adapter

    fun setIsCanLoop(canLoop: Boolean) {
        this.canLoop = canLoop
        val pagerAdapter = adapter ?: return
        val real = realPosition(viewPager.currentItem)
        pagerAdapter.notifyDataSetChanged()
        viewPager.setCurrentItem(pagerAdapter.startItem() + real, false)
    }

    fun setIndicatorVisible(visible: Boolean) {
        indicator.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setDelayedTime(delayedTime: Int) {
        this.delayedTime = delayedTime.toLong()
    }

    fun setOnItemClickListener(listener: BannerPageClickListener?) {
        pageClickListener = listener
    }

    /** Hears page changes with item indexes (not looped page numbers). */
    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener?) {
        pageChangeListener = listener
    }

    /** Starts turning the pages (nothing to turn without looping or with one item). */
    fun start() {
        val pagerAdapter = adapter ?: return
        handler.removeCallbacks(turn)
        if (!canLoop || pagerAdapter.realCount() <= 1) return
        running = true
        handler.postDelayed(turn, delayedTime)
    }

    fun pause() {
        running = false
        handler.removeCallbacks(turn)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> if (running) {
                handler.removeCallbacks(turn)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (running) {
                handler.removeCallbacks(turn)
                handler.postDelayed(turn, delayedTime)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacks(turn)
        super.onDetachedFromWindow()
    }

    private fun realPosition(position: Int): Int {
        val size = adapter?.realCount() ?: 0
        return if (size == 0) 0 else position % size
    }

    private fun looping(): Boolean = canLoop && (adapter?.realCount() ?: 0) > 1

    private fun buildDots() {
        indicator.removeAllViews()
        val size = adapter?.realCount() ?: 0
        for (i in 0 until size) {
            val dot = View(context)
            val lp = LinearLayout.LayoutParams(dp(6), dp(6))
            lp.leftMargin = dp(3)
            lp.rightMargin = dp(3)
            indicator.addView(dot, lp)
        }
        selectDot(realPosition(viewPager.currentItem))
    }

    private fun selectDot(real: Int) {
        for (i in 0 until indicator.childCount) {
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.OVAL
            shape.setColor(if (i == real) 0xFFFFFFFF.toInt() else 0x80FFFFFF.toInt())
            indicator.getChildAt(i).background = shape
        }
    }

    protected fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    private inner class MZPagerAdapter<T>(
        private val activity: FragmentActivity,
        private val list: List<T>,
        private val creator: MZHolderCreator<out BannerHolder<T>>
    ) : PagerAdapter() {

        fun realCount(): Int = list.size

        /** The first page shown: with looping, a page far from both ends holding item 0. */
        fun startItem(): Int = if (looping()) realCount() * (LOOP_ROUNDS / 2) else 0

        override fun getCount(): Int = if (looping()) realCount() * LOOP_ROUNDS else realCount()

        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val real = position % realCount()
            val holder = creator.createViewHolder()
            val view = holder.createView(container.context)
            // Set before bindData, so a holder that handles taps on its page view itself keeps them.
            view.setOnClickListener { pageClickListener?.onPageClick(it, list[real], real) }
            holder.bindData(activity, real, list[real])
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun getItemPosition(obj: Any): Int = POSITION_NONE
    }

    companion object {
        private const val LOOP_ROUNDS = 500
    }
}
