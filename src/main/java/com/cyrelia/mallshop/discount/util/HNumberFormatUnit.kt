package com.cyrelia.mallshop.discount.util

import java.math.BigDecimal

/**
 * Prices arrive in cents; screens show yuan.
 */
object HNumberFormatUnit {

    /**
     * "990" (cents) is "9.90" (yuan).
     */
    @JvmStatic
    fun centToYuan(cent: String): String =
        BigDecimal(cent).movePointLeft(2).setScale(2).toPlainString()
}
