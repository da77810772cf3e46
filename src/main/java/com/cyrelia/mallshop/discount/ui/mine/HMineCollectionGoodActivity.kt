/*
 * Shows the user's collected goods as a paged list with pull-to-refresh and load-more, an edit
 * mode with per-row and select-all checkboxes, and batch removal. getSearchGoodList fetches pages
 * of 20 into jdGoodListBean, which the adapter displays, and pageIndex decides whether a page
 * replaces the list or extends it. Selection lives both on the items (isShowSelector, isSelector)
 * and in goodsRefGoodsIds, and the edit toggle, the select-all handler and each row's checkbox
 * keep the two in step. A successful delete, a pull-to-refresh or a CollectionGood event with tag
 * 1 reloads from page 1. onDestroy undoes the EventBus registration made in initView and cancels
 * both request jobs.
 */
package com.cyrelia.mallshop.discount.ui.mine

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HApiResult
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.BatchDelRequest
import com.cyrelia.mallshop.discount.bean.CollectionGood
import com.cyrelia.mallshop.discount.bean.CollectionGoodListBean
import com.cyrelia.mallshop.discount.bean.JdGoodListBean
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity
import com.cyrelia.mallshop.discount.ui.mall.HGoodDetailActivity
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import com.cyrelia.mallshop.discount.util.HNumberUtil
import com.cyrelia.mallshop.discount.util.HRxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import com.cyrelia.mallshop.discount.view.RemoteImageView
import com.cyrelia.mallshop.discount.view.RemoteRoundCornerImageView

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.android.synthetic.main.activity_mine_collection.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import org.jetbrains.anko.startActivity

import net.lucode.hackware.magicindicator.buildins.UIUtil
import app.mall.net.showShortToast

/**
 * Serves as its own refresh and load-more listener, and both callbacks set pageIndex before
 * calling getSearchGoodList.
 */
class HMineCollectionGoodActivity: HBaseActivity(), OnLoadMoreListener, OnRefreshListener {
    //定义adapter
    var goodListAdapter: CollectionGoodListAdapter? = null
    /**
     * Job of the latest list request. Each call to getSearchGoodList overwrites it, and onDestroy
     * cancels whatever it holds.
     */
    private var launch : Job?= null
    /**
     * Job of the latest batch-delete request, cancelled in onDestroy.
     */
    private var launch1 : Job?= null
    /** 当前页码 **/
    var pageIndex = 1
    /**
     * Rows shown by the adapter. On page 1 it is replaced by the response list, which is also
     * passed to setNewInstance, so the field and the adapter then share one list. Later pages are
     * added to it with addAll.
     */
    var jdGoodListBean : MutableList<JdGoodListBean>  = mutableListOf()
    /**
     * Ids sent for batch removal. Item toggles add or remove single ids. Select-all replaces the
     * list with every id, and unselect-all or leaving edit mode resets it.
     */
    var goodsRefGoodsIds: MutableList<Long> = mutableListOf()

    override fun setLayoutId() = R.layout.activity_mine_collection

