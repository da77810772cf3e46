package com.cyrelia.mallshop.discount.api

/**
 * The envelope every ApiService endpoint answers with: code 200 means success and data holds the
 * payload; any other code carries the reason in msg.
 */
class ApiResult<T>(
    val code: Int,
    val msg: String?,
    val data: T?
) {

    /**
     * The payload of a successful answer; any other code throws [HApiException] with msg.
     */
    @Suppress("UNCHECKED_CAST")
    fun apiData(): T {
        if (code == 200) {
            return data as T
        }
        throw HApiException(msg)
    }
}
