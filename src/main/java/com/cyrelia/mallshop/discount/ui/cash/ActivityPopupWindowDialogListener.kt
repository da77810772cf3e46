/*
 * Reacts to the activity popup dialog for CashFragment. Confirming passes the stored bean to the
 * fragment's onViewClick, right away when logged in, or otherwise from the HLoginUtils login
 * callback. A loaded image shows the fragment's activityDialog, but only while the fragment is
 * visible.
 */
package com.cyrelia.mallshop.discount.ui.cash

import com.cyrelia.mallshop.discount.bean.ActivityPopupWindowBean
import com.cyrelia.mallshop.discount.util.HLoginUtils
import app.discount.dialog.TbAuthorDialogListener
import app.mall.net.isLoggedIn

class ActivityPopupWindowDialogListener(
    private val fragment: CashFragment,
    private val bean: ActivityPopupWindowBean
) :
    TbAuthorDialogListener.AuthCallback {
    override fun onConfirm() {
        if (isLoggedIn()) {
            bean.let { fragment.onViewClick(it) }
        } else {
            val iLogin = object : HLoginUtils.ILogin {
                override fun onlogin() {
                    fragment.onViewClick(bean)
                }
            }
            HLoginUtils.setIlogin(iLogin, fragment.requireActivity())
        }
    }

    override fun onInputConfirm(vararg values: String?) {
    }

    override fun onCancel() {
    }

    override fun onLoadImgSuccess() {
        if (fragment.isFragmentVisible) {
            // activityDialog must be assigned before this fires, or the !! throws.
            fragment.activityDialog!!.show(fragment.childFragmentManager)
        }
    }
}
