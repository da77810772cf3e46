/*
 * Collects the user's problem and an optional contact, checks them, then posts them through an
 * injected FeedbackRepository in a coroutine on the main thread. The submit button is the only
 * path into that request. A success toasts and closes the screen, an error toasts the exception's
 * message, and onDestroy cancels any request still running.
 */
package com.cyrelia.mallshop.discount.ui.mine

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.cashwithdraw.repository.FeedbackRepository
import app.mall.net.showShortToast
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.bean.base.ResultData
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity
import com.cyrelia.mallshop.discount.util.HRxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * 意见反馈: the user's problem and a way to reach them, sent through FeedbackRepository
 * (started from MineFragment's "意见反馈", HContactActivity and HCommonProblemActivity).
 */
class HFeedbackActivity : HBaseActivity() {

    /**
     * Resolved lazily by Koin on first use in submit.
     */
    private val feedbackRepository: FeedbackRepository by inject()
    /**
     * Holds the latest submit coroutine so that onDestroy can cancel it.
     */
    private var launch: Job? = null

    override fun setLayoutId(): Int {
        return R.layout.h_activity_feedback
    }

    override fun initView(savedInstanceState: Bundle?) {
        HStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        HStatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "意见反馈"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // The submit tap goes through HRxUtils.doubleClick rather than a plain click listener.
        HRxUtils.doubleClick(findViewById<TextView>(R.id.tv_submit), object : HRxUtils.OnEvent {
            override fun onEventClick() {
                submit()
            }
        })
    }

    override fun initData() {
    }

    private fun submit() {
        // Trimmed first, so text made only of spaces counts as empty and is turned back with a
        // toast before any network check.
        val content = findViewById<EditText>(R.id.et_content).text.toString().trim()
        if (content.isEmpty()) {
            showShortToast("请输入您的问题或建议")
            return
        }
        if (!isInternetAvailable()) {
            showShortToast("网络连接失败")
            return
        }
        val params = mutableMapOf<String, Any>()
        params["content"] = content
        // The contact is trimmed and sent even when it is empty.
        params["contact"] = findViewById<EditText>(R.id.et_contact).text.toString().trim()
        launch = CoroutineScope(Dispatchers.Main).launch {
            // Success toasts and finishes the screen; on Error the exception message is toasted
            // and the screen stays open, so the user can try again.
            when (val result = feedbackRepository.feedback(params)) {
                is ResultData.Success -> {
                    showShortToast("提交成功，感谢您的反馈")
                    finish()
                }
                is ResultData.Error -> showShortToast(result.exception.message)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a submit still in flight when the screen goes away.
        launch?.cancel()
    }
}
