/*
 * Relays the native text-capture deserializer's six callbacks (start and finish for mode, overlay
 * and settings) to a public TextCaptureDeserializerListener, swapping each native argument for its
 * proxy. Every callback follows the same steps: read the weakly held deserializer proxy and stop
 * if it is gone, then resolve the deserializer through the proxy cache with that proxy as the
 * fallback. It next looks up the mode, overlay or settings proxy with require and casts it,
 * converts the JSON through the cache, and calls the listener. The cache, globalProxyCache by
 * default, and the weak reference are the only shared state.
 */
package com.belritra.datacapture.text.capture.serialization

import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue
import com.belritra.datacapture.core.json.JsonValue
import com.belritra.datacapture.text.capture.TextCapture
import com.belritra.datacapture.text.capture.TextCaptureSettings
import com.belritra.datacapture.text.internal.module.capture.NativeTextCapture
import com.belritra.datacapture.text.internal.module.capture.NativeTextCaptureSettings
import com.belritra.datacapture.text.internal.module.serialization.NativeTextCaptureDeserializer
import com.belritra.datacapture.text.internal.module.serialization.NativeTextCaptureDeserializerListener
import com.belritra.datacapture.text.internal.module.ui.NativeTextCaptureOverlay
import com.belritra.datacapture.text.ui.TextCaptureOverlay
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.globalProxyCache

import java.lang.ref.WeakReference

/**
 * Forwards native deserializer callbacks to a [TextCaptureDeserializerListener],
 * mapping the native objects to their proxies through the [ProxyCache].
 * Callbacks are dropped once the owning deserializer has been collected.
 */
internal class TextCaptureDeserializerListenerReversedAdapter(
    private val listener: TextCaptureDeserializerListener,
    deserializer: TextCaptureDeserializer,
    internal val proxyCache: ProxyCache = globalProxyCache,
) : NativeTextCaptureDeserializerListener() {

    /**
     * Held weakly so the adapter does not keep the deserializer proxy alive by itself; once it is
     * collected, get() returns null and each callback returns without calling the listener.
     */
    private val deserializerRef = WeakReference(deserializer)

    /**
     * Called with the native deserializer, mode and JSON; forwards their proxies to the listener's
     * matching method.
     */
    override fun onModeDeserializationFinished(
        deserializer: NativeTextCaptureDeserializer,
        mode: NativeTextCapture,
        json: NativeJsonValue
    ) {
        // The lambda parameter is the live deserializer proxy. If the cache has no
        // entry for this native deserializer, that proxy is stored, so later lookups return the
        // same instance.
        deserializerRef.get()?.let { proxy ->
            val deserializer = proxyCache.getOrPut(
                NativeTextCaptureDeserializer::class,
                null,
                deserializer
            ) { proxy }
            // Inside the let, deserializer names the cached proxy, shadowing the native parameter
            // that served as the cache key; the mode comes from require and is cast to
            // TextCapture, so an entry of another type would throw ClassCastException.
            listener.onModeDeserializationFinished(
                deserializer,
                proxyCache.require(NativeTextCapture::class, null, mode) as TextCapture,
                proxyCache.getOrPut(NativeJsonValue::class, null, json) {
                    // The fallback builds a JsonValue from the native JSON with
                    // CoreNativeTypeFactory, keyed by the same native object.
                    CoreNativeTypeFactory.convert(json)
                }
            )
        }
    }

    /**
     * Same steps as onModeDeserializationFinished, ending in the listener's started method.
     */
    override fun onModeDeserializationStarted(
        deserializer: NativeTextCaptureDeserializer,
        mode: NativeTextCapture,
        json: NativeJsonValue
    ) {
        // When the proxy has been collected, this callback does nothing: the event is neither
        // queued nor reported.
        deserializerRef.get()?.let { proxy ->
            val deserializer = proxyCache.getOrPut(
                NativeTextCaptureDeserializer::class,
                null,
                deserializer
            ) { proxy }
            listener.onModeDeserializationStarted(
                deserializer,
                proxyCache.require(NativeTextCapture::class, null, mode) as TextCapture,
                proxyCache.getOrPut(NativeJsonValue::class, null, json) {
                    // Keyed by the native json, so repeated callbacks carrying the same native
                    // value go through one cache entry.
                    CoreNativeTypeFactory.convert(json)
                }
            )
        }
    }

    /**
     * Overlay variant: the native overlay is looked up with require and cast to TextCaptureOverlay
     * before reaching the listener.
     */
    override fun onOverlayDeserializationFinished(
        deserializer: NativeTextCaptureDeserializer,
        overlay: NativeTextCaptureOverlay,
        json: NativeJsonValue
    ) {
        deserializerRef.get()?.let { proxy ->
            val deserializer = proxyCache.getOrPut(
                NativeTextCaptureDeserializer::class,
                null,
                deserializer
            ) { proxy }
            listener.onOverlayDeserializationFinished(
                deserializer,
                proxyCache.require(NativeTextCaptureOverlay::class, null, overlay) as TextCaptureOverlay,
                proxyCache.getOrPut(NativeJsonValue::class, null, json) {
                    CoreNativeTypeFactory.convert(json)
                }
            )
        }
    }

    /**
     * Mirrors onOverlayDeserializationFinished but calls the listener's started method.
     */
    override fun onOverlayDeserializationStarted(
        deserializer: NativeTextCaptureDeserializer,
        overlay: NativeTextCaptureOverlay,
        json: NativeJsonValue
    ) {
        deserializerRef.get()?.let { proxy ->
            val deserializer = proxyCache.getOrPut(
                NativeTextCaptureDeserializer::class,
                null,
                deserializer
            ) { proxy }
            listener.onOverlayDeserializationStarted(
                deserializer,
                proxyCache.require(NativeTextCaptureOverlay::class, null, overlay) as TextCaptureOverlay,
                proxyCache.getOrPut(NativeJsonValue::class, null, json) {
                    CoreNativeTypeFactory.convert(json)
                }
            )
        }
    }

    /**
     * Settings variant: the native settings are looked up with require and cast to
     * TextCaptureSettings.
     */
    override fun onSettingsDeserializationFinished(
        deserializer: NativeTextCaptureDeserializer,
        settings: NativeTextCaptureSettings,
        json: NativeJsonValue
    ) {
        deserializerRef.get()?.let { proxy ->
            val deserializer = proxyCache.getOrPut(
                NativeTextCaptureDeserializer::class,
                null,
                deserializer
            ) { proxy }
            listener.onSettingsDeserializationFinished(
                deserializer,
                proxyCache.require(NativeTextCaptureSettings::class, null, settings) as TextCaptureSettings,
                proxyCache.getOrPut(NativeJsonValue::class, null, json) {
                    CoreNativeTypeFactory.convert(json)
                }
            )
        }
    }

    /**
     * Mirrors onSettingsDeserializationFinished, forwarding to the listener's started method.
     */
    override fun onSettingsDeserializationStarted(
        deserializer: NativeTextCaptureDeserializer,
        settings: NativeTextCaptureSettings,
        json: NativeJsonValue
    ) {
        deserializerRef.get()?.let { proxy ->
            val deserializer = proxyCache.getOrPut(
                NativeTextCaptureDeserializer::class,
                null,
                deserializer
            ) { proxy }
            listener.onSettingsDeserializationStarted(
                deserializer,
                proxyCache.require(NativeTextCaptureSettings::class, null, settings) as TextCaptureSettings,
                proxyCache.getOrPut(NativeJsonValue::class, null, json) {
                    // Same JSON conversion as in the other five callbacks.
                    CoreNativeTypeFactory.convert(json)
                }
            )
        }
    }
}
