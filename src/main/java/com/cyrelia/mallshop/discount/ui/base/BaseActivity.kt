/*
 * Base class for screens that fixes the startup sequence and, on resume, checks the clipboard for
 * shared product text. onCreate applies the theme, sets the subclass layout, locks portrait and
 * registers with ActivityUtil before calling the overridable hooks in a set order. onResume either
 * prompts a logged-out user to log in or sends non-numeric text to a coroutine lookup, whose reply
 * opens a goods dialog or a fallback search dialog. onDestroy cancels the jobs and dismisses the
 * dialogs held in the fields.
 */
package com.cyrelia.mallshop.discount.ui.base

import android.content.ClipboardManager
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.SPUtils
import com.gyf.immersionbar.ImmersionBar
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.RetrofitClient
import com.cyrelia.mallshop.discount.bean.JdGoodListBean
import com.cyrelia.mallshop.discount.bean.ParserGoodsShareUrlRequest
import app.discount.dialog.GoodsDetailDialog
import app.discount.dialog.ShopChooserDialog
import app.discount.dialog.TbAuthorDialogListener
import app.discount.dialog.TipDialog
import com.cyrelia.mallshop.discount.ui.ProgressDialogFragment
import com.cyrelia.mallshop.discount.ui.mall.GoodDetailActivity
import com.cyrelia.mallshop.discount.ui.mall.SearchGoodResultActivity
import com.cyrelia.mallshop.discount.util.ActivityUtil
import app.mall.net.*
import app.mall.net.theme as appTheme
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity

abstract class BaseActivity : AppCompatActivity() {
    private lateinit var progressDialogFragment: ProgressDialogFragment
    var loginTip: TipDialog? = null
    private var clipBoardNoTipDialog: ShopChooserDialog? = null
    private var clipBoardGoodsTipDialog: GoodsDetailDialog? = null

    override fun onResume() {
        super.onResume()
        try {
            // Screens whose class name falls under the splash, login or custom packages skip the
            // clipboard check entirely.
            if (this.javaClass.name.startsWith("com.cyrelia.mallshop.discount.ui.splash") || this.javaClass.name.startsWith("com.cyrelia.mallshop.discount.ui.login")
                || this.javaClass.name.startsWith("com.cyrelia.mallshop.discount.ui.custom")){
                return
            }
            // The check runs only when the stored "isFirst" flag is true; with no stored value it
            // defaults to false and nothing happens.
            if (SPUtils.getInstance().getBoolean("isFirst",false)){
                // Posting to the decor view runs the read later, so the surrounding try covers
                // only the steps before the post and not the posted block.
                window.decorView.post {
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                var content = ""
                // Only the first clip item is read; a missing clip, zero items or null text leave
                // content empty, which ends the check.
                if (clipboard.hasPrimaryClip() && clipboard.primaryClip != null && clipboard.primaryClip!!.itemCount > 0) {
                    val addedText = clipboard.primaryClip!!.getItemAt(0).text
                    if (addedText != null && addedText.isNotEmpty()) {
                        content = addedText.toString()
                        if (TextUtils.isEmpty(content)) {
                            content = ""
                        }
                    }
                }
                    if (content.isNotEmpty()) {
                        if (isLoggedIn()) {
                            // Dashes are removed before testing, so "13-800" becomes "13800" and
                            // counts as numeric; the pattern needs at least two digits, so "12.5"
                            // matches but a lone "7" does not.
                            val patternString = content.replace("-","")
                            val pattern: Pattern = Pattern.compile("-?[0-9]+\\.?[0-9]+")
                            val m: Matcher = pattern.matcher(patternString)
                            // Text matching the numeric pattern is ignored and no lookup runs;
                            // anything else is sent to queryGoods.
                            if (m.matches()) {
                            } else {
                                queryGoods(content.replace("-", ""))
                            }
                        } else {
                            clearClipboard(this)
                            showLoginDialog()
                        }
                    }
                }
            }
        }catch (e:Exception){}
    }

    /**
     * Holds a subclass's latest request so onDestroy can cancel it.
     */
    var launch2: Job? = null

    /**
     * The clipboard lookup's own job, so it neither replaces nor cancels a subclass's launch2.
     */
    private var queryJob: Job? = null

