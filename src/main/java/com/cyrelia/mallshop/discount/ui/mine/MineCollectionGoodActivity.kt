/*
 * Shows the user's collected goods as a paged list and lets them remove a selection in an edit
 * mode. initData, pull-to-refresh, load-more and a CollectionGood EventBus event all set pageIndex
 * and call getSearchGoodList, which replaces or appends jdGoodListBean and then resets edit state.
 * Selection lives in two places that must agree: the isShowSelector/isSelector flags on each bean
 * and the id list goodsRefGoodsIds. The inner adapter, the select-all button and the edit toggle
 * all update both. collectionGoodList sends those ids for deletion and then reloads from page 1;
 * onDestroy unregisters from EventBus and cancels both jobs.
 */
package com.cyrelia.mallshop.discount.ui.mine

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.RetrofitClient
import com.cyrelia.mallshop.discount.bean.BatchDelRequest
import com.cyrelia.mallshop.discount.bean.CollectionGood
import com.cyrelia.mallshop.discount.bean.JdGoodListBean
import com.cyrelia.mallshop.discount.ui.base.BaseActivity
import com.cyrelia.mallshop.discount.ui.mall.GoodDetailActivity
import com.cyrelia.mallshop.discount.util.HNumberUtil as NumberUtil
import com.cyrelia.mallshop.discount.util.HRxUtils as RxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil as StatusBarUtil
import com.cyrelia.mallshop.discount.view.RemoteImageView
import com.cyrelia.mallshop.discount.view.RemoteRoundCornerImageView

import net.lucode.hackware.magicindicator.buildins.UIUtil
import app.mall.net.showShortToast

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import org.jetbrains.anko.startActivity

/**
 * Implements SmartRefreshLayout's refresh and load-more callbacks itself, so initView registers
 * the activity as both listeners.
 */
class MineCollectionGoodActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {
    /**
     * Created in initView; every later use goes through !!, so none of the list methods may run
     * before initView.
     */
    var goodListAdapter: CollectionGoodListAdapter? = null
    /**
     * Job of the latest list load; each call overwrites it, so onDestroy cancels only the most
     * recently started load.
     */
    private var launch: Job? = null
    /**
     * Job of the latest batch-delete request, cancelled in onDestroy.
     */
    private var launch1: Job? = null
    /**
     * 1-based page number sent with a fixed page size of 20; onLoadMore raises it before loading,
     * and failures lower it again.
     */
    var pageIndex = 1
    /**
     * On page 1 this field is replaced by the response's list, and that same object is handed to
     * the adapter, so later appends here show in the adapter after notifyDataSetChanged.
     */
    var jdGoodListBean: MutableList<JdGoodListBean> = mutableListOf()
    /**
     * Ids (bean.id) of the rows selected for removal; this is the deletion payload. Select-all
     * rebuilds it, row taps add or remove single ids, and leaving edit mode or any successful
     * reload clears it.
     */
    var goodsRefGoodsIds: MutableList<Long> = mutableListOf()

