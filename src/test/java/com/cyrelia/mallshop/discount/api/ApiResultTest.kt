/*
 * Checks that apiData returns a result's payload only when its code is 200, and otherwise throws
 * HApiException carrying the result's message. Both HApiResult and ApiResult are tested.
 */
package com.cyrelia.mallshop.discount.api

import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test

class ApiResultTest {

    @Test
    fun apiDataHandsBackTheDataOnCode200() {
        assertEquals(listOf("a", "b"), HApiResult(200, "ok", listOf("a", "b")).apiData())
        assertEquals("9.90", ApiResult(200, null, "9.90").apiData())
    }

    @Test
    fun apiDataThrowsTheServerMessageOnAnyOtherCode() {
        try {
            // A payload is present here and must still be ignored, because the non-200 code alone
            // makes apiData throw.
            HApiResult<String>(401, "请先登录", "ignored").apiData()
            fail("code 401 must not give data")
        } catch (e: HApiException) {
            assertEquals("请先登录", e.message)
        }
        try {
            ApiResult<String?>(500, "服务器繁忙", null).apiData()
            fail("code 500 must not give data")
        } catch (e: HApiException) {
            assertEquals("服务器繁忙", e.message)
        }
    }
}
