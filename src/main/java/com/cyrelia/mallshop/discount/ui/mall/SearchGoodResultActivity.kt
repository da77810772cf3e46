/*
 * Shows product search results for one keyword and one shopping platform, with sort columns,
 * paging and a locally stored search history. initView reads the keyword and platform from the
 * intent and wires the views. initData builds the platform row and starts the first request. Every
 * search, sort change, platform change, refresh or load-more ends in getSearchGoodList. That
 * method reads the shared fields pageIndex, searchKeyWord, mallType, sortFieldName and sortType,
 * plus the coupon column's state. Each request cancels the one before it; page 1 replaces the
 * result list and later pages append to it.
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

import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.RetrofitClient
import com.cyrelia.mallshop.discount.bean.JdGoodListBean
import com.cyrelia.mallshop.discount.bean.PlarformTypeBean
import com.cyrelia.mallshop.discount.ui.base.BaseActivity
import com.cyrelia.mallshop.discount.util.HMmkvUtil as MmkvUtil
import com.cyrelia.mallshop.discount.util.HRxUtils as RxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil as StatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable

import app.banner.ui.GoodListAdapter
import app.banner.ui.PlatformTypeAdapter
import com.blankj.utilcode.util.StringUtils
import app.mall.net.*

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * Serves as the SmartRefreshLayout listener for both pull-to-refresh and load-more; the two
 * handlers differ only in how they move pageIndex.
 */
class SearchGoodResultActivity : BaseActivity(), OnLoadMoreListener, OnRefreshListener {
    /**
     * Entries for the horizontal platform row, rebuilt by addPlatformData; each entry's isSelecor
     * flag marks the current platform.
     */
    var platformTypeList: MutableList<PlarformTypeBean> = mutableListOf()
    var platformTypeAdapter: PlatformTypeAdapter? = null

    /**
     * 1-based page number sent with each request of 20 items. It is reset to 1 on any new search,
     * sort or platform change, and stepped back after a failed or offline load-more.
     */
    var pageIndex = 1

    /**
     * Platform key sent to the server and given to the adapters. It comes from the intent, falls
     * back to "tb" when missing, and afterwards changes only through a tap in the platform row.
     */
    var mallType: String? = null
    /**
     * Keyword sent with each request; taken from the intent, then replaced by the trimmed search
     * box text on each search.
     */
    var searchKeyWord: String? = null
    var goodListAdapter: GoodListAdapter? = null

    /**
     * Current results, handed to goodListAdapter; item clicks index into it by adapter position,
     * so it must hold what the adapter shows.
     */
    var jdGoodListBean: MutableList<JdGoodListBean> = mutableListOf()

    /**
     *排序条件
     */
    var sortFieldName: String? = ""
    /**
     * sortFieldName above is "" for comprehensive, "SALES" or "PRICE". sortType starts at 0 when a
     * sort column is first chosen and flips on repeat taps of that column.
     */
    var sortType: Int? = 0 // 0降序 1升序

    /**
     * The request in flight, kept so the next request and onDestroy can cancel it, since its
     * CoroutineScope is not tied to the activity lifecycle.
     */
    private var launch: Job? = null

    /**
     * Earlier keywords parsed from the comma-joined history string; the search handler checks it
     * to avoid storing a keyword twice.
     */
    var keyWordHistoryList: List<String>? = null

    override fun setLayoutId(): Int {
        return R.layout.activit_search_good_result
    }

