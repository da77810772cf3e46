/*
 * Shows an about screen: the top bar gets status-bar padding and dark mode, and the screen shows a
 * title and the app version name prefixed with "V". It also builds a native ad loader in initView.
 * The loader's listener hands the first loaded ad to a Handler, which passes it through initAA and
 * showAA to renderAAUi. loadA sends a request only after initView has created mAManager, and
 * mLoadingA keeps requests from overlapping.
 */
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
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity
import com.cyrelia.mallshop.discount.util.HStatusBarUtil

import com.blankj.utilcode.util.AppUtils

class HAboutUsActivity : HBaseActivity() {

    var mAManager: NativeUnifiedAD? = null
    var mAata: NativeUnifiedADData? = null

    private var MSG_INIT_A = 0
    private var mLoadingA = false

    /**
     * Built while the activity is being constructed, so it uses the main thread's Looper and ad
     * results are handled on the UI thread.
     */
    private val mHandler: Handler = H()

    private val MSG_VIDEO_START = 1
    private val A_COUNT = 1
    inner class H: Handler(){
        override fun handleMessage(msg: Message) {
            // Because MSG_INIT_A is 0, any message with what 0 is taken as a loaded ad, and its
            // obj is cast to NativeUnifiedADData.
            when (msg.what) {
                MSG_INIT_A -> {
                    val data = msg.obj as NativeUnifiedADData
                    initAA(data)
                }
            }
        }
    }

    private fun initAA(data: NativeUnifiedADData){
        showAA(data)
    }

    private fun loadA(showLoading: Boolean) {
        // A call that arrives while a request is in flight is dropped. onADLoaded clears the flag
        // again.
        if (mLoadingA) {
            return
        }
        mLoadingA = true

        // The ad shown before is destroyed before a new one is asked for, so at most one ad object
        // is held.
        if (mAata != null) {
            mAata!!.destroy()
            mAata = null
        }
        // Nothing is requested until initView has set the manager. After that, A_COUNT (one) ad is
        // requested.
        if (mAManager != null) {
            mAManager!!.loadData(A_COUNT)
        }
    }

    private fun showAA(data: NativeUnifiedADData){
        renderAAUi(data)
    }

    override fun initData() {
        val rl = findViewById<RelativeLayout>(R.id.rl_top)
        HStatusBarUtil.setPaddingSmart(this, rl)
        HStatusBarUtil.darkMode(this)

        val tv = findViewById<TextView>(R.id.tv_title)
        tv.text = "关于我们"
        val tvVersion = findViewById<TextView>(R.id.tv_version)
        // Example: a version name of 1.2.0 is shown as V1.2.0.
        tvVersion.text = "V"+AppUtils.getAppVersionName()
    }

    private fun renderAAUi(data:NativeUnifiedADData){
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        mAManager = NativeUnifiedAD(
            this,
            "YOUR_NATIVE_AD_POS_ID",
            object: NativeADUnifiedListener {
                override fun onNoAD(p0: AdError?) {
                }
                override fun onADLoaded(ad: MutableList<NativeUnifiedADData>?) {
                    mLoadingA = false
                    // Only the first ad of the list is stored and posted. A null or empty list
                    // leaves mAata as it was.
                    if (ad != null && ad.size>0) {
                        val msg =  Message.obtain()
                        msg.what = MSG_INIT_A
                        mAata = ad[0]
                        msg.obj = mAata
                        mHandler.sendMessage(msg)
                    }
                }
            })
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_about_us
    }
}
