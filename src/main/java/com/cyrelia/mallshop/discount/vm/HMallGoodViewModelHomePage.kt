/*
 * Suspend extension on HMallGoodViewModel that returns the repository's home-page result
 * unchanged.
 */
package com.cyrelia.mallshop.discount.vm

internal suspend fun HMallGoodViewModel.fetchHomePage() = repository.getHomePage()
