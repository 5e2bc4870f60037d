/*
 * Implements the deserializer proxy on top of a native text-capture deserializer. Each call turns
 * the JSON string into its native form and runs the matching native call. It then looks up the
 * native result in the proxy cache and returns the Kotlin object cached for it. The cache is the
 * process-wide one unless another is passed. The helper property stores a Kotlin helper on the
 * native side inside a reversed adapter that shares the same cache.
 */
package com.belritra.datacapture.text.capture.serialization

import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.internal.module.serialization.NativeDataCaptureModeDeserializer
import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext
import com.belritra.datacapture.text.capture.TextCapture
import com.belritra.datacapture.text.capture.TextCaptureSettings
import com.belritra.datacapture.text.internal.module.capture.NativeTextCapture
import com.belritra.datacapture.text.internal.module.capture.NativeTextCaptureSettings
import com.belritra.datacapture.text.internal.module.serialization.NativeTextCaptureDeserializer
import com.belritra.datacapture.text.internal.module.ui.NativeTextCaptureOverlay
import com.belritra.datacapture.text.ui.TextCaptureOverlay
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.globalProxyCache

/**
 * Hands the calls to the native deserializer: the objects passed in are cached under their native
 * peers first, so the results and the callbacks map back to them.
 */
internal class TextCaptureDeserializerProxyAdapter(
    private val impl: NativeTextCaptureDeserializer,
    internal val proxyCache: ProxyCache = globalProxyCache
) : TextCaptureDeserializerProxy {

    /**
     * Obtained once at construction, so _modeDeserializerImpl returns the same native view every
     * time.
     */
    private val modeDeserializerImpl: NativeDataCaptureModeDeserializer = impl.asDataCaptureModeDeserializer()

    /**
     * Set through _setDeserializer; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var deserializer: TextCaptureDeserializer

    override fun _deserializer(): TextCaptureDeserializer = deserializer

    override fun _setDeserializer(deserializer: TextCaptureDeserializer) {
        this.deserializer = deserializer
    }

    override fun _impl(): NativeTextCaptureDeserializer = impl

    override fun _modeDeserializerImpl(): NativeDataCaptureModeDeserializer = modeDeserializerImpl

    override fun _modeFromJson(dataCaptureContext: DataCaptureContext, jsonData: String): TextCapture {
        val context = dataCaptureContext._impl()
        // The context proxy is cached under its native peer with a null key, which is the same key
        // the lookups use.
        proxyCache.put(NativeDataCaptureContext::class, null, context, dataCaptureContext)
        val result = impl.textCaptureFromJson(context, CoreNativeTypeFactory.convert(jsonData))
        // require throws IllegalStateException unless the returned native mode already has a proxy
        // in the cache when the call returns; nothing in this method creates one.
        return proxyCache.require(NativeTextCapture::class, null, result) as TextCapture
    }

    override fun _overlayFromJson(mode: TextCapture, jsonData: String): TextCaptureOverlay {
        proxyCache.put(NativeTextCapture::class, null, mode._impl(), mode)
        val result = impl.textCaptureOverlayFromJson(mode._impl(), CoreNativeTypeFactory.convert(jsonData))
        return proxyCache.require(NativeTextCaptureOverlay::class, null, result) as TextCaptureOverlay
    }

    /**
     * There is no argument to register here, yet the returned native settings must still have a
     * cached proxy, or require throws.
     */
    override fun _settingsFromJson(jsonData: String): TextCaptureSettings {
        val result = impl.settingsFromJson(CoreNativeTypeFactory.convert(jsonData))
        return proxyCache.require(NativeTextCaptureSettings::class, null, result) as TextCaptureSettings
    }

    override fun getWarnings(): List<String> = impl.warnings

    /**
     * The getter casts the native helper back to the adapter type the setter installs, so it only
     * works once a helper has been set through this property.
     */
    override var _helper: TextCaptureDeserializerHelper
        get() = (impl.helper as TextCaptureDeserializerHelperReversedAdapter).helper
        set(value) {
            impl.helper = TextCaptureDeserializerHelperReversedAdapter(value, proxyCache)
        }

    override fun updateModeFromJson(mode: TextCapture, jsonData: String): TextCapture {
        proxyCache.put(NativeTextCapture::class, null, mode._impl(), mode)
        // If the native update returns the same object it was given, the lookup finds the proxy
        // put just before, and the caller gets its own instance back.
        val result = impl.updateTextCaptureFromJson(mode._impl(), CoreNativeTypeFactory.convert(jsonData))
        return proxyCache.require(NativeTextCapture::class, null, result) as TextCapture
    }

    override fun updateOverlayFromJson(overlay: TextCaptureOverlay, jsonData: String): TextCaptureOverlay {
        proxyCache.put(NativeTextCaptureOverlay::class, null, overlay._impl(), overlay)
        val result = impl.updateTextCaptureOverlayFromJson(overlay._impl(), CoreNativeTypeFactory.convert(jsonData))
        return proxyCache.require(NativeTextCaptureOverlay::class, null, result) as TextCaptureOverlay
    }

    override fun updateSettingsFromJson(settings: TextCaptureSettings, jsonData: String): TextCaptureSettings {
        proxyCache.put(NativeTextCaptureSettings::class, null, settings._impl(), settings)
        val result = impl.updateSettingsFromJson(settings._impl(), CoreNativeTypeFactory.convert(jsonData))
        return proxyCache.require(NativeTextCaptureSettings::class, null, result) as TextCaptureSettings
    }
}