    /**
     * Order matters here: the intent is read and mallType defaulted before GoodListAdapter is
     * built, because the adapter takes mallType!!.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val linearLayout = findViewById<LinearLayout>(R.id.ly_search_title)
        StatusBarUtil.setPaddingSmart(this, linearLayout)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // Loads keyWordHistoryList before any search can run, so the duplicate check in the search
        // handler already sees stored keywords.
        setSearchHistoryData()


        if (intent != null) {
            searchKeyWord = intent.getStringExtra("searchKeyWord")
            mallType = intent.getStringExtra("mallType")
        }

        val linearLayoutPlatform = LinearLayoutManager(this)
        linearLayoutPlatform.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.ry_platform_type).layoutManager = linearLayoutPlatform
        platformTypeAdapter = PlatformTypeAdapter()
        findViewById<RecyclerView>(R.id.ry_platform_type).adapter = platformTypeAdapter
        if (!StringUtils.isEmpty(searchKeyWord)) {
            findViewById<EditText>(R.id.et_search_keymap).setText(searchKeyWord)
        }


        // A missing or empty platform key falls back to "tb"; this has to run before the
        // mallType!! below.
        if (StringUtils.isEmpty(mallType)) {
            mallType = "tb"
        }

        // Load-more stays off until a request returns a full page of 20.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)

        val linearLayout1 = LinearLayoutManager(this)
        linearLayout1.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.ry_search_good_list).layoutManager = linearLayout1
        goodListAdapter = GoodListAdapter(this, mallType!!, 0)
        findViewById<RecyclerView>(R.id.ry_search_good_list).adapter = goodListAdapter

        // Empty-state view for the result list, with a no-results message and image.
        val emptyView =
            LayoutInflater.from(this).inflate(R.layout.layout_empty, null)
        emptyView.findViewById<TextView>(R.id.tv_empty_text).text =
            "暂无搜索结果"
        emptyView.findViewById<ImageView>(R.id.empty_img).setImageResource(
            R.mipmap.img_search_no_good
        )
        goodListAdapter!!.setEmptyView(emptyView)
        // Opens the detail screen for the tapped item, passing its goodsId, categoryId and the
        // current platform; the size check ignores taps while the list is empty.
        goodListAdapter?.setOnItemClickListener(OnItemClickListener { _, _, position ->
            if (jdGoodListBean != null && jdGoodListBean!!.size > 0) {
                startActivity<GoodDetailActivity>(
                    "goodid" to jdGoodListBean!![position].goodsId,
                    "categoryId" to jdGoodListBean!![position].categoryId,
                    "platformType" to mallType
                )
            }
        })

        // Search button: a blank box only shows a toast. Otherwise the trimmed text becomes the
        // keyword and is added to the history, then the keyboard is hidden and page 1 is
        // requested.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_to_search), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (StringUtils.isEmpty(findViewById<EditText>(R.id.et_search_keymap).text.toString().trim())) {
                    showShortToast("搜索内容不能为空")
                } else {
                    searchKeyWord = findViewById<EditText>(R.id.et_search_keymap).text.toString().trim()

                    // History is one comma-joined string. With none stored, the keyword becomes
                    // the whole value; otherwise it is appended after a comma unless the list
                    // already has it. Example: stored "shoes" plus a search for "bag" gives
                    // "shoes,bag"; searching "bag" again leaves it as is.
                    if (MmkvUtil.getString("search_good_history").isNullOrEmpty()) {
                        MmkvUtil.set(
                            "search_good_history",
                            findViewById<EditText>(R.id.et_search_keymap).text.toString().trim()
                        )
                        // Re-parses the history so the next duplicate check includes this keyword.
                        setSearchHistoryData()
                    } else if (keyWordHistoryList != null && keyWordHistoryList!!.size > 0 && !keyWordHistoryList!!.contains(
                            findViewById<EditText>(R.id.et_search_keymap).text.toString().trim()
                        )
                    ) {
                        MmkvUtil.set(
                            "search_good_history",
                            "${MmkvUtil.getString("search_good_history")},${
                                findViewById<EditText>(R.id.et_search_keymap).text.toString().trim()
                            }"
                        )
                        // Re-parses the history so the appended keyword counts in later duplicate
                        // checks.
                        setSearchHistoryData()
                    }

                    hideKeyboard(
                        this@SearchGoodResultActivity,
                        findViewById<EditText>(R.id.et_search_keymap)
                    )
                    // A new keyword starts from page 1 with an emptied list, so old results vanish
                    // while the request runs.
                    pageIndex = 1
                    clearData()
                    getSearchGoodList()
                }
            }
        })


        // Comprehensive sort clears the sort field and direction, and reloads only if it was not
        // already the selected column, so repeat taps do nothing.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_sort_comprehensive), object :
            RxUtils.OnEvent {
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


        // Sales sort: selecting it uses direction 0, and each further tap while it stays selected
        // flips between 0 and 1. Example: three taps give 0, 1, 0. sortType is set before
        // setSortUi because that method picks the arrow icon from it.
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ly_stort_sales), object :
            RxUtils.OnEvent {
            override fun onEventClick() {
                sortFieldName = "SALES"
                if (!findViewById<LinearLayout>(R.id.ly_stort_sales).isSelected) {
                    sortType = 0
                } else {
                    sortType = if (sortType == 0) {
                        1
                    } else {
                        0
                    }
                }
                setSortUi(findViewById<LinearLayout>(R.id.ly_stort_sales))
                pageIndex = 1
                clearData()
                getSearchGoodList()
            }
        })

        // Price sort follows the same toggle as sales: 0 when first selected, then 0 and 1
        // alternate on repeat taps.
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ly_sort_price), object :
            RxUtils.OnEvent {
            override fun onEventClick() {
                sortFieldName = "PRICE"

                if (!findViewById<LinearLayout>(R.id.ly_sort_price).isSelected) {
                    sortType = 0
                } else {
                    sortType = if (sortType == 0) {
                        1
                    } else {
                        0
                    }
                }

                setSortUi(findViewById<LinearLayout>(R.id.ly_sort_price))
                pageIndex = 1
                clearData()
                getSearchGoodList()
            }
        })



        // Coupon sort is a toggle. The first tap selects it and reloads with sortType 1, keeping
        // the current sortFieldName. A tap while it is selected falls back to comprehensive sort
        // with field "" and direction 0. Both paths reset the page and clear the list first.
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ly_sort_coupon), object :
            RxUtils.OnEvent {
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


        // When a drag starts, the back-to-top button is hidden if the first item is visible and
        // shown otherwise; other scroll states leave it unchanged. Its click listener is set again
        // on each such drag.
        findViewById<RecyclerView>(R.id.ry_search_good_list).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The cast holds because initView gives this list a LinearLayoutManager.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val findFirstVisibleItemPosition =
                    layoutManager.findFirstVisibleItemPosition()
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        if (findFirstVisibleItemPosition == 0) {
                            findViewById<ImageView>(R.id.ic_back_top).visibility = View.GONE
                        } else {
                            findViewById<ImageView>(R.id.ic_back_top).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.ic_back_top).setOnClickListener(
                                ScrollToTopClickListener(recyclerView)
                            )
                        }

                    }
                }

            }

        })

        // Sets the coupon column's visibility for the starting platform before the first request
        // reads it.
        setCounpVisibility()

    }

    /**
     * When offline at start, the empty layout replaces the list; a later successful response in
     * getSearchGoodList hides it again.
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
     * Builds the five platform entries fresh and marks as selected the one whose type string
     * equals mallType at call time. If mallType matches none of them, no entry is selected.
     */
    fun addPlatformData() {
        platformTypeList = mutableListOf()
        platformTypeList.add(
            PlarformTypeBean(
                resources.getString(R.string.platform_jd),
                resources.getString(R.string.mall_type_jd),
                R.mipmap.ic_jd_platform,
                mallType.equals(resources.getString(R.string.mall_type_jd)),
            )
        )
        platformTypeList.add(
            PlarformTypeBean(
                resources.getString(R.string.platform_pdd),
                resources.getString(R.string.mall_type_pdd),
                R.mipmap.ic_pdd_platform,
                mallType.equals(resources.getString(R.string.mall_type_pdd)),

                )
        )
        platformTypeList.add(
            PlarformTypeBean(
                resources.getString(R.string.platform_tb),
                resources.getString(R.string.mall_type_tb),
                R.mipmap.ic_tb_platform,
                mallType.equals(resources.getString(R.string.mall_type_tb)),

                )
        )
        platformTypeList.add(
            PlarformTypeBean(
                resources.getString(R.string.platform_vip),
                resources.getString(R.string.mall_type_vip),
                R.mipmap.ic_vip_platform,
                mallType.equals(resources.getString(R.string.mall_type_vip)),
            )
        )
        platformTypeList.add(
            PlarformTypeBean(
                resources.getString(R.string.platform_sn),
                resources.getString(R.string.mall_type_sn),
                R.mipmap.ic_sn_platform,
                mallType.equals(resources.getString(R.string.mall_type_sn)),

                )
        )

        platformTypeAdapter?.setNewInstance(platformTypeList)
        // Tapping an unselected platform clears every flag, selects that entry, switches mallType
        // and reloads page 1; tapping the current one does nothing.
        platformTypeAdapter?.setOnItemClickListener(OnItemClickListener { _, _, position ->
            if (platformTypeList != null && platformTypeList.size > 0) {
                if (!platformTypeList[position].isSelecor) {
                    cancelPlatformSelector()
                    platformTypeList[position].isSelecor = true
                    mallType = platformTypeList[position].type
                    platformTypeAdapter!!.notifyDataSetChanged()
                    pageIndex = 1
                    clearData()
                    getSearchGoodList()
                    // This runs after getSearchGoodList returns. The coupon flag is read inside
                    // the coroutine, though, which Dispatchers.Main starts only after this handler
                    // finishes, so the request sees the new visibility.
                    setCounpVisibility()
                }
            }
        })


    }


