package com.cyrelia.mallshop.discount.ui.mine

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.aa.AP
import com.cyrelia.mallshop.discount.api.RetrofitClient
import com.cyrelia.mallshop.discount.ui.base.BaseActivity
import com.cyrelia.mallshop.discount.util.HRxUtils as RxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil as StatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import ads.sdk.core.base.main.AdManager
import ads.sdk.core.base.main.type.banner.BannerAdView
import app.discount.dialog.TbAuthorDialogListener
import app.discount.dialog.TipDialog
import app.discount.dialog.ConfirmDialog
import app.mall.net.*
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.math.BigDecimal
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * 我的收益
 */
class MyIncomeActivity : BaseActivity() {

    /**
     * Set from the earnings response and read by the withdraw button; it stays empty until the
     * first successful load, and while it is empty the button does nothing.
     */
    var withdrawalBalance = ""
    /**
     * Minimum amount checked against the balance before the withdraw screen opens; it is parsed as
     * a BigDecimal, so once set it must be a plain decimal string.
     */
    var withdrawalMinAmount = ""

    //提示文本弹窗
    var commonTextTipDialog: ConfirmDialog? = null

    /**
     * Recreated by showCoinTip each time a withdrawal returns successfully.
     */
    var coinExchangeDialog: TipDialog? = null


    /**
     * Holds the most recent earnings request so that onDestroy can cancel it and the coroutine
     * stops touching views after the screen is gone.
     */
    private var launch: Job? = null

    /**
     * 获取我的收益
     */
    private fun getMyEarnings() {
        // Returns before any request when offline, so the amounts keep whatever values they last
        // had.
        if (!isInternetAvailable()) {
            showShortToast("网络连接失败")
            return
        }
        // Runs on the main dispatcher, so the suspending service call and the view updates share
        // one coroutine.
        launch = CoroutineScope(Dispatchers.Main).launch {
            try {
                val service = RetrofitClient(2).getService()
                // The token stored under the key "token" in SPUtils is sent with the request.
                val response = service.getMyEarnings(
                    SPUtils.getInstance().getString("token")
                )
                // Only code 200 updates the screen; a 200 with null data changes nothing.
                if (response.code == 200) {
                    response.data?.let { data ->
                        withdrawalBalance = data.withdrawalBalance
                        // These two stored strings feed the withdraw button's check, so they are
                        // refreshed together with the displayed balance.
                        withdrawalMinAmount = data.withdrawalMinAmount
                        // Each amount string is shown with the yuan suffix appended, so "12.50"
                        // becomes "12.50元".
                        findViewById<TextView>(R.id.tv_withdrawal_balance).text =
                            data.withdrawalBalance + "元"
                        findViewById<TextView>(R.id.tv_withdrawing).text =
                            data.withdrawing + "元"
                        findViewById<TextView>(R.id.tv_total_commission_withdrawal).text =
                            data.totalCommissionWithdrawal + "元"
                        findViewById<TextView>(R.id.tv_in_account).text = data.inAccount + "元"
                        findViewById<TextView>(R.id.tv_total_withdrawal).text =
                            data.totalWithdrawal + "元"
                    }
                } else {
                    // Other codes go to isTokenExpired along with the message; the user is logged
                    // out only when it reports expiry, and otherwise no message is shown.
                    if (isTokenExpired(response.code, response.msg)) {
                        logout(this@MyIncomeActivity)
                    }
                }
            } catch (e: Exception) {
                // 请求失败时提示用户
                if (e !is CancellationException) {
                    // Cancellation from onDestroy also arrives here as an exception, and it is
                    // excluded so that no toast appears while the screen is closing.
                    showShortToast("获取收益失败，请稍后重试")
                }
            }
        }
    }

    /**
     * The layout resource id is given to BaseActivity as a raw integer.
     */
    override fun setLayoutId(): Int {
        return 2131427392
    }

