// Stand-in for the app's ad/remote-switch SDK module (com.dorvonix): the native (feed/banner) ad.
package com.dorvonix.gd.flow

import android.app.Activity
import android.view.ViewGroup
import com.dorvonix.base.bean.XBean
import com.dorvonix.gd.listener.XCallBack

/**
 * A native ad for one ad position, shown in the given container. No ad network is linked, so
 * request() loads nothing: the container keeps what it holds and the callback hears nothing.
 */
class XN(
    private val activity: Activity,
    private val container: ViewGroup?,
    private val bean: XBean,
    private val isExpress: Boolean,
    private val callBack: XCallBack? = null,
    private val width: Int = 0,
    private val height: Int = 0
) {
    fun request() {
    }
}
