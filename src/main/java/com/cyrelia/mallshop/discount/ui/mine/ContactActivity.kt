/*
 * Shows the contact options screen, whose rows come from the "customerServiceConfig" entry fetched
 * from the server. The reply's configValue is a JSON string that Gson parses into a ContactBean,
 * which fills a ContactAdapter on rcv_contact. A tap on a row's tv_copy is routed by the row's
 * type to online chat, a complaint web page, the feedback screen, or a clipboard copy. Online chat
 * uses the helper created by initKfHelper in initView, together with the current session user.
 * onDestroy cancels the fetch job.
 */
package com.cyrelia.mallshop.discount.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.m7.imkfsdk.KfStartHelper
import com.m7.imkfsdk.chat.chatrow.TextRxChatRow
import com.moor.imkf.requesturl.RequestUrl
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.ApiResult
import com.cyrelia.mallshop.discount.api.RetrofitClient
import com.cyrelia.mallshop.discount.bean.ContactBean
import com.cyrelia.mallshop.discount.bean.ContactConfigBean
import com.cyrelia.mallshop.discount.ui.base.BaseActivity
import com.cyrelia.mallshop.discount.ui.mine.adapter.ContactAdapter
import com.cyrelia.mallshop.discount.ui.wb.WebHelper
import com.cyrelia.mallshop.discount.util.HStatusBarUtil as StatusBarUtil

import app.mall.agreement.UserSession

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.anko.startActivity

/**
 * 联系客服页面：在线客服、QQ、邮箱、投诉举报、意见反馈，这些内容由后台配置，通过"customerServiceConfig"调用接口获取
 */
class ContactActivity : BaseActivity() {
    /**
     * Passed as the first argument to initSdkChat when online chat starts.
     */
    val accessId: String = "YOUR_KF_ACCESS_ID"
    /**
     * 在线客服Helper
     */
    var helper: KfStartHelper? = null
    /**
     * Builds the chat helper for this activity and sets the SDK's request base before any chat is
     * opened.
     */
    private fun initKfHelper() {
        helper = KfStartHelper(this);
        RequestUrl.setRequestBasic(RequestUrl.Tencent_REQUEST);
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_contact
    }

    override fun initData() {
        getContactContent()
    }
    fun getContactContent(){
        // Launched on the main dispatcher with only the call moved to IO, so the code after
        // withContext can touch views directly.
        launch1 = CoroutineScope(Dispatchers.Main).launch {
            var result: ApiResult<ContactConfigBean>? = null
            try {
                result = withContext(Dispatchers.IO) {
                    RetrofitClient(2).service.getContactContent("customerServiceConfig")
                }
            } catch (e: Exception) {
                // A failed request leaves the list empty without any message.
                return@launch
            }
            try {
                if (result!!.code == 200) {
                    // A 200 reply with null data binds nothing.
                    if (result.data!=null){
                        var content=result.data!!.configValue
                        // The result is handed to setNewInstance and read with get(position) in
                        // the click handler, so rows follow its order.
                        var contactBean=Gson().fromJson(content,ContactBean::class.java)
                        findViewById<RecyclerView>(R.id.rcv_contact).layoutManager =
                            LinearLayoutManager(
                                this@ContactActivity, RecyclerView.VERTICAL, false
                            )
                        // Each successful fetch builds a new adapter and replaces the one stored
                        // in contactAdapter.
                        contactAdapter = ContactAdapter(this@ContactActivity)
                        findViewById<RecyclerView>(R.id.rcv_contact).adapter = contactAdapter
                        contactAdapter!!.setNewInstance(contactBean)
                        // Only tv_copy is registered, so taps elsewhere in a row do not reach the
                        // listener below.
                        contactAdapter!!.addChildClickViewIds(R.id.tv_copy)
                        contactAdapter!!.setOnItemChildClickListener { adapter, view, position ->
                            var contact=contactBean!!.get(position)
                            // A type string that matches none of these branches is ignored.
                            when (contact.type) {
                                "online" -> {
                                    // Needs helper to be set by initKfHelper and a logged-in
                                    // session user, because both are force-unwrapped.
                                    initSdk(helper!!)
                                }
                                "report" -> {
                                    WebHelper.INSTANCE.showCustomerWeb(this@ContactActivity,"https://pay.shop.example/app/?#/proposal","投诉举报")
                                }
                                "feedback" -> {
                                    this@ContactActivity.startActivity<HFeedbackActivity>()
                                }
                                "qq" -> {
                                    // The qq and email rows both copy their content and confirm
                                    // with a toast built on the application context.
                                    TextRxChatRow.copyTxt(contact.content)
                                    Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
                                }
                                "email" -> {
                                    TextRxChatRow.copyTxt(contact.content)
                                    Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {

            }
        }
    }
    /**
     * Cancelled in onDestroy.
     */
    var launch1: Job? = null
    var contactAdapter: ContactAdapter? = null
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text="在线客服"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        // Runs during view setup, so helper is set before the fetched rows can be tapped.
        initKfHelper()
    }

    override fun onDestroy() {
        super.onDestroy()
        launch1?.cancel()
    }

    fun initSdk(helpers: KfStartHelper) {
        // The user's nickname and id string go to the chat SDK together with accessId.
        var user=UserSession.getInstance().user!!
        helpers.initSdkChat(accessId,user.nickname, user.id.toString()
        )
    }
}
