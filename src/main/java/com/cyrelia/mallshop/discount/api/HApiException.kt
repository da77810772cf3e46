package com.cyrelia.mallshop.discount.api

/**
 * Thrown by [HApiResult.apiData] and [ApiResult.apiData] when the server answers with a code other
 * than 200; the message is the server's msg.
 */
class HApiException(message: String?) : Exception(message)
