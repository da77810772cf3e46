package com.cyrelia.mallshop.discount.util

import java.math.BigDecimal

/**
 * Money sums worked in decimal, so 59.9 - 10 is 49.9 and not 49.900000000000006, and the phone
 * number mask shown in the user's header.
 */
object HNumberUtil {

    fun sum(a: Double, b: Double): Double =
        BigDecimal(a.toString()).add(BigDecimal(b.toString())).toDouble()

    @JvmStatic
    fun sub(a: Double, b: Double): Double =
        BigDecimal(a.toString()).subtract(BigDecimal(b.toString())).toDouble()

    /**
     * 13812345678 is shown as 138****5678.
     */
    fun settingPhone(phone: String?): String {
        if (phone == null || phone.length < 7) {
            return phone ?: ""
        }
        return phone.substring(0, 3) + "****" + phone.substring(7)
    }
}
