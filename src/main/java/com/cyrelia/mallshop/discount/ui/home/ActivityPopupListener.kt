/*
 * Callback for the home activity popup dialog. It shows the fragment's activityDialog once the
 * popup image has loaded, and on confirm it passes the popup bean to HomeFragment.onViewClick,
 * either at once or through HLoginUtils after login. The input and cancel callbacks do nothing.
 */
package com.cyrelia.mallshop.discount.ui.home

import app.discount.dialog.TbAuthorDialogListener
import app.mall.net.isLoggedIn
import com.cyrelia.mallshop.discount.bean.ActivityPopupWindowBean
import com.cyrelia.mallshop.discount.util.HLoginUtils

/**
 * 活动弹窗监听实例
 * 功能：处理活动弹窗的图片加载和用户交互，包括确认、取消等操作
 * 场景：当首页需要显示活动弹窗时，处理弹窗的显示和交互逻辑
 * 时机：在接收到活动弹窗数据时，需要处理图片加载成功后显示弹窗和用户确认操作
 */
class ActivityPopupListener(
    private val homeFragment: HomeFragment,
    private val bean: ActivityPopupWindowBean
) : TbAuthorDialogListener.AuthCallback {
    override fun onLoadImgSuccess() {
        // 图片加载成功后显示对话框
        homeFragment.apply {
            // The dialog is shown only while the fragment is visible, and activityDialog must
            // already be set because !! throws on null.
            if (isFragmentVisible()) {
                activityDialog!!.show(childFragmentManager)
            }
        }
    }

    override fun onConfirm() {
        // 确认按钮点击后处理点击
        if (isLoggedIn()) {
            homeFragment.onViewClick(bean)
        } else {
            HLoginUtils.setIlogin(object : HLoginUtils.ILogin {
                override fun onlogin() {
                    homeFragment.onViewClick(bean)
                }
            }, homeFragment.requireActivity())
        }
    }

    override fun onInputConfirm(vararg values: String?) {
        // 输入确认回调，当前不处理
    }

    override fun onCancel() {
        // 取消按钮点击回调，当前不处理
    }
}
