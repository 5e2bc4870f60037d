/*
 * Connects the public ID-capture JSON deserializer to its native counterpart. Each call unwraps
 * its public arguments with _impl() and gives the wrapper and native pair to proxyCache.put. It
 * then runs the matching native method on the JSON after CoreNativeTypeFactory.convert, and asks
 * proxyCache.require for the public object that matches the native result. Building an overlay
 * takes an IdCapture mode, so a mode has to exist first, for example one from _modeFromJson.
 */
package com.belritra.datacapture.id.capture.serialization

import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.internal.module.serialization.NativeDataCaptureModeDeserializer
import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext
import com.belritra.datacapture.id.capture.IdCapture
import com.belritra.datacapture.id.capture.IdCaptureSettings
import com.belritra.datacapture.id.internal.module.capture.NativeIdCapture
import com.belritra.datacapture.id.internal.module.serialization.NativeIdCaptureDeserializer
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings
import com.belritra.datacapture.id.internal.module.ui.NativeIdCaptureOverlay
import com.belritra.datacapture.id.ui.overlay.IdCaptureOverlay
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.globalProxyCache

/**
 * proxyCache defaults to globalProxyCache; passing another ProxyCache routes every put and require
 * made by this adapter to that cache instead.
 */
class IdCaptureDeserializerProxyAdapter(
    private val _NativeIdCaptureDeserializer: NativeIdCaptureDeserializer,
    internal val proxyCache: ProxyCache = globalProxyCache
) : IdCaptureDeserializerProxy {

    override fun _impl() = _NativeIdCaptureDeserializer

    /**
     * Converted once at construction, so _modeDeserializerImpl hands out the same native mode
     * deserializer on every call.
     */
    private val modeDeserializerImpl: NativeDataCaptureModeDeserializer =
        _NativeIdCaptureDeserializer.asDataCaptureModeDeserializer()

    override fun _modeDeserializerImpl() = modeDeserializerImpl

    override fun _modeFromJson(
        dataCaptureContext: DataCaptureContext,
        jsonData: String
    ): IdCapture {
        val context = dataCaptureContext._impl()
        // The caller's context wrapper is paired with its native context in the cache before the
        // native call runs.
        proxyCache.put(NativeDataCaptureContext::class, null, context, dataCaptureContext)
        val nativeResult = _NativeIdCaptureDeserializer.idCaptureFromJson(
            context,
            CoreNativeTypeFactory.convert(jsonData)
        )
        // The cast throws ClassCastException if the cache yields anything other than an IdCapture.
        return proxyCache.require(NativeIdCapture::class, null, nativeResult) as IdCapture
    }

    /**
     * Unlike the other methods, nothing is registered in the cache first, because no existing
     * wrapper is passed in.
     */
    override fun _settingsFromJson(jsonData: String): IdCaptureSettings {
        val nativeResult = _NativeIdCaptureDeserializer.settingsFromJson(
            CoreNativeTypeFactory.convert(jsonData)
        )
        return proxyCache.require(NativeIdCaptureSettings::class, null, nativeResult) as IdCaptureSettings
    }

    /**
     * Not stored: every read goes to the native deserializer, so it shows whatever warnings that
     * object holds at the time of the read.
     */
    override val warnings: List<@JvmSuppressWildcards String>
        get() = _NativeIdCaptureDeserializer.warnings

    override fun updateSettingsFromJson(
        settings: IdCaptureSettings,
        jsonData: String
    ): IdCaptureSettings {
        val nativeSettings = settings._impl()
        // Same order as _modeFromJson: the settings wrapper is paired with its native settings
        // before the native update runs.
        proxyCache.put(NativeIdCaptureSettings::class, null, nativeSettings, settings)
        val nativeResult = _NativeIdCaptureDeserializer.updateSettingsFromJson(
            nativeSettings,
            CoreNativeTypeFactory.convert(jsonData)
        )
        // The result comes from the cache lookup on the native result; nothing here checks that it
        // is the same instance that was passed in.
        return proxyCache.require(NativeIdCaptureSettings::class, null, nativeResult) as IdCaptureSettings
    }

    override fun _overlayFromJson(
        mode: IdCapture,
        jsonData: String
    ): IdCaptureOverlay {
        val nativeMode = mode._impl()
        // The mode wrapper is paired with its native mode before the native overlay is built from
        // it.
        proxyCache.put(NativeIdCapture::class, null, nativeMode, mode)
        val nativeResult = _NativeIdCaptureDeserializer.idCaptureOverlayFromJson(
            nativeMode,
            CoreNativeTypeFactory.convert(jsonData)
        )
        return proxyCache.require(NativeIdCaptureOverlay::class, null, nativeResult) as IdCaptureOverlay
    }

    override fun updateOverlayFromJson(
        overlay: IdCaptureOverlay,
        jsonData: String
    ): IdCaptureOverlay {
        val nativeOverlay = overlay._impl()
        // The overlay wrapper is registered before the update, in the same way as the settings in
        // updateSettingsFromJson.
        proxyCache.put(NativeIdCaptureOverlay::class, null, nativeOverlay, overlay)
        val nativeResult = _NativeIdCaptureDeserializer.updateIdCaptureOverlayFromJson(
            nativeOverlay,
            CoreNativeTypeFactory.convert(jsonData)
        )
        // The cast throws ClassCastException if the cache yields anything other than an
        // IdCaptureOverlay.
        return proxyCache.require(NativeIdCaptureOverlay::class, null, nativeResult) as IdCaptureOverlay
    }
}
