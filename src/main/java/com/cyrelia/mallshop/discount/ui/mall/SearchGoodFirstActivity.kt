/*
 * Search entry screen that shows past searches, recommended keywords and a hot-rank list, and
 * sends the user on to SearchGoodResultActivity or another screen. initView builds the three
 * RecyclerViews, their adapters and click handlers. initData then reads the history and starts two
 * coroutines that fetch the keyword lists. Those loaders dereference the adapters with !!, so
 * initView must have run before initData. History lives as one comma-joined string under the MMKV
 * key "search_good_history": toSearch appends to it and reloads it, and the delete button empties
 * it.
 */
package com.cyrelia.mallshop.discount.ui.mall

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.StringUtils
import ads.sdk.core.base.main.AdManager
import ads.sdk.core.base.main.type.banner.BannerAdView
import app.mall.base.core.adapter.HistoryTagAdapter
import app.mall.base.core.adapter.HotTagAdapter
import app.mall.net.*
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.aa.AP
import com.cyrelia.mallshop.discount.api.RetrofitClient
import com.cyrelia.mallshop.discount.bean.ABean
import com.cyrelia.mallshop.discount.bean.MallSearchKeyWordHoList
import com.cyrelia.mallshop.discount.bean.MallSearchKeyWordHotBean
import com.cyrelia.mallshop.discount.ui.base.BaseActivity
import com.cyrelia.mallshop.discount.ui.mall.adapter.GoodsHotRankAdapter
import com.cyrelia.mallshop.discount.ui.wb.WebAActivity3
import com.cyrelia.mallshop.discount.util.HMmkvUtil as MmkvUtil
import com.cyrelia.mallshop.discount.util.HRxUtils as RxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil as StatusBarUtil
import com.cyrelia.mallshop.discount.view.FlexBoxLayoutMaxLines

import kotlinx.android.synthetic.main.activity_search_good_first.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 *
 *@Description:搜索页面
 */
class SearchGoodFirstActivity : BaseActivity() {

    /**
     * Records from the request whose last argument is 1; the hot-tag click handler indexes this by
     * click position, so it must hold the same list the adapter shows.
     */
    var keyWordHoList: MutableList<MallSearchKeyWordHoList>? = null//搜索推荐
    var goodsHotTagAdapter: HotTagAdapter? = null//热门标签
    /**
     * Records from the request whose last argument is 2; the rank click handler reads linkType,
     * linkUrl and keyWord from the entry at the clicked position.
     */
    var keyWordHotRankList: MutableList<MallSearchKeyWordHoList>? = null//搜索热榜
    var goodsHotRankAdapter: GoodsHotRankAdapter? = null//热门热榜
    var historyGoodsHistoryTagAdapter: HistoryTagAdapter? = null//历史记录
    /**
     * In-memory copy of the stored history, split on commas; toSearch checks it for duplicates
     * before appending.
     */
    var keyWordHistoryList: MutableList<String>? = null//历史记录
    /**
     * Read from the launching intent and forwarded unchanged with every SearchGoodResultActivity
     * launch.
     */
    var mallType: String? = null
    /**
     * Kept so onDestroy can cancel the two keyword loads.
     */
    private var launch1: Job? = null
    private var launch2: Job? = null

