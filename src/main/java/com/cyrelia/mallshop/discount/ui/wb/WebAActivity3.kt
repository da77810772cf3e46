package com.cyrelia.mallshop.discount.ui.wb

import app.mall.net.requestFinishScanTask

/**
 * The app's main in-app browser: banners, activities, malls and messages open their links here
 * (extras "url", "title"). "taskTip" true marks a browse task: opening the page reports the scan
 * task finished, once, as the coin pages do.
 */
class WebAActivity3 : BaseWebAActivity() {

    var taskTip = false

    override fun onWebReady() {
        taskTip = intent.getBooleanExtra("taskTip", false)
        super.onWebReady()
        if (taskTip) requestFinishScanTask()
    }
}
