/*
 * Declares the id capture deserializer over its native peer. It builds a mode, overlay or settings
 * from JSON text, applies JSON to an existing overlay or settings and returns it, and exposes
 * warnings.
 */
package com.belritra.datacapture.id.capture.serialization

import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.internal.module.serialization.NativeDataCaptureModeDeserializer
import com.belritra.datacapture.id.capture.IdCapture
import com.belritra.datacapture.id.capture.IdCaptureSettings
import com.belritra.datacapture.id.internal.module.serialization.NativeIdCaptureDeserializer
import com.belritra.datacapture.id.ui.overlay.IdCaptureOverlay
import com.belritra.datacapture.tools.internal.sdk.NativeImpl
import com.belritra.datacapture.tools.internal.sdk.ProxyAdapter

@ProxyAdapter(NativeIdCaptureDeserializer::class)
interface IdCaptureDeserializerProxy {
    @NativeImpl
    fun _impl(): NativeIdCaptureDeserializer

    /**
     * The same native peer, seen as a generic mode deserializer.
     */
    @NativeImpl
    fun _modeDeserializerImpl(): NativeDataCaptureModeDeserializer

    /**
     * The mode needs the context it belongs to, while settings are built from JSON alone.
     */
    fun _modeFromJson(dataCaptureContext: DataCaptureContext, jsonData: String): IdCapture

    fun _overlayFromJson(mode: IdCapture, jsonData: String): IdCaptureOverlay

    fun _settingsFromJson(jsonData: String): IdCaptureSettings

    /**
     * Messages gathered by the reads; their contents come from the native side.
     */
    val warnings: List<String>

    fun updateOverlayFromJson(overlay: IdCaptureOverlay, jsonData: String): IdCaptureOverlay

    fun updateSettingsFromJson(settings: IdCaptureSettings, jsonData: String): IdCaptureSettings
}
