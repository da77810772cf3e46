package com.cyrelia.mallshop.discount.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.mall.net.isLoggedIn
import com.cyrelia.mallshop.discount.bean.MessageEvent
import com.cyrelia.mallshop.discount.ui.mine.HBindPhoneActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/**
 * WeChat's answer to the app's SendAuth requests (the SDK starts this class by its fixed name).
 * Logged out, the auth code goes to the login screens ("wxlogin"); signed in, the code is bound to
 * the account in HBindPhoneActivity and the waiting screens hear "wxloginok". A cancelled or refused
 * answer only closes this screen.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp !is SendAuth.Resp || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            return
        }
        if (isLoggedIn()) {
            startActivity(Intent(this, HBindPhoneActivity::class.java).putExtra("code", resp.code))
            EventBus.getDefault().post(MessageEvent(resp.code, "wxloginok"))
        } else {
            EventBus.getDefault().post(MessageEvent(resp.code, "wxlogin"))
        }
    }
}
