/*
 * Dialog callback whose confirm posts MainTabMsg(3) on the default EventBus for whatever
 * subscriber handles that message; cancel, input and image load do nothing.
 */
package com.cyrelia.mallshop.discount.ui.cash

import com.cyrelia.mallshop.discount.bean.MainTabMsg
import org.greenrobot.eventbus.EventBus
import app.discount.dialog.TbAuthorDialogListener

class OpenVipTipDialogListener() : TbAuthorDialogListener.AuthCallback {
    override fun onConfirm() {
        //跳转开通会员
        EventBus.getDefault().post(MainTabMsg(3))
    }

    override fun onCancel() {
    }

    override fun onInputConfirm(vararg values: String?) {
    }

    override fun onLoadImgSuccess() {
    }
}
