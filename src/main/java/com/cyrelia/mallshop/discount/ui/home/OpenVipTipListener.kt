/*
 * Only confirm has an effect, posting a MainTabMsg built with 3 on the default EventBus; the other
 * dialog callbacks are empty.
 */
package com.cyrelia.mallshop.discount.ui.home

import app.discount.dialog.TbAuthorDialogListener
import com.cyrelia.mallshop.discount.bean.MainTabMsg
import org.greenrobot.eventbus.EventBus

/**
 * 开通vip监听实例
 * 功能：处理开通vip提示回调
 * 时机：在用户点击确认时，发送MainTabMsg消息
 */
class OpenVipTipListener : TbAuthorDialogListener.AuthCallback{
    override fun onLoadImgSuccess() {
    }

    override fun onConfirm() {
        EventBus.getDefault()
            .post(MainTabMsg(3));
    }

    override fun onInputConfirm(vararg values: String?) {
    }

    override fun onCancel() {
    }
}
