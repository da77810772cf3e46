/*
 * Handles the buttons of an activity popup dialog shown over MallFragment. Confirming passes the
 * bound bean to the fragment's onViewClick. A finished image load shows the fragment's
 * activityDialog only while the fragment is visible.
 */
package com.cyrelia.mallshop.discount.ui.mall

import app.mall.net.isLoggedIn
import com.cyrelia.mallshop.discount.bean.ActivityPopupWindowBean
import com.cyrelia.mallshop.discount.util.HLoginUtils
import app.discount.dialog.TbAuthorDialogListener

class ActivityPopupCallback(private val fragment: MallFragment,private val bean:ActivityPopupWindowBean): TbAuthorDialogListener.AuthCallback{

    override fun onConfirm() {
        if(isLoggedIn()){
            fragment.onViewClick(bean)
        }else{
            // When nobody is logged in, the click waits: the ILogin callback runs the same
            // onViewClick with the same bean once login finishes.
            HLoginUtils.setIlogin(object : HLoginUtils.ILogin {
                override fun onlogin() {
                    fragment.onViewClick(bean)
                }
            }, fragment.requireActivity())
        }
    }

    override fun onInputConfirm(vararg values: String) {

    }

    override fun onCancel() {

    }

    override fun onLoadImgSuccess() {
        // While the fragment is not visible, the loaded image does not lead to showing the dialog.
        if (fragment.isFragmentVisible){
            fragment.activityDialog!!.show(fragment.childFragmentManager)
        }
    }
}
