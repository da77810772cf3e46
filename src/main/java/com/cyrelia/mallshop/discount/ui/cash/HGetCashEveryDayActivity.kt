/*
 * Runs the daily cash-reward screen: a list of withdrawable amounts, a separate top prize with a
 * progress bar, and a rewarded-video counter with a 30-second cooldown. initData sets up the
 * header, list and EventBus registration and asks the view model for the reward data. initLisenter
 * attaches the click handlers and the LiveData observers. Each result from ttlxjData goes through
 * updateView. A withdrawal or a credited video triggers another getReceiveCashList, so the screen
 * is redrawn from fresh server data. Users without a WeChat openid are sent through WeChat
 * authorization instead, and a "wxloginok" EventBus message reloads the data.
 */
package com.cyrelia.mallshop.discount.ui.cash

import android.annotation.SuppressLint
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.dorvonix.base.XCM
import com.dorvonix.gd.listener.XCallBack
import com.dorvonix.gd.video.XV
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.MessageEvent
import com.cyrelia.mallshop.discount.bean.Rmb
import com.cyrelia.mallshop.discount.bean.TtlxjData
import com.cyrelia.mallshop.discount.bean.withdrawBean
import com.cyrelia.mallshop.discount.ui.cash.adapter.EveryDayAdapter
import com.cyrelia.mallshop.discount.ui.enjoy.Base.BaseModuleActivity
import com.cyrelia.mallshop.discount.util.HMmkvUtil
import com.cyrelia.mallshop.discount.util.HRxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import app.mall.shop.discount.dialog.SuccessDialog
import app.mall.shop.discount.dialog.HCashRecordDialog
import app.mall.shop.discount.dialog.LoadingDialog
import app.mall.shop.discount.dialog.HelpDialog
import app.mall.agreement.UserSession
import app.mall.net.requestFinishScanTask
import app.mall.net.showShortToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.cashwithdraw.vm.RemoteDataSource

/**
 * The suppression covers the setText calls that build strings in code, such as the countdown
 * seconds, percentages and amounts.
 */
@SuppressLint("SetTextI18n")
class HGetCashEveryDayActivity : BaseModuleActivity<RemoteDataSource>() {

    /**
     * Shows every Rmb except the last one, which updateView moves into zjData.
     */
    private var everyDayAdapter : EveryDayAdapter? = null

    /**
     * Created lazily by whichever click path or weChatAuth needs it first, then reused.
     */
    private var api: IWXAPI? = null
    /**
     * Set by the video's onSuccess and read and cleared by onClose, so a video counts only if
     * success was reported before it closed.
     */
    private var isFlag = false
    /**
     * Time of the last accepted withdrawal tap, shared by the list rows and the top-prize button.
     * It starts at 0, so the first tap always passes the 1000 ms check.
     */
    private var itemLongTime : Long? = 0
    /**
     * The last entry of the latest rmbList. It keeps its previous value when a new list has fewer
     * than two items.
     */
    private  var zjData : Rmb? = null
    /**
     * Both counts stay null until updateView runs; the video click handlers return early while
     * they are null.
     */
    private  var watchVideoCount : Int?  = null
    private  var watchVideoCountMax : Int?  = null

    /**
     * A new instance is shown by each cashWithdraw call and dismissed by the withdrawData or
     * errorMessage observer.
     */
    private var loadingDialog : LoadingDialog? =null

    /**
     * Read from the launching intent; when true, the scan task is reported as finished once the
     * screen opens.
     */
    var taskTip : Boolean = false
    /**
     * The single cooldown countdown. It is cancelled before being replaced and in onDestroy.
     */
    var timer: CountDownTimer? = null


    override fun getLayoutId(): Int {
        return 2131427447
    }