    override fun initView(savedInstanceState: Bundle?) {
        //沉浸式状态栏
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "我的收益"

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Each click goes through RxUtils.doubleClick, which wraps the handler in its own OnEvent.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_tx_btn), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Ignores the click until getMyEarnings has filled both values.
                if (TextUtils.isEmpty(withdrawalBalance) || TextUtils.isEmpty(withdrawalMinAmount)) {
                    return
                }
                val bigDecimal1 = BigDecimal(withdrawalBalance)
                val bigDecimal2 = BigDecimal(withdrawalMinAmount)
                // For a balance of "5.00" and a minimum of "10", the result is -1 and the toast is
                // shown. For "10.00" against "10", compareTo ignores scale and returns 0, so the
                // withdraw screen opens.
                val i = bigDecimal1.compareTo(bigDecimal2)
                if (i == -1) {
                    ToastUtils.showShort("余额不足" + withdrawalMinAmount + "元，无法进行提现")
                } else {
                    // Request code 100 is matched in onActivityResult, and the current balance is
                    // passed as the "withdrawalBalance" extra.
                    startActivityForResult<WithdrawActivity>(
                        100,
                        "withdrawalBalance" to withdrawalBalance
                    )
                }
            }
        })
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_sy), object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<IncomeDetailsActivity>()
            }
        })
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_tx), object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<WithdrawalRecordActivity>()
            }
        })
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_gz1), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Each rule link passes a title string resource and a message string resource to
                // showRule.
                showRule(2131755279, 2131755280)
            }
        })

        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_gz2), object : RxUtils.OnEvent {
            override fun onEventClick() {
                showRule(2131755277, 2131755278)
            }
        })

        setBannerA()
    }

    /**
     * Runs the first earnings load; the only other reload shown here follows a successful
     * withdrawal result.
     */
    override fun initData() {
        getMyEarnings()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The amounts are refreshed and the tip is shown only when the withdraw request returns
        // RESULT_OK; any other result changes nothing.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // 提现申请提交成功
                getMyEarnings()
                // 弹窗提示
                showCoinTip()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        launch?.let {
            it.cancel()
        }
    }

    //横幅广告
    fun setBannerA() {
        // The banner loads only when ads are enabled and the user is logged in; otherwise the
        // container is left as it is.
        if (AdManager.getInstance().isAdEnabled && isLoggedIn()) {
            val bannerAdView =
                BannerAdView(this, findViewById<FrameLayout>(R.id.fl_b_container), null)
            // The ad response for AP.DEEP_VIDEO is fetched from AdManager and passed to the banner
            // view.
            val bean = AdManager.getInstance().getAResponse(AP.DEEP_VIDEO)
            bannerAdView.loadAd(bean)
        }
    }

    //弹窗提示规则
    fun showRule(@StringRes integralWithdrawalRule: Int, @StringRes showRule: Int) {
        // 创建并配置对话框
        commonTextTipDialog = ConfirmDialog()

        // 设置对话框的标题和内容
        commonTextTipDialog!!.setTitle(resources.getString(integralWithdrawalRule))
        // Both texts are read from string resources at call time; the dialog gets no listener and
        // a single confirm label.
        commonTextTipDialog!!.message = resources.getString(showRule)

        // 不设置监听器
        commonTextTipDialog!!.listener = null

        // 设置确认按钮的文本
        commonTextTipDialog!!.confirmText = "我知道了"

        // 显示对话框
        commonTextTipDialog!!.show(supportFragmentManager)
    }

    /**
     * The dialog is shown first, and its content and listener are set after show is called.
     */
    fun showCoinTip() {
        coinExchangeDialog = TipDialog.newInstance()
        coinExchangeDialog!!.show(supportFragmentManager)

        coinExchangeDialog!!.setContent(
            2131558409, "提现已发起", "确定", "", "请耐心等待结果"
        )
        // All four callbacks are empty, so no code here runs in response to any button.
        coinExchangeDialog!!.listener = object : TbAuthorDialogListener.AuthCallback {
            override fun onInputConfirm(vararg values: String?) {
            }

            override fun onConfirm() {
            }

            override fun onCancel() {
            }

            override fun onLoadImgSuccess() {
            }
        }
    }
}
