package com.cyrelia.mallshop.discount.util

import android.app.Activity
import app.mall.net.isLoggedIn
import app.mall.net.startPreLogin

/**
 * Holds one action that waits for login. MainActivity runs it through mIsLogin once login ends
 * (FromLoginMsg 1); a gated click that needs none calls clear first, so an older action does not
 * run after a later login.
 */
object HLoginUtils {

    interface ILogin {
        fun onlogin()
    }

    private var iLogin: ILogin? = null

    /**
     * Keeps the action and starts login with tag 1.
     */
    @JvmStatic
    fun setIlogin(iLogin: ILogin, activity: Activity) {
        this.iLogin = iLogin
        startPreLogin(activity, 1)
    }

    fun clear() {
        iLogin = null
    }

    /**
     * Runs the waiting action once, and only with a logged-in user.
     */
    fun mIsLogin() {
        val pending = iLogin ?: return
        if (!isLoggedIn()) {
            return
        }
        iLogin = null
        pending.onlogin()
    }
}
