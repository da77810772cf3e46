package com.cyrelia.mallshop.discount.ui.mall

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.MallPageResponse
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity
import com.cyrelia.mallshop.discount.ui.mall.adapter.MoviesFunctionAdapter
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import com.cyrelia.mallshop.discount.view.AutoGridLayoutManager
import app.mall.net.showShortToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

//影视娱乐: the video-membership channels (getMovies(4)) in a four-column grid.
class HMoviesEntertainmentActivity : HBaseActivity() {
    private var launch: Job? = null
    var moviesFunctionAdapter: MoviesFunctionAdapter? = null
    var moviesLists = mutableListOf<MallPageResponse>()

    override fun setLayoutId(): Int {
        return R.layout.activity_haidao_car_rental
    }

    override fun initView(savedInstanceState: Bundle?) {
        HStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        HStatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "影视娱乐"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
    }

    override fun initData() {
        moviesList()
    }

    fun moviesList() {
        if (isInternetAvailable()) {
            launch = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val data = HRetrofitClient(2).service.getMovies(4)
                    if (data.code == 200) {
                        moviesLists.addAll(data.data)
                        findViewById<RecyclerView>(R.id.rcv_movies).layoutManager =
                            AutoGridLayoutManager(this@HMoviesEntertainmentActivity, 4)
                        moviesFunctionAdapter = MoviesFunctionAdapter(this@HMoviesEntertainmentActivity)
                        findViewById<RecyclerView>(R.id.rcv_movies).adapter = moviesFunctionAdapter
                        moviesFunctionAdapter!!.setNewInstance(moviesLists)
                    }
                } catch (e: Exception) {
                }
            }
        } else {
            showShortToast("网络连接失败")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        launch?.cancel()
    }
}