    /**
     * Must register with EventBus before any CollectionGood event can reach onEvent, and onDestroy
     * unregisters.
     */
    override fun initView(savedInstanceState: Bundle?) {
        /*注册事件*/
        EventBus.getDefault().register(this)

        tv_title.text = "我的收藏"
        HStatusBarUtil.setPaddingSmart(this, rl_top)
        // Load-more starts off and getSearchGoodList only turns it on when a page comes back with
        // exactly 20 records.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        val manager = LinearLayoutManager(this)
        manager.orientation = RecyclerView.VERTICAL
        ry_collection_good_list.setLayoutManager(manager)
        // Type 0 makes convert give every row a 10dp top margin. The platform argument is only a
        // starting value, because convert resets it from each item.
        goodListAdapter = CollectionGoodListAdapter(this,getResources().getString(R.string.platform_taobao_parmas),0)
        /*绑定设置adapter*/
        ry_collection_good_list.setAdapter(goodListAdapter)
        // The adapter shows this view in place of rows while its data is empty.
        var view = LayoutInflater.from(this).inflate(R.layout.h_layout_empty, null);
        view.findViewById<TextView>(R.id.empty_description).setText("暂无收藏商品")
        view.findViewById<ImageView>(R.id.iv_empty).setImageResource(R.mipmap.ic_good_collection)
        goodListAdapter!!.setEmptyView(view)
        goodListAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                 // Position i indexes jdGoodListBean directly. This lines up with the rows because
                 // the adapter holds the same list after page 1.
                 if (jdGoodListBean != null && jdGoodListBean.size > 0) startActivity<HGoodDetailActivity>("goodid" to jdGoodListBean.get(i).goodsId, "categoryId" to jdGoodListBean.get(i).categoryId, "platformType" to jdGoodListBean.get(i).mallType)
            }
        })
        /*编辑*/
        tv_right_title.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                 // The visibility of ry_collection is the edit-mode flag: GONE means normal mode,
                 // so this branch enters edit mode.
                 if (ry_collection.visibility == View.GONE){
                    ry_collection.visibility = View.VISIBLE
                    tv_right_title.text = "完成"
                    // Only reveals the checkboxes. Existing selections are left as they are.
                    for (index in 0..jdGoodListBean.size - 1) {
                        jdGoodListBean.get(index).isShowSelector = true
                    }
                     goodListAdapter!!.notifyDataSetChanged()
                }else{
                    // Leaving edit mode hides the checkboxes, clears every item's selection, the
                    // count and the id list, and resets the select-all image and state.
                    tv_right_title.text = "编辑"
                    ry_collection.visibility = View.GONE
                    iv_all_selector.isSelected = false
                    iv_all_selector.setImageResource(R.mipmap.ic_un_selector)
                    iv_remove_collection.visibility = View.GONE
                    tv_remove_collection.visibility = View.VISIBLE
                    for (index in 0..jdGoodListBean.size - 1) {
                        jdGoodListBean.get(index).isShowSelector = false
                        jdGoodListBean.get(index).isSelector = false
                    }
                     tv_number.text = "0"
                    // Assigns a new empty list instead of clearing the old one.
                    goodsRefGoodsIds = mutableListOf()
                    goodListAdapter!!.notifyDataSetChanged()
                }
            }
        })
        /*全选*/
        HRxUtils.doubleClick(iv_all_selector, object : HRxUtils.OnEvent {
            override fun onEventClick() {
                // With no rows, tapping select-all changes nothing.
                if (jdGoodListBean != null && jdGoodListBean.size > 0) {
                    // isSelected on the select-all view records the select-all state.
                    // setToalNumber sets it with its image.
                    if (!iv_all_selector.isSelected) {
                        // Rebuilt from scratch so that ids toggled earlier are not added twice.
                        // For example, with rows a, b, c and b already picked, the result is [a,
                        // b, c] and not [b, a, b, c].
                        goodsRefGoodsIds = mutableListOf()
                        for (index in 0..jdGoodListBean.size - 1) {
                            jdGoodListBean.get(index).isSelector = true
                            // The !! throws a NullPointerException if an item has no id.
                            goodsRefGoodsIds.add(jdGoodListBean.get(index).id!!)
                        }
                        iv_all_selector.isSelected = true
                        iv_all_selector.setImageResource(R.mipmap.ic_selector)
                        iv_remove_collection.visibility = View.VISIBLE
                        tv_remove_collection.visibility = View.GONE
                        // Every row is now selected, so the count equals the list size.
                        tv_number.text = jdGoodListBean.size.toString()
                    } else {
                        // Clears the item flags. The id list is emptied further down.
                        for (index in 0..jdGoodListBean.size - 1) {
                            jdGoodListBean.get(index).isSelector = false
                        }
                        iv_all_selector.isSelected = false
                        iv_all_selector.setImageResource(R.mipmap.ic_un_selector)
                        iv_remove_collection.visibility = View.GONE
                        tv_remove_collection.visibility = View.VISIBLE
                        tv_number.text = "0"
                        goodsRefGoodsIds = mutableListOf()
                    }
                    goodListAdapter!!.notifyDataSetChanged()
                }
            }
        })
        /*删除*/
        HRxUtils.doubleClick(iv_remove_collection, object : HRxUtils.OnEvent {
            override fun onEventClick() {
                // The remove button does nothing unless at least one id is selected.
                if (goodsRefGoodsIds != null && goodsRefGoodsIds.size > 0) {
                     collectionGoodList()
                }
            }
        })

        iv_back.setOnClickListener {
            finish()
        }
    }
    /*收藏夹商品删除*/
    fun collectionGoodList() {
        // When offline, only the toast appears and no request is made.
        if (isInternetAvailable()){
            // Runs on the main thread. Any exception, including a failed request, is caught and
            // produces no message.
            launch1  = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val batchDelRequest = BatchDelRequest()
                    // Sends the current selection list as is, so the ids at the moment of the tap
                    // are the ones removed.
                    batchDelRequest.goodsRefGoodsIds = goodsRefGoodsIds
                    val apiService = HRetrofitClient(2).getService()
                    val joinResult: HApiResult<Any?> = apiService.delcollectionGood(batchDelRequest)
                    // Only code 200 counts as success. Any other code leaves the list and
                    // selection untouched, with no toast.
                    if (joinResult.code == 200) {
                         // Reloads from page 1 so removed items leave the list.
                         pageIndex = 1
                         getSearchGoodList()
                        showShortToast("移除成功")
                    }
                } catch (e: Exception) {
                }
            }
        }else{
            showShortToast("网络连接失败")
        }
    }
    /* 获取商品列表 获取商品信息*/
    fun getSearchGoodList(){
        // Clears earlier footers so the end-of-list footer added by setFootView is not stacked
        // again on each reload.
        goodListAdapter!!.removeAllFooterView()
        if (isInternetAvailable()){
            // A first-page load shows the progress bar in place of the list. Later pages load
            // without it.
            if (pageIndex == 1){
                progressBar_list.visibility = View.VISIBLE
                refreshLayout.visibility = View.GONE
            }
            launch = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val apiService = HRetrofitClient(2).getService()
                    val joinResult2: HApiResult<CollectionGoodListBean?> = apiService.collectionGoodList(pageIndex, 20)
                    if (joinResult2.code == 200) {
                        if (joinResult2.data != null) {
                            if (joinResult2.data!!.records!= null ) {
                                // A full page of 20, the size requested above, implies more may
                                // follow. For example, if page 3 returns 7 records, load-more is
                                // switched off and the end footer is shown.
                                if (joinResult2.data!!.records!!.size == 20){
                                    refreshLayout.setEnableLoadMore(true)
                                }else{
                                    refreshLayout.setEnableLoadMore(false)
                                    setFootView()
                                }
                                if (pageIndex == 1) {
                                    // Page 1 replaces the whole list, which drops removed items
                                    // after a delete and resets selections.
                                    jdGoodListBean = joinResult2.data!!.records!!
                                    // This sets the adapter's raw platformType through the
                                    // platformType1 setter. convert then overwrites it for each
                                    // bound row.
                                    goodListAdapter!!.platformType1 = getResources().getString(R.string.platform_taobao_parmas)
                                    goodListAdapter!!.setNewInstance(jdGoodListBean)
                                } else {
                                    // Later pages are appended, and an empty page adds nothing.
                                    if ( joinResult2.data!!.records != null && joinResult2.data!!.records!!.size > 0){
                                        jdGoodListBean.addAll(joinResult2.data!!.records!!)
                                        goodListAdapter!!.notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                        /*是否显示空布局*/
                        if(ry_empty.visibility == View.VISIBLE){
                            ry_empty.visibility = View.GONE
                            ry_collection_good_list.visibility = View.VISIBLE
                            refreshLayout.visibility = View.VISIBLE
                        }
                        // In edit mode, clicking the edit button runs its leave-edit branch, which
                        // clears the selections and ids. The lines that follow then force normal
                        // mode whatever the state was.
                        if (ry_collection.visibility == View.VISIBLE) tv_right_title.performClick()
                        ry_collection.visibility = View.GONE
                        tv_right_title.text = "编辑"
                    }
                    // Runs whether or not the code was 200, so the progress bar from a first-page
                    // load is always hidden.
                    if (progressBar_list.visibility == View.VISIBLE){
                        progressBar_list.visibility = View.GONE
                        refreshLayout.visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                    // Steps pageIndex back after a failed later page so the next load-more asks
                    // for the same page again. For example, 3 fails, pageIndex becomes 2, and the
                    // next load-more requests 3.
                    if (pageIndex > 1) pageIndex = pageIndex - 1
                    if (progressBar_list.visibility == View.VISIBLE){
                        progressBar_list.visibility = View.GONE
                        refreshLayout.visibility = View.VISIBLE
                    }
                }
            }
        }else{
            showShortToast("网络连接失败")
            // Same rollback as on failure, so an offline load-more does not skip a page.
            if (pageIndex > 1) pageIndex = pageIndex - 1
        }

    }
    /**
     * When offline at start, the empty layout replaces the list. It stays until a later successful
     * load.
     */
    override fun initData() {
        if (isInternetAvailable()) {
            getSearchGoodList()
        }else{
            ry_empty.visibility = View.VISIBLE
            ry_collection_good_list.visibility = View.GONE
        }
    }
    /*收藏商品列表适配器*/
    inner class CollectionGoodListAdapter (
            var mContext: Context,
            var platformType: String,
            var type: Int
    ) : BaseQuickAdapter<JdGoodListBean, BaseViewHolder>(R.layout.item_mall_goodlist,null) {

        /**
         * Maps the raw platform value in platformType to a display name. "tb0" also maps to
         * Taobao, and any unknown value falls back to Taobao. The setter stores its argument raw,
         * so reading this property back gives the mapped name, not the value that was set.
         */
        var platformType1: String
            get() {
                if (platformType == mContext.getResources().getString(R.string.platform_taobao_parmas)) {
                    return mContext.getResources().getString(R.string.platform_taobao)
                }
                if (platformType == "tb0") {
                    return mContext.getResources().getString(R.string.platform_taobao)
                }
                if (platformType == mContext.getResources().getString(R.string.platform_jd_parmas)) {
                    return mContext.getResources().getString(R.string.platform_jd)
                }
                if (platformType == mContext.getResources().getString(R.string.platform_pdd_parmas)) {
                    return mContext.getResources().getString(R.string.platform_pdd)
                }
                if (platformType == mContext.getResources().getString(R.string.platform_wph_parmas)) {
                    return mContext.getResources().getString(R.string.platform_wph)
                }
                return if (platformType == mContext.getResources().getString(R.string.platform_klhg_parmas)) {
                    mContext.getResources().getString(R.string.platform_klhg)
                }else mContext.getResources().getString(R.string.platform_taobao)
            }
            set(platformType) {
                this.platformType = platformType
            }

        /**
         * Uses the same matching as platformType1 but returns a logo resource, with the Taobao
         * logo as the fallback.
         */
        val platformTypeLogo: Int
            get() {
                if (platformType == mContext.getResources().getString(R.string.platform_taobao_parmas)) {
                    return R.mipmap.ic_taobao_logo
                }
                if (platformType == "tb0") {
                    return R.mipmap.ic_taobao_logo
                }
                if (platformType == mContext.getResources().getString(R.string.platform_jd_parmas)) {
                    return R.mipmap.ic_jd_logo
                }
                if (platformType == mContext.getResources().getString(R.string.platform_pdd_parmas)) {
                    return R.mipmap.ic_pdd_logo
                }
                if (platformType == mContext.getResources().getString(R.string.platform_wph_parmas)) {
                    return R.mipmap.ic_wph_logo
                }
                return if (platformType == mContext.getResources().getString(R.string.platform_klhg_parmas)) {
                    R.mipmap.ic_klhg_logo
                }else  R.mipmap.ic_taobao_logo
            }
        /*通知设置总数*/
        fun setToalNumber() {
            // Counts the selection by scanning the items' isSelector flags rather than by using
            // the size of goodsRefGoodsIds.
            var selectIndex = 0
            for (index in 0..jdGoodListBean.size - 1) {
                if (jdGoodListBean.get(index).isSelector == true){
                    selectIndex = selectIndex + 1
                }
            }
            var selectIndex1: String = selectIndex.toString()
            tv_number.text = selectIndex1
            // Select-all state becomes true only when every row is selected, so unticking one row
            // also unticks select-all. This is only called from a row checkbox, so the list is not
            // empty here.
            iv_all_selector.isSelected = selectIndex == jdGoodListBean.size
            if (selectIndex == jdGoodListBean.size){
                iv_all_selector.setImageResource(R.mipmap.ic_selector)
            }else{
                iv_all_selector.setImageResource(R.mipmap.ic_un_selector)
            }
            // With nothing selected, the text label replaces the remove button.
            if (selectIndex == 0){
                iv_remove_collection.visibility = View.GONE
                tv_remove_collection.visibility = View.VISIBLE
            }else{
                iv_remove_collection.visibility = View.VISIBLE
                tv_remove_collection.visibility = View.GONE
            }
        }
        /**
         * Binds one row. The adapter-wide platformType is reset from this item first, because
         * platformType1, platformTypeLogo and the coupon and price checks below all read it.
         */
        override fun convert(holder: BaseViewHolder, item: JdGoodListBean) {
            val mPlatformType1: String? = item.mallType
            if (!mPlatformType1.isNullOrEmpty()) {
                // Sets the adapter-wide platformType from this item, and platformType1 and
                // platformTypeLogo below read it. It must happen before the price text and logo
                // are set. An item with an empty mallType falls back to the Taobao parameter.
                platformType = mPlatformType1.toString()
            } else {
                platformType = mContext.getResources().getString(R.string.platform_taobao_parmas)
            }
            val rl_item: RelativeLayout = holder.getView(R.id.rl_item)
            // Every row bound with type 0 gets replacement layout params with a 10dp top margin.
            if (type == 0){
                var layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.setMargins(0, UIUtil.dip2px(mContext, 10.0),0,0)
                rl_item.setLayoutParams(layoutParams)
            }
            val iv_good_logo:RemoteImageView = holder.getView<RemoteRoundCornerImageView>(R.id.iv_good_logo)
            iv_good_logo.setDefaultImageResource(R.mipmap.bg_image_def)
            iv_good_logo.setErrorImageResource(R.mipmap.img_default)
            // Rounds all corners of the image with a 4 px radius.
            iv_good_logo.setTransformation(RoundedCornersTransformation(4, 0, RoundedCornersTransformation.CornerType.ALL))
            iv_good_logo.loadImage(item.goodsMainImage, UIUtil.dip2px(mContext, 110.0))
            holder.setText(R.id.tv_goodName,item.goodsName)
            holder.setText(R.id.tv_earn_money,  "¥"+ item.rebateAmount)
            // Shows the coupon only for non-empty values other than "0", "0.0" and "0.00", and
            // never for the klhg platform. For example, "5" shows ¥5, while "0.00" hides the
            // badge.
            if (!item.couponAmount
                            .isNullOrEmpty() && !item.couponAmount
                            .equals("0") && !item.couponAmount
                            .equals("0.0") && !item.couponAmount.equals("0.00") && (platformType !=  mContext.getResources().getString(R.string.platform_klhg_parmas))) {
                holder.setVisible(R.id.ll_quan , true)
                holder.setText(R.id.tv_coupon_amount , "¥"+ item.couponAmount)
            }else{
                holder.setGone(R.id.ll_quan , true)
            }
            // Sales text is hidden when saleNum is null or empty.
            if (item.saleNum.isNullOrEmpty()){
                holder.setGone(R.id.tv_saleNum , true)
            }else{
                holder.setVisible(R.id.tv_saleNum , true)
                holder.setText(R.id.tv_saleNum ,  "已售"+ item.saleNum)
            }
            val tv_channel_price: TextView = holder.getView(R.id.tv_good_price)
            var tvPaint: TextPaint = tv_channel_price.paint
            // Adds strike-through to the reference price with a bitwise OR, so the flag stays set
            // on recycled views.
            tvPaint.flags = tvPaint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            // For example, channelPrice "59.9" on Taobao gives "¥59.9", then the platform name,
            // then "参考价", all struck through.
            tv_channel_price.setText(  "¥"+ item.channelPrice + platformType1 + "参考价")
            val item_platform: RemoteImageView = holder.getView(R.id.item_platform)
            item_platform.setImageResource(platformTypeLogo)
            // For the "tb0" platform, the earn-money field is overwritten with the price after
            // coupon, and the separate price field is cleared.
            if (platformType == "tb0") {
                if (!item.couponAmount.isNullOrEmpty() && !item.couponAmount.equals("0") && !item.couponAmount.equals("0.0") && !item.couponAmount.equals("0.00")) {
                    // For example, channelPrice "59.9" and couponAmount "10" show "¥" plus
                    // HNumberUtil.sub(59.9, 10.0).
                    holder.setText(R.id.tv_earn_money, "¥"+ HNumberUtil.sub(
                            item.channelPrice!!.toDouble(),
                            item.couponAmount!!.toDouble()
                    ))
                } else {
                    holder.setText(R.id.tv_earn_money, "¥"+ item.channelPrice)
                }
                holder.setText(R.id.item_price, "")
            } else {
                val item_price: TextView = holder.getView(R.id.item_price)
                if (!item.tkVipPrice.isNullOrEmpty()) {
                    val text = "¥"+ item.tkVipPrice
                    // Makes the "¥" at index 0 size 28 px. A later span covers the decimal part.
                    val span = SpannableString(text)
                    span.setSpan(
                            AbsoluteSizeSpan(28), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    // The end index is tkVipPrice.length + 1 because of the leading "¥". For
                    // example, for "12.50" the text "¥12.50" has its dot at 3, and the span covers
                    // ".50" up to 6.
                    if (span.indexOf(".") != -1) {
                        span.setSpan(
                            AbsoluteSizeSpan(28),
                            span.indexOf("."), item.tkVipPrice!!.length + 1,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                    item_price.text = span
                    // Rewrites the rebate amount already set above, so the field keeps the rebate
                    // here.
                    holder.setText(R.id.tv_earn_money,  "¥"+ item.rebateAmount)
                } else {
                    item_price.text = ""
                }
            }
            // The checkbox is shown only in edit mode, following the flag set by the edit toggle.
            if (item.isShowSelector == true){
                holder.setVisible(R.id.iv_collection_selector,true)
            }else{
                holder.setGone(R.id.iv_collection_selector,true)
            }
            if (item.isSelector == true){
                holder.setImageResource(R.id.iv_collection_selector, R.mipmap.ic_selector)
            }else{
                holder.setImageResource(R.id.iv_collection_selector, R.mipmap.ic_un_selector)
            }

           // A new listener is set each time the row is bound, replacing the previous one on a
           // recycled view, so it always acts on the current item.
           holder.getView<ImageView>(R.id.iv_collection_selector).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                   if (item.isSelector == true){
                       item.isSelector = false
                       holder.setImageResource(R.id.iv_collection_selector, R.mipmap.ic_un_selector)
                       // Removes the first id equal to this item's id. The !! throws if the id is
                       // null.
                       goodsRefGoodsIds.remove(item.id!!)
                   }else{
                       item.isSelector = true
                       holder.setImageResource(R.id.iv_collection_selector, R.mipmap.ic_selector)
                       goodsRefGoodsIds.add(item.id!!)
                   }
                   // Recounts after each toggle so the counter, select-all image and remove button
                   // stay in line with the rows.
                   setToalNumber()
                }
            })
        }
    }
    // 上拉加载
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The loading indicator is closed at once, before the request finishes.
        refreshLayout.finishLoadMore()
        // Advances the page first. getSearchGoodList steps it back if the load fails.
        pageIndex = pageIndex + 1
        getSearchGoodList()
    }
    //下拉刷新
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Also reached by pulling down during edit mode. A successful reload then leaves edit
        // mode.
        refreshLayout.finishRefresh()
        pageIndex = 1
        getSearchGoodList()
    }
    /*添加列表底部提示*/
    fun setFootView() {
       // Adds the end-of-list footer. getSearchGoodList removes it at the start of each load.
       val view = LayoutInflater.from(this).inflate(R.layout.h_layout_footer_records, null)
       view.findViewById<TextView>(R.id.tv_footer).text = "-- 收藏夹到底了 --"
       goodListAdapter!!.addFooterView(view)
   }

    /*收藏夹删除通知*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(collectionGood: CollectionGood) {
        // Events with any tag other than 1 are ignored. Tag 1 reloads from page 1.
        if (collectionGood.tag == 1){
            pageIndex = 1
            getSearchGoodList()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Stops EventBus delivery to this finished activity, then cancels any list or delete
        // request still running.
        EventBus.getDefault().unregister(this)
        launch?.cancel()
        launch1?.cancel()
    }
}
