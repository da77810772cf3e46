/*
 * Shows a paged, vertically scrolling list of goods, loaded 20 at a time and extended with
 * load-more. The fragment arguments are read in initView, which also builds the adapter, the
 * item-click handler and the back-to-top button logic. initData shows the progress bar and asks
 * for the first page through getData, which picks a view model request by comparing platformType
 * with string resources. startObserve receives each page from goodList and either replaces or
 * extends jdGoodListBean. pageIndex, jdGoodListBean and goodListAdapter are shared by these steps,
 * and getData and setFootView need the adapter from initView because they dereference it with !!.
 */
package com.cyrelia.mallshop.discount.ui.mall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.JdGoodListBean
import com.cyrelia.mallshop.discount.ui.base.HBaseVMFragment
import com.cyrelia.mallshop.discount.util.HLoginUtils
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import com.cyrelia.mallshop.discount.vm.HMallGoodViewModel

import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import app.banner.ui.GoodListAdapter
import app.mall.net.startPreLogin
import app.mall.net.showShortToast

import org.jetbrains.anko.internals.AnkoInternals
import org.koin.androidx.viewmodel.ext.android.getViewModel

class GoodListFragment : HBaseVMFragment<HMallGoodViewModel>(), OnRefreshListener, OnLoadMoreListener {

    /**
     * Stays null until initView creates it, so getData and setFootView throw if they run before
     * that.
     */
    var goodListAdapter: GoodListAdapter? = null
    /**
     * Set only in initView from the arguments; if arguments are missing it is never assigned, and
     * building the adapter then throws.
     */
    lateinit var platformType: String
    var type = 0
    /**
     * The value "0" makes getData request the recommend list instead of a category list in one
     * platform branch.
     */
    var goodCategoryType = "0"
    /**
     * Starts at 1; page 1 replaces the shown list, and any later page is appended to it.
     */
    var pageIndex = 1
    /**
     * Holds every loaded item; item clicks index into it with the adapter position.
     */
    var jdGoodListBean: MutableList<JdGoodListBean> = mutableListOf()

