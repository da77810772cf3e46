/*
 * Verification UI click callback whose onClicked ignores the context and clicked view.
 */
package app.mall.net

import android.content.Context
import android.view.View
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback

object VerifyUiClickNoOp : JVerifyUIClickCallback {
    override fun onClicked(ctx: Context?, view: View?) {
    }
}
