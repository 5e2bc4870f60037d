package com.belritra.datacapture.core.common.feedback

import android.media.AudioManager
import android.media.ToneGenerator

/** A short beep. */
class Sound private constructor(private val durationMs: Int) {

    fun emit() {
        tone.startTone(ToneGenerator.TONE_PROP_BEEP, durationMs)
    }

    companion object {
        /** One tone generator for every sound: each holds an audio track of the device. */
        private val tone by lazy { ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME) }

        @JvmStatic
        fun defaultSound(): Sound = Sound(150)
    }
}
