/*
 * Shows a search screen for channels: on start it fetches a recommended list, fills the hot list
 * with it and uses the first entry's name as the input hint, and the search button fetches
 * matching entries into a second results list. Each fetch runs in its own coroutine on the main
 * dispatcher. The job is kept in a field so onDestroy can cancel it. Both loaders write the same
 * searchEnjoyAdapter field, so it refers to whichever list was built last. Tapping a row in either
 * list routes by the row's linkType to one of three web destinations.
 */
package com.cyrelia.mallshop.discount.ui.enjoy

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.MallPageResponse
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity
import com.cyrelia.mallshop.discount.ui.enjoy.adapter.SearchEnjoyAdapter
import com.cyrelia.mallshop.discount.ui.wb.WebHelper
import com.cyrelia.mallshop.discount.ui.wb.WebImgActivity
import com.cyrelia.mallshop.discount.util.HRxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.mall.net.openEnjoyUrl
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils

class HSearchEnjoyActivity : HBaseActivity() {
    /**
     * Job of the hot-list fetch. It is reassigned on each getEnjoySearchKeyWordHot call and
     * cancelled in onDestroy.
     */
    private var launch1: Job? = null
    /**
     * Shared by both lists and replaced on every successful load, so after a search it holds the
     * results adapter, not the hot-list one.
     */
    var searchEnjoyAdapter: SearchEnjoyAdapter? = null
    /**
     * Replaced with the hot-list response data. The hot-list click handler reads the response
     * itself, not this field.
     */
    private var hotSearchKeyWordList: ArrayList<MallPageResponse> = arrayListOf()
    override fun setLayoutId(): Int {
        return R.layout.h_activity_enjoy_search
    }

