package com.cyrelia.mallshop.discount.util

import com.cyrelia.mallshop.discount.bean.SwitchActivityBean

/**
 * The activity-page switches the server sent (getSwitchActivity), kept for the pages that show or
 * hide their entries by them.
 */
object ShowResultUtils {

    var switchActivity: ArrayList<SwitchActivityBean>? = null
}