    /**
     * Clears the flag on every entry, so exactly one is set once the click handler marks the new
     * one.
     */
    fun cancelPlatformSelector() {
        for (i in 0..platformTypeList.size - 1) {
            platformTypeList[i].isSelecor = false
        }
    }


    /**
     * Creates a new empty list instead of clearing the old one and hands it to the adapter, so the
     * screen and jdGoodListBean stay in step.
     */
    fun clearData() {
        jdGoodListBean = mutableListOf()
        goodListAdapter!!.setNewInstance(jdGoodListBean)
    }


    /**
     * Makes the given column the only selected one, highlights its label and resets the other
     * columns' icons. For sales and price the arrow follows sortType: 0 shows ic_sort_dowm and 1
     * shows ic_no_sort, so callers set sortType first.
     */
    fun setSortUi(view: View) {
        when (view.id) {
            R.id.tv_sort_comprehensive -> {
                findViewById<TextView>(R.id.tv_sort_comprehensive).isSelected = true
                findViewById<LinearLayout>(R.id.ly_stort_sales).isSelected = false
                findViewById<LinearLayout>(R.id.ly_sort_price).isSelected = false
                findViewById<LinearLayout>(R.id.ly_sort_coupon).isSelected = false
                findViewById<TextView>(R.id.tv_sort_comprehensive).setTextColor(resources.getColor(R.color.bg_light_business))
                findViewById<TextView>(R.id.tv_stort_sales).setTextColor(resources.getColor(R.color.text_light_gray))
                findViewById<TextView>(R.id.tv_sort_price).setTextColor(resources.getColor(R.color.text_light_gray))
                findViewById<TextView>(R.id.tv_sort_coupon).setTextColor(resources.getColor(R.color.text_light_gray))

                findViewById<ImageView>(R.id.iv_sort_coupon).setImageResource(R.mipmap.ic_sort_no_coupon)
                findViewById<ImageView>(R.id.iv_stort_sales).setImageResource(R.mipmap.ic_no_sort)
                findViewById<ImageView>(R.id.iv_sort_price).setImageResource(R.mipmap.ic_no_sort)

            }
            R.id.ly_stort_sales -> {

                findViewById<TextView>(R.id.tv_sort_comprehensive).isSelected = false
                findViewById<LinearLayout>(R.id.ly_stort_sales).isSelected = true
                findViewById<LinearLayout>(R.id.ly_sort_price).isSelected = false
                findViewById<LinearLayout>(R.id.ly_sort_coupon).isSelected = false

                findViewById<TextView>(R.id.tv_sort_comprehensive).setTextColor(resources.getColor(R.color.text_light_gray))
                findViewById<TextView>(R.id.tv_stort_sales).setTextColor(resources.getColor(R.color.bg_light_business))
                findViewById<TextView>(R.id.tv_sort_price).setTextColor(resources.getColor(R.color.text_light_gray))
                findViewById<TextView>(R.id.tv_sort_coupon).setTextColor(resources.getColor(R.color.text_light_gray))

                findViewById<ImageView>(R.id.iv_sort_coupon).setImageResource(R.mipmap.ic_sort_no_coupon)
                findViewById<ImageView>(R.id.iv_sort_price).setImageResource(R.mipmap.ic_no_sort)

                if (sortType == 0) {
                    findViewById<ImageView>(R.id.iv_stort_sales).setImageResource(R.mipmap.ic_sort_dowm)
                } else {
                    findViewById<ImageView>(R.id.iv_stort_sales).setImageResource(R.mipmap.ic_no_sort)
                }

            }

            R.id.ly_sort_price -> {
                findViewById<TextView>(R.id.tv_sort_comprehensive).isSelected = false
                findViewById<LinearLayout>(R.id.ly_stort_sales).isSelected = false
                findViewById<LinearLayout>(R.id.ly_sort_price).isSelected = true
                findViewById<LinearLayout>(R.id.ly_sort_coupon).isSelected = false

                findViewById<TextView>(R.id.tv_sort_comprehensive).setTextColor(resources.getColor(R.color.text_light_gray))
                findViewById<TextView>(R.id.tv_stort_sales).setTextColor(resources.getColor(R.color.text_light_gray))
                findViewById<TextView>(R.id.tv_sort_price).setTextColor(resources.getColor(R.color.bg_light_business))
                findViewById<TextView>(R.id.tv_sort_coupon).setTextColor(resources.getColor(R.color.text_light_gray))


                findViewById<ImageView>(R.id.iv_sort_coupon).setImageResource(R.mipmap.ic_sort_no_coupon)
                findViewById<ImageView>(R.id.iv_stort_sales).setImageResource(R.mipmap.ic_no_sort)

                if (sortType == 0) {
                    findViewById<ImageView>(R.id.iv_sort_price).setImageResource(R.mipmap.ic_sort_dowm)
                } else {
                    findViewById<ImageView>(R.id.iv_sort_price).setImageResource(R.mipmap.ic_no_sort)

                }


            }

            // The coupon column gets its own selected icon, and both arrows are reset.
            R.id.ly_sort_coupon -> {
                findViewById<TextView>(R.id.tv_sort_comprehensive).isSelected = false
                findViewById<LinearLayout>(R.id.ly_stort_sales).isSelected = false
                findViewById<LinearLayout>(R.id.ly_sort_price).isSelected = false
                findViewById<LinearLayout>(R.id.ly_sort_coupon).isSelected = true

                findViewById<TextView>(R.id.tv_sort_comprehensive).setTextColor(resources.getColor(R.color.text_light_gray))
                findViewById<TextView>(R.id.tv_stort_sales).setTextColor(resources.getColor(R.color.text_light_gray))
                findViewById<TextView>(R.id.tv_sort_price).setTextColor(resources.getColor(R.color.text_light_gray))
                findViewById<TextView>(R.id.tv_sort_coupon).setTextColor(resources.getColor(R.color.bg_light_business))

                findViewById<ImageView>(R.id.iv_stort_sales).setImageResource(R.mipmap.ic_no_sort)
                findViewById<ImageView>(R.id.iv_sort_price).setImageResource(R.mipmap.ic_no_sort)
                findViewById<ImageView>(R.id.iv_sort_coupon).setImageResource(R.mipmap.ic_sort_coupon)

            }
        }
    }

