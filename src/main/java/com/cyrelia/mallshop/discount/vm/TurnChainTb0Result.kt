/*
 * Suspending pass-through to the repository; turnChainTB0 calls it inside
 * withContext(Dispatchers.IO).
 */
package com.cyrelia.mallshop.discount.vm

suspend fun HGoodsDetailViewModel.turnChainTb0Result(goodid: String) =
    repository.turnChainTB0(goodid)
