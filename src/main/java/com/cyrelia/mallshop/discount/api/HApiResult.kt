package com.cyrelia.mallshop.discount.api

/** Reply envelope of every HApiService call: code 200 means success and carries data. */
data class HApiResult<T>(val code: Int, val msg: String?, val data: T) {

    fun apiData(): T {
        if (code == 200) {
            return data!!
        }
        throw HApiException(msg)
    }
}
