/*
 * Shows a search screen for channel entries. On start, a hot-keyword list is loaded into ry_hot,
 * and the first entry's name becomes the search box hint. The search button queries by keyword and
 * shows the results in ry_search inside ll_search. Both lists reuse one adapter field, and each
 * load replaces it. Tapping an item in either list routes by linkType: 2 opens WebHelper and 3
 * calls openEnjoyUrl. Both request jobs are cancelled in onDestroy.
 */
package com.cyrelia.mallshop.discount.ui.enjoy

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
import com.cyrelia.mallshop.discount.api.RetrofitClient
import com.cyrelia.mallshop.discount.bean.MallPageResponse
import com.cyrelia.mallshop.discount.ui.base.BaseActivity
import com.cyrelia.mallshop.discount.ui.enjoy.adapter.SearchEnjoyAdapter
import com.cyrelia.mallshop.discount.ui.wb.WebHelper
import com.cyrelia.mallshop.discount.util.HRxUtils as RxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil as StatusBarUtil
import com.blankj.utilcode.util.StringUtils
import app.mall.net.openEnjoyUrl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchEnjoyActivity : BaseActivity() {

  /**
   * Holds the last successful hot-keyword response and is replaced as a whole, not appended to.
   */
  private var hotSearchKeyWordList = ArrayList<MallPageResponse>()

  /**
   * Shared by both lists. After a search it points at the search results adapter, not the hot
   * list's.
   */
  var searchEnjoyAdapter: SearchEnjoyAdapter? = null

  override fun setLayoutId(): Int {
    return R.layout.activity_search_enjoy
  }

  override fun initView(savedInstanceState: Bundle?) {
    //沉浸状态栏
    StatusBarUtil.setPaddingSmart(this, findViewById<LinearLayout>(R.id.ly_search_title))
    //返回键
    findViewById<ImageView>(R.id.iv_back).setOnClickListener(View.OnClickListener { finish() })

    //搜索按钮，输入为空时按提示词搜索
    RxUtils.doubleClick(findViewById<TextView>(R.id.tv_to_search), object : RxUtils.OnEvent {
      override fun onEventClick() {
        if (StringUtils.isEmpty(findViewById<EditText>(R.id.et_search_keymap).text.toString().trim().toString())) {
          getEnjoyLifePageSearch(findViewById<EditText>(R.id.et_search_keymap).hint.toString().trim().toString())
        } else {
          getEnjoyLifePageSearch(findViewById<EditText>(R.id.et_search_keymap).text.toString().trim().toString())
        }
      }
    })
  }


  override fun initData() {
    //请求热门搜索列表
    getEnjoySearchKeyWordHot()
  }

  /**
   * Kept so onDestroy can cancel the hot-keyword request.
   */
  private var launch1: Job? = null

  //热门关键术语
  fun getEnjoySearchKeyWordHot() {
    // The request runs off the main thread, and every view change below is done inside
    // withContext(Dispatchers.Main).
    launch1 = CoroutineScope(Dispatchers.Default).launch {
      try {
        val hotSearchKeyWord = RetrofitClient(2).getService()
            .getChannelRecommend()
        val data = hotSearchKeyWord.data
        withContext(Dispatchers.Main) {
        // A non-200 code, null data or an empty list leaves the screen unchanged. Exceptions are
        // caught below with no feedback, so the hot list simply stays empty.
        if (hotSearchKeyWord.code == 200 && data != null && data!!.size > 0) {
          findViewById<RecyclerView>(R.id.ry_hot).layoutManager = LinearLayoutManager(this@SearchEnjoyActivity, LinearLayoutManager.VERTICAL, false)
          // Takes the first entry's name, so this line relies on the size check above.
          findViewById<EditText>(R.id.et_search_keymap).hint = data!![0].bizChannelName
          searchEnjoyAdapter = SearchEnjoyAdapter(this@SearchEnjoyActivity)
          findViewById<RecyclerView>(R.id.ry_hot).adapter = searchEnjoyAdapter
          hotSearchKeyWordList = data as ArrayList<MallPageResponse>
          searchEnjoyAdapter!!.setNewInstance(hotSearchKeyWordList)
          // The listener indexes the captured data list by the tapped position. Any linkType other
          // than 2 or 3 does nothing.
          searchEnjoyAdapter!!.setOnItemClickListener(
              OnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                when (data!![position].linkType) {
                  2 -> {
                    WebHelper.showWeb(this@SearchEnjoyActivity, data!![position].linkUrl, data!![position].bizChannelName)
                  }
                  3 -> {
                    openEnjoyUrl(this@SearchEnjoyActivity, data!![position].linkUrl!!, data!![position].bizChannelName!!)
                  }
                  else -> {
                  }
                }
              })
        }
        }
      } catch (ex: Exception) {
      }
    }
  }

  //按关键词搜索并展示结果
  private fun getEnjoyLifePageSearch(likeName: String) {
    // The previous search is cancelled first, so only the latest one is live for onDestroy to cancel.
    launch2?.cancel()
    // Runs on the main dispatcher, so the views are updated directly without switching context.
    launch2 = CoroutineScope(Dispatchers.Main).launch {
      try {
        val hotSearchKeyWord = RetrofitClient(2).getService()
            .getEnjoyLifePageSearch(likeName)
        val data = hotSearchKeyWord.data
        // Success needs code 200 and at least one result. A fresh adapter and layout manager are
        // installed on every search.
        if (hotSearchKeyWord.code == 200 && data != null && data!!.size > 0) {

          findViewById<RecyclerView>(R.id.ry_search).layoutManager = LinearLayoutManager(this@SearchEnjoyActivity, LinearLayoutManager.VERTICAL, false)
          searchEnjoyAdapter = SearchEnjoyAdapter(this@SearchEnjoyActivity)
          findViewById<RecyclerView>(R.id.ry_search).adapter = searchEnjoyAdapter
          searchEnjoyAdapter!!.setNewInstance(data as ArrayList<MallPageResponse>?)
          // The results panel becomes visible only once it holds data.
          findViewById<LinearLayout>(R.id.ll_search).visibility = View.VISIBLE
          searchEnjoyAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
              when (data!![position].linkType) {
                2 -> {
                  WebHelper.showWeb(this@SearchEnjoyActivity, data!![position].linkUrl, data!![position].bizChannelName)
                }
                3 -> {
                  openEnjoyUrl(this@SearchEnjoyActivity, data!![position].linkUrl!!, data!![position].bizChannelName!!)
                }
                else -> {
                }
              }
            }
          })
        } else {
          // A search with no results hides the panel, so earlier results do not stay on screen.
          findViewById<LinearLayout>(R.id.ll_search).visibility = View.GONE
        }
      } catch (ex: Exception) {
        // Any failure hides the panel the same way an empty result does.
        findViewById<LinearLayout>(R.id.ll_search).visibility = View.GONE
      }
    }

  }

  /**
   * Stops both pending requests once the screen is destroyed.
   */
  override fun onDestroy() {
    super.onDestroy()
    launch1?.cancel()
    launch2?.cancel()
  }
}