    /**
     * Footers are removed first, so at most the one footer added for this response remains.
     */
    fun getSearchGoodList() {
        goodListAdapter!!.removeAllFooterView()
        if (isInternetAvailable()) {
            // Only the first page hides the list behind the progress bar; load-more keeps the
            // current list on screen.
            if (pageIndex == 1) {
                findViewById<ProgressBar>(R.id.progressBar_list).visibility = View.VISIBLE
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
            }
            // Cancelling the old job means only the latest request can write to the list; the
            // cancelled one ends with a CancellationException that is rethrown below.
            launch?.cancel()
            launch = CoroutineScope(Dispatchers.Main).launch {
                try {
                    // Asks for page pageIndex with 20 items. The coupon flag is true only when the
                    // coupon column is both visible and selected, so a hidden column never
                    // filters.
                    val result = RetrofitClient(2).getService()
                        .getSearchGoodList(
                            pageIndex,
                            20,
                            searchKeyWord!!,
                            mallType!!,
                            sortFieldName.toString(),
                            sortType!!,
                            findViewById<LinearLayout>(R.id.ly_sort_coupon).visibility == View.VISIBLE && findViewById<LinearLayout>(
                                R.id.ly_sort_coupon
                            ).isSelected
                        )
                    if (result.code == 200) {
                        // A full page of 20 means more may follow, so load-more is enabled; fewer
                        // items end paging and add the no-more footer. Example: 20 items keep
                        // paging on, 7 items turn it off.
                        if (result.data.size == 20) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                true
                            )
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                                false
                            )
                            setFootView()
                        }
                        if (findViewById<RelativeLayout>(R.id.ry_empty).visibility == View.VISIBLE) {
                            findViewById<RelativeLayout>(R.id.ry_empty).visibility = View.GONE
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.ry_search_good_list).visibility = View.VISIBLE
                        }


                        // Page 1 replaces the list and tells the adapter the platform. Later pages
                        // append to the list the adapter already holds and redraw it; an empty
                        // later page changes nothing.
                        if (pageIndex == 1) {
                            jdGoodListBean = result.data as MutableList<JdGoodListBean>
                            goodListAdapter!!.platformType = mallType!!
                            goodListAdapter!!.setNewInstance(jdGoodListBean)
                        } else if (result.data != null && result.data.size > 0) {
                            jdGoodListBean!!.addAll(result.data as MutableList<JdGoodListBean>)
                            goodListAdapter!!.notifyDataSetChanged()
                        }
                    }

