/*
 * Vibrates for a fixed duration through the system vibrator, which it looks up at each emit in the
 * application context.
 */
package com.belritra.datacapture.core.common.feedback

import android.content.Context
import android.os.Vibrator
import com.belritra.datacapture.core.internal.sdk.AppAndroidEnvironment

/** A short vibration through the device's vibrator. */
class Vibration private constructor(private val durationMs: Long) {

    /**
     * emit needs AppAndroidEnvironment's context to be set first, or the lateinit read throws. A
     * null service makes it do nothing.
     */
    @Suppress("DEPRECATION")
    fun emit() {
        (AppAndroidEnvironment.applicationContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?)
            ?.vibrate(durationMs)
    }

    companion object {
        @JvmStatic
        fun defaultVibration(): Vibration = Vibration(300)
    }
}
