package com.cyrelia.mallshop.discount.ui.enjoy

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import app.banner.ui.BannerViewHolder
import app.mall.net.openEnjoyUrl
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.BannerResponse
import com.cyrelia.mallshop.discount.bean.MallPageResponse
import com.cyrelia.mallshop.discount.ui.enjoy.adapter.EnjoyFunctionAdapter
import com.cyrelia.mallshop.discount.ui.wb.WebHelper
import com.cyrelia.mallshop.discount.ui.wb.WebImgActivity
import com.cyrelia.mallshop.discount.view.AutoGridLayoutManager
import com.cyrelia.mallshop.discount.view.banner.MZBannerView
import kotlinx.coroutines.launch

class EnjoyFragment : Fragment() {

    var enjoyFunctionAdapter: EnjoyFunctionAdapter? = null

    var mEnjoyContentInflate: View? = null

    var mEnjoyRecommend: MutableList<MallPageResponse>? = null

    var mTopBanners: List<BannerResponse>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_enjoy, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts the load chain: banner first, then the function grid from getMallPage, then the
        // list from getEnjoyListData.
        getTopBannerData()
    }

    /**
     * 首页顶部banner接口
     */
    fun getTopBannerData() {
        // lifecycleScope follows the fragment, not its view, so requireView() throws if the view
        // is already gone; here that lands in the catch below.
        lifecycleScope.launch {
            try {
                val mSipBezier_result =
                    HRetrofitClient(2).service.getBanner(2, 16)
                if (mSipBezier_result.code == 200) {
                    if (mSipBezier_result.data != null && mSipBezier_result.data.size > 0) {
                        requireView().findViewById<MZBannerView>(R.id.bv_banner).visibility =
                            View.VISIBLE
                        // Null or empty means setPages has not run yet. Later responses only swap
                        // the list and notify the existing adapter.
                        if (mTopBanners?.size == 0 || mTopBanners == null) {
                            mTopBanners = mSipBezier_result.data
                            // Size is at least 1 here. With two or more banners, the indicator,
                            // looping and auto-turning are on. With exactly one, the indicator and
                            // looping are off.
                            if (mTopBanners?.size != 1) {
                                requireView().findViewById<MZBannerView>(R.id.bv_banner)
                                    .setIndicatorVisible(true)
                                requireView().findViewById<MZBannerView>(R.id.bv_banner)
                                    .setIsCanLoop(true)
                                requireView().findViewById<MZBannerView>(R.id.bv_banner).start()
                            } else {
                                requireView().findViewById<MZBannerView>(R.id.bv_banner)
                                    .setIndicatorVisible(false)
                                requireView().findViewById<MZBannerView>(R.id.bv_banner)
                                    .setIsCanLoop(false)
                            }
                            requireView().findViewById<MZBannerView>(R.id.bv_banner).setPages(
                                requireActivity(), mTopBanners
                            ) {
                                BannerViewHolder(requireActivity())
                            }
                        } else {
                            mTopBanners = mSipBezier_result.data
                            if (mTopBanners?.size != 1) {
                                requireView().findViewById<MZBannerView>(R.id.bv_banner)
                                    .setIndicatorVisible(true)
                                requireView().findViewById<MZBannerView>(R.id.bv_banner)
                                    .setIsCanLoop(true)
                                requireView().findViewById<MZBannerView>(R.id.bv_banner).start()
                            } else {
                                requireView().findViewById<MZBannerView>(R.id.bv_banner)
                                    .setIndicatorVisible(false)
                                requireView().findViewById<MZBannerView>(R.id.bv_banner)
                                    .setIsCanLoop(false)
                            }
                            // The adapter exists only after setPages has run.
                            if (requireView().findViewById<MZBannerView>(R.id.bv_banner).getmAdapter() != null) {
                                requireView().findViewById<MZBannerView>(R.id.bv_banner).getmAdapter().notifyDataSetChanged()
                            }
                        }
                    } else {
                        // A null or empty banner list hides the banner but still loads the page
                        // below.
                        requireView().findViewById<MZBannerView>(R.id.bv_banner).visibility = View.GONE
                    }
                    // Every outcome (success, non-200 code or exception) goes on to getMallPage,
                    // so the rest of the page loads even without banners.
                    getMallPage()
                } else {
                    getMallPage()
                }
            } catch (e: Exception) {
                getMallPage()
            }
        }
    }


    /**
     * 首页功能模块接口
     */

    fun getMallPage() {
        lifecycleScope.launch {
            try {
                val mMallPage_result =
                    HRetrofitClient(2).service.getChannelRecommend()
                if (mMallPage_result.code == 200) {

                    if (mMallPage_result.data != null && mMallPage_result.data.size > 0) {
                        mEnjoyRecommend = mMallPage_result.data

                        // The grid is set up once with four columns. Later non-empty responses
                        // only call notifyDataSetChanged.
                        if (enjoyFunctionAdapter == null) {
                            requireView().findViewById<RecyclerView>(R.id.ry_function).layoutManager =
                                AutoGridLayoutManager(requireContext(), 4)
                            enjoyFunctionAdapter =
                                EnjoyFunctionAdapter(
                                    requireContext()
                                )
                            requireView().findViewById<RecyclerView>(R.id.ry_function).adapter =
                                enjoyFunctionAdapter
                            enjoyFunctionAdapter!!.setNewInstance(mEnjoyRecommend)

                        } else {
                            enjoyFunctionAdapter!!.notifyDataSetChanged()
                        }
                    }

                    // All three outcomes run these same steps: hide the header spinner, show the
                    // content spinner, inflate the stub once, then load the list.
                    requireView().findViewById<ProgressBar>(R.id.progressBar_head_middle_enjoy).visibility =
                        View.GONE
                    requireView().findViewById<ProgressBar>(R.id.progressBar_content_enjoy).visibility =
                        View.VISIBLE

                    // A ViewStub can be inflated only once. A non-null mEnjoyContentInflate marks
                    // it as done.
                    if (mEnjoyContentInflate == null) {
                        mEnjoyContentInflate =
                            requireView().findViewById<ViewStub>(R.id.vs_enjoy_content).inflate()
                    }

                    getEnjoyListData()

                    // The listener is set again on each successful response. The position i
                    // indexes mEnjoyRecommend, and linkType values other than 0, 2 and 3 do
                    // nothing.
                    enjoyFunctionAdapter?.setOnItemClickListener { adapter, view, i ->
                        if (mEnjoyRecommend != null && mEnjoyRecommend!!.size > 0) {
                            when {
                                mEnjoyRecommend?.get(i)?.linkType == 2 -> {
                                    WebHelper.showWeb(
                                        requireActivity(),
                                        mEnjoyRecommend?.get(i)?.linkUrl,
                                        mEnjoyRecommend?.get(i)?.bizChannelName
                                    )
                                }
                                // The !! throws if linkUrl or bizChannelName is null.
                                mEnjoyRecommend?.get(i)?.linkType == 3 -> {
                                    openEnjoyUrl(
                                        requireActivity(),
                                        mEnjoyRecommend?.get(i)?.linkUrl!!,
                                        mEnjoyRecommend?.get(i)?.bizChannelName!!
                                    )
                                }
                                mEnjoyRecommend?.get(i)?.linkType == 0 -> {
                                    //内部链接
                                    val intent = Intent()
                                    // The stored token is appended as a query, so linkUrl "a/b"
                                    // with token "t1" gives "a/b?token=t1".
                                    intent.putExtra(
                                        "url",
                                        mEnjoyRecommend?.get(i)?.linkUrl!! + "?token=" + SPUtils.getInstance()
                                            .getString("token")
                                    )
                                    intent.putExtra("goToFlag", false)
                                    intent.setClass(requireContext(), WebImgActivity::class.java)
                                    startActivity(intent)
                                }
                            }
                        }
                    }
                } else {
                    requireView().findViewById<ProgressBar>(R.id.progressBar_head_middle_enjoy).visibility =
                        View.GONE
                    requireView().findViewById<ProgressBar>(R.id.progressBar_content_enjoy).visibility =
                        View.VISIBLE

                    if (mEnjoyContentInflate == null) {
                        mEnjoyContentInflate =
                            requireView().findViewById<ViewStub>(R.id.vs_enjoy_content).inflate()
                    }

                    getEnjoyListData()
                }
            } catch (e: Exception) {
                requireView().findViewById<ProgressBar>(R.id.progressBar_head_middle_enjoy).visibility =
                    View.GONE
                requireView().findViewById<ProgressBar>(R.id.progressBar_content_enjoy).visibility =
                    View.VISIBLE

                if (mEnjoyContentInflate == null) {
                    mEnjoyContentInflate =
                        requireView().findViewById<ViewStub>(R.id.vs_enjoy_content).inflate()
                }

                getEnjoyListData()
            }
        }
    }

}
