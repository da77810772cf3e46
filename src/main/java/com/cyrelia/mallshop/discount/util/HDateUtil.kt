package com.cyrelia.mallshop.discount.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date parsing, formatting and hour arithmetic for coupon times and popup intervals.
 */
object HDateUtil {

    /**
     * The date that str denotes in pattern, or null when str is null or does not match.
     */
    fun strToDate(str: String?, pattern: String): Date? {
        if (str == null) {
            return null
        }
        return try {
            SimpleDateFormat(pattern, Locale.getDefault()).parse(str)
        } catch (e: ParseException) {
            null
        }
    }

    /**
     * date written in pattern; an empty string for no date.
     */
    fun toLocaleString(date: Date?, pattern: String): String {
        if (date == null) {
            return ""
        }
        return SimpleDateFormat(pattern, Locale.getDefault()).format(date)
    }

    /**
     * date moved by hour hours (back for a negative number).
     */
    fun addHour(date: Date, hour: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.HOUR_OF_DAY, hour)
        return calendar.time
    }
}
