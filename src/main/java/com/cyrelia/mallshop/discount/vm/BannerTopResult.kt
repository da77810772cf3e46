/*
 * Wraps the repository's banner lookup as a suspend callable with a fixed type and location.
 */
package com.cyrelia.mallshop.discount.vm

internal class BannerTopResult(
    private val model: HMallGoodViewModel,
    private val bannerType: Int,
    private val location: Int
) {
    suspend operator fun invoke() = model.repository.getBanner(bannerType, location)
}
