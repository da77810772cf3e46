/*
 * Shows the takeaway red-packet page: a title bar, two header banners and a two-column grid, all
 * filled from one request. initData calls moviesList, which checks connectivity and then starts a
 * coroutine on the main dispatcher. That coroutine fetches the list with
 * HRetrofitClient(2).service.getMovies(5) and, on code 200 with at least two items, binds them.
 * Items 0 and 1 become clickable header images, and every later item goes to
 * FastFoodFunctionAdapter. The coroutine's Job is kept so onDestroy can cancel it.
 */
package com.cyrelia.mallshop.discount.ui.mall

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HApiResult
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.MallPageResponse
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity
import com.cyrelia.mallshop.discount.ui.mall.adapter.FastFoodFunctionAdapter
import com.cyrelia.mallshop.discount.ui.wb.WebLocationAActivity
import com.cyrelia.mallshop.discount.util.HRxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import com.cyrelia.mallshop.discount.view.AutoGridLayoutManager
import app.mall.net.openEnjoyUrl
import app.mall.net.showShortToast
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

//外卖红包天天领
class HFastFoodActivity : HBaseActivity() {
    var pageIndex=1
    /**
     * Job of the loading coroutine; it is null until moviesList passes the connectivity check.
     */
    private var launch : Job? = null
    var fastFoodFunctionAdapter : FastFoodFunctionAdapter? = null
    override fun setLayoutId(): Int {
        return R.layout.layout_fast_food
    }

    override fun initData() {
        moviesList()
    }

    /**
     * Sets up only the static chrome: status-bar padding for the top bar, dark status-bar mode,
     * the fixed title and a back button that finishes the activity.
     */
    override fun initView(savedInstanceState: Bundle?) {
        HStatusBarUtil.setPaddingSmart(this,findViewById<RelativeLayout>(R.id.rl_top))
        HStatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).setText("外卖红包天天领")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener{
            finish()
        }
    }
    /**
     * Backing list handed to the adapter; moviesList appends to it with addAll and never clears
     * it, so each call adds to what earlier calls left.
     */
    var fastFoodLists = mutableListOf<MallPageResponse>()
    /**
     * Without a connection no coroutine is started and only a toast is shown, so launch stays
     * null.
     */
    fun moviesList(){
        if (isInternetAvailable()) {
            // The scope is not tied to the activity lifecycle, so the cancel in onDestroy is what
            // stops a late response from touching views.
            launch =  CoroutineScope(Dispatchers.Main).launch {
                // The when has only an else branch, so the client type is always 2.
                val iMallFunctionType = when {
                    else -> {
                        2
                    }
                }
                val result : HApiResult<ArrayList<MallPageResponse>>
                try{
                    // Any request failure ends the coroutine with a log entry and a toast, and the
                    // page is left empty.
                    result =  HRetrofitClient(iMallFunctionType).service.getMovies(5)
                }catch (e:Exception){
                    // Cancellation is rethrown rather than shown as a network failure, so closing
                    // the page does not produce a toast.
                    if (e is CancellationException) throw e
                    Log.e("HFastFoodActivity", "getMovies failed", e)
                    showShortToast("网络连接失败")
                    return@launch
                }
                // An exception while binding is logged, and the page can be left partly filled.
                try {
                    val fastFoodLists1=result.data
                    // Requires at least two items because the header reads indices 0 and 1 with no
                    // further checks.
                    if (result.code==200&&fastFoodLists1!=null&&fastFoodLists1.isNotEmpty()&&fastFoodLists1.size>=2){
                        // For example, with five items the header gets items 0 and 1, and items 2
                        // to 4 go to the grid.
                        val fastFoodListsTitle=fastFoodLists1.slice(0..1)
                        Glide.with(this@HFastFoodActivity).load(fastFoodListsTitle[0].logo).into(findViewById<ImageView>(R.id.iv_fast_food1))
                        Glide.with(this@HFastFoodActivity).load(fastFoodListsTitle[1].logo).into(findViewById<ImageView>(R.id.iv_fast_food2))
                        HRxUtils.doubleClick(findViewById<ImageView>(R.id.iv_fast_food1), object : HRxUtils.OnEvent {
                            override fun onEventClick() {
                                // linkType 2 opens WebLocationAActivity with the item's link as
                                // "url" and its channel name as "title". Any linkType other than 2
                                // or 3 makes the click do nothing.
                                when(fastFoodListsTitle[0].linkType){
                                    2->{
                                        val mIntent = Intent()
                                        mIntent.putExtra("url",fastFoodListsTitle[0].linkUrl)
                                        mIntent.putExtra("title",fastFoodListsTitle[0].bizChannelName)
                                        mIntent.setClass(this@HFastFoodActivity, WebLocationAActivity::class.java)
                                        startActivity(mIntent)
                                    }
                                    3->{
                                        val url = fastFoodListsTitle[0].linkUrl
                                        val name = fastFoodListsTitle[0].bizChannelName
                                        // openEnjoyUrl is only called when both link and name are
                                        // non-null.
                                        if (url != null && name != null) openEnjoyUrl(this@HFastFoodActivity,url,name)
                                    }
                                }
                            }
                        })
                        // Mirrors the first banner's handler, but for item 1.
                        HRxUtils.doubleClick(findViewById<ImageView>(R.id.iv_fast_food2), object : HRxUtils.OnEvent {
                            override fun onEventClick() {
                                when(fastFoodListsTitle[1].linkType){
                                    2->{
                                        val mIntent = Intent()
                                        mIntent.putExtra("url",fastFoodListsTitle[1].linkUrl)
                                        mIntent.putExtra("title",fastFoodListsTitle[1].bizChannelName)
                                        mIntent.setClass(this@HFastFoodActivity, WebLocationAActivity::class.java)
                                        startActivity(mIntent)
                                    }
                                    3->{
                                        val url = fastFoodListsTitle[1].linkUrl
                                        val name = fastFoodListsTitle[1].bizChannelName
                                        if (url != null && name != null) openEnjoyUrl(this@HFastFoodActivity,url,name)
                                    }
                                }
                            }
                        })
                        // With exactly two items, 2..1 is an empty range, so the grid gets no
                        // entries.
                        fastFoodLists.addAll(fastFoodLists1.slice(2..fastFoodLists1.size - 1))
                        // The layout manager and adapter are created here, only after a successful
                        // response, so the RecyclerView has neither until then.
                        findViewById<RecyclerView>(R.id.rcv_fast_food).layoutManager = AutoGridLayoutManager(this@HFastFoodActivity, 2)
                        fastFoodFunctionAdapter= FastFoodFunctionAdapter(this@HFastFoodActivity)
                        findViewById<RecyclerView>(R.id.rcv_fast_food).adapter=fastFoodFunctionAdapter
                        fastFoodFunctionAdapter!!.setNewInstance(fastFoodLists)
                    }
                }catch (e:Exception){
                    Log.e("HFastFoodActivity", "binding failed", e)

                }
            }
        } else {
            showShortToast("网络连接失败")
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Safe-call because launch is null when the page closes without a connection.
        launch?.cancel()
    }
}
