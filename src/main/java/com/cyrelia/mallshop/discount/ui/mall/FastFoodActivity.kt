/*
 * Shows a takeaway-coupon page filled from a single getMovies(5) request on the second Retrofit
 * client. initView sets the status-bar padding, title and back button, and initData then calls
 * moviesList. moviesList launches a main-thread coroutine and keeps its Job. When the response has
 * code 200 and at least two items, the first two items become header images with their own tap
 * handlers, and every later item goes into fastFoodLists for a two-column grid. onDestroy cancels
 * the stored Job so that a late response cannot touch the closed screen's views.
 */
package com.cyrelia.mallshop.discount.ui.mall

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.RetrofitClient
import com.cyrelia.mallshop.discount.bean.MallPageResponse
import com.cyrelia.mallshop.discount.ui.base.BaseActivity
import com.cyrelia.mallshop.discount.ui.mall.adapter.FastFoodFunctionAdapter
import com.cyrelia.mallshop.discount.ui.wb.WebAActivity3
import com.cyrelia.mallshop.discount.util.HRxUtils as RxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil as StatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import com.cyrelia.mallshop.discount.view.AutoGridLayoutManager
import app.mall.net.*
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FastFoodActivity : BaseActivity() {
    var pageIndex = 1
    var fastFoodFunctionAdapter: FastFoodFunctionAdapter? = null
    /**
     * Backing list handed to the grid adapter. It is only ever appended to, so each successful
     * load adds its items after any already present.
     */
    var fastFoodLists: MutableList<MallPageResponse> = mutableListOf()
    override fun setLayoutId(): Int {
        return R.layout.activity_fast_food
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "外卖红包天天领"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        moviesList()
    }

    /**
     * With no connection this only shows a toast and starts no request. The launched Job is kept
     * in launch so that onDestroy can cancel it.
     */
    fun moviesList() {
        if (isInternetAvailable()) {
            // Dispatchers.Main keeps the Glide, findViewById and adapter calls below on the UI
            // thread.
            launch = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val api = RetrofitClient(2).getService()
                    val data = api.getMovies(5)
                    val dataLists = data.data
                    // Both header slots need an item. Fewer than two items, or any code other than
                    // 200, leaves the page unfilled and shows no error.
                    if (data.code == 200 && dataLists != null && dataLists.isNotEmpty() && dataLists.size >= 2) {
                        // Indices 0 and 1 feed the header images. For example, with 5 items, items
                        // 2, 3 and 4 go to the grid.
                        val fastFoodListsTitle = dataLists.slice(0..1)
                        Glide.with(this@FastFoodActivity).load(fastFoodListsTitle[0].logo)
                            .into(findViewById<ImageView>(R.id.iv_fast_food1))
                        Glide.with(this@FastFoodActivity).load(fastFoodListsTitle[1].logo)
                            .into(findViewById<ImageView>(R.id.iv_fast_food2))
                        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_fast_food1), object : RxUtils.OnEvent {
                            override fun onEventClick() {
                                // A linkType other than 2 or 3 makes the tap do nothing.
                                when (fastFoodListsTitle[0].linkType) {
                                    // Type 2 opens WebAActivity3 with the item's linkUrl as the
                                    // "url" extra and its bizChannelName as the "title" extra.
                                    2 -> {
                                        val intent = Intent()
                                        intent.putExtra("url", fastFoodListsTitle[0].linkUrl)
                                        intent.putExtra("title", fastFoodListsTitle[0].bizChannelName)
                                        intent.setClass(this@FastFoodActivity, WebAActivity3::class.java)
                                        startActivity(intent)
                                    }
                                    3 -> {
                                        // linkUrl and bizChannelName must be non-null for linkType
                                        // 3, or the tap does nothing.
                                        val url = fastFoodListsTitle[0].linkUrl
                                        val name = fastFoodListsTitle[0].bizChannelName
                                        if (url != null && name != null) openEnjoyUrl(this@FastFoodActivity, url, name)
                                    }
                                }
                            }
                        })
                        // The second image follows the same linkType rules as the first, applied
                        // to item 1.
                        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_fast_food2), object : RxUtils.OnEvent {
                            override fun onEventClick() {
                                when (fastFoodListsTitle[1].linkType) {
                                    2 -> {
                                        val intent = Intent()
                                        intent.putExtra("url", fastFoodListsTitle[1].linkUrl)
                                        intent.putExtra("title", fastFoodListsTitle[1].bizChannelName)
                                        intent.setClass(this@FastFoodActivity, WebAActivity3::class.java)
                                        startActivity(intent)
                                    }
                                    3 -> {
                                        val url = fastFoodListsTitle[1].linkUrl
                                        val name = fastFoodListsTitle[1].bizChannelName
                                        if (url != null && name != null) openEnjoyUrl(this@FastFoodActivity, url, name)
                                    }
                                }
                            }
                        })
                        // With exactly two items this slice is empty, so the grid shows nothing.
                        fastFoodLists.addAll(dataLists.slice(2 until dataLists.size))
                        findViewById<RecyclerView>(R.id.rcv_fast_food).layoutManager =
                            AutoGridLayoutManager( this@FastFoodActivity,2)
                        fastFoodFunctionAdapter = FastFoodFunctionAdapter(this@FastFoodActivity)
                        findViewById<RecyclerView>(R.id.rcv_fast_food).adapter = fastFoodFunctionAdapter
                        fastFoodFunctionAdapter!!.setNewInstance(fastFoodLists)
                    }

                } catch (e: Exception) {
                    // 请求失败时提示用户
                    if (e is CancellationException) throw e
                    // A CancellationException from onDestroy is rethrown just above, so only real
                    // failures reach this toast.
                    showShortToast("加载失败，请稍后重试")
                }
            }
        } else {
            showShortToast("网络连接失败")
        }
    }

    /**
     * Job of the latest load. It stays null until moviesList starts a request.
     */
    private var launch: Job? = null
    override fun onDestroy() {
        super.onDestroy()
        // Stops an unfinished load so that it cannot update the views of a destroyed activity.
        launch?.cancel()
    }
}
