/*
 * Relays login-state changes to EventBus, posting UserBeanMsg(3) when logged in and UserBeanMsg(4)
 * when logged out.
 */
package com.cyrelia.mallshop.discount.ui.mall

import androidx.lifecycle.Observer
import com.cyrelia.mallshop.discount.bean.UserBeanMsg
import org.greenrobot.eventbus.EventBus

object LoginStateObserver : Observer<Boolean> {
    override fun onChanged(isLogin: Boolean) {
        if (isLogin) {
            EventBus.getDefault().post(UserBeanMsg(3))
        } else {
            EventBus.getDefault().post(UserBeanMsg(4))
        }
    }
}
