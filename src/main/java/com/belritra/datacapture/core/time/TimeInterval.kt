/*
 * A duration held in milliseconds, built only through millis.
 */
package com.belritra.datacapture.core.time

class TimeInterval private constructor(private val millis: Long) {

    fun asMillis(): Long = millis

    companion object {
        @JvmStatic
        fun millis(millis: Long): TimeInterval = TimeInterval(millis)
    }
}
