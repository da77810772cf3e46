package com.cyrelia.mallshop.discount.ui.mall

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback
import com.blankj.utilcode.util.SPUtils
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.GoodDetailBean
import com.cyrelia.mallshop.discount.bean.JdGoodListBean
import com.cyrelia.mallshop.discount.bean.TurnChainResponse
import com.cyrelia.mallshop.discount.bean.UserBean
import com.cyrelia.mallshop.discount.ui.base.HBaseVMActivity
import com.cyrelia.mallshop.discount.ui.wb.WebAActivity3
import com.cyrelia.mallshop.discount.util.HDateUtil
import com.cyrelia.mallshop.discount.util.HNumberUtil
import com.cyrelia.mallshop.discount.util.HRxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import com.cyrelia.mallshop.discount.view.DisInterceptNestedScrollView
import com.cyrelia.mallshop.discount.view.banner.MZBannerView
import com.cyrelia.mallshop.discount.vm.HGoodsDetailViewModel
import com.cyrelia.mallshop.discount.vm.turnChainTB0
import app.banner.ui.BannerViewHolder2
import app.banner.ui.GoodListAdapter
import app.discount.dialog.AuthDialog
import app.discount.dialog.TbAuthorDialogListener
import app.mall.agreement.UserSession
import app.mall.net.hasSpecialId
import app.mall.net.startPreLogin
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlin.math.abs

//0元购商品详情: the Taobao goods of the 0-yuan list; buying converts the link with the 0-buy conversion.
class HTB0BuyDetailActivity : HBaseVMActivity<HGoodsDetailViewModel>(), OnLoadMoreListener {
    var similarGoodAdapter: GoodListAdapter? = null
    var tBAuthorDialog: AuthDialog? = null
    var goodid = "0"
    var pageIndex = 1
    var authType = 0
    var mGoodImages: MutableList<String> = arrayListOf()
    var similars: MutableList<JdGoodListBean> = ArrayList()

    override fun setLayoutId(): Int = R.layout.h_activity_tb0_buy_detail

    override fun initVM(): HGoodsDetailViewModel {
        return getViewModel()
    }