    /**
     * Starts only the hot-list fetch. The search runs only when the user taps tv_to_search.
     */
    override fun initData() {
        getEnjoySearchKeyWordHot()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Pads the title row by the status bar height, so the back button and input are not drawn
        // under it.
        HStatusBarUtil.setPaddingSmart(this, findViewById<LinearLayout>(R.id.ly_search_title)!!)
        findViewById<ImageView>(R.id.iv_back)!!.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })

        // The search action is attached through HRxUtils.doubleClick rather than a plain click
        // listener. It reads the input text at click time.
        HRxUtils.doubleClick(findViewById<TextView>(R.id.tv_to_search)!!, object : HRxUtils.OnEvent{
            override fun onEventClick() {
                // An empty input searches for the suggested hint instead
                if (StringUtils.isEmpty(findViewById<EditText>(R.id.et_search_keymap)!!.text.toString().trim())){
                    getEnjoyLifePageSearch(findViewById<EditText>(R.id.et_search_keymap)!!.hint.toString().trim())
                }else{
                    getEnjoyLifePageSearch(findViewById<EditText>(R.id.et_search_keymap)!!.text.toString().trim())
                }
            }

        })
    }

    /**
     * The scopes created with CoroutineScope(Dispatchers.Main) are not bound to the activity.
     * Cancelling both jobs here stops a pending response from touching views after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        launch1?.cancel()
        launch2?.cancel()
    }


    fun getEnjoySearchKeyWordHot() {
        // The whole body, including the view updates, runs on the main dispatcher. Any exception
        // is caught and swallowed, leaving the screen unchanged.
        launch1 = CoroutineScope(Dispatchers.Main).launch {
            try {
                val hotSearchKeyWord = HRetrofitClient(2).service.getChannelRecommend()
                // Only code 200 with non-null data is used. Any other response leaves the hot list
                // empty and the hint as the layout set it.
                if (hotSearchKeyWord.code == 200
                    && hotSearchKeyWord.data != null
                ) {
                    // An empty list also skips all setup, so ry_hot gets no adapter and no click
                    // handler.
                    if ((hotSearchKeyWord.data as ArrayList<MallPageResponse>).size > 0) {
                        findViewById<RecyclerView>(R.id.ry_hot)!!.layoutManager = LinearLayoutManager(
                            this@HSearchEnjoyActivity,
                            LinearLayoutManager.VERTICAL, false
                        )
                        // Because the hint is the first entry's name, tapping search with an empty
                        // input searches for that entry. For example, if the first entry is named
                        // "Food", an empty search queries "Food".
                        findViewById<EditText>(R.id.et_search_keymap)!!.hint = (hotSearchKeyWord.data as ArrayList<MallPageResponse>)[0].bizChannelName
                        searchEnjoyAdapter = SearchEnjoyAdapter(this@HSearchEnjoyActivity)
                        findViewById<RecyclerView>(R.id.ry_hot)!!.adapter = searchEnjoyAdapter
                        hotSearchKeyWordList = (hotSearchKeyWord.data as ArrayList<MallPageResponse>)
                        // setNewInstance makes the adapter display this list, so row positions in
                        // the click handler index into the same data.
                        searchEnjoyAdapter!!.setNewInstance(hotSearchKeyWordList)
                        searchEnjoyAdapter!!.setOnItemClickListener(object :
                            OnItemClickListener {
                            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                                // Link type 2 opens the web helper, 3 the channel link, 0 the image page with the token
                                if ((hotSearchKeyWord.data as ArrayList<MallPageResponse>)[position].linkType == null || (hotSearchKeyWord.data as ArrayList<MallPageResponse>)[position].linkType != 2) {
                                    if ((hotSearchKeyWord.data as ArrayList<MallPageResponse>)[position].linkType == null || (hotSearchKeyWord.data as ArrayList<MallPageResponse>)[position].linkType != 3) {
                                        if ((hotSearchKeyWord.data as ArrayList<MallPageResponse>)[position].linkType != null &&  (hotSearchKeyWord.data as ArrayList<MallPageResponse>)[position].linkType == 0 ) {
                                            startActivity(Intent().apply {
                                                // The stored token is appended as a query parameter.
                                                // A linkUrl of "a/b" becomes "a/b?token=" followed
                                                // by the value saved under "token".
                                                putExtra("url", (hotSearchKeyWord.data as ArrayList<MallPageResponse>)[position].linkUrl!! + "?token=" + SPUtils.getInstance()
                                                    .getString("token"))
                                                // The page is always opened with goToFlag set to
                                                // false from this screen.
                                                putExtra("goToFlag", false)
                                                setClass(this@HSearchEnjoyActivity, WebImgActivity::class.java)
                                            })
                                        }
                                    } else {
                                        // The channel name is passed with the link, and both are
                                        // asserted non-null here.
                                        openEnjoyUrl(
                                            this@HSearchEnjoyActivity,
                                            (hotSearchKeyWord.data as ArrayList<MallPageResponse>)[position].linkUrl!!,
                                            (hotSearchKeyWord.data as ArrayList<MallPageResponse>)[position].bizChannelName!!
                                        )
                                    }
                                } else {
                                    WebHelper.showWeb(
                                        this@HSearchEnjoyActivity,
                                        (hotSearchKeyWord.data as ArrayList<MallPageResponse>)[position].linkUrl,
                                        (hotSearchKeyWord.data as ArrayList<MallPageResponse>)[position].bizChannelName
                                    )
                                }
                            }

                        })
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Runs one search for likeName. Each call cancels the previous search, creates a new results
     * adapter and overwrites launch2, so onDestroy cancels the latest search.
     */
    private fun getEnjoyLifePageSearch(likeName : String) {
        launch2?.cancel()
        // The previous search job was cancelled just above, so only the latest query's response
        // can update ry_search.
        launch2 = CoroutineScope(Dispatchers.Main).launch {
            try {
                // The trimmed input, or the hint, is sent as likeName.
                val hotSearchKeyWord = HRetrofitClient(2).service.getEnjoyLifePageSearch(likeName)
                if (hotSearchKeyWord.code == 200
                    && hotSearchKeyWord.data != null
                ) {
                    // A non-empty result rebuilds ry_search with a fresh layout manager and a new
                    // adapter on every search, instead of reusing the previous ones.
                    if ((hotSearchKeyWord.data as ArrayList<MallPageResponse>).size > 0) {
                        findViewById<RecyclerView>(R.id.ry_search)!!.layoutManager = LinearLayoutManager(
                            this@HSearchEnjoyActivity,
                            LinearLayoutManager.VERTICAL, false
                        )
                        searchEnjoyAdapter = SearchEnjoyAdapter(this@HSearchEnjoyActivity)
                        findViewById<RecyclerView>(R.id.ry_search)!!.adapter = searchEnjoyAdapter
                        // The response list goes straight to the adapter, so click positions line
                        // up with hotSearchKeyWord.data.
                        searchEnjoyAdapter!!.setNewInstance(hotSearchKeyWord.data as ArrayList<MallPageResponse>)
                        // The results panel is shown only after its adapter has data.
                        findViewById<LinearLayout>(R.id.ll_search)!!.visibility = View.VISIBLE
                        searchEnjoyAdapter!!.setOnItemClickListener(object :
                            OnItemClickListener {
                            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                                // Link type 2 opens the web helper, 3 the channel link, 0 the image page with the token
                                if ((hotSearchKeyWord.data as ArrayList<MallPageResponse>)[position].linkType == null || (hotSearchKeyWord.data as ArrayList<MallPageResponse>)[position].linkType != 2) {
                                    // Same routing as the hot list: 2 to showWeb, 3 to
                                    // openEnjoyUrl, 0 to WebImgActivity, anything else including
                                    // null does nothing.
                                    if ((hotSearchKeyWord.data as ArrayList<MallPageResponse>)[position].linkType == null || (hotSearchKeyWord.data as ArrayList<MallPageResponse>)[position].linkType != 3) {
                                        if ((hotSearchKeyWord.data as ArrayList<MallPageResponse>)[position].linkType != null &&  (hotSearchKeyWord.data as ArrayList<MallPageResponse>)[position].linkType == 0 ) {
                                            startActivity(Intent().apply {
                                                // The same token query suffix is built as in the hot
                                                // list.
                                                putExtra("url", (hotSearchKeyWord.data as ArrayList<MallPageResponse>)[position].linkUrl!! + "?token=" + SPUtils.getInstance()
                                                    .getString("token"))
                                                putExtra("goToFlag", false)
                                                setClass(this@HSearchEnjoyActivity, WebImgActivity::class.java)
                                            })
                                        }
                                    } else {
                                        openEnjoyUrl(
                                            this@HSearchEnjoyActivity,
                                            (hotSearchKeyWord.data as ArrayList<MallPageResponse>)[position].linkUrl!!,
                                            (hotSearchKeyWord.data as ArrayList<MallPageResponse>)[position].bizChannelName!!
                                        )
                                    }
                                } else {
                                    WebHelper.showWeb(
                                        this@HSearchEnjoyActivity,
                                        (hotSearchKeyWord.data as ArrayList<MallPageResponse>)[position].linkUrl,
                                        (hotSearchKeyWord.data as ArrayList<MallPageResponse>)[position].bizChannelName
                                    )
                                }
                            }

                        })

                    }else{
                        // An empty result hides the panel, so rows from an earlier search stay out
                        // of view.
                        findViewById<LinearLayout>(R.id.ll_search)!!.visibility = View.GONE
                    }
                }else{
                    // A non-200 code or null data also hides the panel.
                    findViewById<LinearLayout>(R.id.ll_search)!!.visibility = View.GONE
                }
            } catch (e: Exception) {
                // A failed request or any other exception hides the panel too. No error message is
                // shown.
                findViewById<LinearLayout>(R.id.ll_search)!!.visibility = View.GONE

            }
        }

    }
}
