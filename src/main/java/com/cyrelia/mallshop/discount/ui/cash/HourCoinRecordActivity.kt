/*
 * Shows the signed-in user's hour-coin records as a paged list with pull-to-refresh and load-more,
 * and shows the user's coin total in a header. initData builds the list and empty view, wires the
 * refresh listener, and asks the view model for page 1 (10 per page) and the total. initLisenter
 * registers the observers that get the results back. The shared page field links the two sides:
 * each request sets it before calling the view model, and the records observer reads it to choose
 * between replacing and appending.
 */
package com.cyrelia.mallshop.discount.ui.cash

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.mall.agreement.UserSession
import com.cyrelia.mallshop.discount.vm.HourCoinViewModel
import com.cyrelia.mallshop.discount.ui.ProgressHelper
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.UserCoinList
import com.cyrelia.mallshop.discount.ui.cash.adapter.HourCoinRecordAdapter
import com.cyrelia.mallshop.discount.ui.enjoy.Base.BaseModuleActivity
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import kotlinx.android.synthetic.main.activity_hour_coin_record.*

class HourCoinRecordActivity : BaseModuleActivity<HourCoinViewModel>() {

    // Page index starting at 1. Refresh resets it to 1 and load-more adds 1. After two load-mores
    // it is 3, so the next result is appended rather than replacing the list.
    var page = 1
    var adapter: HourCoinRecordAdapter? = null

    override fun getLayoutId(): Int = R.layout.activity_hour_coin_record

    override fun viewModelClass(): Class<HourCoinViewModel> {
        return HourCoinViewModel::class.java
    }

    override fun initData() {
        HStatusBarUtil.setPaddingSmart(this, rl_top)
        rl_top.setBackgroundColor(resources.getColor(R.color.ysq_padding_image_color))
        tv_left_title.setTextColor(resources.getColor(R.color.white))
        iv_back.setImageResource(R.mipmap.ic_baseline_arrow_back_ios_24_white)
        adapter = HourCoinRecordAdapter()
        var manager = LinearLayoutManager(this)
        rv_hour_coin.layoutManager = manager
        rv_hour_coin.adapter = adapter
        // The adapter shows this inflated view whenever it has no items, for example after a
        // refresh returns no records.
        val emptyView: View =
            LayoutInflater.from(this).inflate(R.layout.h_layout_empty, null)
        val textView: TextView = emptyView.findViewById(R.id.tvEmptyTip)
        textView.text = "暂无搜索结果"
        adapter!!.setEmptyView(emptyView)


        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request so the observer sees a value other than 1
                // and appends the result.
                page += 1
                mViewModel.loadRecords(UserSession.getInstance().user.id.toString(), "", page, 10)
                // The footer is closed as soon as the request is made, not when data arrives.
                refreshLayout.finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the observer replace the whole list with the first page.
                page = 1
                mViewModel.loadRecords(UserSession.getInstance().user.id.toString(), "", page, 10)
                refreshLayout.finishRefresh()
            }
        })
        // This is the first load. page is still 1 here, so its result replaces the empty list.
        mViewModel.loadRecords(UserSession.getInstance().user.id.toString(), "", page, 10)

        mViewModel.loadCoinAmount(UserSession.getInstance().user.id.toString())

    }

    override fun initLisenter() {
        iv_back.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        tv_left_title.setText("整点抢金币")
        val pd = ProgressHelper.create(this)
        pd.setCancelable(false)
        pd.show()

        // A null value is skipped. On page 1 the records replace the adapter data. On later pages
        // an empty result leaves the list as it is, and a non-empty one is added to the end.
        mViewModel.recordList.observe(this, Observer { data ->
            if (data == null)
                return@Observer
            if (page == 1) {
                adapter?.setNewData(data.records as MutableList<UserCoinList>)
            } else if (data.records.isNullOrEmpty()) {
            } else {
                adapter?.addData(data.records!!)
            }
        })


        // The amount is shown as received, with no formatting.
        mViewModel.coinAmount.observe(this, Observer { data ->
            if (data == null)
                return@Observer
           tv_hour_coin_amount.text = data

        })

    }




}
