/*
 * Base activity that sets the theme and layout, locks portrait orientation, sets up the immersion
 * bar and registers itself in the shared activity list, then hands off to initView and initData.
 * On every resume outside the splash, login and custom packages, once the "isFirst" flag is stored
 * as true, it reads the clipboard after the window is ready. A logged-in user's text, with hyphens
 * removed, is sent to a goods query unless isNumeric accepts it. A logged-out user gets the
 * clipboard cleared and a login prompt. The query result opens either a goods dialog or a shop
 * chooser dialog, and onDestroy cancels both jobs and dismisses any dialog still shown.
 */
package com.cyrelia.mallshop.discount.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.dorvonix.base.utils.XIActivityUtil
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.JdGoodListBean
import com.cyrelia.mallshop.discount.bean.ParserGoodsShareUrlRequest
import com.cyrelia.mallshop.discount.ui.ProgressDialogFragment
import com.cyrelia.mallshop.discount.ui.mall.HGoodDetailActivity
import com.cyrelia.mallshop.discount.ui.mall.HSearchGoodResultActivity
import app.discount.dialog.TbAuthorDialogListener
import app.discount.dialog.GoodsDetailDialog
import app.discount.dialog.ShopChooserDialog
import app.discount.dialog.TipDialog
import com.gyf.immersionbar.ImmersionBar
import app.mall.net.theme as appTheme
import app.mall.net.clearClipboard
import app.mall.net.getClipboardText
import app.mall.net.isLoggedIn
import app.mall.net.startPreLogin
import app.mall.net.isNumeric
import com.blankj.utilcode.util.SPUtils
import org.jetbrains.anko.startActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class HBaseActivity : AppCompatActivity() {
    var clipBoardNoTipDialog: ShopChooserDialog? = null
    /**
     * This class never assigns launch2, but onDestroy cancels it, so a subclass that stores its
     * job here has that job stopped on destroy.
     */
    var launch2: Job? = null
    // The clipboard query's own job, so it neither replaces nor cancels a subclass's launch2.
    private var queryJob: Job? = null
    var clipBoardGoodsTipDialog: GoodsDetailDialog? = null
    /**
     * Created on the first showProgressDialog call and reused after that; dismissProgressDialog
     * checks isInitialized so it is safe to call before any show.
     */
    private lateinit var progressDialogFragment: ProgressDialogFragment
    var loginTip: TipDialog? = null
    abstract fun setLayoutId(): Int
    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun initData()
    /**
     * setTheme runs before super.onCreate so the theme is in place before views inflate, and
     * setContentView runs before initActivity so initView can find its views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(appTheme)
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        // Any exception from forcing portrait is swallowed, so creation carries on in the current
        // orientation.
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        // Paired with finishActivity in onDestroy, so the activity leaves the shared list when it
        // is destroyed.
        XIActivityUtil.INSTANCE.addActivity(this)
        initImmersionBar()
        setSmartSnackBar()
        initActivity(savedInstanceState)
    }


    /**
     * Hook called after each query that gets a response, whether or not goods were found; it is
     * not called when the query throws.
     */
    open fun renewStatus() {


    }

    /**
     * The default order is initView then initData; a subclass that overrides this replaces that
     * order.
     */
    open fun initActivity(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        initData()
    }

    open fun setSmartSnackBar() {

    }

    open fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()

    }

    override fun onDestroy() {
        super.onDestroy()
        // 协程取消
        launch2?.cancel()
        queryJob?.cancel()
        // 弹窗关闭
        if (clipBoardNoTipDialog != null && clipBoardNoTipDialog!!.showsDialog) {
            clipBoardNoTipDialog!!.dismiss()
            clipBoardNoTipDialog = null
        }
        if (clipBoardGoodsTipDialog != null && clipBoardGoodsTipDialog!!.showsDialog) {
            clipBoardGoodsTipDialog!!.dismiss()
            clipBoardGoodsTipDialog = null
        }
        // 移除
        XIActivityUtil.INSTANCE.finishActivity(this)
    }

    override fun onResume() {
        super.onResume()
        try {
            // The check uses the runtime subclass name, so any activity under one of these three
            // package prefixes never reads the clipboard.
            if ((!javaClass.name.startsWith("com.cyrelia.mallshop.discount.ui.splash"))
                && (!javaClass.name.startsWith("com.cyrelia.mallshop.discount.ui.login"))
                && (!javaClass.name.startsWith("com.cyrelia.mallshop.discount.ui.custom"))
            ) {
                val permission =
                    SPUtils.getInstance().getBoolean("isFirst", false)
                // The default is false, so no clipboard read happens until "isFirst" has been
                // stored as true.
                if (permission) {
                    //获取剪切板内容
                    //窗口就绪后再读取
                    window.decorView.post(Runnable {
                        val s = getClipboardText(this)
                        if (!s.isNullOrEmpty()) {
                            if (isLoggedIn()) {
                                // 关键词非ID
                                if (!isNumeric(s.replace("-",""))) {
                                    queryGoods(s.replace("-",""))
                                }
                            } else {
                                clearClipboard(this)
                                showLoginDialog()
                            }
                        }
                    })
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Dismisses any earlier prompt before showing a new one, so at most one login prompt is
     * tracked; only onConfirm acts, opening pre-login with 1.
     */
    fun showLoginDialog() {
        loginTip?.dismiss()
        loginTip = TipDialog.newInstance()
        loginTip!!.show(supportFragmentManager)
        loginTip!!.setContent(R.drawable.ic_dialog_clipboard_nonlogin, "请您登录后再复制查看商品哦", "立即登录", "","")
        loginTip!!.setType(1)

        loginTip!!.setListener(object : TbAuthorDialogListener.AuthCallback {
            override fun onConfirm() {
                // 登录
                startPreLogin(this@HBaseActivity, 1)
            }

            override fun onLoadImgSuccess() {
            }

            override fun onInputConfirm(vararg data: String) {
            }

            override fun onCancel() {
            }
        })

    }

    private fun queryGoods(item: String) {
        // Each query cancels the earlier one before replacing queryJob, so onDestroy cancels the only live query.
        queryJob?.cancel()
        queryJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val request = ParserGoodsShareUrlRequest()
                request.shareUrl = item
                val result = HRetrofitClient(2).service.queryGoods(request)
                // The clipboard is cleared as soon as a response arrives, before the result is
                // checked; if the call throws, the clipboard is left as it was.
                clearClipboard(this@HBaseActivity)
                // A code of 200 with non-null data shows the goods dialog; any other code, or null
                // data, shows the chooser dialog with the queried text.
                if (result.code == 200 && result.data != null) {
                    showQueryGoodsTipDialog(result.data!!)
                    renewStatus()
                } else {
                    showQueryNoTipDialog(item)
                    renewStatus()
                }

            } catch (e: Exception) {
                // 查询失败时忽略
            }
        }
    }

    fun showProgressDialog(@StringRes message: Int) {
        if (!this::progressDialogFragment.isInitialized) {
            progressDialogFragment = ProgressDialogFragment.newInstance()
        }
        // The isAdded check stops repeated calls from showing the same fragment twice.
        if (!progressDialogFragment.isAdded) {
            progressDialogFragment.show(supportFragmentManager, message, false)
        }
    }

    fun dismissProgressDialog() {
        if (this::progressDialogFragment.isInitialized) {
            if (progressDialogFragment.isVisible) {
                // Dismissing with state loss allowed means this can run after the activity state
                // has been saved.
                progressDialogFragment.dismissAllowingStateLoss()
            }
        }
    }

    // 底部弹窗购买
    fun showQueryGoodsTipDialog(jdGoodListBean: JdGoodListBean) {
        // The earlier goods dialog is dismissed before a new one replaces the reference.
        if (clipBoardGoodsTipDialog != null) {
            clipBoardGoodsTipDialog!!.dismiss()
        }
        clipBoardGoodsTipDialog = GoodsDetailDialog()
        clipBoardGoodsTipDialog!!.setGoodsBean(jdGoodListBean)
        clipBoardGoodsTipDialog!!.show(supportFragmentManager)
        clipBoardGoodsTipDialog!!.setListener(object : TbAuthorDialogListener.AuthCallback {
            // Confirm searches for similar goods using the goods name and channel type as the mall
            // type.
            override fun onConfirm() {
                // 查相似商品
                startActivity<HSearchGoodResultActivity>(
                    Pair("searchKeyWord", jdGoodListBean.goodsName),
                    Pair("mallType", jdGoodListBean.channelType))
            }

            override fun onLoadImgSuccess() {
            }

            // The data values are ignored; the goods detail page opens with the bean's goods id,
            // category id and channel type.
            override fun onInputConfirm(vararg data: String) {
                // 直接购买
                startActivity<HGoodDetailActivity>(
                    Pair("goodid", jdGoodListBean.goodsId),
                    Pair("categoryId", jdGoodListBean.categoryId),
                    Pair("platformType", jdGoodListBean.channelType)
                )
            }

            override fun onCancel() {
            }
        })
    }

    fun showQueryNoTipDialog(string: String) {
        if (clipBoardNoTipDialog != null) {
            clipBoardNoTipDialog!!.dismiss()
        }
        clipBoardNoTipDialog = ShopChooserDialog()
        clipBoardNoTipDialog!!.setData(string)
        clipBoardNoTipDialog!!.show(supportFragmentManager)
        clipBoardNoTipDialog!!.setListener(object : TbAuthorDialogListener.AuthCallback {
            // The first value passed back by the chooser becomes the mall type, and the original
            // query text becomes the search keyword.
            override fun onInputConfirm(vararg data: String) {
                startActivity<HSearchGoodResultActivity>(
                    Pair("searchKeyWord", string),
                    Pair("mallType", data[0])
                )
            }

            override fun onCancel() {
            }

            override fun onConfirm() {
            }

            override fun onLoadImgSuccess() {
            }
        })

    }
}
