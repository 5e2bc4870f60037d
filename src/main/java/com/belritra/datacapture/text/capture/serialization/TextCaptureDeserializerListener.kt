/*
 * Callbacks that a text-capture deserializer can call around reading the mode, the settings and
 * the overlay from JSON. Each call gets the deserializer, the object being read and its JSON, so
 * an implementation can look at the object before and after. An implementation overrides only the
 * calls it needs.
 */
package com.belritra.datacapture.text.capture.serialization

import com.belritra.datacapture.core.json.JsonValue
import com.belritra.datacapture.text.capture.TextCapture
import com.belritra.datacapture.text.capture.TextCaptureSettings
import com.belritra.datacapture.text.ui.TextCaptureOverlay

/** Told before and after each part is read from JSON; every method has an empty default body. */
interface TextCaptureDeserializerListener {
    fun onModeDeserializationStarted(deserializer: TextCaptureDeserializer, mode: TextCapture, json: JsonValue) { }

    fun onModeDeserializationFinished(deserializer: TextCaptureDeserializer, mode: TextCapture, json: JsonValue) { }

    fun onSettingsDeserializationStarted(deserializer: TextCaptureDeserializer, settings: TextCaptureSettings, json: JsonValue) { }

    fun onSettingsDeserializationFinished(deserializer: TextCaptureDeserializer, settings: TextCaptureSettings, json: JsonValue) { }

    fun onOverlayDeserializationStarted(deserializer: TextCaptureDeserializer, overlay: TextCaptureOverlay, json: JsonValue) { }

    fun onOverlayDeserializationFinished(deserializer: TextCaptureDeserializer, overlay: TextCaptureOverlay, json: JsonValue) { }
}
