/*
 * A search landing screen where the user types a keyword or taps a history tag, a hot tag or a
 * hot-rank entry. Most paths open HSearchGoodResultActivity and close this screen. initView sets
 * up three RecyclerViews with their adapters and click listeners, focuses the input and shows the
 * keyboard after a delay. initData then loads history from the "search_good_history" MMKV string
 * and starts two main-thread coroutines that fetch hot tags and hot-rank entries. The fetched
 * lists are kept in fields that the click listeners index by adapter position, so each listener
 * acts only once its list is non-empty. toSearch puts a new keyword at the front of the
 * comma-separated history string before navigating.
 */
package com.cyrelia.mallshop.discount.ui.mall

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.dorvonix.base.XCM
import com.dorvonix.gd.flow.XN
import app.banner.ui.LabelAdapter
import app.banner.ui.SearchKeywordAdapter
import app.mall.net.hideKeyboard
import app.mall.net.openEnjoyUrl
import app.mall.net.startPreLogin
import com.blankj.utilcode.util.StringUtils
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.MallSearchKeyWordHoList
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity
import com.cyrelia.mallshop.discount.ui.mall.adapter.GoodsHotRankAdapter
import com.cyrelia.mallshop.discount.ui.wb.WebAActivity3
import com.cyrelia.mallshop.discount.util.HMmkvUtil
import com.cyrelia.mallshop.discount.util.HRxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import com.cyrelia.mallshop.discount.view.FlexBoxLayoutMaxLines
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * The fetch methods and listeners dereference the three adapters with !!, so they rely on initView
 * having created them before any fetched data or click arrives.
 */
class HSearchGoodFirstActivity : HBaseActivity() {

    /**
     * Read once from the "mallType" intent extra and passed unchanged to every result-screen
     * intent; it is null when the extra is absent.
     */
    var mallType: String? = null//进入前选择的商城类型
    /**
     * Holds the hot-tag fetch job so that onDestroy can cancel it.
     */
    var launch1: Job? = null

    //搜索历史记录tag适配器
    var historyGoodsHistoryTagAdapter: LabelAdapter? = null

    //搜索热门标签
    var goodsHotTagAdapter: SearchKeywordAdapter? = null

    //搜索热门Rank
    var goodsHotRankAdapter: GoodsHotRankAdapter? = null

    /**
     * Set only when the hot-tag fetch returns at least one record; the hot-tag listener reads the
     * keyword at the clicked position from this list.
     */
    var keyWordHoList: MutableList<MallSearchKeyWordHoList>? =
        null //存放一级首页搜索关键词热词集合
    /**
     * Parsed from the stored comma-separated string; toSearch checks it with contains to avoid
     * saving the same keyword twice.
     */
    var keyWordHistoryList: MutableList<String>? =
        null //存放搜索历史记录集合
    /**
     * Set only when the rank fetch returns records; the rank listener reads linkType, linkUrl,
     * keyWord and jumpWord from the entry at the clicked position.
     */
    var keyWordHotRankList: MutableList<MallSearchKeyWordHoList>? =
        null //存放一级首页热搜榜

    override fun setLayoutId(): Int {
        return R.layout.activity_search_good_first
    }

