/*
 * Thin suspending pass-through to the repository; callers pick the dispatcher, as
 * pDDSimilarRecommend does with IO.
 */
package com.cyrelia.mallshop.discount.vm

suspend fun HGoodsDetailViewModel.pddSimilarRecommendResult(pageIndex: Int, goodid: String) =
    repository.pDDSimilarRecommend(pageIndex, goodid)
