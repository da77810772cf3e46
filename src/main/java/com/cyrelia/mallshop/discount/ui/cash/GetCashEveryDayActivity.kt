/*
 * Runs a daily cash-reward screen with three parts: a list of withdrawable amounts, each with a
 * progress value, a featured amount at the top, and a rewarded-video panel capped per day.
 * EveryDayViewModel loads the data, and the LiveData observers registered in initLisenter hand it
 * to updateView, which splits the featured entry off the list and sets up the video panel and its
 * cool-down timer. A withdrawal needs a WeChat openid on the current user; without one the screen
 * sends a WeChat authorization request, and a "wxloginok" EventBus event later reloads the list. A
 * video that reached playback before closing is reported to the server, its close time is stored,
 * and the list reloads, which starts the next cool-down.
 */
package com.cyrelia.mallshop.discount.ui.cash

import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.aa.AP
import com.cyrelia.mallshop.discount.bean.MessageEvent
import com.cyrelia.mallshop.discount.bean.Rmb
import com.cyrelia.mallshop.discount.bean.TtlxjData
import com.cyrelia.mallshop.discount.bean.withdrawBean
import com.cyrelia.mallshop.discount.ui.cash.adapter.EveryDayAdapter
import com.cyrelia.mallshop.discount.ui.enjoy.Base.BaseModuleActivity
import com.cyrelia.mallshop.discount.util.HMmkvUtil as MmkvUtil
import com.cyrelia.mallshop.discount.util.HRxUtils as RxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil as StatusBarUtil
import lib.mall.base.core.ad.AdManager
import ads.sdk.core.base.main.type.video.VideoAdHelper
import ads.sdk.core.base.main.type.video.VideoAdListener
import app.mall.shop.discount.dialog.HCashRecordDialog
import app.mall.shop.discount.dialog.HelpDialog
import app.mall.shop.discount.dialog.LoadingDialog
import app.mall.shop.discount.dialog.SuccessDialog
import app.mall.net.*
import lib.mall.base.core.viewmodel.EveryDayViewModel
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GetCashEveryDayActivity : BaseModuleActivity<EveryDayViewModel>() {
    private var everyDayAdapter: EveryDayAdapter? = null
    /**
     * Both counts stay null until the first updateView, and the video tap handlers return without
     * doing anything while either one is null.
     */
    private var watchVideoCount: Int? = null
    private var watchVideoCountMax: Int? = null
    var videoA: VideoAdHelper? = null
    /**
     * Time of the last accepted withdraw tap. The list buttons and the featured button share it,
     * so one one-second window covers both; starting at 0 lets the first tap through.
     */
    var itemLongTime: Long? = 0
    /**
     * Set from the end of the latest list; if a later list has one entry or none, the previous
     * featured entry stays in place.
     */
    private var zjData: Rmb? = null
    /**
     * Comes from the launching intent; when true, initData also calls requestFinishScanTask after
     * the first list request.
     */
    var taskTip: Boolean = false
    /**
     * A new dialog is made for each withdrawal and is dismissed by whichever LiveData answers
     * first, the withdraw result or the error message.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Created lazily in any of three places and reused after that, so only the first one to run
     * builds it.
     */
    var api: IWXAPI? = null

    override fun viewModelClass(): Class<EveryDayViewModel> {
        return EveryDayViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return 2131427377
    }

    /**
     * Sets up the views, event bus, ad helper and adapter, then requests the list. The "cash"
     * preference written here stays true until onDestroy writes false.
     */
    override fun initData() {
        taskTip = getIntent().getBooleanExtra("taskTip", false)
        SPUtils.getInstance().put("cash", true)
        MobclickAgent.onEvent(this, "every_day_coin")
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<TextView>(R.id.tv_left_title).text = "天天领红包"
        findViewById<TextView>(R.id.tv_left_title).setTextColor(resources.getColor(2131034443))
        findViewById<RelativeLayout>(R.id.rl_top).setBackgroundResource(2131034210)
        findViewById<ImageView>(R.id.iv_back).setImageResource(2131558676)
        // Needed so onEvent receives login events; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        // Must run before any video tap, because the tap handlers dereference videoA with !!.
        initAd()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        everyDayAdapter = EveryDayAdapter(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = everyDayAdapter
        everyDayAdapter?.setOnItemChildClickListener(
            OnItemChildClickListener { adapter, view, position ->
                val item = adapter.data[position] as Rmb
                when (view.id) {
                    R.id.btn_cash_withdraw -> {
                        if (ObjectUtils.isNotEmpty(AdManager.getInstance().user.wxOpenid)) {
                            // A full item is withdrawn. Below 100 only a type 2 dialog is shown;
                            // for example, progress 60 with amount "0.3" shows the dialog and
                            // sends no request.
                            if (item.progress >= 100) {
                                // ignore repeated taps within one second
                                if (System.currentTimeMillis() - itemLongTime!! < 1000) {
                                    return@OnItemChildClickListener
                                }
                                itemLongTime = System.currentTimeMillis()
                                cashWithdraw(item.amount!!)
                            } else {
                                showSucDialog(item.amount!!, 2)
                            }
                        } else {
                            if (TextUtils.isEmpty(AdManager.getInstance().user.wxOpenid)) {
                                if (api == null) {
                                    // The third argument asks the SDK to check the app signature;
                                    // the instance is cached in api for later taps and for
                                    // weChatAuth.
                                    api = WXAPIFactory.createWXAPI(
                                        this@GetCashEveryDayActivity,
                                        "YOUR_WECHAT_APP_ID",
                                        true
                                    )
                                }
                                // Without the WeChat client the user gets a toast and no
                                // authorization request is sent.
                                if (!api!!.isWXAppInstalled) {
                                    showShortToast("请安装微信客户端")
                                    return@OnItemChildClickListener
                                }
                                weChatAuth()
                            }
                        }
                    }
                }
            })
        // First load; the view updates when ttlxjData emits in the observer set up by
        // initLisenter.
        getReceiveCashList()
        if (taskTip) {
            requestFinishScanTask()
        }
    }

    /**
     * Wires clicks through RxUtils.doubleClick and subscribes to the ViewModel's LiveData; all
     * observers are skipped if mViewModel is null.
     */
    override fun initLisenter() {
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_zj_tx), object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (ObjectUtils.isNotEmpty(AdManager.getInstance().user.wxOpenid)) {
                    // Same rules as a list item. Before the first load zjData is null, and a tap
                    // with an openid present does nothing at all.
                    if (zjData != null && zjData?.progress!! >= 100) {
                        // ignore repeated taps within one second
                        if (System.currentTimeMillis() - itemLongTime!! < 1000) {
                            return
                        }
                        itemLongTime = System.currentTimeMillis()
                        cashWithdraw(zjData!!.amount!!)
                    } else {
                        if (zjData != null) {
                            showSucDialog(zjData?.amount!!, 2)
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(AdManager.getInstance().user.wxOpenid)) {
                        if (api == null) {
                            api = WXAPIFactory.createWXAPI(
                                this@GetCashEveryDayActivity,
                                "YOUR_WECHAT_APP_ID",
                                true
                            )
                        }
                        if (!api!!.isWXAppInstalled) {
                            showShortToast("请安装微信客户端")
                            return
                        }
                        weChatAuth()
                    }
                }
            }
        })
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_video_play), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // For example, watchVideoCount 5 with a maximum of 5 shows the limit toast; with 4
                // of 5 the video plays if ads are open.
                if ((watchVideoCount ?: return) >= (watchVideoCountMax ?: return)) {
                    ToastUtils.showShort("亲,观看视频次数超出每日上限")
                    return
                }
                // When ads are not open, the tap has no visible effect.
                if (AdManager.getInstance().isAOpen) {
                    videoA!!.play(AdManager.getInstance().getAdBean(AP.WX_VIDEO))
                }
            }
        })
        // The animated icon gets the same handler as the play row, so both entry points obey the
        // daily limit.
        RxUtils.doubleClick(
            findViewById<ImageView>(R.id.iv_video_gif),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    if ((watchVideoCount ?: return) >= (watchVideoCountMax ?: return)) {
                        ToastUtils.showShort("亲,观看视频次数超出每日上限")
                        return
                    }
                    if (AdManager.getInstance().isAOpen) {
                        videoA!!.play(AdManager.getInstance().getAdBean(AP.WX_VIDEO))
                    }
                }
            })
        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_back), object : RxUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })
        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_help), object : RxUtils.OnEvent {
            override fun onEventClick() {
                HelpDialog(this@GetCashEveryDayActivity).show()
            }
        })
        RxUtils.doubleClick(
            findViewById<TextView>(R.id.tv_cash_record),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    HCashRecordDialog(this@GetCashEveryDayActivity).show()
                }
            })
        // From here on the screen reacts only to ViewModel output; without a ViewModel none of the
        // observers below are registered.
        val viewModel = this.mViewModel ?: return
        viewModel.ttlxjData.observe(this, Observer { data: TtlxjData? ->
            if (data != null) {
                updateView(data)
            }
        })
        // The stored time marks the start of the 30-second cool-down that updateView reads; the
        // reload then brings the new count.
        viewModel.videoCountAdded.observe(this, Observer {
            MmkvUtil.setLong("everydaydowncount", System.currentTimeMillis())
            getReceiveCashList()
        })
        // Status 1 shows dialog type 1 and status 0 shows type 3; any other status shows nothing
        // but still reloads. A null bean or empty amount returns before the reload.
        viewModel.withdrawResult.observe(this, Observer { bean: withdrawBean? ->
            if (loadingDialog != null) {
                loadingDialog!!.dismiss()
            }
            if (bean == null || TextUtils.isEmpty(bean.amount)) {
                return@Observer
            }
            when (bean.status) {
                1 -> showSucDialog(bean.amount, 1)
                0 -> showSucDialog(bean.amount, 3)
            }
            getReceiveCashList()
        })
        // Shares the loading dialog with the withdraw path, so a failed withdrawal also clears the
        // spinner.
        viewModel.errorMessage.observe(this, Observer { s: String? ->
            if (loadingDialog != null) {
                loadingDialog!!.dismiss()
            }
            ToastUtils.showShort(s)
        })
    }

    /**
     * Reports one finished video for the current user id; the server's reply arrives through
     * videoCountAdded.
     */
    private fun addVideoCount() {
        mViewModel!!.addVideoCount(AdManager.getInstance().user.id.toString())
    }

    /**
     * True only between onAPlaying and the next onAClose, so a video closed before playback starts
     * is not counted.
     */
    private var isFlag = false

    private fun initAd() {
        videoA = VideoAdHelper(this, null, object : VideoAdListener() {
            override fun onAClose() {
                // only count the video when it actually started playing
                if (isFlag) {
                    addVideoCount()
                }
                // Reset on every close so the next ad starts uncounted.
                isFlag = false
            }

            override fun onAPlaying() {
                super.onAPlaying()
                isFlag = true
            }
        })
    }

    /**
     * Cancelling the timer keeps its callbacks from touching views after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        SPUtils.getInstance().put("cash", false)
        if (timer != null) {
            timer!!.cancel()
        }
        EventBus.getDefault().unregister(this)
    }

    var timer: CountDownTimer? = null
    /**
     * Rebuilds the video panel and the featured entry from one server response. The order matters:
     * the counts are stored first, because the tap handlers and the timer read them later.
     */
    private fun updateView(data: TtlxjData) {
        watchVideoCount = data.todayWatchVideoCount
        watchVideoCountMax = data.watchVideoCountMaxOfDay
        // Once the daily limit is reached, the static panel replaces the animated icon.
        if (watchVideoCount!! >= watchVideoCountMax!!) {
            findViewById<LinearLayout>(R.id.ll_video).setBackgroundResource(2131165840)
            findViewById<ImageView>(R.id.iv_video).setImageResource(2131558433)
            findViewById<LinearLayout>(R.id.ll_video).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_video_gif).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_video_gif).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_video).visibility = View.GONE
            // Counts 0 to 9 each load their own image. A count of 10 or more that is still below
            // the maximum matches no branch, so the ImageView keeps its previous image.
            when (watchVideoCount) {
                0 -> {
                    Glide.with(this).load(2131558657).into(findViewById<ImageView>(R.id.iv_video_gif)!!)
                }
                1 -> {
                    Glide.with(this).load(2131558658).into(findViewById<ImageView>(R.id.iv_video_gif)!!)
                }
                2 -> {
                    Glide.with(this).load(2131558659).into(findViewById<ImageView>(R.id.iv_video_gif)!!)
                }
                3 -> {
                    Glide.with(this).load(2131558660).into(findViewById<ImageView>(R.id.iv_video_gif)!!)
                }
                4 -> {
                    Glide.with(this).load(2131558661).into(findViewById<ImageView>(R.id.iv_video_gif)!!)
                }
                5 -> {
                    Glide.with(this).load(2131558662).into(findViewById<ImageView>(R.id.iv_video_gif)!!)
                }
                6 -> {
                    Glide.with(this).load(2131558663).into(findViewById<ImageView>(R.id.iv_video_gif)!!)
                }
                7 -> {
                    Glide.with(this).load(2131558664).into(findViewById<ImageView>(R.id.iv_video_gif)!!)
                }
                8 -> {
                    Glide.with(this).load(2131558665).into(findViewById<ImageView>(R.id.iv_video_gif)!!)
                }
                9 -> {
                    Glide.with(this).load(2131558666).into(findViewById<ImageView>(R.id.iv_video_gif)!!)
                }
            }
        }
        // Falls back to 0 when no video has been counted, which makes dealTime large and skips the
        // cool-down.
        var downLongTime = MmkvUtil.getLong("everydaydowncount", 0L)
        var dealTime = System.currentTimeMillis() - downLongTime
        // from the second video on, a 30 second wait follows each watched video
        if (watchVideoCount!! >= 2 && (watchVideoCount!! < watchVideoCountMax!!) && dealTime < 30 * 1000) {
            findViewById<LinearLayout>(R.id.ll_video).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_video_gif).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_video_play).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_video_next_time).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_down_count).text = (dealTime / 1000).toInt().toString() + "s"
            var tv_down_count = findViewById<TextView>(R.id.tv_down_count)
            startTime(30 * 1000 - dealTime, tv_down_count, 0, data)
        } else {
            findViewById<LinearLayout>(R.id.ll_video_play).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_video_next_time).visibility = View.GONE
            // Same visibility rule as at the top of this method, applied again because the
            // cool-down branch above may have changed it.
            if (watchVideoCount!! >= watchVideoCountMax!!) {
                findViewById<LinearLayout>(R.id.ll_video).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_video_gif).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_video).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_video_gif).visibility = View.VISIBLE
            }
        }
        // Builds the "watched/maximum" label, for example 3/10, as a span on tv_read_count.
        SpanUtils.with(findViewById<TextView>(R.id.tv_read_count)).apply {
            append("今日观看（")
            append("${watchVideoCount}")
            append("/")
            append("${watchVideoCountMax}")
            append(")")
        }.create()


        // the last entry of the list is the featured amount shown at the top
        val rmbList = data.rmbList as MutableList<Rmb>
        // A list of exactly one entry is not split and is not shown. removeAt changes the same
        // list object that data holds, because the cast makes no copy.
        if (rmbList != null && rmbList.size > 1) {
            zjData = rmbList.get(rmbList.size - 1)
            rmbList.removeAt(rmbList.size - 1)
            everyDayAdapter?.setNewData(rmbList)
        }
        // The progress is truncated to an int for the bar, for example 99.5 shows as 99, while the
        // text keeps the full value.
        if (zjData != null) {
            findViewById<ProgressBar>(R.id.progressBar).progress = zjData?.progress!!.toInt()
            findViewById<TextView>(R.id.tv_progress).setText("" + zjData?.progress!! + "%")
            findViewById<TextView>(R.id.tv_cash_amount).setText("" + zjData?.amount + "元")
        }
    }

    /**
     * Only the first argument is used. Cancelling first keeps a single countdown alive when
     * updateView runs again during a cool-down.
     */
    private fun startTime(millisInFuture: Long, view: View, type: Int, data: TtlxjData?) {
        if (timer != null) {
            timer!!.cancel()
        }
        // Ticks once a second and writes the whole seconds remaining; for example, 18000 ms shows
        // 18s and then counts down.
        timer = object : CountDownTimer(millisInFuture, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val downCountView = findViewById<TextView>(R.id.tv_down_count)
                if (downCountView != null) {
                    downCountView.text = "${(millisUntilFinished / 1000).toInt()}s"
                }
            }

            // Uses the counts at the moment the timer ends, not when it started, to choose between
            // the maxed panel and the animated icon.
            override fun onFinish() {
                if (watchVideoCount!! >= watchVideoCountMax!!) {
                    findViewById<LinearLayout>(R.id.ll_video).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_video_gif).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.ll_video).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_video_gif).visibility = View.VISIBLE
                }
            }
        }.start()
    }


    /**
     * Uses the safe call on user, so a missing user sends the string "null" as the id.
     */
    private fun getReceiveCashList() {
        mViewModel!!.getReceiveCashList(AdManager.getInstance().user?.id.toString())
    }

    /**
     * Type values used here are 1 for a status 1 withdrawal, 2 for progress below 100, and 3 for a
     * status 0 withdrawal.
     */
    private fun showSucDialog(amount: String?, type: Int) {
        val successDialog = SuccessDialog(this, amount!!, type)
        successDialog.show()
    }

    /**
     * Replaces any earlier loadingDialog reference; the observers dismiss only the most recent
     * one.
     */
    private fun cashWithdraw(amount: String) {
        loadingDialog = LoadingDialog(this)
        loadingDialog!!.show()
        mViewModel?.withdraw(
            AdManager.getInstance().user.id.toString(),
            amount,
            "",
            ""
        )
    }

    /**
     * Runs on the main thread. Only the "wxloginok" value causes a reload, and every other value
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        val type = messageEvent.login
        when (type) {
            "wxloginok" -> {
                getReceiveCashList()
            }
        }
    }

    /**
     * Only sends the authorization request. The screen picks up the new openid when the
     * "wxloginok" event reaches onEvent and the list reloads.
     */
    private fun weChatAuth() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        }

        val req = SendAuth.Req()
        // Asks for user-info scope; the state string goes back with the authorization response.
        req.scope = "snsapi_userinfo"
        req.state = "wx_login_clear"
        api!!.sendReq(req)
    }
}
