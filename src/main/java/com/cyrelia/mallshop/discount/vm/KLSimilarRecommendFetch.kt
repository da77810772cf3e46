/*
 * Returns the repository's similar-recommendation result for the given page and category
 * unchanged.
 */
package com.cyrelia.mallshop.discount.vm

suspend fun HGoodsDetailViewModel.kLSimilarRecommendFetch(pageIndex: Int, categoryId: Int) =
    repository.kLSimilarRecommend(pageIndex, categoryId)