    override fun initData() {
        taskTip = intent.getBooleanExtra("taskTip",false)

        // The "cash" flag is true while this screen exists and is reset to false in onDestroy.
        SPUtils.getInstance().put("cash",  true)

        MobclickAgent.onEvent(this@HGetCashEveryDayActivity, "every_day_coin")
        HStatusBarUtil.setPaddingSmart(this,findViewById(R.id.rl_top))
        findViewById<TextView>(R.id.tv_left_title).setText("天天领红包")
        findViewById<TextView>(R.id.tv_left_title).setTextColor(
            resources.getColor(R.color.white)
        )
        findViewById<RelativeLayout>(R.id.rl_top).setBackgroundColor(
            resources.getColor(2131034247)
        )
        findViewById<ImageView>(R.id.iv_back).setImageResource(2131558639)

        // Must be paired with the unregister in onDestroy, or the bus keeps a reference to the
        // finished activity.
        EventBus.getDefault().register(this)

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = linearLayoutManager
        everyDayAdapter = EveryDayAdapter(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = everyDayAdapter

        // Only taps on the rl_tx child of a row are handled; other child ids fall through the when
        // and do nothing.
        everyDayAdapter?.setOnItemChildClickListener(object : OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = adapter.data[position] as Rmb
                when (view.id) {
                    R.id.rl_tx -> {
                        // With an openid, a row at 100 or more withdraws its amount, while e.g.
                        // progress 80 only shows the SuccessDialog with status 2.
                        if (ObjectUtils.isNotEmpty(UserSession.instance.user.wxOpenid)) {
                            if (item.progress >= 100) {
                                // Example: last accepted tap at 5000 ms and a new tap at 5600 ms
                                // gives 600 < 1000, so it is dropped without moving the timestamp.
                                // The next accepted tap is at 6000 ms or later.
                                if (System.currentTimeMillis() - itemLongTime!! < 1000) {
                                    return
                                }
                                itemLongTime = System.currentTimeMillis()
                                cashWithdraw(item.amount!!)
                            } else {
                                showSucDialog(item.amount!!,2)
                            }
                        } else {
                            if (TextUtils.isEmpty(UserSession.instance.user.wxOpenid)){
                                if (api == null) {
                                    api = WXAPIFactory.createWXAPI(this@HGetCashEveryDayActivity, "YOUR_WECHAT_APP_ID", true)
                                }
                                // Without the WeChat app installed, the user only gets a toast
                                // asking them to install the WeChat client.
                                if (!api!!.isWXAppInstalled) {
                                    showShortToast("请安装微信客户端")
                                }else{
                                    weChatAuth()
                                }
                            }
                        }

                    }
                }
            }
        })

        // Requests the reward data; the reply arrives on ttlxjData and is drawn by updateView.
        getReceiveCashList()

