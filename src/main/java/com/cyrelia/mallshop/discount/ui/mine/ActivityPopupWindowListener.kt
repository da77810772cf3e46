/*
 * Listens to the custom activity popup on MineFragment. A confirm click passes the popup's bean to
 * the fragment's onViewClick, and starts the HLoginUtils login flow first when the user is logged
 * out. The dialog is shown on the child fragment manager once its image has loaded, but only while
 * the fragment is visible.
 */
package com.cyrelia.mallshop.discount.ui.mine

import app.discount.dialog.TbAuthorDialogListener
import app.mall.net.isLoggedIn
import com.cyrelia.mallshop.discount.bean.ActivityPopupWindowBean
import com.cyrelia.mallshop.discount.util.HLoginUtils

/**
 * 功能：定制弹窗监听
 */
class ActivityPopupWindowListener(
    private val fragment: MineFragment,
    private val bean: ActivityPopupWindowBean
) : TbAuthorDialogListener.AuthCallback {
    /**
     * 当按钮点击后触发
     */
    override fun onConfirm() {
        if (isLoggedIn()) {//登录状态
            fragment.onViewClick(bean)
        } else {//非登录，拉起登录框
            // The click is deferred into the ILogin callback, so onViewClick runs only when
            // onlogin is called back.
            HLoginUtils.setIlogin(object : HLoginUtils.ILogin {
                override fun onlogin() {
                    fragment.onViewClick(bean)
                }
            }, fragment.requireActivity())
        }
    }

    /**
     * 当输入框 点击确定后触发 不用关注
     * @param values 输入框输入内容
     */
    override fun onInputConfirm(vararg values: String) {}

    /**
     * 点击取消按钮或点击蒙层触发
     */
    override fun onCancel() {}

    /**
     * 图片加载成功 展示弹窗
     */
    override fun onLoadImgSuccess() {
        if (fragment.isFragmentVisible) {
            fragment.activityDialog!!.show(fragment.childFragmentManager);
        }
    }

}
