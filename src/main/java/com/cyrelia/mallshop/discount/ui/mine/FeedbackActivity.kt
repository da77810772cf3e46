package com.cyrelia.mallshop.discount.ui.mine

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.mall.net.showShortToast
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.RetrofitClient
import com.cyrelia.mallshop.discount.ui.base.BaseActivity
import com.cyrelia.mallshop.discount.util.isInternetAvailable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.cyrelia.mallshop.discount.util.HRxUtils as RxUtils
import com.cyrelia.mallshop.discount.util.HStatusBarUtil as StatusBarUtil

/**
 * 意见反馈 of the older stack (ContactActivity, CommonProblemActivity): the user's problem and a way
 * to reach them, sent with submitProblem.
 */
class FeedbackActivity : BaseActivity() {

    private var launch: Job? = null

    override fun setLayoutId(): Int {
        return R.layout.h_activity_feedback
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_submit), object : RxUtils.OnEvent {
            override fun onEventClick() {
                submit()
            }
        })
    }

    override fun initData() {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "意见反馈"
    }

    private fun submit() {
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
        params["contact"] = findViewById<EditText>(R.id.et_contact).text.toString().trim()
        launch = CoroutineScope(Dispatchers.Main).launch {
            try {
                val result = RetrofitClient(2).service.submitProblem(params)
                if (result.code == 200) {
                    showShortToast("提交成功，感谢您的反馈")
                    finish()
                } else {
                    showShortToast(result.msg)
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        launch?.cancel()
    }
}
