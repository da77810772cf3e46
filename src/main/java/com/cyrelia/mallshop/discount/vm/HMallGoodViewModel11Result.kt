/*
 * Passes the page request straight to the repository, running on the caller's dispatcher.
 */
package com.cyrelia.mallshop.discount.vm

suspend fun HMallGoodViewModel.tbCategoryGoodListResult(
    pageIndex: Int,
    pageSize: Int,
    goodCategoryType: String
) = repository.getTbCategoryGoodList(pageIndex, pageSize, goodCategoryType)
