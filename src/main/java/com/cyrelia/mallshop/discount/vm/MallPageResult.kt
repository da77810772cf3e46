/*
 * Wraps the repository's mall page request as a suspend callable.
 */
package com.cyrelia.mallshop.discount.vm

internal class MallPageResult(private val model: HMallGoodViewModel) {
    suspend operator fun invoke() = model.repository.getMallPage()
}
