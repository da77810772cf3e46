/*
 * Verification SDK callback whose onResult discards every result code and string.
 */
package app.mall.net

import cn.jiguang.verifysdk.api.RequestCallback

object VerifyResultIgnorer : RequestCallback<String> {
    override fun onResult(code: Int, result: String?) {
    }
}
