package com.belritra.datacapture.text.internal.sdk.feedback

import com.belritra.datacapture.core.common.feedback.Feedback
import com.belritra.datacapture.core.json.JsonValue
import com.belritra.datacapture.text.feedback.TextCaptureFeedback

object TextCaptureFeedbackDeserializer {

    /** Reads {"success": {"vibration": bool, "sound": bool}}; what is missing stays as in the default feedback. */
    fun fromJson(json: JsonValue): TextCaptureFeedback = TextCaptureFeedback().apply {
        json.getByKeyAsObject("success", null)?._impl()?.let { s ->
            success = Feedback(
                if (s.getByKey("vibration")?.value == false) null else success.vibration,
                if (s.getByKey("sound")?.value == false) null else success.sound
            )
        }
    }
}
