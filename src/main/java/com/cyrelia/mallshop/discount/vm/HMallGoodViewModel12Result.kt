/*
 * Returns the repository's page result as is, without switching dispatcher or checking for
 * success.
 */
package com.cyrelia.mallshop.discount.vm

suspend fun HMallGoodViewModel.jdCategoryGoodListResult(
    pageIndex: Int,
    pageSize: Int,
    goodCategoryType: String
) = repository.getJDCategoryGoodList(pageIndex, pageSize, goodCategoryType)
