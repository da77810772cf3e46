/*
 * Passes the header map straight to the repository's token request.
 */
package com.cyrelia.mallshop.discount.vm

suspend fun HGoodsDetailViewModel.getTokenResult(headers: Map<String, String>) =
    repository.getToken(headers)
