/*
 * Handles a popup dialog for CashFragment that is keyed by an oid and a productId. Confirming
 * calls the fragment's two-argument onViewClick with them, right away when logged in, or after
 * login through HLoginUtils otherwise. A loaded image shows popDialog only while the fragment is
 * visible.
 */
package com.cyrelia.mallshop.discount.ui.cash

import com.cyrelia.mallshop.discount.util.HLoginUtils
import app.discount.dialog.TbAuthorDialogListener
import app.mall.net.isLoggedIn

class PopupWindowDialogListener(
    private val fragment: CashFragment,
    private val oid: String,
    private val productId: String
) : TbAuthorDialogListener.AuthCallback {
    override fun onConfirm() {
        if (isLoggedIn()) {
            fragment.onViewClick(oid, productId)
        } else {
            HLoginUtils.setIlogin(object : HLoginUtils.ILogin {
                override fun onlogin() {
                    fragment.onViewClick(oid, productId)
                }
            }, fragment.requireActivity())
        }
    }

    override fun onInputConfirm(vararg values: String?) {
    }

    override fun onCancel() {
    }

    override fun onLoadImgSuccess() {
        if (fragment.isFragmentVisible) {
            fragment.popDialog!!.show(fragment.childFragmentManager)
        }
    }
}
