// Stand-in for the app's ad/remote-switch SDK module (com.dorvonix): its remote switches and ad-position lookup.
package com.dorvonix.base

import android.content.Context
import android.util.Log
import com.cyrelia.mallshop.discount.R
import com.dorvonix.base.bean.XBean

/**
 * The switches the app asks before showing money features, ads and payment screens. They come from
 * the bool settings xcm_is_show, xcm_tag_app, xcm_pay_channel_native and xcm_protocol_status
 * (res/values/ui_views.xml), read by init(context); until init runs they hold the same defaults,
 * which show every tab.
 */
object XCM {
    private const val TAG = "XCM"

    private var isShow = true
    private var tagApp = true
    private var payChannelNative = true
    private var uid = ""

    /** Starting state of the agreement box on the login screens. */
    var isProtocoStatus = false
        private set

    fun init(context: Context) {
        val res = context.applicationContext.resources
        isShow = res.getBoolean(R.bool.xcm_is_show)
        tagApp = res.getBoolean(R.bool.xcm_tag_app)
        payChannelNative = res.getBoolean(R.bool.xcm_pay_channel_native)
        isProtocoStatus = res.getBoolean(R.bool.xcm_protocol_status)
    }

    /** Master switch: the mall and cash tabs, the guide and the ad entries show only when true. */
    fun getIsShow(): Boolean = isShow

    /** Whether ad containers are filled on the pages that carry them. */
    fun isTagApp(): Boolean = tagApp

    /** true: VIP is paid in the app's own screen; false: in the H5 pay page. */
    fun isPayChannelNative(): Boolean = payChannelNative

    /** The signed-in user's id ("" when signed out), sent along with reports. */
    fun setUid(uid: String) {
        this.uid = uid
    }

    /** Hands the code back unchanged: this module decodes nothing. */
    fun decode(code: String): String = code

    /** The ad position for a code; the code is kept as given. */
    fun getPositionDetailBean(code: String): XBean = XBean(code)

    /** Reports how the app was woken ("1": by another app, "2": by a push). Logged only. */
    fun reqReportActivity(type: String) {
        Log.i(TAG, "report activity type=$type uid=$uid")
    }
}
