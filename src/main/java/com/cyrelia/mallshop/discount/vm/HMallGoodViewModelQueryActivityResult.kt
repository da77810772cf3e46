/*
 * Forwards banner type and location to the repository's activity query unchanged.
 */
package com.cyrelia.mallshop.discount.vm

suspend fun HMallGoodViewModel.queryActivityResult(bannerType: Int, location: Int) =
    repository.queryActivity(bannerType, location)
