package com.cyrelia.mallshop.discount.ui.mine

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.ui.base.BaseActivity
import com.cyrelia.mallshop.discount.util.HStatusBarUtil as StatusBarUtil

import lib.app.core.common.dialog.AdDialog
import com.blankj.utilcode.util.AppUtils

class AboutUsActivity : BaseActivity() {
    var dialog: AdDialog? = null
    private var mAManager: NativeUnifiedAD? = null
    private var mAata: NativeUnifiedADData? = null
    private var mLoadingA = false
    private var MSG_INIT_A = 0
    private val mHandler: H = H()
    private val MSG_VIDEO_START = 1
    private val A_COUNT = 1
    /**
     * Handler() with no Looper binds to the thread that builds this field, the main thread, so ads
     * loaded in onADLoaded are shown on the UI thread.
     */
    inner class H : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_INIT_A -> {
                    val ad = msg.obj as NativeUnifiedADData
                    initAA(ad)
                }
            }
        }
    }
    private fun initAA(ad: NativeUnifiedADData) {
        showAA(ad)
    }

    /**
     * mLoadingA stops a second request while one is pending; only onADLoaded clears it. The
     * previous ad is destroyed before a new one is requested.
     */
    private fun loadA(force: Boolean) {
        if (mLoadingA) {
            return
        }
        mLoadingA = true
        if (mAata != null) {
            mAata!!.destroy()
            mAata = null
        }
        // Asks for one ad. Does nothing until initView has created mAManager.
        mAManager?.loadData(1)
    }

    private fun showAA(ad: NativeUnifiedADData) {
        renderAAUi(ad)
        // Each call builds a new dialog and replaces the reference to any earlier one.
        dialog = AdDialog(this, ad)
        if (!dialog!!.isShowing) {
            dialog!!.show()
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_aboutus
    }

    override fun initData() {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        findViewById<TextView>(R.id.tv_version).text = "V"+AppUtils.getAppVersionName()
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        mAManager = NativeUnifiedAD(this, "YOUR_AD_POS_ID",
            object : NativeADUnifiedListener {
                override fun onADLoaded(list: MutableList<NativeUnifiedADData>?) {
                    // Clears the guard set in loadA so another load can start.
                    mLoadingA = false
                    if (list != null && list.size > 0) {
                        // Only the first ad is used. It is kept in mAata so the next loadA can
                        // destroy it.
                        val message = Message.obtain()
                        message.what = MSG_INIT_A
                        mAata = list.get(0);
                        message.obj = mAata
                        mHandler.sendMessage(message)
                    }
                }
                override fun onNoAD(error: AdError?) {
                }
            })
    }

    private fun renderAAUi(it: NativeUnifiedADData) {

    }

}
