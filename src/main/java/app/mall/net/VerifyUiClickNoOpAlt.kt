/*
 * Second verification UI click callback; onClicked likewise does nothing with its arguments.
 */
package app.mall.net

import android.content.Context
import android.view.View
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback

object VerifyUiClickNoOpAlt : JVerifyUIClickCallback {
    override fun onClicked(ctx: Context?, v: View?) {
    }
}
