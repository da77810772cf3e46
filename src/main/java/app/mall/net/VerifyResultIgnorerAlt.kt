/*
 * Second verification callback; onResult also drops each code and result string.
 */
package app.mall.net

import cn.jiguang.verifysdk.api.RequestCallback

object VerifyResultIgnorerAlt : RequestCallback<String> {
    override fun onResult(code: Int, result: String?) {
    }
}
