package com.cyrelia.mallshop.discount.api

/** Thrown by apiData() when the server answers with a code other than 200; carries the server's msg. */
class HApiException(message: String?) : Exception(message)
