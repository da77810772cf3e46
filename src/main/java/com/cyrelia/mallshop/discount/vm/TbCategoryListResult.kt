/*
 * Wraps the repository's category list request as a suspend callable.
 */
package com.cyrelia.mallshop.discount.vm

internal class TbCategoryListResult(private val model: HMallGoodViewModel) {
    suspend operator fun invoke() = model.repository.getTbCategoryList()
}
