/*
 * Declares the id-specific factory calls that the native deserializer makes back into Kotlin, on
 * top of the core helper. The reversed adapter looks up each argument in the proxy cache. So
 * createMode needs settings that createSettings already made, and createOverlay needs a mode from
 * createMode. changeOverlayAddedToView and updateOverlayFromJson act on an overlay that already
 * exists.
 */
package com.belritra.datacapture.id.capture.serialization

import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.capture.serialization.DataCaptureDeserializerHelper
import com.belritra.datacapture.core.json.JsonValue
import com.belritra.datacapture.core.source.CameraSettings
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.id.capture.IdCapture
import com.belritra.datacapture.id.capture.IdCaptureSettings
import com.belritra.datacapture.id.internal.module.serialization.NativeIdCaptureDeserializerHelper
import com.belritra.datacapture.id.ui.overlay.IdCaptureOverlay
import com.belritra.datacapture.tools.internal.sdk.ProxyCacheResult
import com.belritra.datacapture.tools.internal.sdk.ProxyFunction
import com.belritra.datacapture.tools.internal.sdk.ProxyReversedAdapter

/** Makes the objects the native deserializer asks for while it reads JSON. */
@ProxyReversedAdapter(NativeIdCaptureDeserializerHelper::class)
interface IdCaptureDeserializerHelper : DataCaptureDeserializerHelper {
    @ProxyCacheResult
    @ProxyFunction
    fun createMode(dataCaptureContext: DataCaptureContext, settings: IdCaptureSettings): IdCapture

    @ProxyCacheResult
    @ProxyFunction
    fun createSettings(): IdCaptureSettings

    /**
     * Not marked with ProxyFunction or ProxyCacheResult, unlike the create methods around it.
     */
    fun createRecommendedCameraSettings(): CameraSettings

    @ProxyCacheResult
    @ProxyFunction
    fun createOverlay(mode: IdCapture): IdCaptureOverlay

    /**
     * added tells whether the overlay is being added to the view or removed from it.
     */
    fun changeOverlayAddedToView(overlay: IdCaptureOverlay, view: DataCaptureView, added: Boolean)

    fun updateOverlayFromJson(overlay: IdCaptureOverlay, json: JsonValue)
}
