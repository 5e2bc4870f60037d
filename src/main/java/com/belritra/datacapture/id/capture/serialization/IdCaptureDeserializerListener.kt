/*
 * Callback interface for deserializer progress. It has a started and a finished event for each of
 * mode, settings and overlay. Each event receives the deserializer, the object concerned and the
 * JSON being applied.
 */
package com.belritra.datacapture.id.capture.serialization

import com.belritra.datacapture.core.json.JsonValue
import com.belritra.datacapture.id.capture.IdCapture
import com.belritra.datacapture.id.capture.IdCaptureSettings
import com.belritra.datacapture.id.ui.overlay.IdCaptureOverlay

/** Told before and after the deserializer applies JSON to a mode, settings or overlay; each method may be left out. */
interface IdCaptureDeserializerListener {
    /**
     * Mode events take the already built IdCapture, so a listener can read or change it around the
     * JSON step.
     */
    fun onModeDeserializationStarted(deserializer: IdCaptureDeserializer, mode: IdCapture, json: JsonValue) {}

    fun onModeDeserializationFinished(deserializer: IdCaptureDeserializer, mode: IdCapture, json: JsonValue) {}

    fun onSettingsDeserializationStarted(deserializer: IdCaptureDeserializer, settings: IdCaptureSettings, json: JsonValue) {}

    fun onSettingsDeserializationFinished(deserializer: IdCaptureDeserializer, settings: IdCaptureSettings, json: JsonValue) {}

    fun onOverlayDeserializationStarted(deserializer: IdCaptureDeserializer, overlay: IdCaptureOverlay, json: JsonValue) {}

    fun onOverlayDeserializationFinished(deserializer: IdCaptureDeserializer, overlay: IdCaptureOverlay, json: JsonValue) {}
}
