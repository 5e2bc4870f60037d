/*
 * Holds a possibly partial date, where day and month may be missing but year is always present,
 * and converts it to a Date at UTC midnight with a missing day or month filled in as the first.
 */
package com.belritra.datacapture.id.data

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class DateResult(
    val day: Int?,
    val month: Int?,
    val year: Int
) {
    fun toDate(): Date {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendar.set(Calendar.MILLISECOND, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.DAY_OF_MONTH, day ?: 1)
        // Calendar months count from 0, so month 3 becomes 2; with day null, month 3 and year 2020
        // the result is 1 March 2020 00:00 UTC.
        calendar.set(Calendar.MONTH, if (month != null) month - 1 else 0)
        calendar.set(Calendar.YEAR, year)
        return calendar.time
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DateResult

        if (day != other.day) return false
        if (month != other.month) return false
        return year == other.year
    }

    override fun hashCode(): Int {
        // A null day and a day of 0 both add 0, e.g. (null, 3, 2020) hashes to 31 * 3 + 2020 =
        // 2113; equals still tells the two apart.
        var hash = day ?: 0
        hash = 31 * hash + (month ?: 0)
        hash = 31 * hash + year
        return hash
    }
}
