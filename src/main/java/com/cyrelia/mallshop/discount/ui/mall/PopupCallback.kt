/*
 * Handles a product popup dialog over MallFragment. Confirming passes the stored oid and productId
 * to onViewClick. A finished image load shows popDialog only while the fragment is visible.
 */
package com.cyrelia.mallshop.discount.ui.mall

import app.mall.net.isLoggedIn
import com.cyrelia.mallshop.discount.util.HLoginUtils
import app.discount.dialog.TbAuthorDialogListener

class PopupCallback(private val fragment: MallFragment,private val oid:String,private val productId:String): TbAuthorDialogListener.AuthCallback{

    override fun onConfirm() {
        if(isLoggedIn()){
            fragment.onViewClick(oid,productId)
        }else{
            // When not logged in, the login callback repeats the same click once login completes.
            HLoginUtils.setIlogin(object : HLoginUtils.ILogin {
                override fun onlogin() {
                    fragment.onViewClick(oid,productId)
                }
            }, fragment.requireActivity())
        }
    }

    override fun onInputConfirm(vararg values: String) {

    }

    override fun onCancel() {

    }

    override fun onLoadImgSuccess() {
        if (fragment.isFragmentVisible){
            fragment.popDialog!!.show(fragment.childFragmentManager)
        }
    }
}
