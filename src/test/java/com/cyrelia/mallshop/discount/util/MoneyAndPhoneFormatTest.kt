/*
 * Checks the decimal price arithmetic of HNumberUtil, the cent-to-yuan text of HNumberFormatUnit,
 * and the phone masking of HNumberUtil and HPhoneUnit.
 */
package com.cyrelia.mallshop.discount.util

import org.junit.Assert.assertEquals
import org.junit.Test

class MoneyAndPhoneFormatTest {

    @Test
    fun couponPricesAreWorkedInDecimal() {
        // price 59.9 less a 10 coupon, as the goods list shows it
        assertEquals("¥49.9", "¥" + HNumberUtil.sub(59.9, 10.0))
        // A zero delta requires exact decimal addition; plain double addition of 0.1 and 0.2 gives
        // 0.30000000000000004.
        assertEquals(0.3, HNumberUtil.sum(0.1, 0.2), 0.0)
        assertEquals("(立省¥8.8)", "(立省¥" + HNumberUtil.sum(3.3, 5.5) + ")")
    }

    @Test
    fun vipPricesInCentsAreShownInYuan() {
        assertEquals("9.90", HNumberFormatUnit.centToYuan("990"))
        assertEquals("199.00", HNumberFormatUnit.centToYuan("19900"))
        // A single cent is padded to two decimals.
        assertEquals("0.01", HNumberFormatUnit.centToYuan("1"))
    }

    @Test
    fun phoneNumbersAreMaskedInTheMiddle() {
        // Both maskers keep the first three and last four of the eleven digits.
        assertEquals("138****5678", HNumberUtil.settingPhone("13812345678"))
        assertEquals("138****5678", HPhoneUnit.hidePhone("13812345678"))
        // A null number gives an empty string rather than throwing.
        assertEquals("", HPhoneUnit.hidePhone(null))
    }
}
