/*
 * Shows the film and entertainment page as a four-column grid filled from a single getMovies(4)
 * request, with pull-to-refresh and load-more both switched off. initData calls moviesList, which
 * launches a main-thread coroutine and stores its Job in launch. On code 200 it appends every
 * returned item to moviesLists and then attaches the adapter. onDestroy cancels the stored Job.
 */
package com.cyrelia.mallshop.discount.ui.mall

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.RetrofitClient
import com.cyrelia.mallshop.discount.bean.MallPageResponse
import com.cyrelia.mallshop.discount.ui.base.BaseActivity
import com.cyrelia.mallshop.discount.ui.mall.adapter.MoviesFunctionAdapter
import com.cyrelia.mallshop.discount.util.HStatusBarUtil as StatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import com.cyrelia.mallshop.discount.view.AutoGridLayoutManager
import app.mall.net.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MoviesEntertainmentActivity : BaseActivity() {
    var pageIndex = 1
    var moviesFunctionAdapter: MoviesFunctionAdapter? = null
    var moviesLists: MutableList<MallPageResponse> = mutableListOf()
    override fun setLayoutId(): Int {
        // Reuses the activity_haidao_car_rental layout, which must contain rl_top, tv_title,
        // iv_back, refreshLayout and rcv_movies.
        return R.layout.activity_haidao_car_rental
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "影视娱乐"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false);//是否启用下拉刷新功能
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false);//是否启用上拉加载更多功能
    }

    override fun initData() {
        moviesList()
    }

    fun moviesList() {
        // Without a connection only a toast is shown, and no request starts.
        if (isInternetAvailable()) {
            launch = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val api = RetrofitClient(2).getService()
                    val data = api.getMovies(4)
                    // A code other than 200 leaves the grid empty and shows no message.
                    if (data.code == 200) {
                        // Items are appended, so a second call would add them after the first set.
                        moviesLists.addAll(data.data)
                        findViewById<RecyclerView>(R.id.rcv_movies).layoutManager =
                            AutoGridLayoutManager( this@MoviesEntertainmentActivity,4)
                        moviesFunctionAdapter = MoviesFunctionAdapter(this@MoviesEntertainmentActivity)
                        findViewById<RecyclerView>(R.id.rcv_movies).adapter = moviesFunctionAdapter
                        moviesFunctionAdapter!!.setNewInstance(moviesLists)
                    }

                } catch (e: Exception) {
                    // 请求失败时不做处理
                }
            }
        } else {
            showShortToast("网络连接失败")
        }
    }

    /**
     * Job of the running load. Cancelling it in onDestroy raises a CancellationException inside
     * the request, and the catch-all block swallows it, so the coroutine ends without any message.
     */
    private var launch: Job? = null
    override fun onDestroy() {
        super.onDestroy()
        launch?.cancel()
    }
}
