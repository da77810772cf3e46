/*
 * Drives the authorization dialog of CashFragment by setting the fragment's authType before each
 * call to tkAuthorize. A plain confirm uses type 0. The input action first opens the AlibcLogin
 * screen, then uses type 1 on success or 0 on failure, so tkAuthorize runs in both cases.
 */
package com.cyrelia.mallshop.discount.ui.cash

import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback
import app.discount.dialog.TbAuthorDialogListener

class TbAuthorDialogCallback(private val fragment: CashFragment) : TbAuthorDialogListener.AuthCallback {
    override fun onConfirm() {
        fragment.authType = 0
        fragment.tkAuthorize()
    }

    override fun onInputConfirm(vararg values: String?) {
        val alibcLogin = AlibcLogin.getInstance()
        alibcLogin.showLogin(object : AlibcLoginCallback {
            override fun onSuccess(code: Int, message: String?, userId: String?) {
                fragment.authType = 1
                fragment.tkAuthorize()
            }

            override fun onFailure(code: Int, message: String?) {
                fragment.authType = 0
                fragment.tkAuthorize()
            }
        })
    }

    override fun onCancel() {
    }

    override fun onLoadImgSuccess() {
    }
}
