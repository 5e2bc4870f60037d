package com.belritra.datacapture.core.common.feedback

/** What the device does on an event: a vibration, a sound, both or neither. */
class Feedback(val vibration: Vibration?, val sound: Sound?) {

    constructor(sound: Sound?) : this(null, sound)

    fun emit() {
        vibration?.emit()
        sound?.emit()
    }
}
