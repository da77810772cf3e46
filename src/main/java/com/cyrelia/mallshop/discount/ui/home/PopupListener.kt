/*
 * Callback for the product popup dialog, built with an oid and productId. After the image loads it
 * shows the fragment's popDialog if the fragment is visible. On confirm it passes both ids to
 * HomeFragment.onViewClick, at once when logged in or through HLoginUtils after login.
 */
package com.cyrelia.mallshop.discount.ui.home

import app.discount.dialog.TbAuthorDialogListener
import app.mall.net.isLoggedIn
import com.cyrelia.mallshop.discount.util.HLoginUtils

/**
 * 商品弹窗事件监听
 * 功能：处理商品弹窗的图片加载成功后显示对话框和点击确认事件
 * 场景：当首页需要显示商品推荐弹窗时，处理弹窗的展示和用户交互
 * 时机：在接收到商品弹窗数据时，需要监听图片加载成功事件和用户点击确认事件
 */
class PopupListener(private val homeFragment: HomeFragment, private val oid:String, private val productId:String) :
    TbAuthorDialogListener.AuthCallback {
    override fun onLoadImgSuccess() {
        homeFragment.apply {
            if (isFragmentVisible()) {
                // popDialog must be set before the image finishes loading, since !! throws on
                // null.
                popDialog!!.show(this.childFragmentManager)
            }
        }
    }

    override fun onConfirm() {
        if (isLoggedIn()){
            homeFragment.onViewClick(oid,productId)
        }else{
            HLoginUtils.setIlogin(object:HLoginUtils.ILogin{
                override fun onlogin(){
                    homeFragment.onViewClick(oid,productId)
                }
            },homeFragment.requireActivity())
        }

    }

    override fun onInputConfirm(vararg values: String?) {
        
    }

    override fun onCancel() {
        
    }
}