                    // Hides the page-1 progress bar once any response arrives, whatever its code.
                    if (findViewById<ProgressBar>(R.id.progressBar_list).visibility == View.VISIBLE) {
                        findViewById<ProgressBar>(R.id.progressBar_list).visibility =
                            View.GONE
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility =
                            View.VISIBLE
                    }
                } catch (e: Exception) {
                    // A cancellation from a newer request or from onDestroy is passed on, so it
                    // neither shows a toast nor steps the page back.
                    if (e is CancellationException) throw e
                    showShortToast("网络连接失败")
                    // Undoes the increment from onLoadMore so the next load-more asks for the same
                    // page again; page 1 is never lowered. Example: loading page 3 fails,
                    // pageIndex returns to 2, and the next load-more tries 3 again.
                    if (pageIndex > 1) pageIndex--
                    // A failed request shows a toast and steps the page back. The list stays as
                    // it was, and the progress bar is hidden so the list view returns.
                    if (findViewById<ProgressBar>(R.id.progressBar_list).visibility == View.VISIBLE) {
                        findViewById<ProgressBar>(R.id.progressBar_list).visibility =
                            View.GONE
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility =
                            View.VISIBLE
                    }
                }
            }
        } else {
            // Offline: no request is made, and the page steps back just as it does after a failed
            // request.
            showShortToast("网络连接失败")
            if (pageIndex > 1) pageIndex--
        }
    }

    /**
     * Adds a footer saying there are no more results; it is called only for a short page, after
     * footers were cleared.
     */
    fun setFootView() {
        val footView = LayoutInflater.from(this).inflate(R.layout.layout_footer_records, null)
        footView.findViewById<TextView>(R.id.tv_footer_text).text =
            resources.getString(R.string.no_good_result)
        goodListAdapter!!.addFooterView(footView)
    }

    /**
     * Cancelling the job keeps a pending response from touching views after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (launch != null) {
            launch!!.cancel()
        }
    }

    /**
     * Ends the load-more animation at once, then requests the next page; getSearchGoodList steps
     * pageIndex back if that fails.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        (refreshLayout as SmartRefreshLayout).finishLoadMore()
        pageIndex++
        getSearchGoodList()
    }

    /**
     * Pull-to-refresh reloads page 1 with the current keyword, platform and sort; the old list
     * stays until the response replaces it.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        (refreshLayout as SmartRefreshLayout).finishRefresh()
        pageIndex = 1
        getSearchGoodList()
    }

    /**
     * Hides the coupon sort for the sn and vip platform keys. It is shown for any other key,
     * including a mallType that matches no platform.
     */
    fun setCounpVisibility() {
        if (mallType.equals(resources.getString(R.string.mall_type_sn)) || mallType.equals(
                resources.getString(
                    R.string.mall_type_vip
                )
            )
        ) {
            findViewById<LinearLayout>(R.id.ly_sort_coupon).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ly_sort_coupon).visibility = View.VISIBLE
        }
    }


    /**
     * Splits the stored comma-joined history into keyWordHistoryList; when nothing is stored, the
     * previous list is kept.
     */
    fun setSearchHistoryData() {
        if (!StringUtils.isEmpty(MmkvUtil.getString("search_good_history"))) {
            keyWordHistoryList = MmkvUtil.getString("search_good_history").trim().split(",")
        }
    }


}
