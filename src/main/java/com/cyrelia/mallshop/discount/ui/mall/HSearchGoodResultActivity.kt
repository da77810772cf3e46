/*
 * Shows goods search results for one keyword and platform, with platform tabs, four sort buttons,
 * pull-to-refresh and paged load-more. initView reads the keyword and platform from the intent and
 * wires every control. initData builds the platform tabs and starts the first fetch. Every change
 * of keyword, platform or sort resets pageIndex to 1, clears the list and calls getSearchGoodList.
 * That method reads the shared fields (pageIndex, searchKeyWord, mallType, sortFieldName, sortType
 * and the coupon button state) and either replaces or extends jdGoodListBean. Past keywords are
 * kept as one comma-joined string under "search_good_history" through HMmkvUtil.
 */
package com.cyrelia.mallshop.discount.ui.mall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import app.mall.net.*
import app.banner.ui.GoodListAdapter
import app.banner.ui.PlatformTypeAdapter
import com.blankj.utilcode.util.StringUtils
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.JdGoodListBean
import com.cyrelia.mallshop.discount.bean.PlarformTypeBean
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity
import com.cyrelia.mallshop.discount.util.HMmkvUtil
import com.cyrelia.mallshop.discount.util.HRxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * The activity is its own refresh and load-more listener, so both gestures go through pageIndex
 * and getSearchGoodList like the button handlers do.
 */
