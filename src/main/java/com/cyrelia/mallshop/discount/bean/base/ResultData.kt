package com.cyrelia.mallshop.discount.bean.base

/**
 * What a data-source call hands back: the payload ([Success]) or the exception that stopped it
 * ([Error]). Not sealed: the repositories test for Success alone in `when` statements.
 */
abstract class ResultData<out T> {

    data class Success<out T>(val data: T) : ResultData<T>()

    data class Error(val exception: Exception) : ResultData<Nothing>()
}