    override fun initView(savedInstanceState: Bundle?) {
        HStatusBarUtil.setPaddingSmart(this, findViewById<Toolbar>(R.id.toolbar))
        HStatusBarUtil.setPaddingSmart(this, findViewById<LinearLayout>(R.id.rl_top))
        goodid = intent.getStringExtra("goodid").toString()
        findViewById<RecyclerView>(R.id.rl_recommend_goods).layoutManager = LinearLayoutManager(this)
        similarGoodAdapter = GoodListAdapter(this, resources.getString(R.string.platform_taobao_parmas), 0)
        findViewById<RecyclerView>(R.id.rl_recommend_goods).adapter = similarGoodAdapter
        similarGoodAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (similars.size > 0) {
                startActivity<HGoodDetailActivity>("goodid" to similars[position].goodsId,
                    "platformType" to resources.getString(R.string.platform_taobao_parmas))
            }
        }
        findViewById<LinearLayout>(R.id.ly_back).setOnClickListener { finish() }
        HRxUtils.doubleClick(findViewById<TextView>(R.id.tv_buy), object : HRxUtils.OnEvent {
            override fun onEventClick() {
                toBuy()
            }
        })
        HRxUtils.doubleClick(findViewById<TextView>(R.id.tv_get_red_envelope), object : HRxUtils.OnEvent {
            override fun onEventClick() {
                toBuy()
            }
        })
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        findViewById<AppBarLayout>(R.id.appbar_layout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            findViewById<Toolbar>(R.id.toolbar).alpha = abs(verticalOffset) / appBarLayout.totalScrollRange.toFloat()
        })
    }

    override fun initData() {
        if (isInternetAvailable()) {
            findViewById<ProgressBar>(R.id.progressBar_content).visibility = View.VISIBLE
            findViewById<DisInterceptNestedScrollView>(R.id.scroll).visibility = View.GONE
            findViewById<TextView>(R.id.tv_buy).visibility = View.GONE
            findViewById<MZBannerView>(R.id.bv_goog_img).visibility = View.GONE
            getMViewModel().loadGoodDetail(goodid, resources.getString(R.string.platform_taobao_parmas))
        } else {
            findViewById<RelativeLayout>(R.id.ry_empty).visibility = View.VISIBLE
            findViewById<DisInterceptNestedScrollView>(R.id.scroll).visibility = View.GONE
            findViewById<TextView>(R.id.tv_buy).visibility = View.GONE
            findViewById<MZBannerView>(R.id.bv_goog_img).visibility = View.GONE
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        (refreshLayout as SmartRefreshLayout).finishLoadMore()
        pageIndex++
        getMViewModel().loadSimilarTb(pageIndex, goodid)
    }

    fun setViewData(data: GoodDetailBean) {
        findViewById<DisInterceptNestedScrollView>(R.id.scroll).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_buy).visibility = View.VISIBLE
        findViewById<MZBannerView>(R.id.bv_goog_img).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.ry_empty).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progressBar_content).visibility = View.GONE
        if (data.goodsCarouselPictures != null && data.goodsCarouselPictures!!.size > 0) {
            mGoodImages = data.goodsCarouselPictures as MutableList<String>
        } else {
            mGoodImages.add(data.goodsMainPicture.toString())
        }
        findViewById<MZBannerView>(R.id.bv_goog_img).setPages(this, mGoodImages) { BannerViewHolder2() }
        findViewById<MZBannerView>(R.id.bv_goog_img).setIndicatorVisible(true)
        findViewById<MZBannerView>(R.id.bv_goog_img).start()
        val tv = findViewById<TextView>(R.id.tv_channelPrice)
        tv.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        tv.setText("¥" + data.channelPrice + "淘宝参考价")
        if (data.saleNum != null) {
            findViewById<TextView>(R.id.tv_sale_num).setText("已售" + data.saleNum + "件")
        } else {
            findViewById<TextView>(R.id.tv_sale_num).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_goodsName).setText(data.goodsName)
        // Without a coupon (amount or start time empty) the coupon rows go and every price is the
        // full channel price; with one, the prices are the channel price less the coupon.
        if (data.couponAmount.isNullOrEmpty() || data.couponStartTime.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.ly_coupon).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_coupon_one).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_coupon_two).visibility = View.GONE
            findViewById<TextView>(R.id.tv_tkVipPrice_1).visibility = View.GONE
            findViewById<TextView>(R.id.tv_rebateAmount_1).setText("到“返佣订单”查看返现¥" + data.channelPrice)
            findViewById<TextView>(R.id.tv_rebateAmount).setText("¥" + data.channelPrice)
        } else {
            val pay = HNumberUtil.sub(data.channelPrice!!.toDouble(), data.couponAmount!!.toDouble())
            findViewById<TextView>(R.id.tv_couponAmount).setText(data.couponAmount)
            findViewById<TextView>(R.id.tv_coupon_time).setText(
                HDateUtil.toLocaleString(HDateUtil.strToDate(data.couponStartTime, "yyyy-MM-dd HH:mm:ss"), "MM月dd日") + "-" +
                    HDateUtil.toLocaleString(HDateUtil.strToDate(data.couponEndTime, "yyyy-MM-dd HH:mm:ss"), "MM月dd日"))
            findViewById<TextView>(R.id.tv_couponAmount_1).setText(data.couponAmount.toString())
            findViewById<TextView>(R.id.tv_couponAmount_2).setText("领券购买可减¥" + data.couponAmount)
            findViewById<TextView>(R.id.tv_rebateAmount_1).setText("到“返佣订单”查看返现¥" + pay)
            findViewById<TextView>(R.id.tv_rebateAmount).setText("¥" + pay)
            findViewById<TextView>(R.id.tv_tkVipPrice_1).setText("新用户领券支付¥" + pay)
        }
        getMViewModel().loadSimilarTb(pageIndex, goodid)
    }

    fun showTBAuthorDialog() {
        if (tBAuthorDialog == null) {
            tBAuthorDialog = AuthDialog()
            tBAuthorDialog?.show(supportFragmentManager)
            tBAuthorDialog!!.setListener(object : TbAuthorDialogListener.AuthCallback {
                override fun onCancel() {
                }

                override fun onConfirm() {
                    authType = 0
                    getMViewModel().onAuthFinished()
                }

                override fun onLoadImgSuccess() {
                }

                override fun onInputConfirm(vararg content: String?) {
                    AlibcLogin.getInstance().showLogin(object : AlibcLoginCallback {
                        override fun onSuccess(code: Int, msg: String?, data: String?) {
                            authType = 1
                            getMViewModel().onAuthFinished()
                        }

                        override fun onFailure(code: Int, msg: String?) {
                            authType = 0
                            getMViewModel().onAuthFinished()
                        }
                    })
                }
            })
        } else {
            tBAuthorDialog?.show(supportFragmentManager, "tBAuthorDialog")
        }
    }

    fun showWeb(url: String?, title: String) {
        val intent = Intent(this, WebAActivity3::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        startActivity(intent)
    }

    override fun startObserve() {
        getMViewModel().goodDetailLiveData.observe(this, Observer<GoodDetailBean?> {
            it?.run { setViewData(this) }
        })
        getMViewModel().similarRecommendLiveData().observe(this, Observer<ArrayList<JdGoodListBean>?> {
            if (it != null && it.size > 0) {
                if (it.size >= 20) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                    val footView = LayoutInflater.from(this).inflate(R.layout.layout_footer_records, null)
                    footView.findViewById<TextView>(R.id.tv_foot).setText("没有更多了")
                    similarGoodAdapter!!.addFooterView(footView)
                }
                if (pageIndex == 1) {
                    similars = it
                    similarGoodAdapter!!.setNewInstance(similars)
                } else {
                    similars.addAll(it)
                    similarGoodAdapter!!.notifyDataSetChanged()
                }
                findViewById<LinearLayout>(R.id.ly_recommend).visibility = View.VISIBLE
            }
        })
        getMViewModel().turnChainTbLiveData.observe(this, Observer<TurnChainResponse?> {
            if (it != null && !it.itemUrl.isNullOrEmpty()) {
                showWeb(it.itemUrl, "淘宝")
            }
        })
        getMViewModel().fetchTokenLiveData.observe(this, Observer<UserBean?> {
            UserSession.getInstance().user = it
            if (hasSpecialId()) {
                getMViewModel().turnChainTB0(goodid)
            } else {
                showTBAuthorDialog()
            }
        })
        getMViewModel().tkAuthorizeUrlLiveData().observe(this, Observer<String?> {
            // authType 0 opens the authorisation page in the app; 1 (after a Taobao login) hands
            // it to the Taobao client.
            if (!it.isNullOrEmpty()) {
                if (authType == 0) {
                    showWeb(it, "淘宝用户授权")
                } else if (authType == 1) {
                    val alibcShowParams = AlibcShowParams()
                    alibcShowParams.openType = OpenType.Native
                    alibcShowParams.clientType = "taobao"
                    alibcShowParams.backUrl = "https://gateway.example/tkunion/v1/tb/goods/tkback"
                    AlibcTrade.openByUrl(this, "", it, null, WebViewClient(), WebChromeClient(), alibcShowParams, null, null,
                        object : AlibcTradeCallback {
                            override fun onTradeSuccess(alibcTradeResult: AlibcTradeResult) {
                            }

                            override fun onFailure(code: Int, msg: String) {
                            }
                        })
                }
            }
        })
    }

    // Login first; an authorised user converts at once, others refresh the user by token and the
    // fetchToken observer goes on from there.
    fun toBuy() {
        if (startPreLogin(this, 1)) {
            if (hasSpecialId()) {
                getMViewModel().turnChainTB0(goodid)
            } else {
                val map = linkedMapOf<String, Any?>()
                map.put("token", SPUtils.getInstance().getString("token", ""))
                getMViewModel().toTbByToken(map)
            }
        }
    }
}
