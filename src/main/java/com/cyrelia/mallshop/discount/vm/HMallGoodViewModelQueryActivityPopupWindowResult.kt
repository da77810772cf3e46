/*
 * Passes the popup-window request map through to the repository's activity-popup query.
 */
package com.cyrelia.mallshop.discount.vm

suspend fun HMallGoodViewModel.queryActivityPopupWindowResult(bean: Map<*, *>) =
    repository.queryActivityPopupWindow(bean as Map<String, Any>)
