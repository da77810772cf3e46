/*
 * Builds the customer-contact screen. initView styles the top bar and creates the chat helper.
 * initData launches a coroutine on the main dispatcher that fetches a config entry, parses its
 * configValue JSON into a ContactBean and shows it in a RecyclerView. A tap on a row's action view
 * is handled by the item's type: it starts the chat SDK for the session user, opens a web page,
 * opens the feedback screen, or copies the item's content with a toast. The coroutine's Job is
 * kept so onDestroy can cancel it.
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

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.m7.imkfsdk.KfStartHelper
import com.m7.imkfsdk.chat.chatrow.TextRxChatRow
import com.moor.imkf.requesturl.RequestUrl
import com.cyrelia.mallshop.discount.R
import com.cyrelia.mallshop.discount.api.HRetrofitClient
import com.cyrelia.mallshop.discount.bean.ContactBean
import com.cyrelia.mallshop.discount.bean.ContactConfigBean
import com.cyrelia.mallshop.discount.ui.base.HBaseActivity
import com.cyrelia.mallshop.discount.ui.mine.adapter.ContactAdapter
import com.cyrelia.mallshop.discount.ui.wb.WebHelper
import com.cyrelia.mallshop.discount.util.HStatusBarUtil

import app.mall.agreement.UserSession

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.jetbrains.anko.startActivity

class HContactActivity: HBaseActivity() {

    var contactAdapter: ContactAdapter? = null
    private val accessId: String = "YOUR_ACCESS_ID"
    private var helper: KfStartHelper? = null
    private fun initKfHelper() {
        helper = KfStartHelper(this)
        // Sets the request base for RequestUrl when the helper is created, so it is in place
        // before the chat is started from a tap.
        RequestUrl.setRequestBasic(RequestUrl.Tencent_REQUEST)
    }

    /**
     * Uses the user held in UserSession at tap time, passing the nickname and the id as a string
     * for the chat session.
     */
    fun initSdk(helper: KfStartHelper) {
        val user = UserSession.getInstance().user

        helper.initSdkChat(accessId, user.nickname , user.id.toString())
    }

    private var launch1: Job? = null

    fun getContactContent() {
        // Running on the main dispatcher lets the code after the service call set up the
        // RecyclerView directly. The Job is kept in launch1 so that onDestroy can cancel it.
        launch1 = CoroutineScope(Dispatchers.Main).launch {
            try {
                val service = HRetrofitClient(2).getService()
                val result = service.getContactContent("customerServiceConfig")
                // The list is built only when code is 200 and data is non-null. Any other result,
                // like any exception caught below, leaves the screen without contacts.
                if (result.code==200 && result.data!=null) {
                    val json = (result.data as ContactConfigBean).configValue
                    // configValue holds a JSON string. The parsed bean is both the adapter's data
                    // and the list that rows are looked up in by position.
                    val bean = Gson().fromJson(json, ContactBean::class.java)

                    findViewById<RecyclerView>(R.id.rcv_contact).layoutManager = LinearLayoutManager(this@HContactActivity,RecyclerView.VERTICAL,false)
                    contactAdapter = ContactAdapter(this@HContactActivity)
                    findViewById<RecyclerView>(R.id.rcv_contact).adapter = contactAdapter
                    contactAdapter!!.setNewInstance(bean)
                    // Only taps on tv_action inside a row reach the listener below. Taps elsewhere
                    // on the row are ignored.
                    contactAdapter!!.addChildClickViewIds(R.id.tv_action)
                    contactAdapter!!.setOnItemChildClickListener(object : OnItemChildClickListener{
                        override fun onItemChildClick(
                            adapter: BaseQuickAdapter<*, *>,
                            view: View,
                            position: Int
                        ) {
                            // The position indexes the same bean list that was given to the
                            // adapter.
                            var item = bean[position]
                            // A type that matches none of the branches does nothing.
                            when(item.type){
                                "online" -> {
                                    // Relies on helper having been set by initKfHelper in
                                    // initView.
                                    initSdk(helper!!)
                                }
                                "report" -> {
                                    WebHelper.INSTANCE.showCustomerWeb(this@HContactActivity, "https://pay.example/app/?#/proposal","投诉举报")
                                }
                                "feedback" -> {
                                    this@HContactActivity.startActivity<HFeedbackActivity>()
                                }
                                "qq" -> {
                                    // The qq and email types act the same: item.content is copied
                                    // and a success toast is shown.
                                    TextRxChatRow.copyTxt(item.content)
                                    Toast.makeText(application,"复制成功", Toast.LENGTH_SHORT).show()
                                }
                                "email" -> {
                                    TextRxChatRow.copyTxt(item.content)
                                    Toast.makeText(application,"复制成功",Toast.LENGTH_SHORT).show()
                                }
                            }
                        }

                    })
                }
            }catch (e:Exception){
            }
        }
    }

    override fun initData() {
        getContactContent()
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rl = findViewById<RelativeLayout>(R.id.rl_top)
        HStatusBarUtil.setPaddingSmart(this, rl)

        val tv = findViewById<TextView>(R.id.tv_title)
        tv.text = "在线客服"

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        initKfHelper()
    }

    override fun onDestroy() {
        // The request is cancelled before super.onDestroy so that an unfinished load does not go
        // on to fill views of a destroyed activity.
        launch1?.cancel()
        super.onDestroy()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_contact

    }
}
