/*
 * Holds the success feedback for text capture; a new instance, which is what defaultFeedback
 * returns, starts with the default vibration and sound.
 */
package com.belritra.datacapture.text.feedback

import com.belritra.datacapture.core.common.feedback.Feedback
import com.belritra.datacapture.core.common.feedback.Sound
import com.belritra.datacapture.core.common.feedback.Vibration

class TextCaptureFeedback {
    /** Emitted each time a frame brings new texts. */
    var success = Feedback(Vibration.defaultVibration(), Sound.defaultSound())

    companion object {
        @JvmStatic
        fun defaultFeedback(): TextCaptureFeedback = TextCaptureFeedback()
    }
}