class HSearchGoodResultActivity : HBaseActivity(),
    OnRefreshListener,
    OnLoadMoreListener {
    /**
     * Keyword sent with every request; it comes from the intent extra and is replaced by the
     * trimmed search box text on each accepted search.
     */
    var searchKeyWord: String? = null
    var goodListAdapter: GoodListAdapter? = null
    /**
     * Parsed form of the stored history string; it stays null until some history has been saved.
     */
    var keyWordHistoryList: List<String>? = null
    var platformTypeAdapter: PlatformTypeAdapter? = null
    /**
     * Job of the request in flight. It is cancelled before each new request and in onDestroy, so
     * at most one fetch writes to the list at a time.
     */
    var launch: Job? = null
    /**
     * Platform tabs built by addPlatformData; the isSelecor flag marks the active tab.
     */
    var platformTypeList: MutableList<PlarformTypeBean> = ArrayList()
    /**
     * Platform code sent to the service and given to the adapter; it falls back to "tb" when the
     * intent gives none and changes when a tab is tapped.
     */
    var mallType: String? = null
    /**
     * 1-based page number. Page 1 replaces the list and any higher page appends to it; after a
     * failure it is stepped back so the same page is asked for again.
     */
    var pageIndex = 1
    /**
     * Backing list of the goods adapter. Item clicks index into this list, so it must be the same
     * list the adapter was last given.
     */
    var jdGoodListBean: MutableList<JdGoodListBean> = arrayListOf()
    /**
     * "" means comprehensive order; the sort handlers set "SALES" or "PRICE".
     */
    var sortFieldName: String? = ""
    /**
     * Direction flag, 0 or 1, toggled by repeated taps on sales or price; the coupon button sets
     * it to 1.
     */
    var sortType: Int? = 0

    /**
     * Closes the loading indicator at once and asks for the next page. For example, after page 1
     * returned 20 items, this requests page 2 and the results are appended.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.finishLoadMore()
        pageIndex++
        getSearchGoodList()
    }

    /**
     * Goes back to page 1 so the response replaces the whole list instead of being appended.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
        pageIndex = 1
        getSearchGoodList()
    }


    override fun setLayoutId(): Int = 2131427469

    /**
     * Wires every view. The platform list and the click handlers are filled later by initData and
     * by user actions.
     */
    override fun initView(savedInstanceState: Bundle?) {
        HStatusBarUtil.setPaddingSmart(this, findViewById<LinearLayout>(R.id.ly_search_title))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Loads the saved history first, so the search handler's duplicate check sees keywords
        // from earlier sessions.
        setSearchHistoryData()

        // Both extras are optional; missing ones leave the fields null until the defaults below
        // apply.
        if (intent != null) {
            searchKeyWord = intent.getStringExtra("searchKeyWord")
            mallType = intent.getStringExtra("mallType")
        }

        findViewById<RecyclerView>(R.id.ry_platform_type).layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        platformTypeAdapter = PlatformTypeAdapter()
        findViewById<RecyclerView>(R.id.ry_platform_type).adapter = platformTypeAdapter

        if (!StringUtils.isEmpty(searchKeyWord)) findViewById<EditText>(R.id.et_search_keymap).setText(searchKeyWord)
        if (StringUtils.isEmpty(mallType)) mallType = "tb"

        // Load-more stays off until a page comes back with exactly 20 items; refresh is available
        // from the start.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)

        findViewById<RecyclerView>(R.id.ry_search_good_list).layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // mallType cannot be null here because of the default set just above.
        goodListAdapter = GoodListAdapter(this, mallType!!, 0)
        findViewById<RecyclerView>(R.id.ry_search_good_list).adapter = goodListAdapter

        // The adapter shows this view whenever its list is empty, for example after clearData,
        // with the title "no search results yet".
        val emptyView: View =
            LayoutInflater.from(this).inflate(R.layout.h_layout_empty, null)
        emptyView.findViewById<TextView>(R.id.tv_empty_title).text = "暂无搜索结果"
        emptyView.findViewById<ImageView>(R.id.iv_empty).setImageResource(2131558487)
        goodListAdapter!!.setEmptyView(emptyView)

        // position indexes jdGoodListBean, so the detail screen gets the id, category and current
        // platform of the tapped item.
        goodListAdapter?.setOnItemClickListener { adapter, view, position ->
            if (jdGoodListBean.size > 0) {
                startActivity<HGoodDetailActivity>(
                    "goodid" to jdGoodListBean[position].goodsId,
                    "categoryId" to jdGoodListBean[position].categoryId,
                    "platformType" to mallType
                )
            }
        }

        // Search button. Blank or whitespace-only input only shows the "search content cannot be
        // empty" toast and fetches nothing.
        HRxUtils.doubleClick(findViewById<TextView>(R.id.tv_to_search), object : HRxUtils.OnEvent {
            override fun onEventClick() {
                val searchKey = findViewById<EditText>(R.id.et_search_keymap).text.toString()
                if (StringUtils.isEmpty(searchKey.trim())) {
                    showShortToast("搜索内容不能为空")
                } else {
                    searchKeyWord = findViewById<EditText>(R.id.et_search_keymap).text.toString().trim()
                    // The keyword is appended to the history only when history already exists, has
                    // been parsed and does not yet contain it; with no history it is stored alone.
                    // For example, history "a,b" plus search "c" becomes "a,b,c", while searching
                    // "a" again leaves it unchanged.
                    val keyWordHistoryStr =
                        HMmkvUtil.getString("search_good_history")
                    if (!keyWordHistoryStr.isNullOrEmpty()) {
                        if (keyWordHistoryList != null) {
                            if (keyWordHistoryList!!.size > 0) {
                                if (!keyWordHistoryList!!.contains(findViewById<EditText>(R.id.et_search_keymap).text.toString()
                                        .trim())
                                ) {
                                    val searchGoodHistory =
                                        HMmkvUtil.getString("search_good_history") + "," + findViewById<EditText>(R.id.et_search_keymap).text.toString()
                                            .trim()
                                    HMmkvUtil.set("search_good_history",
                                        searchGoodHistory)
                                    setSearchHistoryData()
                                }
                            }
                        }
                    } else {
                        HMmkvUtil.set("search_good_history",
                            findViewById<EditText>(R.id.et_search_keymap).text.toString().trim())
                        setSearchHistoryData()
                    }
                    // Hides the keyboard and restarts from an empty page 1 with the new keyword.
                    hideKeyboard(this@HSearchGoodResultActivity, findViewById<EditText>(R.id.et_search_keymap))
                    pageIndex = 1
                    clearData()
                    getSearchGoodList()
                }
            }
        })

        // Comprehensive resets both sort fields. It fetches only when the button was not already
        // selected, so tapping it twice does not reload.
        HRxUtils.doubleClick(findViewById<TextView>(R.id.tv_sort_comprehensive), object : HRxUtils.OnEvent {
            override fun onEventClick() {
                sortFieldName = ""
                sortType = 0
                if (!findViewById<TextView>(R.id.tv_sort_comprehensive).isSelected) {
                    setSortUi(findViewById<TextView>(R.id.tv_sort_comprehensive))
                    pageIndex = 1
                    clearData()
                    getSearchGoodList()
                }
            }
        })


        // On the first tap the sales sort starts with sortType 0; tapping it again while it is
        // selected flips 0 to 1 and back. sortType is set before setSortUi because setSortUi picks
        // the arrow icon from it.
        HRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ly_stort_sales), object : HRxUtils.OnEvent {
            override fun onEventClick() {
                sortFieldName = "SALES"
                sortType = if (!findViewById<LinearLayout>(R.id.ly_stort_sales).isSelected) {
                    0
                } else {
                    if (sortType == 0) 1 else 0
                }
                setSortUi(findViewById<LinearLayout>(R.id.ly_stort_sales))
                pageIndex = 1
                clearData()
                getSearchGoodList()
            }
        })

        // Same toggle as sales, with the PRICE field; the arrow icon again follows the sortType
        // set first.
        HRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ly_sort_price), object : HRxUtils.OnEvent {
            override fun onEventClick() {
                sortFieldName = "PRICE"
                sortType = if (!findViewById<LinearLayout>(R.id.ly_sort_price).isSelected) {
                    0
                } else {
                    if (sortType == 0) 1 else 0
                }
                setSortUi(findViewById<LinearLayout>(R.id.ly_sort_price))
                pageIndex = 1
                clearData()
                getSearchGoodList()
            }
        })

        // When not yet selected, coupon selects itself with sortType 1 and keeps whatever
        // sortFieldName was set before. A second tap falls back to comprehensive, and since coupon
        // was the only selected button, comprehensive is then unselected and the list is fetched
        // again.
        HRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ly_sort_coupon), object : HRxUtils.OnEvent {
            override fun onEventClick() {
                sortType = 1
                pageIndex = 1
                clearData()
                if (!findViewById<LinearLayout>(R.id.ly_sort_coupon).isSelected) {
                    setSortUi(findViewById<LinearLayout>(R.id.ly_sort_coupon))
                    getSearchGoodList()
                } else {
                    sortFieldName = ""
                    sortType = 0
                    if (!findViewById<TextView>(R.id.tv_sort_comprehensive).isSelected) {
                        setSortUi(findViewById<TextView>(R.id.tv_sort_comprehensive))
                        getSearchGoodList()
                    }
                }
            }
        })

        // Reacts only when a drag begins (state 1 is RecyclerView.SCROLL_STATE_DRAGGING). The
        // back-to-top button is hidden while the first item is visible; otherwise it is shown and
        // its click scrolls smoothly to position 0.
        findViewById<RecyclerView>(R.id.ry_search_good_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 获取 RecyclerView 的滚动位置
                val firstVisibleItemPosition =
                    (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                if (newState == 1) {
                    if (firstVisibleItemPosition == 0) {
                        // 第一项可见时隐藏置顶按钮
                        findViewById<ImageView>(R.id.ic_back_top).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.ic_back_top).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.ic_back_top).setOnClickListener {
                            recyclerView.smoothScrollToPosition(0)
                        }
                    }
                }

            }
        })
        // Coupon visibility depends on the starting platform, so it is set once the views are
        // wired.
        setCounpVisibility()
    }

    /**
     * Makes exactly one of the four sort buttons selected and highlights its text, putting the
     * other colour on the rest. For sales and price the arrow icon depends on sortType, so callers
     * must update sortType before calling this. An id other than these four changes nothing.
     */
    fun setSortUi(view: View) {
        when (view.id) {
            R.id.tv_sort_comprehensive -> {
                findViewById<TextView>(R.id.tv_sort_comprehensive).isSelected = true
                findViewById<LinearLayout>(R.id.ly_stort_sales).isSelected = false
                findViewById<LinearLayout>(R.id.ly_sort_price).isSelected = false
                findViewById<LinearLayout>(R.id.ly_sort_coupon).isSelected = false
                findViewById<TextView>(R.id.tv_sort_comprehensive).setTextColor(resources.getColor(2131034216))
                findViewById<TextView>(R.id.tv_stort_sales).setTextColor(resources.getColor(2131034223))
                findViewById<TextView>(R.id.tv_sort_price).setTextColor(resources.getColor(2131034223))
                findViewById<TextView>(R.id.tv_sort_coupon).setTextColor(resources.getColor(2131034223))
                findViewById<ImageView>(R.id.iv_sort_coupon).setImageResource(2131558442)
                findViewById<ImageView>(R.id.iv_stort_sales).setImageResource(2131558495)
                findViewById<ImageView>(R.id.iv_sort_price).setImageResource(2131558495)
            }
            R.id.ly_stort_sales -> {
                findViewById<TextView>(R.id.tv_sort_comprehensive).isSelected = false
                findViewById<LinearLayout>(R.id.ly_stort_sales).isSelected = true
                findViewById<LinearLayout>(R.id.ly_sort_price).isSelected = false
                findViewById<LinearLayout>(R.id.ly_sort_coupon).isSelected = false
                findViewById<TextView>(R.id.tv_sort_comprehensive).setTextColor(resources.getColor(2131034223))
                findViewById<TextView>(R.id.tv_stort_sales).setTextColor(resources.getColor(2131034216))
                findViewById<TextView>(R.id.tv_sort_price).setTextColor(resources.getColor(2131034223))
                findViewById<TextView>(R.id.tv_sort_coupon).setTextColor(resources.getColor(2131034223))
                findViewById<ImageView>(R.id.iv_sort_coupon).setImageResource(2131558442)
                if (sortType != 0) findViewById<ImageView>(R.id.iv_stort_sales).setImageResource(2131558495) else findViewById<ImageView>(R.id.iv_stort_sales).setImageResource(
                    2131558496)
                findViewById<ImageView>(R.id.iv_sort_price).setImageResource(2131558495)
            }
            R.id.ly_sort_price -> {
                findViewById<TextView>(R.id.tv_sort_comprehensive).isSelected = false
                findViewById<LinearLayout>(R.id.ly_stort_sales).isSelected = false
                findViewById<LinearLayout>(R.id.ly_sort_price).isSelected = true
                findViewById<LinearLayout>(R.id.ly_sort_coupon).isSelected = false
                findViewById<TextView>(R.id.tv_sort_comprehensive).setTextColor(resources.getColor(2131034223))
                findViewById<TextView>(R.id.tv_stort_sales).setTextColor(resources.getColor(2131034223))
                findViewById<TextView>(R.id.tv_sort_price).setTextColor(resources.getColor(2131034216))
                findViewById<TextView>(R.id.tv_sort_coupon).setTextColor(resources.getColor(2131034223))
                findViewById<ImageView>(R.id.iv_sort_coupon).setImageResource(2131558442)
                if (sortType != 0) findViewById<ImageView>(R.id.iv_sort_price).setImageResource(2131558495) else findViewById<ImageView>(R.id.iv_sort_price).setImageResource(
                    2131558496)
                findViewById<ImageView>(R.id.iv_stort_sales).setImageResource(2131558495)
            }
            R.id.ly_sort_coupon -> {
                findViewById<TextView>(R.id.tv_sort_comprehensive).isSelected = false
                findViewById<LinearLayout>(R.id.ly_stort_sales).isSelected = false
                findViewById<LinearLayout>(R.id.ly_sort_price).isSelected = false
                findViewById<LinearLayout>(R.id.ly_sort_coupon).isSelected = true
                findViewById<TextView>(R.id.tv_sort_comprehensive).setTextColor(resources.getColor(2131034223))
                findViewById<TextView>(R.id.tv_stort_sales).setTextColor(resources.getColor(2131034223))
                findViewById<TextView>(R.id.tv_sort_price).setTextColor(resources.getColor(2131034223))
                findViewById<TextView>(R.id.tv_sort_coupon).setTextColor(resources.getColor(2131034216))
                findViewById<ImageView>(R.id.iv_sort_coupon).setImageResource(2131558441)
                findViewById<ImageView>(R.id.iv_stort_sales).setImageResource(2131558495)
                findViewById<ImageView>(R.id.iv_sort_price).setImageResource(2131558495)
            }
        }
    }

    /**
     * Hides the coupon button for the platforms whose type values are the fourth and fifth entries
     * built in addPlatformData. A hidden coupon button is sent to the service as not selected.
     */
    fun setCounpVisibility() {
        if (mallType.equals(resources.getString(2131755457)) || mallType.equals(
                resources.getString(2131755468))
        ) {
            findViewById<LinearLayout>(R.id.ly_sort_coupon).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ly_sort_coupon).visibility = View.VISIBLE
        }
    }


    /**
     * Without network the empty layout replaces the list. getSearchGoodList hides it again after a
     * successful response.
     */
    override fun initData() {
        addPlatformData()
        if (isInternetAvailable()) {
            getSearchGoodList()
        } else {
            findViewById<RelativeLayout>(R.id.ry_empty).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.ry_search_good_list).visibility = View.GONE
        }
    }

    /**
     * An empty stored history leaves keyWordHistoryList as it was, null on first use. A trailing
     * comma or spaces inside the string would produce empty or padded entries, since only the
     * whole string is trimmed.
     */
    fun setSearchHistoryData() {
        if (!StringUtils.isEmpty(HMmkvUtil.getString("search_good_history"))) {
            keyWordHistoryList =
                HMmkvUtil.getString("search_good_history").trim().split(",")
        }
    }

    /**
     * Builds five tabs. Each tab has a label string, a type string, an icon and a selected flag
     * that is true when its type equals mallType. If mallType matches no type, no tab starts
     * selected.
     */
    fun addPlatformData() {
        platformTypeList = ArrayList<PlarformTypeBean>()
        platformTypeList.add(PlarformTypeBean(
            resources.getString(2131755464),
            resources.getString(2131755465),
            2131558498,
            mallType.equals(resources.getString(2131755465))
        )
        )

        platformTypeList.add(PlarformTypeBean(
            resources.getString(2131755458),
            resources.getString(2131755459),
            2131558488,
            mallType.equals(resources.getString(2131755459))
        )
        )

        platformTypeList.add(PlarformTypeBean(
            resources.getString(2131755454),
            resources.getString(2131755455),
            2131558465,
            mallType.equals(resources.getString(2131755455))
        )
        )

        platformTypeList.add(PlarformTypeBean(
            resources.getString(2131755467),
            resources.getString(2131755468),
            2131558514,
            mallType.equals(resources.getString(2131755468))
        )
        )

        platformTypeList.add(PlarformTypeBean(
            resources.getString(2131755456),
            resources.getString(2131755457),
            2131558469,
            mallType.equals(resources.getString(2131755457))
        )
        )

        // platformTypeAdapter is created in initView; if it were still null, both calls here would
        // be skipped and the tabs would stay empty.
        platformTypeAdapter?.setNewInstance(platformTypeList)
        // Tapping the active tab does nothing. Another tab clears all flags, selects itself,
        // switches mallType and reloads from page 1. It then updates coupon visibility, which the
        // next request reads when it runs.
        platformTypeAdapter?.setOnItemClickListener { adapter, view, position ->
            if (platformTypeList.size > 0) {
                if (!platformTypeList[position].isSelecor) {
                    cancelPlatformSelector()
                    platformTypeList[position].isSelecor = true
                    mallType = platformTypeList[position].type
                    platformTypeAdapter!!.notifyDataSetChanged()
                    pageIndex = 1
                    clearData()
                    getSearchGoodList()
                    setCounpVisibility()
                }
            }
        }
    }

    /**
     * Clears every selected flag; with an empty list the range 0..-1 is empty and nothing runs.
     */
    fun cancelPlatformSelector() {
        for (i in 0..platformTypeList.size - 1) {
            platformTypeList[i].isSelecor = false
        }
    }

    /**
     * Starts one page request. Any "no more data" footer from the previous page is removed first.
     * Without network it only shows the "network connection failed" toast and steps pageIndex
     * back.
     */
    fun getSearchGoodList() {
        goodListAdapter!!.removeAllFooterView()
        if (isInternetAvailable()) {
            // Only a first-page load swaps the list for the progress bar; appended pages keep the
            // current list visible.
            if (pageIndex == 1) {
                findViewById<ProgressBar>(R.id.progressBar_list).visibility = View.VISIBLE
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
            }
            // Runs on the main thread and keeps the Job so onDestroy can cancel it. Each new
            // request cancels the previous Job and overwrites the field.
            launch?.cancel()
            launch = CoroutineScope(Dispatchers.Main).launch {
                try {
                    // Asks for 20 items per page; the coupon flag is true only when the coupon
                    // button is visible and selected.
                    val result = HRetrofitClient(2).service.getSearchGoodList(
                        pageIndex,
                        20,
                        searchKeyWord!!,
                        mallType!!,
                        sortFieldName.toString(),
                        // sortType 为 null 时回退为 Boolean，转换为 Int 会失败
                        (sortType ?: (sortType == 0)) as Int,
                        if (findViewById<LinearLayout>(R.id.ly_sort_coupon).visibility == View.VISIBLE) findViewById<LinearLayout>(R.id.ly_sort_coupon).isSelected else false
                    )
                    // A full page of 20 means more may follow, so load-more is enabled. A shorter
                    // page, for example 13 items, disables load-more and adds the "no more data"
                    // footer.
                    if (result.code == 200) {
                        if ((result.data as ArrayList<*>).size == 20) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                            setFootView()
                        }

                        // Leaves the empty state that initData set when the screen opened offline.
                        if (findViewById<RelativeLayout>(R.id.ry_empty).visibility == View.VISIBLE) {
                            findViewById<RelativeLayout>(R.id.ry_empty).visibility = View.GONE
                            findViewById<RecyclerView>(R.id.ry_search_good_list).visibility = View.VISIBLE
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
                        }

                        // Page 1 makes the response list the new backing list. Later pages are
                        // added to the current list in place, and empty pages change nothing. A
                        // non-200 code leaves the list as it was.
                        if (pageIndex == 1) {
                            jdGoodListBean = result.data as MutableList<JdGoodListBean>
                            goodListAdapter!!.setPlatformType1(mallType!!)
                            goodListAdapter!!.setNewInstance(jdGoodListBean)
                        } else {
                            if (result.data != null && (result.data as ArrayList<*>).size > 0) {
                                jdGoodListBean.addAll(result.data as Collection<JdGoodListBean>)
                                goodListAdapter!!.notifyDataSetChanged()
                            }
                        }
                    }

                    // The progress bar is hidden whatever the response code was, so the screen
                    // never stays on the spinner.
                    if (findViewById<ProgressBar>(R.id.progressBar_list).visibility == View.VISIBLE) {
                        findViewById<ProgressBar>(R.id.progressBar_list).visibility = View.GONE
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
                    }

                } catch (e: Exception) {
                    // A cancelled Job, for example one replaced by a newer request or ended in
                    // onDestroy, ends silently instead of showing the failure toast.
                    if (e is CancellationException) throw e
                    showShortToast("网络连接失败")
                    // Rolls the page back so the next load-more asks for it again. For example, a
                    // failed page 3 sets pageIndex to 2, and the next load-more requests 3.
                    if (pageIndex > 1) pageIndex--
                    if (findViewById<ProgressBar>(R.id.progressBar_list).visibility == View.VISIBLE) {
                        findViewById<ProgressBar>(R.id.progressBar_list).visibility = View.GONE
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
                    }

                }
            }
        } else {
            showShortToast("网络连接失败")
            if (pageIndex > 1) pageIndex--
        }
    }

    /**
     * Gives the adapter a fresh empty list, so old items are gone and the empty view shows until
     * the next page arrives.
     */
    fun clearData() {
        jdGoodListBean = arrayListOf()
        goodListAdapter!!.setNewInstance(jdGoodListBean)
    }

    /**
     * Adds the "no more data" footer; getSearchGoodList removes it at the start of the next
     * request.
     */
    fun setFootView() {
        val footView = LayoutInflater.from(this).inflate(2131427570, null)
        footView.findViewById<TextView>(R.id.tv_no_more_data_title).text = resources.getString(2131755248)
        goodListAdapter!!.addFooterView(footView)
    }

    /**
     * Unregisters the activity from the default EventBus and cancels any request in flight, so no
     * coroutine writes to this activity's views after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        launch?.cancel()
    }
}