    companion object {
        // A null category is stored as "0", so initView always reads a category string.
        fun onNewInstance(goodCategoryType: String?, platformType: String, type: Int): GoodListFragment {
            val fragment = GoodListFragment()
            val bundle = Bundle()
            bundle.putString("goodCategoryType", goodCategoryType ?: "0")
            bundle.putInt("type", type)
            bundle.putString("platformType", platformType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initVM(): HMallGoodViewModel {
        return getViewModel(HMallGoodViewModel::class, null, null)
    }

    override fun setLayoutResId(): Int {
        return 2131427520
    }

    override fun initData() {
        requireView().findViewById<ProgressBar>(R.id.progressBar_list).visibility = View.VISIBLE
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
        getData()
    }

    override fun initView() {
        if (arguments != null) {
            // The default "0" applies only when the key is absent.
            goodCategoryType = arguments!!.getString("goodCategoryType", "0")
            // A missing key gives null, and toString turns it into the text "null", which matches
            // no branch in getData, so no request is sent.
            platformType = arguments!!.getString("platformType").toString()
            type = arguments!!.getInt("type", 0)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        // Pull-to-refresh is off, so onRefresh is never reached and only load-more can ask for
        // data.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.rv_content).layoutManager = layoutManager
        goodListAdapter = GoodListAdapter(requireActivity(), platformType, type)
        requireView().findViewById<RecyclerView>(R.id.rv_content).adapter = goodListAdapter
        goodListAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // The detail screen opens only when startPreLogin returns true; otherwise the tap
                // does nothing.
                HLoginUtils.clear()
                if (startPreLogin(requireActivity(), 1) == true) {
                    if (jdGoodListBean != null && jdGoodListBean.size > 0) {
                        AnkoInternals.internalStartActivity(
                            requireActivity(), HGoodDetailActivity::class.java,
                            arrayOf(
                                "goodid" to jdGoodListBean[i].goodsId, "categoryId" to jdGoodListBean[i].categoryId,
                                "platformType" to platformType
                            )
                        )
                    }
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.rv_content).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, i: Int) {
                super.onScrollStateChanged(recyclerView, i)
                val searchPos = recyclerView.layoutManager as LinearLayoutManager

                //第一个可见View的位置
                val firstVisibleItem: Int = searchPos.findFirstVisibleItemPosition()
                // Reacts only while dragging or settling, so the button state is not changed when
                // scrolling stops.
                if (i == RecyclerView.SCROLL_STATE_DRAGGING || i == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (firstVisibleItem == 0) {
                        requireView().findViewById<ImageView>(R.id.ic_back_top).visibility = View.GONE
                    } else {
                        requireView().findViewById<ImageView>(R.id.ic_back_top).visibility = View.VISIBLE
                        // The click listener is set again on each such scroll event; a click
                        // scrolls smoothly to the top and hides the button.
                        requireView().findViewById<ImageView>(R.id.ic_back_top).setOnClickListener {
                            recyclerView.smoothScrollToPosition(0)
                            requireView().findViewById<ImageView>(R.id.ic_back_top).visibility = View.GONE
                        }
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        HLoginUtils.clear()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Load-more ends at once, before the next page arrives.
        refreshLayout.finishLoadMore()
        // The page advances only when online; if offline, pageIndex stays, e.g. at 3, and getData
        // shows the toast instead of requesting.
        if (isInternetAvailable()) {
            pageIndex++
        }
        getData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    fun getData() {
        // Removes the end-of-list footer before each request so it is not left over from an
        // earlier empty page.
        goodListAdapter!!.removeAllFooterView()
        if (isInternetAvailable()) {
            // If platformType matches none of these resources, no request is made and the progress
            // bar stays visible.
            when {
                platformType == resources.getString(2131755455) -> {
                    mViewModel.getGoodList(pageIndex, 20, goodCategoryType)
                }
                platformType == resources.getString(2131755468) -> {
                    mViewModel.getFilteredGoodList(pageIndex, 20, goodCategoryType, 1, "1")
                }
                platformType == resources.getString(2131755457) -> {
                    if (goodCategoryType == "0") {
                        mViewModel.getRecommendGoodList(pageIndex, 20)
                    } else {
                        mViewModel.getCategoryGoodList(pageIndex, 20, goodCategoryType)
                    }
                }
                platformType == resources.getString(2131755459) -> {
                    mViewModel.getChannelGoodList(pageIndex, 20, goodCategoryType)
                }
                platformType == resources.getString(2131755465) -> {
                    mViewModel.getSpecialGoodList(pageIndex, 20, goodCategoryType)
                }
            }
        } else {
            showShortToast("网络连接失败")
        }
    }

    fun setFootView() {
        // Inflated with no parent, then added as the adapter footer.
        val footView = LayoutInflater.from(requireActivity()).inflate(2131427570, null)
        footView.findViewById<TextView>(R.id.footer_status).text = resources.getString(2131755248)
        goodListAdapter!!.addFooterView(footView)
    }

    override fun startObserve() {
        mViewModel?.goodList?.observe(this, Observer {
            if (it != null) {
                // An empty page turns load-more off and adds the footer. For example, if page 3
                // returns 0 items, pageIndex stays 3 and the list is unchanged.
                if (it.size > 0) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                    setFootView()
                }
                if (it.size > 0) {
                    if (pageIndex == 1) {
                        // On page 1 the received list itself becomes jdGoodListBean, and later
                        // pages are added into this same list object before the adapter is
                        // notified.
                        jdGoodListBean = it
                        goodListAdapter!!.setNewInstance(jdGoodListBean)
                    } else {
                        jdGoodListBean.addAll(it)
                        goodListAdapter!!.notifyDataSetChanged()
                    }
                }
                // Only the first page delivery swaps the progress bar for the list; later
                // deliveries find it already hidden.
                if (requireView().findViewById<ProgressBar>(R.id.progressBar_list).visibility == View.VISIBLE) {
                    requireView().findViewById<ProgressBar>(R.id.progressBar_list).visibility = View.GONE
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
                }
            }
        })
    }

}
