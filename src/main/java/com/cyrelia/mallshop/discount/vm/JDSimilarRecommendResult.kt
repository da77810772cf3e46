/*
 * Hands the page index and ID list directly to the repository.
 */
package com.cyrelia.mallshop.discount.vm

suspend fun HGoodsDetailViewModel.jDSimilarRecommendResult(pageIndex: Int, similarGoodIdList: List<Long>) =
    repository.jDSimilarRecommend(pageIndex, similarGoodIdList)