    /**
     * Each call cancels the previous lookup that is still waiting. The request runs in a new
     * Main-dispatcher scope that no lifecycle owns, which is why onDestroy cancels queryJob
     * itself.
     */
    private fun queryGoods(url: String) {
        val scope = CoroutineScope(Dispatchers.Main)
        queryJob?.cancel()
        queryJob = scope.launch {
            try {
                val request = ParserGoodsShareUrlRequest()
                request.shareUrl = url
                val result = RetrofitClient(2).getService().queryGoods(request)
                // clearClipboard runs once any reply arrives, with data or not, but not when the
                // call throws; in that case the catch below ends the lookup with no dialog.
                clearClipboard(this@BaseActivity)
                // A reply counts as found only when code is 200 and data is non-null; code 200
                // with null data shows the fallback dialog with the original text.
                if (result.code == 200 && result.data != null) {
                    showQueryGoodsTipDialog(result.data as JdGoodListBean)
                    renewStatus()
                } else {
                    showQueryNoTipDialog(url)
                    renewStatus()
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Hook called after either clipboard dialog is shown; it is empty here, so subclasses override
     * it to refresh their own state.
     */
    protected open fun renewStatus() {

    }
    protected fun showLoginDialog() {
        loginTip?.dismiss()
        loginTip = TipDialog.newInstance()
        loginTip?.show(supportFragmentManager)
        loginTip?.setContent(R.layout.layout_url_need_login_tip, "请您登录后再复制查看商品哦", "立即登录", "", "")
        // Confirming starts the login flow with the argument 2; the other callbacks do nothing.
        loginTip?.listener = object : TbAuthorDialogListener.AuthCallback {
            override fun onConfirm() {
                startPreLogin(this@BaseActivity, 2);
            }

            override fun onCancel() {
            }

            override fun onInputConfirm(vararg values: String?) {
            }

            override fun onLoadImgSuccess() {

            }
        }
    }
    protected open fun setSmartSnackBar() {

    }


    /**
     * Cancels both the subclass's launch2 and the clipboard lookup. Either clipboard dialog is
     * dismissed only while showsDialog is true; otherwise its reference is kept.
     */
    override fun onDestroy() {
        super.onDestroy()
        ActivityUtil.getInstance().finishActivity(this)
        if (launch2 != null) {
            launch2!!.cancel()
        }
        queryJob?.cancel()
        if (clipBoardNoTipDialog != null && clipBoardNoTipDialog!!.showsDialog) {
            clipBoardNoTipDialog!!.dismiss()
            clipBoardNoTipDialog=null
        }
        if (clipBoardGoodsTipDialog != null && clipBoardGoodsTipDialog!!.showsDialog) {
            clipBoardGoodsTipDialog!!.dismiss()
            clipBoardGoodsTipDialog=null
        }
    }


    protected open fun initImmersionBar() {
        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarDarkFont(true, 0.2f)
            .init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it is in place when the window and layout are
        // created.
        setTheme(appTheme)
        super.onCreate(savedInstanceState)
        //初始化布局所属文件
        setContentView(setLayoutId())
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        // Registration is undone in onDestroy. The hooks then run in a fixed order: status bar,
        // then snackbar, then initActivity, so subclass setup sees the inflated layout.
        ActivityUtil.getInstance().addActivity(this)
        //初始化沉浸式状态栏
        initImmersionBar()
        //设置Snackbar
        setSmartSnackBar()
        //初始化界面
        initActivity(savedInstanceState)
    }

    protected open fun initActivity(savedInstanceState: Bundle?) {
        //初始化View
        initView(savedInstanceState)
        //初始化数据
        initData()
    }

    protected abstract fun setLayoutId(): Int

    protected abstract fun initView(savedInstanceState: Bundle?)

    protected abstract fun initData()

    /**
     * One fragment is created lazily and reused; the isAdded check keeps a second call from
     * showing it twice.
     */
    protected fun showProgressDialog(@StringRes message: Int) {
        if (!::progressDialogFragment.isInitialized) {
            progressDialogFragment = ProgressDialogFragment.newInstance()
        }
        if (!progressDialogFragment.isAdded) {
            progressDialogFragment.show(supportFragmentManager, message, false)
        }
    }

    protected fun dismissProgressDialog() {
        // Dismisses only a created, visible fragment; allowing state loss lets this run after the
        // activity's state has been saved.
        if (::progressDialogFragment.isInitialized && progressDialogFragment.isVisible) {
            progressDialogFragment.dismissAllowingStateLoss()
        }
    }
    /**
     * Any earlier goods dialog is dismissed and replaced, and the listener is attached after show
     * on the new instance. Confirm searches by the goods name and channel type, while
     * onInputConfirm opens the goods detail screen.
     */
    protected fun showQueryGoodsTipDialog(jdGoodListBean: JdGoodListBean) {
        if (clipBoardGoodsTipDialog != null){
            clipBoardGoodsTipDialog?.dismiss()
        }
        clipBoardGoodsTipDialog = GoodsDetailDialog()
        val args = Bundle()
        clipBoardGoodsTipDialog!!.arguments = args
        clipBoardGoodsTipDialog!!.setGoodsBean(jdGoodListBean)
        clipBoardGoodsTipDialog!!.show(supportFragmentManager)
        clipBoardGoodsTipDialog!!.listener = object : TbAuthorDialogListener.AuthCallback {
            override fun onConfirm() {
                startActivity<SearchGoodResultActivity>("searchKeyWord" to jdGoodListBean.goodsName, "mallType" to jdGoodListBean.channelType)
            }

            override fun onCancel() {
            }

            override fun onLoadImgSuccess() {
            }
            override fun onInputConfirm(vararg values: String?) {
                startActivity<GoodDetailActivity>("goodid" to jdGoodListBean.goodsId, "categoryId" to jdGoodListBean.categoryId, "platformType" to jdGoodListBean.channelType)
            }
        }
    }
     /**
      * Shows the fallback dialog with the raw clipboard text and replaces any earlier one;
      * onInputConfirm searches that text using the first value passed as the mall type.
      */
     fun showQueryNoTipDialog(content:String) {
        if (clipBoardNoTipDialog != null){
            clipBoardNoTipDialog?.dismiss()
        }
        clipBoardNoTipDialog = ShopChooserDialog()
        val args = Bundle()
        clipBoardNoTipDialog!!.arguments = args
        clipBoardNoTipDialog!!.setData(content)
        clipBoardNoTipDialog!!.show(supportFragmentManager)
        clipBoardNoTipDialog!!.listener = object : TbAuthorDialogListener.AuthCallback {
            override fun onConfirm() {
            }

            override fun onCancel() {
            }

            override fun onInputConfirm(vararg values: String?) {
                startActivity<SearchGoodResultActivity>("searchKeyWord" to content, "mallType" to values[0])
            }

            override fun onLoadImgSuccess() {
            }
        }
    }

}
