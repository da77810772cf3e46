/*
 * Listens to the product popup on MineFragment. Confirming passes oid and productId to
 * onViewClick, and starts the HLoginUtils login flow first when the user is logged out. Once its
 * image loads, the popup is shown on the child fragment manager if the fragment is visible. Cancel
 * and input-confirm do nothing.
 */
package com.cyrelia.mallshop.discount.ui.mine

import app.discount.dialog.TbAuthorDialogListener
import app.mall.net.isLoggedIn
import com.cyrelia.mallshop.discount.util.HLoginUtils

class PopupWindowListener(private val fragment: MineFragment,private val oid: String,private val productId: String) :
    TbAuthorDialogListener.AuthCallback {
    /**
     * 当按钮点击后触发
     */
    override fun onConfirm() {
        if (isLoggedIn()) {//登录状态
            fragment.onViewClick(oid, productId)
        } else {//非登录，拉起登录框
            HLoginUtils.setIlogin(object : HLoginUtils.ILogin {
                override fun onlogin() {
                    fragment.onViewClick(oid, productId)
                }
            }, fragment.requireActivity())
        }
    }

    /**
     * 点击取消按钮或点击蒙层触发
     */
    override fun onCancel() {}

    /**
     * 当输入框 点击确定后触发 不用关注
     * @param values 输入框输入内容
     */
    override fun onInputConfirm(vararg values: String) {}

    /**
     * 图片加载成功
     */
    override fun onLoadImgSuccess() {
        if (fragment.isFragmentVisible) {
            fragment.popDialog!!.show(fragment.childFragmentManager);
        }
    }

}
