package com.cyrelia.mallshop.discount.ui.mall

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HApiResult
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.MallPageResponse
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity
import com.cyrelia.mallshop.discount.ui.mall.adapter.FastFoodFunctionAdapter
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import com.cyrelia.mallshop.discount.view.AutoGridLayoutManager
import app.mall.net.showShortToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

//影视娱乐: the channels of getMovies(4) in a grid; a tap opens the channel as the take-out grid does.
class HMoviesEntertainmentActivity : HBaseActivity() {
    private var launch: Job? = null
    var moviesFunctionAdapter: FastFoodFunctionAdapter? = null
    var moviesLists = mutableListOf<MallPageResponse>()

    override fun setLayoutId(): Int {
        return R.layout.h_activity_movies
    }

    override fun initView(savedInstanceState: Bundle?) {
        HStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        HStatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).setText("影视娱乐")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        moviesList()
    }

    fun moviesList() {
        if (isInternetAvailable()) {
            launch = CoroutineScope(Dispatchers.Main).launch {
                val result: HApiResult<ArrayList<MallPageResponse>>
                try {
                    result = HRetrofitClient(2).service.getMovies(4)
                } catch (e: Exception) {
                    return@launch
                }
                if (result.code == 200 && result.data != null) {
                    moviesLists.addAll(result.data)
                    findViewById<RecyclerView>(R.id.rcv_movies).layoutManager = AutoGridLayoutManager(this@HMoviesEntertainmentActivity, 2)
                    moviesFunctionAdapter = FastFoodFunctionAdapter(this@HMoviesEntertainmentActivity)
                    findViewById<RecyclerView>(R.id.rcv_movies).adapter = moviesFunctionAdapter
                    moviesFunctionAdapter!!.setNewInstance(moviesLists)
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
