/*
 * Shows the signed-in user's earnings summary and links to the withdraw, income-detail and
 * withdrawal-record screens. initData calls getMyEarnings, which fetches the figures in a
 * coroutine, fills the amount TextViews and stores the balance and minimum amount used by the
 * withdraw button. The withdraw screen is opened for result with code 100; a RESULT_OK reply
 * fetches the figures again and shows a confirmation dialog. The two rule links open a
 * ConfirmDialog built from a pair of string resources, and onDestroy cancels the most recent
 * fetch.
 */
package com.cyrelia.mallshop.discount.ui.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.discount.dialog.TipDialog
import app.discount.dialog.ConfirmDialog
import app.discount.dialog.TbAuthorDialogListener
import app.mall.net.isTokenExpired
import app.mall.net.logout
import app.mall.net.showShortToast
import com.blankj.utilcode.util.SPUtils
import com.dorvonix.base.XCM
import com.dorvonix.gd.flow.XN
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.MyEarningsBean
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity
import com.cyrelia.mallshop.discount.util.HRxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class HMyIncomeActivity : HBaseActivity() {

    var commonTextTipDialog: ConfirmDialog?= null
    /**
     * Stays empty until a fetch returns code 200, and is overwritten by each later success. The
     * withdraw button ignores taps while either this or withdrawalMinAmount is empty. Both values
     * are passed on unchanged as String extras.
     */
    var withdrawalBalance = ""
    var withdrawalMinAmount = ""

    override fun setLayoutId(): Int {
        return 2131427462
    }

    var coinExchangeDialog: TipDialog? = null

    override fun initView(savedInstanceState: Bundle?) {
        HStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        HStatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).setText("我的收益")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Request code 100 is the value onActivityResult checks before refreshing. Until the first
        // successful fetch, this tap opens nothing.
        HRxUtils.doubleClick(findViewById<TextView>(R.id.tv_tx_btn), object : HRxUtils.OnEvent{
            override fun onEventClick() {
                if(!TextUtils.isEmpty(withdrawalBalance) && !TextUtils.isEmpty(withdrawalMinAmount)){
                    startActivityForResult<WithdrawActivity>(100, Pair("withdrawalBalance", withdrawalBalance), Pair("withdrawalMinAmount", withdrawalMinAmount))
                }
            }
        })
        HRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_sy), object : HRxUtils.OnEvent{
            override fun onEventClick() {
                startActivity<IncomeDetailsActivity>()
            }
        })
        HRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_tx), object : HRxUtils.OnEvent{
            override fun onEventClick() {
                startActivity<HWithdrawalRecordActivity>()
            }
        })
        HRxUtils.doubleClick(findViewById<TextView>(R.id.tv_gz1), object : HRxUtils.OnEvent{
            override fun onEventClick() {
                // Each rule link passes a title resource id and a message resource id, which
                // showRule resolves with resources.getString.
                showRule(2131755287, 2131755288)
            }
        })
        HRxUtils.doubleClick(findViewById<TextView>(R.id.tv_gz2), object : HRxUtils.OnEvent{
            override fun onEventClick() {
                showRule(2131755285, 2131755286)
            }
        })

        setBannerA()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the withdraw screen, which uses code 100, gets here. A cancelled
        // or failed withdrawal leaves the displayed figures unchanged and shows no dialog.
        if(requestCode ==100 && resultCode == Activity.RESULT_OK){
            getMyEarnings() // 刷新提现信息
            showCoinTip() // 展示提现弹窗
        }
    }

    override fun initData() {
        getMyEarnings()
    }

    /**
     * Holds the job of the latest getMyEarnings call, so onDestroy can cancel a fetch that is
     * still pending.
     */
    private var launch: Job?= null
    override fun onDestroy() {
        super.onDestroy()
        launch?.cancel()
    }

    private fun getMyEarnings() {
        // When offline, no request is made and a "network connection failed" toast appears. Fields
        // keep whatever they showed before.
        if(isInternetAvailable()){
            launch = CoroutineScope(Dispatchers.Main).launch {
                try {
                    // The stored token is read on every call, so a later login is picked up the
                    // next time this runs.
                    val result = HRetrofitClient(2).getService().getMyEarnings(SPUtils.getInstance().getString("token"))
                    if (result.code == 200) {
                        val data = result.data as MyEarningsBean
                        withdrawalBalance = data.withdrawalBalance
                        withdrawalMinAmount = data.withdrawalMinAmount
                        // Each amount is the server string with the yuan suffix appended as-is, so
                        // "12.50" displays as "12.50元" with no number formatting.
                        findViewById<TextView>(R.id.tv_withdrawal_balance).setText(data.withdrawalBalance +"元")
                        findViewById<TextView>(R.id.tv_withdrawing).setText(data.withdrawing +"元")
                        findViewById<TextView>(R.id.tv_total_commission_withdrawal).setText(data.totalCommissionWithdrawal +"元")
                        findViewById<TextView>(R.id.tv_in_account).setText(data.inAccount +"元")
                        findViewById<TextView>(R.id.tv_total_withdrawal).setText(data.totalWithdrawal +"元")
                    }else{
                        // Non-200 codes that isTokenExpired accepts log the user out. Any other
                        // error code is dropped silently, and the stored values are left as they
                        // were.
                        if (isTokenExpired(result.code, result.msg)) {
                            logout(this@HMyIncomeActivity)
                        }
                    }
                } catch (e: Exception) {
                    // Rethrowing cancellation lets onDestroy's cancel end the coroutine instead of
                    // turning it into a "load failed" toast. Every other exception shows that
                    // toast.
                    if (e is CancellationException) throw e
                    showShortToast("加载失败")
                }

            }
        }else{
            showShortToast("网络连接失败")
        }

    }

    // Shows the banner ad in fl_b_container when the ad SDK allows it
    fun setBannerA() {
        if (XCM.getIsShow() && XCM.isTagApp()) {
            XN(
                this,
                findViewById<FrameLayout>(R.id.fl_b_container),
                XCM.getPositionDetailBean(XCM.decode("HnMlXKQu2v8X4zXXkWa17w==")),
                false
            ).request()
        }
    }

    /**
     * Builds a fresh TipDialog on every successful withdrawal and shows it before setting its
     * content. All four callbacks are empty, so the dialog only informs the user and triggers
     * nothing here.
     */
    fun showCoinTip() {
        coinExchangeDialog = TipDialog.newInstance()
        coinExchangeDialog!!.show(supportFragmentManager)
        coinExchangeDialog!!.setContent(
            2131558407,
            "提现已发起",
            "确定",
            "",
            "请耐心等待结果")
        coinExchangeDialog!!.setType(1)
        coinExchangeDialog!!.setListener(object : TbAuthorDialogListener.AuthCallback {
            override fun onInputConfirm(vararg values: String?) {}
            override fun onLoadImgSuccess() {}
            override fun onConfirm() {}
            override fun onCancel() {}
        })
    }

    /**
     * Creates a new ConfirmDialog on each tap and gives it no listener, so its confirm button runs
     * no code of this activity. The title and message are looked up from the two resource ids.
     */
    fun showRule(integralWithdrawalRule: Int, conent: Int) {
        commonTextTipDialog = ConfirmDialog()
        commonTextTipDialog!!.setTitle(resources.getString(integralWithdrawalRule))
        commonTextTipDialog!!.setMessage(resources.getString(conent))
        commonTextTipDialog!!.setListener(null)
        commonTextTipDialog!!.setConfirmText("我知道了")
        commonTextTipDialog!!.show(supportFragmentManager)
    }
}