    /**
     * 初始化mall 搜索历史
     * */
    fun getMallSearchHistory() {
        // On a missing or empty string nothing here changes: neither the list field nor the
        // section visibility is reset.
        if (!StringUtils.isEmpty(MmkvUtil.getString("search_good_history"))) {
            // trim strips only the ends of the whole string, so " a , b " becomes ["a ", " b"] and
            // the inner spaces stay in each tag.
            val keywordHistoryList =
                MmkvUtil.getString("search_good_history")!!.trim().split(",") as MutableList<String>
            this.keyWordHistoryList = keywordHistoryList
            if (keyWordHistoryList != null && keyWordHistoryList!!.size > 0) {
                //获取搜索历史记录
                historyGoodsHistoryTagAdapter!!.setNewInstance(keyWordHistoryList)
                ly_history.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 初始化mall 推荐
     * */
    fun getMallSearchKeyWordHot() {
        // Runs on the main dispatcher, so the suspending Retrofit call and the view updates share
        // one thread. Any exception, such as a failed request or a failed cast of data, is
        // swallowed and leaves the section as it was.
        launch1 = CoroutineScope(Dispatchers.Main).launch {
            try {
                val service = RetrofitClient(2).service
                // Same call as the hot-rank load except for the last argument, which is 1 here and
                // 2 there.
                val result = service.getMallSearchKeyWordHot(1, 10, 1)
                if (result.code == 200) {
                    if ((result.data as MallSearchKeyWordHotBean).records != null) {
                        if ((result.data as MallSearchKeyWordHotBean).records!!.size > 0) {
                            //设置默认搜索词
                            if (!(result.data as MallSearchKeyWordHotBean).records!![0].keyWord.isNullOrEmpty()) {
                                // The first record's keyword becomes the hint, and the search
                                // button uses the hint when the box is blank, so that keyword is
                                // what gets searched then.
                                et_search_keymap.setHint(
                                    (result.data as MallSearchKeyWordHotBean).records!![
                                        0
                                    ].keyWord
                                )
                            }
                            // The section is shown only when the code is 200 and at least one
                            // record came back.
                            ly_hot.visibility = View.VISIBLE
                            //获取搜索推荐
                            keyWordHoList = (result.data as MallSearchKeyWordHotBean).records
                            goodsHotTagAdapter!!.setNewInstance(keyWordHoList)
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 初始化mall 热门
     * */
    fun getMallSearchKeyWordHotRank() {
        // Same flow as the recommendation load, but it sets no hint and fills the vertical rank
        // list instead of the tag grid.
        launch2 = CoroutineScope(Dispatchers.Main).launch {
            try {
                val service = RetrofitClient(2).service
                val result = service.getMallSearchKeyWordHot(1, 10, 2)

                if (result.code == 200) {
                    if ((result.data as MallSearchKeyWordHotBean).records != null) {
                        if ((result.data as MallSearchKeyWordHotBean).records!!.size > 0) {
                            ly_hot_rank.visibility = View.VISIBLE
                            keyWordHotRankList = (result.data as MallSearchKeyWordHotBean).records
                            goodsHotRankAdapter!!.setNewInstance(keyWordHotRankList)
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_search_good_first
    }

    override fun initData() {
        // History is read synchronously first. The two network loads then run independently, so
        // either section may appear first or not at all.
        getMallSearchHistory()
        getMallSearchKeyWordHot()
        getMallSearchKeyWordHotRank()
    }

    override fun initView(savedInstanceState: Bundle?) {
        //状态栏
        StatusBarUtil.setPaddingSmart(this, ly_search_title)
        mallType = intent.getStringExtra("mallType")
        iv_back.setOnClickListener { finish() }
        //跳到搜索页面
        RxUtils.doubleClick(tv_to_search!!, object : RxUtils.OnEvent {
            override fun onEventClick() {
                val keyword: String =
                    et_search_keymap.text.toString()
                if (StringUtils.isEmpty(keyword.trim())) {
                    toSearch(et_search_keymap.hint.toString().trim())
                } else {
                    toSearch(et_search_keymap.text.toString().trim())
                }
            }
        })
        // History tags wrap left to right in rows, with maxLine set to 3.
        val layoutManager = FlexBoxLayoutMaxLines(this)

        layoutManager.setFlexWrap(FlexWrap.WRAP)
        // 设置主轴排列方式
        layoutManager.setFlexDirection(FlexDirection.ROW)
        // 设置项目对齐方式
        layoutManager.setAlignItems(AlignItems.STRETCH)
        // 显示设置
        layoutManager.setJustifyContent(JustifyContent.FLEX_START)
        layoutManager.maxLine = 3

        ry_history.layoutManager = layoutManager
        historyGoodsHistoryTagAdapter = HistoryTagAdapter()
        ry_history.adapter = historyGoodsHistoryTagAdapter

        val flexboxLayoutManager = FlexboxLayoutManager(this)

        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP)
        // 设置主轴排列方式
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW)
        // 设置项目对齐方式
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH)
        // 显示设置
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START)
        // Recommended tags wrap into at most three rows.
        flexboxLayoutManager.setMaxLine(3)
        ry_hot.layoutManager = flexboxLayoutManager
        goodsHotTagAdapter = HotTagAdapter(this)
        ry_hot.adapter = goodsHotTagAdapter

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        ry_hot_rank.layoutManager = linearLayoutManager
        goodsHotRankAdapter = GoodsHotRankAdapter(this)
        ry_hot_rank.adapter = goodsHotRankAdapter

        // A rank click goes on only if startPreLogin returns true; otherwise the handler returns
        // and the screen stays open. linkType picks the target: 1 compares linkUrl with string
        // resources to choose a screen, 2 opens the web page, 3 calls openEnjoyUrl, and any other
        // value opens nothing.
        goodsHotRankAdapter!!.setOnItemClickListener { adapter, view, position ->
            //获取搜索热榜
            if (keyWordHotRankList != null) {
                if (keyWordHotRankList!!.size > 0) {
                    if (!startPreLogin(this@SearchGoodFirstActivity, 1)) {
                        return@setOnItemClickListener
                    }
                    when (keyWordHotRankList!![position].linkType) {
                        1 -> {
                            if (keyWordHotRankList!![position].linkUrl == resources.getString(R.string.ks)) {
                                startActivity<TBMallActivity>()
                            } else if (keyWordHotRankList!![position].linkUrl == resources.getString(
                                    R.string.jd
                                )
                            ) {
                                startActivity<JDMallActivity>()
                            } else if (keyWordHotRankList!![position].linkUrl == resources.getString(
                                    R.string.kl
                                )
                            ) {
                                startActivity<KLMallActivity>()
                            } else if (keyWordHotRankList!![position].linkUrl == resources.getString(
                                    R.string.pdd
                                )
                            ) {
                                startActivity<PDDMallActivity>()
                            } else if (keyWordHotRankList!![position].linkUrl == resources.getString(
                                    R.string.pjh
                                )
                            ) {
                                startActivity<WPHMallActivity>()
                            } else if (keyWordHotRankList!![position].linkUrl == resources.getString(
                                    R.string.ly
                                )
                            ) {
                                startActivity<FastFoodActivity>()
                            } else if (keyWordHotRankList!![position].linkUrl == resources.getString(
                                    R.string.yl
                                )
                            ) {
                                startActivity<MoviesEntertainmentActivity>()
                            } else if (keyWordHotRankList!![position].linkUrl == resources.getString(
                                    R.string.mall
                                )
                            ) {
                                // Only this branch turns the ranked entry into a keyword search,
                                // passing its keyWord and the current mallType.
                                startActivity<SearchGoodResultActivity>(
                                    "searchKeyWord" to keyWordHotRankList!![position].keyWord,"mallType" to mallType
                                )
                                finish()
                            }
                        }
                        2 -> {
                            if (keyWordHotRankList!![position].linkUrl != null) {
                                // The entry's keyWord is passed as the page title.
                                showWeb(
                                    keyWordHotRankList!![position].linkUrl!!,
                                    keyWordHotRankList!![position].keyWord!!
                                )
                            }
                        }
                        3 -> {
                            if (keyWordHotRankList!![position].linkUrl != null) {
                                openEnjoyUrl(
                                    this@SearchGoodFirstActivity,
                                    keyWordHotRankList!![position].linkUrl!!,
                                    keyWordHotRankList!![position].keyWord!!
                                )
                            }
                        }
                        else -> {}
                    }
                    // Runs after every branch, including an unmatched linkUrl, a null linkUrl or
                    // an unknown linkType, so the screen closes even when nothing was opened.
                    finish()
                }
            }
        }
        // Tag clicks go straight to the result screen and skip toSearch, so the keyword is not
        // added to history.
        goodsHotTagAdapter!!.setOnItemClickListener { adapter, view, position ->
            //获取搜索推荐
            if (keyWordHoList != null) {
                if (keyWordHoList!!.size > 0) {
                    startActivity<SearchGoodResultActivity>(
                        "searchKeyWord" to keyWordHoList!![position].keyWord,"mallType" to mallType
                    )
                    finish()
                }
            }
        }
        // Searching a history entry does not append it again and does not change its order.
        historyGoodsHistoryTagAdapter!!.setOnItemClickListener { adapter, view, position ->
            //获取搜索历史记录
            if (keyWordHistoryList != null) {
                if (keyWordHistoryList!!.size > 0) {
                    startActivity<SearchGoodResultActivity>("searchKeyWord" to keyWordHistoryList!![position],"mallType" to mallType)
                    finish()
                }
            }
        }

        //让键盘弹出
        et_search_keymap.isFocusable = true
        et_search_keymap.isFocusableInTouchMode = true
        et_search_keymap.requestFocus()
        // The keyboard is requested 1000 ms after focus is taken; the flag 1 is
        // InputMethodManager.SHOW_IMPLICIT.
        et_search_keymap.postDelayed(object : Runnable {
            override fun run() {
                val inputManager =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.showSoftInput(et_search_keymap, 1)
            }
        }, 1000)

        // Clears the stored string and hides the section, but keyWordHistoryList keeps its old
        // entries. Because the stored string is now empty, the next toSearch takes the else branch
        // and saves the keyword alone.
        iv_delete_history.setOnClickListener {
            et_search_keymap.setText("")
            MmkvUtil.set("search_good_history", "")
            ly_history.visibility = View.GONE
        }
        setBannerA()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregisters this activity from the default EventBus.
        EventBus.getDefault().unregister(this)
        // Cancels the recommendation and hot rank loads so they cannot touch the views after destroy.
        launch1?.cancel()
        launch2?.cancel()
    }

    //加载广告
    fun setBannerA() {
        // The banner loads only when ads are enabled and the user is logged in; otherwise
        // fl_a_container is left as it is.
        if (AdManager.getInstance().isAdEnabled && isLoggedIn()) {
            val mBannerCAdView = BannerAdView(this, fl_a_container, null)
            val aBean: ABean = AdManager.getInstance().getAResponse(AP.CLEAR_VIDEO)
            mBannerCAdView.loadAd(aBean)
        }
    }

    /**
     * The URL and title go to WebAActivity3 as the extras "url" and "title".
     */
    fun showWeb(url: String?, title: String) {
        val intent = Intent()
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        intent.setClass(this, WebAActivity3::class.java)
        startActivity(intent)
    }

    /**
     * Adds keyWord to history, then opens the result screen and closes this one. With "a,b" stored
     * and keyword "c", the stored value becomes "a,b,c"; with keyword "a" it stays "a,b". With
     * nothing stored, the value becomes just "c". A keyword containing a comma is later split into
     * separate history tags.
     */
    fun toSearch(keyWord: String) {
        // 获取历史记录
        val listHistory = MmkvUtil.getString("search_good_history")

        if (!listHistory.isNullOrEmpty()) {
            // Appending also requires the in-memory list to be non-empty; if it is null or empty,
            // the stored string is left unchanged.
            if (keyWordHistoryList != null && keyWordHistoryList!!.size > 0) {
                // 检查当前关键词是否已存在
                if (!keyWordHistoryList!!.contains(keyWord)) {
                    // 将当前关键词添加到历史记录中
                    MmkvUtil.set(
                        "search_good_history",
                        MmkvUtil.getString("search_good_history") + "," + keyWord
                    )
                    // Reloads from storage so the tag list and keyWordHistoryList match the new
                    // string.
                    getMallSearchHistory()
                }
            }
        } else {
            // 直接保存当前关键词
            MmkvUtil.set("search_good_history", keyWord)
            getMallSearchHistory()
        }

        hideKeyboard(this, et_search_keymap)
        startActivity<SearchGoodResultActivity>(
            "searchKeyWord" to keyWord,"mallType" to mallType
        )
        // Empties the box before the activity finishes.
        et_search_keymap.setText("")
        finish()
    }
}
