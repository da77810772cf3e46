package com.cyrelia.mallshop.discount.bean.base

/**
 * What a data-source call hands back: the payload, or the exception that stopped it.
 */
sealed class ResultData<out T> {

    data class Success<out T>(val data: T) : ResultData<T>()

    data class Error(val exception: Exception) : ResultData<Nothing>()
}