        if(taskTip) requestFinishScanTask()
    }

    /**
     * With a null user, the safe call makes toString produce the text "null", which is what gets
     * sent as the id.
     */
    private fun getReceiveCashList(){
        mViewModel.getReceiveCashList(UserSession.instance.user?.id.toString())
    }

    override fun initLisenter() {
        // Unlike the list rows, this handler also covers a missing top prize: a null zjData shows
        // the status 2 dialog with an empty amount.
        HRxUtils.doubleClick(findViewById<TextView>(R.id.tv_zj_tx), object : HRxUtils.OnEvent {
            override fun onEventClick() {

                if (ObjectUtils.isNotEmpty(UserSession.instance.user.wxOpenid)) {
                    if (zjData == null || zjData?.progress!! < 100) {
                        showSucDialog(zjData?.amount ?: "",2)
                    } else {
                        if (System.currentTimeMillis() - itemLongTime!! < 1000) {
                            return
                        }
                        itemLongTime = System.currentTimeMillis()
                        cashWithdraw(zjData!!.amount!!)
                    }
                } else {
                    if (TextUtils.isEmpty(UserSession.instance.user.wxOpenid)) {
                        if (api == null) {
                            api = WXAPIFactory.createWXAPI(this@HGetCashEveryDayActivity, "YOUR_WECHAT_APP_ID", true)
                        }
                        if (!api!!.isWXAppInstalled) {
                            showShortToast("请安装微信客户端")
                        } else {
                            weChatAuth()
                        }
                    }
                }
            }
        })

        // Plays a rewarded video only while below the daily maximum and while XCM.getIsShow() is
        // true. Otherwise the tap does nothing or only shows the "daily limit reached" toast.
        HRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_video_play), object : HRxUtils.OnEvent {
            override fun onEventClick() {
                // watchVideoCount and watchVideoCountMax are only set by updateView. Until the
                // first ttlxjData arrives, the click is ignored.
                if (watchVideoCount == null || watchVideoCountMax == null) return
                if (watchVideoCount!!>=watchVideoCountMax!!){
                    ToastUtils.showShort("亲,观看视频次数超出每日上限")
                }else{
                    if (XCM.getIsShow()) {
                        XV(
                            this@HGetCashEveryDayActivity,
                            XCM.getPositionDetailBean(XCM.decode("FkAr7HtmW+iBD+q0cVx/EQ==")),
                            true,
                            object : XCallBack {
                                // Clearing isFlag after every close means a success from one video
                                // cannot credit a later one that was closed early.
                                override fun onClose() {
                                    if (isFlag) {
                                        addVideoCount()
                                    }
                                    isFlag = false
                                }

                                override fun onSuccess() {
                                    super.onSuccess()
                                    isFlag = true
                                }

                            }
                        ).request()
                    }
                }
            }
        })

        // Same video logic as the ll_video_play button, so the animated image is a second way to
        // start a video.
        HRxUtils.doubleClick(findViewById<ImageView>(R.id.iv_video_gif), object : HRxUtils.OnEvent {
            override fun onEventClick() {
                if (watchVideoCount == null || watchVideoCountMax == null) return
                if (watchVideoCount!!>=watchVideoCountMax!!){
                    ToastUtils.showShort("亲,观看视频次数超出每日上限")
                }else{
                    if (XCM.getIsShow()) {
                        XV(
                            this@HGetCashEveryDayActivity,
                            XCM.getPositionDetailBean(XCM.decode("FkAr7HtmW+iBD+q0cVx/EQ==")),
                            true,
                            object : XCallBack {
                                override fun onClose() {
                                    if (isFlag) {
                                        addVideoCount()
                                    }
                                    isFlag = false
                                }

                                override fun onSuccess() {
                                    super.onSuccess()
                                    isFlag = true
                                }

                            }
                        ).request()
                    }
                }
            }
        })

        HRxUtils.doubleClick(findViewById<ImageView>(R.id.iv_back), object : HRxUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })

        HRxUtils.doubleClick(findViewById<ImageView>(R.id.iv_help), object : HRxUtils.OnEvent {
            override fun onEventClick() {
                HelpDialog(this@HGetCashEveryDayActivity).show()
            }
        })


        //提现记录
        HRxUtils.doubleClick(findViewById<TextView>(R.id.tv_cash_record), object : HRxUtils.OnEvent {
            override fun onEventClick() {
                HCashRecordDialog(this@HGetCashEveryDayActivity).show()
            }
        })

        // All server results for this screen arrive through these observers, which are bound to
        // the activity's lifecycle.
        mViewModel?.let { viewModel ->
            viewModel.ttlxjData.observe(this, Observer<TtlxjData> { t ->
                if (t != null) {
                    updateView(t)
                }
            })

            // Any emission, whatever its value, stamps "everydaydowncount" with the current time.
            // updateView measures the 30-second cooldown from that stamp.
            viewModel.videoCountData.observe(this, Observer<Any> { t ->
                HMmkvUtil.setLong("everydaydowncount",System.currentTimeMillis())
                getReceiveCashList()
            })

            // Status 0 shows dialog type 3 and status 1 shows type 1. Any other status shows no
            // dialog, but the list is still reloaded. A null result or empty amount skips both.
            viewModel.withdrawData.observe(this, Observer<withdrawBean> { t ->
                if (loadingDialog!=null) loadingDialog?.dismiss()
                if (t!=null&&!TextUtils.isEmpty(t.amount)){
                    when(t.status){
                        0 -> {
                            showSucDialog(t.amount, 3)
                        }
                        1 -> {
                            showSucDialog(t.amount, 1)
                        }
                    }
                    getReceiveCashList()
                }
            })

            // Failed requests also end the loading dialog, so it does not stay on screen after an
            // error.
            viewModel.errorMessage.observe(this, Observer<String> { t ->
                if (loadingDialog!=null) loadingDialog?.dismiss()
                ToastUtils.showShort(t)
            })
        }

    }

    /**
     * The last two arguments are always passed as empty strings; only the user id and the amount
     * vary.
     */
    private fun cashWithdraw(amount: String) {
        loadingDialog = LoadingDialog(this)
        loadingDialog?.show()
        mViewModel?.cashWithdraw(UserSession.instance.user.id.toString(),amount,"","")
    }

    /**
     * 观看视频回调
     */
    private fun addVideoCount() {
        // Called only from a video's onClose after onSuccess; the server reply comes back on
        // videoCountData.
        mViewModel.addVideoCount(UserSession.instance.user.id.toString())
    }

    /**
     * 微信授权
     */
    private fun weChatAuth() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this@HGetCashEveryDayActivity, "YOUR_WECHAT_APP_ID", true)
        }

        // Asks WeChat for user-info authorization. The result is not handled here; a later
        // "wxloginok" event reloads the data.
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wx_login_clear"
        api!!.sendReq(req)
    }

    /**
     *  更新ui
     */
    private fun updateView(data: TtlxjData) {
        // The non-null assertions below depend on both fields being present in every TtlxjData.
        watchVideoCount = data.todayWatchVideoCount
        watchVideoCountMax = data.watchVideoCountMaxOfDay

        // At the daily maximum, the static ll_video panel with its fixed background and image
        // replaces the animated image.
        if (watchVideoCount!!>=watchVideoCountMax!!){//达到最大时
            findViewById<LinearLayout>(R.id.ll_video).setBackgroundResource(2131165942)
            findViewById<ImageView>(R.id.iv_video).setImageResource(2131558426)
            findViewById<LinearLayout>(R.id.ll_video).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.iv_video_gif).setVisibility(View.GONE)
        }else{
            findViewById<ImageView>(R.id.iv_video_gif).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.ll_video).setVisibility(View.GONE)

            //按已观看次数显示对应动图
            when(watchVideoCount){
                0->{
                    Glide.with(this).load(2131558623).into(findViewById<ImageView>(R.id.iv_video_gif))
                }
                1->{
                    Glide.with(this).load(2131558624).into(findViewById<ImageView>(R.id.iv_video_gif))
                }
                2->{
                    Glide.with(this).load(2131558625).into(findViewById<ImageView>(R.id.iv_video_gif))
                }
                3->{
                    Glide.with(this).load(2131558626).into(findViewById<ImageView>(R.id.iv_video_gif))
                }
                4->{
                    Glide.with(this).load(2131558627).into(findViewById<ImageView>(R.id.iv_video_gif))
                }
                5->{
                    Glide.with(this).load(2131558628).into(findViewById<ImageView>(R.id.iv_video_gif))
                }
                6->{
                    Glide.with(this).load(2131558629).into(findViewById<ImageView>(R.id.iv_video_gif))
                }
                7->{
                    Glide.with(this).load(2131558630).into(findViewById<ImageView>(R.id.iv_video_gif))
                }
                8->{
                    Glide.with(this).load(2131558631).into(findViewById<ImageView>(R.id.iv_video_gif))
                }
                9->{
                    Glide.with(this).load(2131558632).into(findViewById<ImageView>(R.id.iv_video_gif))
                }
            }
        }

        // Time of the last credited video, or 0 if none was ever stored.
        val aLong = HMmkvUtil.getLong("everydaydowncount", 0)
        // The cooldown applies only when 2 <= count < max. For example, count 1 always shows the
        // play button, and so does a count at or above the maximum, whatever the stamp says.
        if (watchVideoCount!!<2 ||watchVideoCount!!>=watchVideoCountMax!!){
            findViewById<LinearLayout>(R.id.ll_video_play).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.ll_video_next_time).setVisibility(View.GONE)
            if (watchVideoCount!!>=watchVideoCountMax!!){
                findViewById<LinearLayout>(R.id.ll_video).setVisibility(View.VISIBLE)
                findViewById<ImageView>(R.id.iv_video_gif).setVisibility(View.GONE)

            }else{
                findViewById<LinearLayout>(R.id.ll_video).setVisibility(View.GONE)
                findViewById<ImageView>(R.id.iv_video_gif).setVisibility(View.VISIBLE)
            }
        }else{
            // Example: a stamp 10 s old gives result 10000, which is under 30000. The cooldown
            // view is shown and the timer runs for the remaining 20000 ms.
            val result = System.currentTimeMillis() - aLong //返回的是毫秒
            if (result<  30000) {
                findViewById<LinearLayout>(R.id.ll_video).setVisibility(View.VISIBLE)
                findViewById<ImageView>(R.id.iv_video_gif).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ll_video_play).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ll_video_next_time).setVisibility(View.VISIBLE)

                findViewById<TextView>(R.id.tv_down_count).setText("${(result/1000).toInt()}s")
                startTime(30000-result, findViewById<TextView>(R.id.tv_down_count),0,data)
            }else{
                // The 30 seconds have passed, so the play button returns and the panel choice
                // follows the same maximum check as above.
                findViewById<LinearLayout>(R.id.ll_video_play).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.ll_video_next_time).setVisibility(View.GONE)
                if (watchVideoCount!!>=watchVideoCountMax!!){
                    findViewById<LinearLayout>(R.id.ll_video).setVisibility(View.VISIBLE)
                    findViewById<ImageView>(R.id.iv_video_gif).setVisibility(View.GONE)

                }else{
                    findViewById<LinearLayout>(R.id.ll_video).setVisibility(View.GONE)
                    findViewById<ImageView>(R.id.iv_video_gif).setVisibility(View.VISIBLE)
                }
            }
        }

        // Builds the "今日观看（count/max)" label from the counts just stored.
        SpanUtils.with(findViewById(R.id.tv_read_count))
            .append("今日观看（")
            .append("${watchVideoCount}")
            .append("/")
            .append("${watchVideoCountMax}")
            .append(")")
            .create()

        //底部列表
        val rmbList = data.rmbList
        // The cast makes the list mutable, so removing the last item changes the list held by data
        // itself.
        val everydayList = rmbList as MutableList<Rmb>
        // Example: 4 items give 3 adapter rows plus zjData. With 0 or 1 items, neither the adapter
        // nor zjData is updated.
        if (everydayList!=null&&everydayList.size > 1){
            zjData = everydayList[everydayList.size-1]
            everydayList.removeAt(everydayList.size-1)
            everyDayAdapter?.setNewData(everydayList)
        }


        if (zjData!=null){
            // The progress bar takes the integer part, while the label shows the value's own text
            // form followed by "%".
            findViewById<ProgressBar>(R.id.progressBar).progress = zjData?.progress!!.toInt()
            findViewById<TextView>(R.id.tv_progress).text = "${zjData?.progress.toString()}%"
            findViewById<TextView>(R.id.tv_cash_amount).text ="${zjData?.amount}元"
        }

    }

    private fun startTime(millisInFuture: Long,textView : TextView,type : Int,data: TtlxjData){
        // Cancelling first keeps two timers from writing to tv_down_count at the same time.
        if (timer!=null) timer?.cancel()
        timer = object : CountDownTimer(millisInFuture,1000){
            // Writes the whole seconds remaining. The text view is looked up each tick rather than
            // taken from the textView parameter.
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tv_down_count).let {
                    it?.text = "${(millisUntilFinished / 1000).toInt()}s"
                }
            }

            // Uses the current watchVideoCount fields, not data. It only swaps ll_video and the
            // animated image; ll_video_play and ll_video_next_time keep their cooldown visibility
            // until the next updateView.
            override fun onFinish() {
                if (watchVideoCount!!>=watchVideoCountMax!!){
                    findViewById<LinearLayout>(R.id.ll_video).setVisibility(View.VISIBLE)
                    findViewById<ImageView>(R.id.iv_video_gif).setVisibility(View.GONE)
                }else{
                    findViewById<LinearLayout>(R.id.ll_video).setVisibility(View.GONE)
                    findViewById<ImageView>(R.id.iv_video_gif).setVisibility(View.VISIBLE)
                }
            }

        }
        timer?.start()
    }

    /**
     * Status 1 and 3 come from withdrawal results, and 2 is used when the amount is not yet
     * withdrawable. amount must not be null here.
     */
    private fun showSucDialog(amount: String?,status : Int) {
        val successDialog = SuccessDialog(this@HGetCashEveryDayActivity,amount!!,status)
        successDialog.show()
    }

    override fun viewModelClass(): Class<RemoteDataSource> {
        return RemoteDataSource::class.java
    }

    /**
     * Undoes what initData and startTime set up: the "cash" flag, the running timer and the
     * EventBus registration.
     */
    override fun onDestroy() {
        super.onDestroy()
        SPUtils.getInstance().put("cash",  false)
        if (timer!=null) timer?.cancel()
        EventBus.getDefault().unregister(this@HGetCashEveryDayActivity)
    }

    /**
     * Delivered on the main thread, so the reload may touch views. Only the "wxloginok" value is
     * acted on; any other login value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(s: MessageEvent) {
        when (s.login) {
            "wxloginok" -> {
                 getReceiveCashList()
            }
        }
    }

}
