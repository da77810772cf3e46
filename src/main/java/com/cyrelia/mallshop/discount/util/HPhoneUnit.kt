package com.cyrelia.mallshop.discount.util

/**
 * The phone number as shown on the VIP order screen.
 */
object HPhoneUnit {

    /**
     * 13812345678 is shown as 138****5678; a number shorter than 7 digits is shown as it is.
     */
    @JvmStatic
    fun hidePhone(phone: String?): String {
        if (phone == null || phone.length < 7) {
            return phone ?: ""
        }
        return phone.replaceRange(3, 7, "****")
    }
}
