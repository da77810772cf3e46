package com.cyrelia.mallshop.discount.vm

import com.cyrelia.mallshop.discount.bean.FootprintReportRequest

    /**
     * Suspends on the repository call; cancelCollect runs it on Dispatchers.IO.
     */
    private suspend fun cancelResult(bean: FootprintReportRequest) = repository.cancelCollection(bean)
