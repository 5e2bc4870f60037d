/*
 * Holds the feedback a barcode capture emits on recognition, which by default is both a vibration
 * and a sound.
 */
package com.belritra.datacapture.barcode.capture

import com.belritra.datacapture.core.common.feedback.Feedback
import com.belritra.datacapture.core.common.feedback.Sound
import com.belritra.datacapture.core.common.feedback.Vibration

class BarcodeCaptureFeedback {
    /** Emitted each time a code is recognized. */
    var success = Feedback(Vibration.defaultVibration(), Sound.defaultSound())
}