    /**
     *  初始化view
     */
    override fun initView(savedInstanceState: Bundle?) {
        //适配沉浸式
        HStatusBarUtil.setPaddingSmart(this, findViewById(R.id.ly_search_title))
        // Captured before any listener is attached, so every search started from this screen
        // carries the same mall type.
        mallType = getIntent().getStringExtra("mallType")
        findViewById<View>(R.id.iv_back).setOnClickListener(View.OnClickListener { finish() })

        HRxUtils.doubleClick(findViewById<View>(R.id.tv_to_search),
            object : HRxUtils.OnEvent {
                // Blank or whitespace-only input searches the hint instead. For example, input "
                // " with hint "shoes" searches "shoes". getMallSearchKeyWordHot replaces the hint
                // with the first hot keyword once that fetch succeeds.
                override fun onEventClick() {
                    //点击直接搜索，输入为空时搜索提示词
                    if (StringUtils.isEmpty((findViewById<View>(R.id.et_search_keymap) as EditText).getText().toString()
                            .trim())
                    ) {
                        toSearch((findViewById<View>(R.id.et_search_keymap) as EditText).getHint()
                            .toString().trim())
                    } else {
                        toSearch((findViewById<View>(R.id.et_search_keymap) as EditText).getText()
                            .toString().trim())
                    }
                }
            })

        //历史记录
        val layoutManager =
            FlexBoxLayoutMaxLines(this) //自动换行控件,可设置显示的最大行数
        layoutManager.setFlexWrap(FlexWrap.WRAP)
        //设置主轴排列方式
        layoutManager.setFlexDirection(FlexDirection.ROW)
        //设置多个轴上元素的对齐方式
        layoutManager.setAlignItems(AlignItems.STRETCH)
        //设置多个行在行轴上的对齐方式
        layoutManager.setJustifyContent(JustifyContent.FLEX_START)
        // History tags wrap into rows and are limited to three lines by FlexBoxLayoutMaxLines.
        layoutManager.setMaxLine(3)
        findViewById<RecyclerView>(R.id.ry_history).layoutManager = layoutManager
        historyGoodsHistoryTagAdapter = LabelAdapter()
        findViewById<RecyclerView>(R.id.ry_history).adapter = historyGoodsHistoryTagAdapter

        //热搜标签
        val layoutManager2 =
            FlexboxLayoutManager(this)
        //设置是否换行
        layoutManager2.setFlexWrap(FlexWrap.WRAP)
        //设置主轴排列方式
        layoutManager2.setFlexDirection(FlexDirection.ROW)
        //设置多个轴上元素的对齐方式
        layoutManager2.setAlignItems(AlignItems.STRETCH)
        //设置多个行在行轴上的对齐方式
        layoutManager2.setJustifyContent(JustifyContent.FLEX_START)
        layoutManager2.setMaxLine(3)
        findViewById<RecyclerView>(R.id.ry_hot).layoutManager = layoutManager2
        goodsHotTagAdapter = SearchKeywordAdapter(this)
        findViewById<RecyclerView>(R.id.ry_hot).adapter = goodsHotTagAdapter

        //热搜榜
        val layoutManager3 =
            LinearLayoutManager(this)
        // Rank entries are shown as a plain vertical list, one per row.
        layoutManager3.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.ry_hot_rank).layoutManager = layoutManager3
        goodsHotRankAdapter = GoodsHotRankAdapter(this)
        findViewById<RecyclerView>(R.id.ry_hot_rank).adapter = goodsHotRankAdapter


