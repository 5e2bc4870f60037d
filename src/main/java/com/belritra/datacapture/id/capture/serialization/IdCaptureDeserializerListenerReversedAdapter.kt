/*
 * Bridges callbacks from the native ID capture deserializer to a public
 * IdCaptureDeserializerListener. Each of the six native callbacks runs the same three proxy-cache
 * lookups. They turn the native deserializer, the native mode, settings or overlay, and the native
 * JSON value into public objects, then pass them to the same-named method of the wrapped listener.
 * A weak reference to the public deserializer gates every callback: once that object is collected,
 * the callback returns without forwarding. The proxy cache, by default the global one, is the only
 * state this class shares with the rest of the program.
 */
package com.belritra.datacapture.id.capture.serialization

import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue
import com.belritra.datacapture.id.capture.IdCapture
import com.belritra.datacapture.id.capture.IdCaptureSettings
import com.belritra.datacapture.id.internal.module.capture.NativeIdCapture
import com.belritra.datacapture.id.internal.module.serialization.NativeIdCaptureDeserializer
import com.belritra.datacapture.id.internal.module.serialization.NativeIdCaptureDeserializerListener
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings
import com.belritra.datacapture.id.internal.module.ui.NativeIdCaptureOverlay
import com.belritra.datacapture.id.ui.overlay.IdCaptureOverlay
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.globalProxyCache

import java.lang.ref.WeakReference

/**
 * Subclasses the native listener so it can be handed to native code. The public listener is held
 * strongly and the public deserializer only weakly.
 */
