package com.cyrelia.mallshop.discount.vm

/**
 * Passes bean straight to the repository, without switching dispatcher here.
 */
suspend fun HMallGoodViewModel.queryActivityPopupWindowResult(bean: Map<*, *>) =
    repository.getPopupWindow(bean)