        //热搜子项点击事件
        goodsHotRankAdapter!!.setOnItemClickListener(object :
            OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Clicks do nothing until the rank fetch has filled a non-empty list.
                if (keyWordHotRankList != null) {
                    if (keyWordHotRankList!!.size > 0) {
                        // When startPreLogin returns false, the handler returns here without
                        // opening anything or finishing.
                        if (!startPreLogin(this@HSearchGoodFirstActivity, 1)) return
                        // For linkType 1, linkUrl is compared with the shop_type string resources
                        // to choose a destination screen. Types 2 and 3 use linkUrl as an address:
                        // type 2 opens it in WebAActivity3 and type 3 hands it to openEnjoyUrl.
                        if (keyWordHotRankList!!.get(position).linkType == 1) {
                            //类型：1平台，2活动页，3链接
                            var platformType = keyWordHotRankList!!.get(position).linkUrl
                            // If linkUrl matches none of the shop_type strings, nothing is
                            // started, but the screen still finishes below.
                            if (platformType == getResources().getString(R.string.shop_type_6)) {
                                startActivity(
                                    Intent(
                                        this@HSearchGoodFirstActivity,
                                        HTBMallActivity::class.java
                                    )
                                )
                            } else if (platformType == getResources().getString(R.string.shop_type_2)) {
                                startActivity(
                                    Intent(
                                        this@HSearchGoodFirstActivity,
                                        HJDMallActivity::class.java
                                    )
                                )
                            } else if (platformType == getResources().getString(R.string.shop_type_4)) {
                                startActivity(
                                    Intent(
                                        this@HSearchGoodFirstActivity,
                                        HKLMallActivity::class.java
                                    )
                                )
                            } else if (platformType == getResources().getString(R.string.shop_type_5)) {
                                startActivity(
                                    Intent(
                                        this@HSearchGoodFirstActivity,
                                        HPDDMallActivity::class.java
                                    )
                                )
                            } else if (platformType == getResources().getString(R.string.shop_type_13)) {
                                startActivity(
                                    Intent(
                                        this@HSearchGoodFirstActivity,
                                        HWPHMallActivity::class.java
                                    )
                                )
                            } else if (platformType == getResources().getString(R.string.shop_type_7)) {
                                startActivity(
                                    Intent(
                                        this@HSearchGoodFirstActivity,
                                        HFastFoodActivity::class.java
                                    )
                                )
                            } else if (platformType == getResources().getString(R.string.shop_type_10)) {
                                startActivity(
                                    Intent(
                                        this@HSearchGoodFirstActivity,
                                        MoviesEntertainmentActivity::class.java
                                    )
                                )
                            } else if (platformType == getResources().getString(R.string.shop_type_9)) {
                                // shop_type_9 searches the entry's keyWord, while shop_type_8
                                // below searches its jumpWord instead. Both forward mallType.
                                startActivity(
                                    Intent(
                                        this@HSearchGoodFirstActivity,
                                        HSearchGoodResultActivity::class.java
                                    ).putExtra(
                                        "searchKeyWord",
                                        keyWordHotRankList!!.get(position).keyWord
                                    ).putExtra("mallType", mallType)
                                )
                                finish()
                            } else if (platformType == getResources().getString(R.string.shop_type_8)) {
                                startActivity(
                                    Intent(
                                        this@HSearchGoodFirstActivity,
                                        HSearchGoodResultActivity::class.java
                                    ).putExtra(
                                        "searchKeyWord",
                                        keyWordHotRankList!!.get(position).jumpWord
                                    ).putExtra("mallType", mallType)
                                )
                                finish()
                            }
                        } else if (keyWordHotRankList!!.get(position).linkType == 2) {
                            // A null linkUrl skips opening the page, yet the finish below still
                            // runs.
                            if (keyWordHotRankList!!.get(position).linkUrl != null) {
                                showWeb(
                                    keyWordHotRankList!!.get(position).linkUrl!!,
                                    keyWordHotRankList!!.get(position).keyWord!!
                                )
                            }
                        } else if (keyWordHotRankList!!.get(position).linkType == 3) {
                            if (keyWordHotRankList!!.get(position).linkUrl != null) {
                                openEnjoyUrl(
                                    this@HSearchGoodFirstActivity,
                                    keyWordHotRankList!!.get(position).linkUrl!!,
                                    keyWordHotRankList!!.get(position).keyWord!!
                                )
                            }
                        }
                        // Every path that passes the login check ends by closing this screen,
                        // including a linkType other than 1, 2 or 3.
                        finish()
                    }
                }
            }
        })

        //热搜标签子项点击事件
        goodsHotTagAdapter!!.setOnItemClickListener(object :
            OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // A hot-tag click searches that tag's keyword with the current mallType, then
                // closes this screen.
                if (keyWordHoList != null) {
                    if (keyWordHoList!!.size > 0) {
                        startActivity(
                            Intent(
                                this@HSearchGoodFirstActivity,
                                HSearchGoodResultActivity::class.java
                            ).putExtra(
                                "searchKeyWord",
                                keyWordHoList!!.get(position).keyWord
                            )
                                .putExtra("mallType", mallType)
                        )
                        finish()
                    }
                }
            }
        })

        //搜索历史标签子项点击事件
        historyGoodsHistoryTagAdapter!!.setOnItemClickListener(object :
            OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // A history click searches the stored string at that position exactly as it was
                // split, spaces included.
                if (keyWordHistoryList != null) {
                    if (keyWordHistoryList!!.size > 0) {
                        startActivity(
                            Intent(
                                this@HSearchGoodFirstActivity,
                                HSearchGoodResultActivity::class.java
                            ).putExtra(
                                "searchKeyWord",
                                keyWordHistoryList!!.get(position)
                            ).putExtra("mallType", mallType)
                        )
                        finish()
                    }
                }
            }
        })

        //设置是否可输入字符
        findViewById<View>(R.id.et_search_keymap).isFocusable = true
        findViewById<View>(R.id.et_search_keymap).isFocusableInTouchMode = true
        // Focus is requested right away, so the field is active before the delayed keyboard
        // request below.
        findViewById<EditText>(R.id.et_search_keymap).requestFocus()

        //弹出软键盘
        findViewById<View>(R.id.et_search_keymap).postDelayed({
            val imm =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // The flag value 1 is InputMethodManager.SHOW_IMPLICIT. The request runs one second
            // after initView posts it.
            imm.showSoftInput(findViewById<View>(R.id.et_search_keymap), 1)
        }, 1000)

        //删除历史记录
        findViewById<View>(R.id.iv_delete_history).setOnClickListener(View.OnClickListener {
            (findViewById<View>(R.id.et_search_keymap) as EditText).setText("")
            // Storing an empty string makes getMallSearchHistory skip loading and makes toSearch
            // take its else branch. After clearing, the next search saves just that keyword, for
            // example "shoes". keyWordHistoryList itself is not cleared here; only the section is
            // hidden.
            HMmkvUtil.set("search_good_history", "")
            findViewById<View>(R.id.ly_history).setVisibility(View.GONE)
        })

        // Called last in initView, after all the lists and listeners are set up.
        setBannerA()
    }

    /**
     * 获取历史记录标签
     */
    fun getMallSearchHistory() {
        // With an empty or absent stored string, keyWordHistoryList and the history section are
        // left as they were.
        if (!(StringUtils.isEmpty(
                HMmkvUtil.getString(
                    "search_good_history"
                )
            ))
        ) {
            val keyWordHistory: String = HMmkvUtil.getString(
                "search_good_history"
            )
            // "shoes,bag" becomes ["shoes", "bag"]. trim only strips the ends of the whole string,
            // so spaces next to commas stay inside the items.
            keyWordHistoryList = keyWordHistory.trim().split(",") as MutableList<String>
            if (keyWordHistoryList != null) {
                if (keyWordHistoryList!!.size > 0) {
                    // The adapter takes this list as its data, and the section is shown only when
                    // there is at least one item.
                    historyGoodsHistoryTagAdapter!!.setNewInstance(keyWordHistoryList)
                    (findViewById<View>(R.id.ly_history) as LinearLayout).setVisibility(View.VISIBLE)
                }
            }
        }
    }

    /**
     * 获取热门标签
     */
    fun getMallSearchKeyWordHot() {
        // The coroutine runs on the main thread so that it can touch views directly. Any
        // exception, including a failed request, is caught and ignored, which leaves the hot
        // section and the hint unchanged.
        launch1 = CoroutineScope(Dispatchers.Main).launch {
            try {
                val result = HRetrofitClient(2).service
                    .getMallSearchKeyWordHot(1, 10, 1)
                // Only a 200 code with at least one record updates the screen. The first record's
                // non-empty keyword becomes the input hint, which the search button uses when the
                // input is blank.
                if (result.code == 200) {
                    if (result.data.records != null) {
                        val keyWordHoBean = result.data.records!!
                        if (keyWordHoBean.size > 0) {
                            if (!result.data.records!![0].keyWord.isNullOrEmpty()) {
                                (findViewById<View>(R.id.et_search_keymap) as EditText).setHint(
                                    result.data.records!![0].keyWord
                                )
                            }
                            (findViewById<View>(R.id.ly_hot) as LinearLayout).setVisibility(View.VISIBLE)
                            //通知adapter显示
                            keyWordHoList = result.data.records
                            goodsHotTagAdapter!!.setNewInstance(keyWordHoList)
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 获取热搜榜标签
     */
    fun getMallSearchKeyWordHotRank() {
        // Same request as the hot tags except that the third argument is 2 instead of 1. Failures
        // are also ignored and leave the rank section unchanged.
        launch2 = CoroutineScope(Dispatchers.Main).launch {
            try {
                val result = HRetrofitClient(2).service
                    .getMallSearchKeyWordHot(1, 10, 2)
                if (result.code == 200) {
                    if (result.data.records != null) {
                        val keyWordHoTagBean = result.data.records!!
                        if (keyWordHoTagBean.size > 0) {
                            (findViewById<View>(R.id.ly_hot_rank) as LinearLayout).setVisibility(View.VISIBLE)
                            //通知adapter显示
                            keyWordHotRankList = result.data.records
                            goodsHotRankAdapter!!.setNewInstance(keyWordHotRankList)
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Unregisters this activity from the default EventBus and cancels the hot-tag job if one was
     * started.
     */
    public override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        launch1?.cancel()
    }

    /**
     * History is read synchronously first. The two fetches then start and may finish in either
     * order, because each one updates only its own section.
     */
    override fun initData() {
        getMallSearchHistory()
        getMallSearchKeyWordHot()
        getMallSearchKeyWordHotRank()
    }

    /**
     * History is saved only in two cases. If the stored string is empty, the keyword alone is
     * stored. If it is non-empty and the loaded list is non-empty and lacks the keyword, the
     * keyword is prepended. For example, stored "bag" and keyword "shoes" give "shoes,bag", and
     * searching "bag" again changes nothing. A non-empty stored string with a null or empty list
     * saves nothing.
     */
    fun toSearch(keyWord: String) {
        if (!HMmkvUtil.getString("search_good_history").isNullOrEmpty()) {
            if (keyWordHistoryList != null) {
                if (keyWordHistoryList!!.size > 0) {
                    if (!keyWordHistoryList!!.contains(keyWord)) {
                        HMmkvUtil.set(
                            "search_good_history", keyWord + ","
                                    + HMmkvUtil.getString(
                                "search_good_history"
                            )
                        )
                        getMallSearchHistory()
                    }
                }
            }
        } else {
            HMmkvUtil.set("search_good_history", keyWord)
            getMallSearchHistory()
        }
        // The keyboard is hidden, the result screen is opened with the keyword and mallType, and
        // the input is cleared.
        hideKeyboard(
            this,
            findViewById<View>(R.id.et_search_keymap) as EditText
        )
        startActivity(
            Intent(
                this@HSearchGoodFirstActivity,
                HSearchGoodResultActivity::class.java
            ).putExtra("searchKeyWord", keyWord)
                .putExtra("mallType", mallType)
        )
        (findViewById<View>(R.id.et_search_keymap) as EditText).setText("")
        // Closing this screen means that going back from the result screen skips past it.
        finish()
    }

    /**
     * Both XCM checks must return true. Only then is a fixed string passed to XCM.decode, the
     * result used to look up a position detail, and that value handed with the fl_a_container view
     * to XN, whose request is called.
     */
    fun setBannerA() {
        XCM.let { XCM ->
            if (XCM.getIsShow()) {
                if (XCM.isTagApp()) {
                    val TTA_B =
                        XCM.decode("U1Nf9MTBe0yJ5K7DdZf/7g==")
                    val bannerType = XCM.getPositionDetailBean(TTA_B)
                    XN(
                        this,
                        findViewById(R.id.fl_a_container),
                        bannerType,
                        false
                    ).request()
                }
            }
        }
    }

    /**
     * Passes the url and title as extras to WebAActivity3. Both callers pass a non-null url.
     */
    fun showWeb(url: String?, title: String) {
        val intent = Intent()
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        intent.setClass(this, WebAActivity3::class.java)
        startActivity(intent)
    }
}
