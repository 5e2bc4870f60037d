/*
 * Calls that a text-capture deserializer sends on to its native side; the annotation links the
 * interface to the native deserializer type for the proxy code generator. The underscore members
 * give access to the native objects and to the owning deserializer. The rest either read a new
 * mode, overlay or settings object from a JSON string or update an existing one, and return the
 * result.
 */
package com.belritra.datacapture.text.capture.serialization

import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.internal.module.serialization.NativeDataCaptureModeDeserializer
import com.belritra.datacapture.text.capture.TextCapture
import com.belritra.datacapture.text.capture.TextCaptureSettings
import com.belritra.datacapture.text.internal.module.serialization.NativeTextCaptureDeserializer
import com.belritra.datacapture.text.ui.TextCaptureOverlay
import com.belritra.datacapture.tools.internal.sdk.ProxyAdapter

@ProxyAdapter(NativeTextCaptureDeserializer::class)
interface TextCaptureDeserializerProxy {
    fun _deserializer(): TextCaptureDeserializer

    /**
     * Links the proxy to the deserializer it serves; _deserializer returns whatever was set here.
     */
    fun _setDeserializer(deserializer: TextCaptureDeserializer)

    fun _impl(): NativeTextCaptureDeserializer

    fun _modeDeserializerImpl(): NativeDataCaptureModeDeserializer

    fun _modeFromJson(dataCaptureContext: DataCaptureContext, jsonData: String): TextCapture

    fun _overlayFromJson(mode: TextCapture, jsonData: String): TextCaptureOverlay

    fun _settingsFromJson(jsonData: String): TextCaptureSettings

    /** What the last call read but did not use, such as unknown keys. */
    fun getWarnings(): List<String>

    var _helper: TextCaptureDeserializerHelper

    fun updateModeFromJson(mode: TextCapture, jsonData: String): TextCapture

    fun updateOverlayFromJson(overlay: TextCaptureOverlay, jsonData: String): TextCaptureOverlay

    fun updateSettingsFromJson(settings: TextCaptureSettings, jsonData: String): TextCaptureSettings
}
