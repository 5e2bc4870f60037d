/*
 * Bridges native text-capture deserialization to the Kotlin helper. Native arguments become their
 * proxies through the cache, and JSON values are converted with CoreNativeTypeFactory. Each create
 * records its result before returning the native peer. createMode looks up cached settings and
 * createOverlay a cached mode, so settings must be created before the mode, and the mode before
 * its overlay.
 */
package com.belritra.datacapture.text.capture.serialization

import com.belritra.datacapture.core.internal.module.source.NativeCameraSettings
import com.belritra.datacapture.core.internal.module.ui.NativeDataCaptureView
import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext
import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.text.capture.TextCapture
import com.belritra.datacapture.text.capture.TextCaptureSettings
import com.belritra.datacapture.text.internal.module.capture.NativeTextCapture
import com.belritra.datacapture.text.internal.module.capture.NativeTextCaptureSettings
import com.belritra.datacapture.text.internal.module.serialization.NativeTextCaptureDeserializerHelper
import com.belritra.datacapture.text.internal.module.ui.NativeTextCaptureOverlay
import com.belritra.datacapture.text.ui.TextCaptureOverlay
import com.belritra.datacapture.tools.internal.sdk.ProxyCache

/**
 * Lets the native deserializer call the [TextCaptureDeserializerHelper]: native objects map to their
 * proxies through the cache, and what the helper creates is cached under its native peer. The last
 * object of each kind created is held here too, as the cache holds proxies only weakly.
 */
internal class TextCaptureDeserializerHelperReversedAdapter(
    val helper: TextCaptureDeserializerHelper,
    private val proxyCache: ProxyCache
) : NativeTextCaptureDeserializerHelper() {

    /**
     * Each create overwrites its field, so only the newest object of each kind is held here.
     */
    private var lastMode: TextCapture? = null
    private var lastSettings: TextCaptureSettings? = null
    private var lastOverlay: TextCaptureOverlay? = null

    /**
     * These lookups need an entry cached under that native object. Each cast assumes the entry was
     * put there as the matching Kotlin type, as the create methods do.
     */
    private fun mode(mode: NativeTextCapture) = proxyCache.require(NativeTextCapture::class, null, mode) as TextCapture

    private fun settings(settings: NativeTextCaptureSettings) =
        proxyCache.require(NativeTextCaptureSettings::class, null, settings) as TextCaptureSettings

    private fun overlay(overlay: NativeTextCaptureOverlay) =
        proxyCache.require(NativeTextCaptureOverlay::class, null, overlay) as TextCaptureOverlay

    /**
     * Turns the native JSON value into the core JsonValue that the helper methods take.
     */
    private fun json(json: NativeJsonValue) = CoreNativeTypeFactory.convert(json)

    override fun createSettings(): NativeTextCaptureSettings = helper.createSettings().let {
        // The proxy is kept and cached under its native peer before that peer is returned. A
        // following createMode or applySettings can then look it up.
        lastSettings = it
        proxyCache.put(NativeTextCaptureSettings::class, null, it._impl(), it)
        it._impl()
    }

    override fun createRecommendedCameraSettings(): NativeCameraSettings =
        helper.createRecommendedCameraSettings().let { NativeCameraSettings(it.preferredResolution, it.focusGestureStrategy) }

    override fun createMode(dataCaptureContext: NativeDataCaptureContext, settings: NativeTextCaptureSettings): NativeTextCapture {
        // The context is not created by this helper, so it must already be cached under its native
        // peer.
        val context = proxyCache.require(NativeDataCaptureContext::class, null, dataCaptureContext) as DataCaptureContext
        return helper.createMode(context, settings(settings)).let {
            lastMode = it
            proxyCache.put(NativeTextCapture::class, null, it._impl(), it)
            it._impl()
        }
    }

    /**
     * Update calls leave the cache and the last-made fields untouched; they only pass the mapped
     * objects on.
     */
    override fun updateModeFromJson(mode: NativeTextCapture, jsonValue: NativeJsonValue) {
        helper.updateModeFromJson(mode(mode), json(jsonValue))
    }

    override fun createOverlay(textCapture: NativeTextCapture): NativeTextCaptureOverlay =
        helper.createOverlay(mode(textCapture)).let {
            lastOverlay = it
            proxyCache.put(NativeTextCaptureOverlay::class, null, it._impl(), it)
            it._impl()
        }

    override fun updateOverlayFromJson(overlay: NativeTextCaptureOverlay, jsonValue: NativeJsonValue) {
        helper.updateOverlayFromJson(overlay(overlay), json(jsonValue))
    }

    /**
     * Both the mode and the settings must already be cached, for instance by earlier create calls
     * here.
     */
    override fun applySettings(textCapture: NativeTextCapture, textCaptureSettings: NativeTextCaptureSettings) {
        helper.applySettings(mode(textCapture), settings(textCaptureSettings))
    }

    override fun updateSettingsFromJson(settings: NativeTextCaptureSettings, jsonValue: NativeJsonValue) {
        helper.updateSettingsFromJson(settings(settings), json(jsonValue))
    }

    override fun changeOverlayAddedToView(overlay: NativeTextCaptureOverlay, view: NativeDataCaptureView, added: Boolean) {
        // The view is looked up the same way, so it too must already be cached under its native
        // peer.
        helper.changeOverlayAddedToView(overlay(overlay), proxyCache.require(NativeDataCaptureView::class, null, view) as DataCaptureView, added)
    }
}
