/*
 * Hands the category-list request straight to the repository and returns its result as is.
 */
package com.cyrelia.mallshop.discount.vm

suspend fun HMallGoodViewModel.getKLCategoryListResult() = repository.getKLCategoryList()
