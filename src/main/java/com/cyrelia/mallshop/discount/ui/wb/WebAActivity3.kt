package com.cyrelia.mallshop.discount.ui.wb

/**
 * The app's main in-app browser: banners, activities, malls and messages open their links here
 * (extras "url", "title"; "taskTip" true when the page is a browse task).
 */
class WebAActivity3 : BaseWebAActivity() {

    /** True when the page was opened from a browse task. */
    var taskTip = false

    override fun onWebReady() {
        taskTip = intent.getBooleanExtra("taskTip", false)
        super.onWebReady()
    }
}
