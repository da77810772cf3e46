/*
 * Turns each Boolean change into a post of UserBeanMsg on the default EventBus, with 3 for true
 * and 4 for false.
 */
package com.cyrelia.mallshop.discount.ui.home

import androidx.lifecycle.Observer
import com.cyrelia.mallshop.discount.bean.UserBeanMsg
import org.greenrobot.eventbus.EventBus

object HomeStateObserver : Observer<Boolean> {
    override fun onChanged(t: Boolean) {
        if (t) {
            EventBus.getDefault().post(UserBeanMsg(3))
        } else {
            EventBus.getDefault().post(UserBeanMsg(4))
        }
    }
}