internal class IdCaptureDeserializerListenerReversedAdapter(
    private val _IdCaptureDeserializerListener: IdCaptureDeserializerListener,
    _IdCaptureDeserializer: IdCaptureDeserializer,
    internal val proxyCache: ProxyCache = globalProxyCache
) : NativeIdCaptureDeserializerListener() {

    /**
     * Weak, so this adapter does not by itself keep the public deserializer reachable. get()
     * returns null after collection, which turns every callback into a no-op.
     */
    private val owner = WeakReference(_IdCaptureDeserializer)


    public override fun onModeDeserializationStarted(
        deserializer: NativeIdCaptureDeserializer,
        mode: NativeIdCapture,
        json: NativeJsonValue
    ) {
        // A cleared reference skips all three lookups and the listener call, so no cache entry is
        // made for a deserializer that is gone.
        owner.get()?.let {
            // Reuses the wrapper already cached for this native deserializer. The factory lambda
            // only supplies the value when no entry exists yet, so later callbacks map to the same
            // object.
            val deserializerProxy =
                proxyCache.getOrPut(
                    fromClass = NativeIdCaptureDeserializer::class,
                    fromObject = deserializer
                ) { it }
            // Unlike the two getOrPut lookups, this one creates nothing: the native mode must
            // already have a wrapper in the cache. The cast throws ClassCastException if the
            // cached object is not an IdCapture.
            val modeProxy =
                proxyCache.require(
                    fromClass = NativeIdCapture::class,
                    fromObject = mode
                ) as IdCapture
            // On a cache miss, the JSON value is wrapped by CoreNativeTypeFactory.convert, and the
            // same native value then keeps mapping to that one public object.
            val jsonProxy =
                proxyCache.getOrPut(
                    fromClass = NativeJsonValue::class,
                    fromObject = json
                ) { CoreNativeTypeFactory.convert(json) }
            // Arguments keep the native order: deserializer, then mode, then JSON.
            _IdCaptureDeserializerListener.onModeDeserializationStarted(
                deserializerProxy,
                modeProxy,
                jsonProxy
            )
        }
    }


    /**
     * Same steps as onModeDeserializationStarted; only the listener method differs. A change to
     * any lookup has to be repeated in all six callbacks.
     */
    public override fun onModeDeserializationFinished(
        deserializer: NativeIdCaptureDeserializer,
        mode: NativeIdCapture,
        json: NativeJsonValue
    ) {
        owner.get()?.let {
            val deserializerProxy =
                proxyCache.getOrPut(
                    fromClass = NativeIdCaptureDeserializer::class,
                    fromObject = deserializer
                ) { it }
            val modeProxy =
                proxyCache.require(
                    fromClass = NativeIdCapture::class,
                    fromObject = mode
                ) as IdCapture
            val jsonProxy =
                proxyCache.getOrPut(
                    fromClass = NativeJsonValue::class,
                    fromObject = json
                ) { CoreNativeTypeFactory.convert(json) }
            _IdCaptureDeserializerListener.onModeDeserializationFinished(
                deserializerProxy,
                modeProxy,
                jsonProxy
            )
        }
    }


    /**
     * Same gating and lookups as the mode callbacks, with settings in place of the mode.
     */
    public override fun onSettingsDeserializationStarted(
        deserializer: NativeIdCaptureDeserializer,
        settings: NativeIdCaptureSettings,
        json: NativeJsonValue
    ) {
        owner.get()?.let {
            val deserializerProxy =
                proxyCache.getOrPut(
                    fromClass = NativeIdCaptureDeserializer::class,
                    fromObject = deserializer
                ) { it }
            // Settings follow the mode rule: a wrapper must exist in the cache before this
            // callback, and it is cast to IdCaptureSettings.
            val settingsProxy =
                proxyCache.require(
                    fromClass = NativeIdCaptureSettings::class,
                    fromObject = settings
                ) as IdCaptureSettings
            val jsonProxy =
                proxyCache.getOrPut(
                    fromClass = NativeJsonValue::class,
                    fromObject = json
                ) { CoreNativeTypeFactory.convert(json) }
            _IdCaptureDeserializerListener.onSettingsDeserializationStarted(
                deserializerProxy,
                settingsProxy,
                jsonProxy
            )
        }
    }


    /**
     * Mirrors onSettingsDeserializationStarted, forwarding to the finished variant of the
     * listener.
     */
    public override fun onSettingsDeserializationFinished(
        deserializer: NativeIdCaptureDeserializer,
        settings: NativeIdCaptureSettings,
        json: NativeJsonValue
    ) {
        owner.get()?.let {
            val deserializerProxy =
                proxyCache.getOrPut(
                    fromClass = NativeIdCaptureDeserializer::class,
                    fromObject = deserializer
                ) { it }
            val settingsProxy =
                proxyCache.require(
                    fromClass = NativeIdCaptureSettings::class,
                    fromObject = settings
                ) as IdCaptureSettings
            val jsonProxy =
                proxyCache.getOrPut(
                    fromClass = NativeJsonValue::class,
                    fromObject = json
                ) { CoreNativeTypeFactory.convert(json) }
            _IdCaptureDeserializerListener.onSettingsDeserializationFinished(
                deserializerProxy,
                settingsProxy,
                jsonProxy
            )
        }
    }


    /**
     * Same pattern again, here for the overlay created from the JSON.
     */
    public override fun onOverlayDeserializationStarted(
        deserializer: NativeIdCaptureDeserializer,
        overlay: NativeIdCaptureOverlay,
        json: NativeJsonValue
    ) {
        owner.get()?.let {
            val deserializerProxy =
                proxyCache.getOrPut(
                    fromClass = NativeIdCaptureDeserializer::class,
                    fromObject = deserializer
                ) { it }
            // The overlay must likewise be cached already; a cached object of another type fails
            // the cast to IdCaptureOverlay.
            val overlayProxy =
                proxyCache.require(
                    fromClass = NativeIdCaptureOverlay::class,
                    fromObject = overlay
                ) as IdCaptureOverlay
            val jsonProxy =
                proxyCache.getOrPut(
                    fromClass = NativeJsonValue::class,
                    fromObject = json
                ) { CoreNativeTypeFactory.convert(json) }
            _IdCaptureDeserializerListener.onOverlayDeserializationStarted(
                deserializerProxy,
                overlayProxy,
                jsonProxy
            )
        }
    }


    /**
     * Mirrors onOverlayDeserializationStarted but calls the finished variant.
     */
    public override fun onOverlayDeserializationFinished(
        deserializer: NativeIdCaptureDeserializer,
        overlay: NativeIdCaptureOverlay,
        json: NativeJsonValue
    ) {
        owner.get()?.let {
            val deserializerProxy =
                proxyCache.getOrPut(
                    fromClass = NativeIdCaptureDeserializer::class,
                    fromObject = deserializer
                ) { it }
            val overlayProxy =
                proxyCache.require(
                    fromClass = NativeIdCaptureOverlay::class,
                    fromObject = overlay
                ) as IdCaptureOverlay
            // Because the JSON is converted after the require and cast, a failure above leaves no
            // new JSON entry in the cache, though the deserializer entry may already exist.
            val jsonProxy =
                proxyCache.getOrPut(
                    fromClass = NativeJsonValue::class,
                    fromObject = json
                ) { CoreNativeTypeFactory.convert(json) }
            _IdCaptureDeserializerListener.onOverlayDeserializationFinished(
                deserializerProxy,
                overlayProxy,
                jsonProxy
            )
        }
    }

}
