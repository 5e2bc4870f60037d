/*
 * Implements the native id deserializer helper by calling the Kotlin helper. Native arguments are
 * turned into their Kotlin proxies, and results are turned back into their native peers. Each
 * create step runs in the same order: call the helper, cache the proxy, return its native object.
 */
package com.belritra.datacapture.id.capture.serialization

import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext
import com.belritra.datacapture.id.capture.IdCapture
import com.belritra.datacapture.id.capture.IdCaptureSettings
import com.belritra.datacapture.id.internal.module.capture.NativeIdCapture
import com.belritra.datacapture.id.internal.module.serialization.NativeIdCaptureDeserializerHelper
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings
import com.belritra.datacapture.id.internal.module.ui.NativeIdCaptureOverlay
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.globalProxyCache

/**
 * Hands the native deserializer's requests to the helper: native arguments are looked up in the proxy cache, and
 * each object made is put there under its native peer, where the adapters and listeners find it.
 */
internal class IdCaptureDeserializerHelperReversedAdapter(
    private val _IdCaptureDeserializerHelper: IdCaptureDeserializerHelper,
    internal val proxyCache: ProxyCache = globalProxyCache
) : NativeIdCaptureDeserializerHelper() {

    override fun createSettings(): NativeIdCaptureSettings {
        val settings = _IdCaptureDeserializerHelper.createSettings()
        // createMode later receives these native settings and looks them up here, so they must be
        // cached before the native side gets them back.
        proxyCache.put(NativeIdCaptureSettings::class, null, settings._impl(), settings)
        return settings._impl()
    }

    override fun createMode(dataCaptureContext: NativeDataCaptureContext, settings: NativeIdCaptureSettings): NativeIdCapture {
        // Both arguments must have been cached before this call: the context when it was created,
        // and the settings by createSettings. Each cast holds only if the cached entry is of that
        // type.
        val mode = _IdCaptureDeserializerHelper.createMode(
            proxyCache.require(NativeDataCaptureContext::class, null, dataCaptureContext) as DataCaptureContext,
            proxyCache.require(NativeIdCaptureSettings::class, null, settings) as IdCaptureSettings
        )
        // Cached under its native peer, so that createOverlay can map the native mode back to this
        // object.
        proxyCache.put(NativeIdCapture::class, null, mode._impl(), mode)
        return mode._impl()
    }

    override fun createOverlay(idCapture: NativeIdCapture): NativeIdCaptureOverlay {
        // The native mode must come from createMode above, or the lookup finds no entry.
        val overlay = _IdCaptureDeserializerHelper.createOverlay(
            proxyCache.require(NativeIdCapture::class, null, idCapture) as IdCapture
        )
        // Same pattern as the mode: the overlay becomes reachable from its native peer before that
        // peer is returned.
        proxyCache.put(NativeIdCaptureOverlay::class, null, overlay._impl(), overlay)
        return overlay._impl()
    }
}