    /**
     * Sends the selected ids in one batch-delete request; on code 200 it reloads from page 1 and
     * shows a toast. Any other code, or an exception, leaves the list as it was with no message.
     */
    fun collectionGoodList() {
        // When offline no request is made; only the failure toast is shown.
        if (com.cyrelia.mallshop.discount.util.isInternetAvailable()) {
            launch1 = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val batchDelRequest = BatchDelRequest()
                    batchDelRequest.goodsRefGoodsIds = goodsRefGoodsIds
                    val service = RetrofitClient(2).service
                    val result = service.delcollectionGood(batchDelRequest)
                    if (result.code == 200) {
                        // Reset to 1 so the reload replaces the list instead of appending; that
                        // reload also takes the screen out of edit mode.
                        pageIndex = 1
                        getSearchGoodList()
                        showShortToast("移除成功")
                    }
                } catch (e: Exception) {

                }
            }
        } else {
            showShortToast("网络连接失败")
        }
    }

    /**
     * Loads page pageIndex of 20 records, then either replaces the list (page 1) or appends to it.
     * After any code-200 response it resets all edit-mode state.
     */
    fun getSearchGoodList() {
        // Clears the end-of-list footer first, so it comes back only if this page is short;
        // without this, each short page would stack another footer.
        goodListAdapter!!.removeAllFooterView()
        if (com.cyrelia.mallshop.discount.util.isInternetAvailable()) {
            // Only a first-page load hides the list behind the spinner; load-more keeps the
            // current rows visible.
            if (pageIndex == 1) {
                findViewById<ProgressBar>(R.id.progressBar_list).visibility = View.VISIBLE
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
            }
            launch = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val service = RetrofitClient(2).service
                    val result = service.collectionGoodList(pageIndex, 20)
                    if (result.code == 200) {
                        if (result.data != null && result.data!!.records != null) {
                            // A full page means more may exist. A shorter page disables load-more
                            // and adds the footer. Example: 45 records arrive as 20, 20, 5, so the
                            // third page ends paging. An empty first page (0 < 20) also gets the
                            // footer.
                            if (result.data!!.records!!.size == 20) {
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                            } else {
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                                setFootView()
                            }
                            // setPlatformType1 resets the adapter's platform key, but convert
                            // overwrites it again for every row it binds.
                            if (pageIndex == 1) {
                                jdGoodListBean = result.data!!.records!!
                                goodListAdapter!!.setPlatformType1(resources.getString(R.string.platform_taobao_parmas))
                                goodListAdapter!!.setNewInstance(jdGoodListBean)
                            } else {
                                // A later page with no records changes nothing, but load-more has
                                // already been disabled above.
                                if (result.data!!.records != null && result.data!!.records!!.size > 0) {
                                    jdGoodListBean.addAll(result.data!!.records!!)
                                    goodListAdapter!!.notifyDataSetChanged()
                                }
                            }
                        }

                        // The placeholder is shown only by initData when it starts offline; a
                        // later successful load hides it and reveals the list.
                        if (findViewById<RelativeLayout>(R.id.ry_empty).visibility == View.VISIBLE) {
                            findViewById<RelativeLayout>(R.id.ry_empty).visibility = View.GONE
                            findViewById<RecyclerView>(R.id.ry_collection_good_list).visibility = View.VISIBLE
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
                        }
                        // Any successful load leaves edit mode: the bottom bar is hidden, the
                        // title is reset, every row's flags are cleared and the id list and
                        // counter go back to zero.
                        findViewById<RelativeLayout>(R.id.ry_collection).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_right_title).text="编辑"
                        for (int in 0..jdGoodListBean.size-1) {
                            jdGoodListBean[int].isShowSelector = false
                            jdGoodListBean[int].isSelector = false
                        }
                        goodsRefGoodsIds = mutableListOf()
                        findViewById<ImageView>(R.id.iv_all_selector).isSelected = false
                        findViewById<ImageView>(R.id.iv_all_selector).setImageResource(R.mipmap.cart_unselect)
                        findViewById<ImageView>(R.id.iv_remove_collection).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_remove_collection).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_number).text = "0"
                        goodListAdapter!!.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                    // Cancellation is rethrown, so a job cancelled in onDestroy stops here instead
                    // of showing a toast and touching views.
                    if (e is CancellationException) throw e
                    // Undoes onLoadMore's increment so the next load-more asks for the same page
                    // again: a failure on page 3 sets pageIndex to 2, and the next load-more
                    // requests 3.
                    if (pageIndex > 1) {
                        pageIndex = pageIndex - 1
                    }
                    showShortToast("网络连接失败")
                }

                // Reached after success, a non-200 code or a handled failure, but not after
                // cancellation; it removes the spinner that a page-1 load showed.
                if (findViewById<ProgressBar>(R.id.progressBar_list).visibility == View.VISIBLE) {
                    findViewById<ProgressBar>(R.id.progressBar_list).visibility = View.GONE
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
                }
            }
        } else {
            showShortToast("网络连接失败")
            // The offline path rolls back the load-more increment the same way as a failed
            // request.
            if (pageIndex > 1) {
                pageIndex = pageIndex - 1
            }
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_mine_collection_good
    }

    /**
     * Registers with EventBus first, then wires the views, the adapter and all click handlers;
     * initData relies on the adapter existing.
     */
    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)

        findViewById<TextView>(R.id.tv_title).text = "我的收藏"
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        // Load-more stays off until getSearchGoodList receives a full page.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        val manager = LinearLayoutManager(this)
        manager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.ry_collection_good_list).layoutManager = manager
        // Type 0 makes convert give every row a 10dp top margin.
        goodListAdapter = CollectionGoodListAdapter(this, resources.getString(R.string.platform_taobao_parmas), 0)
        findViewById<RecyclerView>(R.id.ry_collection_good_list).adapter = goodListAdapter
        // Inflated without a parent; the adapter shows it whenever its data is empty.
        val emptyView: View = LayoutInflater.from(this).inflate(R.layout.layout_empty, null)
        emptyView.findViewById<TextView>(R.id.tv_toast).text = "暂无收藏商品"
        emptyView.findViewById<ImageView>(R.id.iv_empty).setImageResource(R.mipmap.collection_empty)
        goodListAdapter!!.setEmptyView(emptyView)

        goodListAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // position indexes jdGoodListBean directly, which works because the adapter holds
                // this same list. Goods id, category id and mallType are passed as extras to
                // GoodDetailActivity.
                if (jdGoodListBean != null && jdGoodListBean!!.size > 0) {
                    this@MineCollectionGoodActivity.startActivity<GoodDetailActivity>(
                        Pair("goodid", jdGoodListBean[position].goodsId),
                        Pair("categoryId", jdGoodListBean[position].categoryId),
                        Pair("platformType", jdGoodListBean[position].mallType),
                    )
                }
            }
        })
        findViewById<TextView>(R.id.tv_right_title).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The visibility of ry_collection is the edit-mode flag that this handler toggles.
                if (findViewById<RelativeLayout>(R.id.ry_collection).visibility == View.GONE) {
                    findViewById<RelativeLayout>(R.id.ry_collection).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_right_title).text = "完成"
                    // Entering edit mode shows the checkbox on every row but leaves existing
                    // selections as they are.
                    for (int in 0..jdGoodListBean.size-1) {
                        jdGoodListBean[int].isShowSelector = true
                    }
                    goodListAdapter!!.notifyDataSetChanged()
                } else {
                    findViewById<TextView>(R.id.tv_right_title).text = "编辑"
                    findViewById<RelativeLayout>(R.id.ry_collection).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_all_selector).setImageResource(R.mipmap.cart_unselect)
                    findViewById<ImageView>(R.id.iv_all_selector).isSelected = false
                    findViewById<ImageView>(R.id.iv_remove_collection).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_remove_collection).visibility = View.VISIBLE
                    for (int in 0..jdGoodListBean.size-1) {
                        jdGoodListBean[int].isShowSelector = false
                        jdGoodListBean[int].isSelector = false
                    }
                    // leaving edit mode drops the pending selection
                    goodsRefGoodsIds = mutableListOf()
                    findViewById<TextView>(R.id.tv_number).text = "0"
                    goodListAdapter!!.notifyDataSetChanged()
                }
            }
        })
        // Select-all: if it is off, the id list is rebuilt from every bean and the counter set to
        // the list size (3 rows give 3 ids and "3"); if it is on, everything is cleared. A bean
        // with a null id throws at id!!.
        RxUtils.doubleClick(findViewById(R.id.iv_all_selector), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Does nothing while the list is empty.
                if (jdGoodListBean != null && jdGoodListBean!!.size > 0) {
                    if (!findViewById<ImageView>(R.id.iv_all_selector).isSelected) {
                        // Starts from an empty list so that ids already picked by row taps are not
                        // added twice.
                        goodsRefGoodsIds = mutableListOf()
                        for (int in 0..jdGoodListBean.size-1) {
                            jdGoodListBean!![int].isSelector = true
                            goodsRefGoodsIds.add(jdGoodListBean[int].id!!)
                        }
                        findViewById<ImageView>(R.id.iv_all_selector).isSelected = true
                        findViewById<ImageView>(R.id.iv_all_selector).setImageResource(R.mipmap.cart_selected)
                        findViewById<ImageView>(R.id.iv_remove_collection).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_remove_collection).visibility = View.GONE

                        findViewById<TextView>(R.id.tv_number).text = jdGoodListBean.size.toString()
                    } else {
                        for (int in 0..jdGoodListBean.size-1) {
                            jdGoodListBean!![int].isSelector = false
                        }
                        findViewById<ImageView>(R.id.iv_all_selector).isSelected = false
                        findViewById<ImageView>(R.id.iv_all_selector).setImageResource(R.mipmap.cart_unselect)
                        findViewById<ImageView>(R.id.iv_remove_collection).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_remove_collection).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_number).text = "0"
                        goodsRefGoodsIds = mutableListOf()
                    }
                    goodListAdapter!!.notifyDataSetChanged()
                }
            }
        })
        // Removal runs only when at least one id is selected; otherwise the text variant of the
        // remove control is showing.
        RxUtils.doubleClick(findViewById(R.id.iv_remove_collection), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (goodsRefGoodsIds != null && goodsRefGoodsIds!!.size > 0) {
                    collectionGoodList()
                }
            }
        })
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    /**
     * The jobs are launched on standalone CoroutineScopes not tied to this activity, so they must
     * be cancelled here by hand.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        launch?.cancel()
        launch1?.cancel()
    }

    /**
     * Delivered on the main thread; only tag 1 triggers a reload from page 1, and other tags are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(collectionGood: CollectionGood) {
        if (collectionGood.tag==1){
            pageIndex = 1
            getSearchGoodList()
        }
    }

    /**
     * Offline at start shows the empty placeholder instead of loading; a later successful load
     * hides it again.
     */
    override fun initData() {
        if (com.cyrelia.mallshop.discount.util.isInternetAvailable()) {
            getSearchGoodList()
        } else {
            findViewById<RelativeLayout>(R.id.ry_empty).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.ry_collection_good_list).visibility = View.GONE
        }
    }

    /**
     * Ends the loading animation at once, before the request runs; failures are reported only by
     * toast.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        (refreshLayout as SmartRefreshLayout).finishLoadMore()
        pageIndex = pageIndex + 1
        getSearchGoodList()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        (refreshLayout as SmartRefreshLayout).finishRefresh()
        // Refresh always restarts from page 1, so the response replaces the whole list.
        pageIndex = 1
        getSearchGoodList()
    }

    /**
     * Appends the end-of-list footer; getSearchGoodList clears footers before each load, so at
     * most one is present.
     */
    fun setFootView() {
        val footerView: View = LayoutInflater.from(this).inflate(R.layout.layout_footer_records, null)
        footerView.findViewById<TextView>(R.id.tv_foot_view).text = "-- 收藏夹到底了 --"
        goodListAdapter!!.addFooterView(footerView!!)
    }

    /**
     * Inner class so it can read the activity's list and id list and call findViewById.
     * platformType is overwritten in convert for each row, so platformType1 and platformTypeLogo
     * reflect the row being bound.
     */
    inner class CollectionGoodListAdapter(var mContext: Context, var platformType: String, var type: Int) :
        BaseQuickAdapter<JdGoodListBean, BaseViewHolder>(R.layout.item_collection_goods) {

        fun setPlatformType1(platformType: String) {
            this.platformType = platformType
        }

        /**
         * Maps the current platform key to its display-name resource. "tb0" and any unmatched key
         * get the same result as platform_taobao_parmas; each access reads the resources again.
         */
        val platformType1: String
            get() {
                if (mContext.resources.getString(R.string.platform_taobao_parmas) == platformType) {
                    return mContext.resources.getString(R.string.platform_taobao)
                } else if (platformType.equals("tb0")) {
                    return mContext.resources.getString(R.string.platform_taobao)
                } else if (mContext.resources.getString(R.string.platform_jd_parmas) == platformType) {
                    return mContext.resources.getString(R.string.platform_jd)
                } else if (mContext.resources.getString(R.string.platform_pdd_parmas) == platformType) {
                    return mContext.resources.getString(R.string.platform_pdd)
                } else if (mContext.resources.getString(R.string.platform_wph_parmas) == platformType) {
                    return mContext.resources.getString(R.string.platform_wph)
                } else if (mContext.resources.getString(R.string.platform_klhg_parmas) == platformType) {
                    return mContext.resources.getString(R.string.platform_klhg)
                } else {
                    return mContext.resources.getString(R.string.platform_taobao)
                }
            }

        /**
         * Uses the same key mapping as platformType1 but returns a logo drawable id, with the same
         * fallback for "tb0" and unknown keys.
         */
        val platformTypeLogo: Int
            get() {
                if (mContext.resources.getString(R.string.platform_taobao_parmas) == platformType) {
                    return R.mipmap.icon_taobao
                } else if (platformType.equals("tb0")) {
                    return R.mipmap.icon_taobao
                } else if (mContext.resources.getString(R.string.platform_jd_parmas) == platformType) {
                    return R.mipmap.icon_jd
                } else if (mContext.resources.getString(R.string.platform_pdd_parmas) == platformType) {
                    return R.mipmap.icon_pdd
                } else if (mContext.resources.getString(R.string.platform_wph_parmas) == platformType) {
                    return R.mipmap.icon_wph
                } else if (mContext.resources.getString(R.string.platform_klhg_parmas) == platformType) {
                    return R.mipmap.icon_klhg
                } else {
                    return R.mipmap.icon_taobao
                }
            }

        /**
         * Recounts the isSelector flags over the whole list instead of using the id list.
         * Select-all is on only when every row is selected: with 5 rows, 5 selected turns it on
         * and 4 turns it off. An empty list gives 0 == 0, so it shows as on.
         */
        fun setToalNumber() {
            var toleNumber = 0
            for (int in 0..jdGoodListBean.size-1) {
                if (jdGoodListBean[int].isSelector == true) {
                    toleNumber++
                }
            }
            findViewById<TextView>(R.id.tv_number).text = toleNumber.toString()
            findViewById<ImageView>(R.id.iv_all_selector).isSelected = toleNumber == jdGoodListBean.size
            if (toleNumber == jdGoodListBean.size) {
                findViewById<ImageView>(R.id.iv_all_selector).setImageResource(R.mipmap.cart_selected)
            } else {
                findViewById<ImageView>(R.id.iv_all_selector).setImageResource(R.mipmap.cart_unselect)
            }
            if (toleNumber == 0) {
                findViewById<ImageView>(R.id.iv_remove_collection).visibility = View.GONE
                findViewById<TextView>(R.id.tv_remove_collection).visibility = View.VISIBLE

            } else {
                findViewById<ImageView>(R.id.iv_remove_collection).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_remove_collection).visibility = View.GONE
            }
        }

        /**
         * Binds one row. Because holders are reused, every view state is set in both branches so
         * no state is left over from an earlier row.
         */
        override fun convert(holder: BaseViewHolder, item: JdGoodListBean) {
            // With an empty mallType, the row falls back to the taobao platform.
            if (!item.mallType.isNullOrEmpty()) {
                platformType = item.mallType.toString()
            } else {
                platformType = mContext.resources.getString(R.string.platform_taobao_parmas)
            }
            val relativeLayout = holder.getView<RelativeLayout>(R.id.rl_item)
            // Replaces the row's layout params with a 10dp top margin; any other type keeps the
            // layout's own params.
            if (type == 0) {
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(0, UIUtil.dip2px(mContext, 10.0), 0, 0) //leftmargin,topmargin,rightmargin,bottommargin
                relativeLayout.setLayoutParams(params)
            }
            val iv_good_img = holder.getView<RemoteRoundCornerImageView>(R.id.iv_good_img)
            iv_good_img.setDefaultImageResource(R.mipmap.ic_logo2)
            iv_good_img.setErrorImageResource(R.mipmap.ic_logo1)
            iv_good_img.setTransformation(RoundedCornersTransformation(4, 0, RoundedCornersTransformation.CornerType.ALL))
            iv_good_img.loadImage(item.goodsMainImage, UIUtil.dip2px(mContext, 110.0)!!)
            holder.setText(R.id.good_title, item.goodsName)
            holder.setText(R.id.good_rebate_amount, "¥" + item.rebateAmount)
            // The coupon badge needs a non-empty amount that does not start with "0", on a
            // platform other than the platform_klhg_parmas one. "5" shows the badge; "0" and
            // "0.00" hide it.
            if (!item.couponAmount.isNullOrEmpty()
                && !item.couponAmount.startsWith("0")
                && !item.couponAmount.startsWith("0.0")
                && !item.couponAmount.startsWith("0.00")
                && platformType != mContext.resources.getString(R.string.platform_klhg_parmas)
            ) {
                holder.setVisible(R.id.bg_coupon, true)
                holder.setText(R.id.tv_coupon_amount, "¥" + item.couponAmount)
            } else {
                holder.setGone(R.id.bg_coupon, true)
            }
            if (item.saleNum.isNullOrEmpty()) {
                holder.setGone(R.id.tv_sale_num, true)
            } else {
                holder.setVisible(R.id.tv_sale_num, true)
                holder.setText(R.id.tv_sale_num, "已售" + item.saleNum)
            }
            val originalPrice: TextView = holder.getView(R.id.tv_channel_price)
            val paint1 = originalPrice.paint
            //中间添加删除线
            paint1.flags = paint1.flags or Paint.STRIKE_THRU_TEXT_FLAG
            // Joins the channel price, the platform display name and a fixed suffix into one
            // struck-through label.
            originalPrice.text = "¥" + item.channelPrice + platformType1 + "参考价"
            val iv_platform_type_logo: RemoteImageView = holder.getView(R.id.iv_platform_type_logo)
            iv_platform_type_logo.setImageResource(platformTypeLogo)
            // For "tb0" rows the main price becomes channelPrice minus the coupon through
            // NumberUtil.sub, for example sub(30.0, 5.0), overwriting the rebate amount set above.
            // The VIP price is blanked.
            if (platformType.equals("tb0")) {
                if (!item.couponAmount.isNullOrEmpty()
                    && !item.couponAmount.startsWith("0")
                    && !item.couponAmount.startsWith("0.0")
                    && !item.couponAmount.startsWith("0.00")
                ) {
                    holder.setText(R.id.good_rebate_amount, "¥" + NumberUtil.sub(item.channelPrice!!.toDouble(), item.couponAmount!!.toDouble()))
                } else {
                    holder.setText(R.id.good_rebate_amount, "¥" + item.channelPrice)
                }
                holder.setText(R.id.good_vip_price, "")
            } else {
                val vipPrice: TextView = holder.getView(R.id.good_vip_price)
                if (!item.tkVipPrice.isNullOrEmpty()) {
                    // Builds "¥" + price with a 28px size span on the "¥" and, if a '.' is
                    // present, from it to the end. The end is length + 1 because of the "¥"
                    // prefix: "12.50" gives "¥12.50" with the span covering 3..6, i.e. ".50".
                    val ss1 = SpannableString("¥" + item.tkVipPrice)
                    ss1.setSpan(AbsoluteSizeSpan(28), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    if (ss1.indexOf(".") != -1) {
                        ss1.setSpan(
                            AbsoluteSizeSpan(28),
                            ss1.indexOf("."),
                            item.tkVipPrice!!.length + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    vipPrice.text = ss1
                    // Sets the rebate amount again so this branch always shows it, whatever an
                    // earlier bind of this holder left.
                    holder.setText(R.id.good_rebate_amount, "¥" + item.rebateAmount)
                } else {
                    vipPrice.text = ""
                }
            }
            // Checkbox visibility follows edit mode, which is set per bean by the edit toggle and
            // by reloads.
            if (item.isShowSelector == true) {
                holder.setVisible(R.id.iv_select, true)
            } else {
                holder.setGone(R.id.iv_select, true)
            }
            if (item.isSelector == true) {
                holder.setImageResource(R.id.iv_select, R.mipmap.cart_selected)
            } else {
                holder.setImageResource(R.id.iv_select, R.mipmap.cart_unselect)
            }
            // The listener is set again on every bind, so it always acts on the bean this holder
            // currently shows. Each tap flips the flag and the icon, updates the id list and then
            // recounts.
            holder.getView<ImageView>(R.id.iv_select).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (item.isSelector == true) {
                        item.isSelector = false
                        holder.setImageResource(R.id.iv_select, R.mipmap.cart_unselect)
                        goodsRefGoodsIds.remove(item.id!!)
                    } else {
                        item.isSelector = true
                        holder.setImageResource(R.id.iv_select, R.mipmap.cart_selected)
                        goodsRefGoodsIds.add(item.id!!)
                    }
                    setToalNumber()
                }
            })
        }
    }
}
