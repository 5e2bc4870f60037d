/*
 * Declares the callbacks the native deserializer uses to create and patch text capture modes,
 * settings and overlays on the Kotlin side. They are bridged to
 * NativeTextCaptureDeserializerHelper through a reversed proxy adapter, and
 * TextCaptureDeserializer installs its own Helper as the implementation.
 */
package com.belritra.datacapture.text.capture.serialization

import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.capture.serialization.DataCaptureDeserializerHelper
import com.belritra.datacapture.core.json.JsonValue
import com.belritra.datacapture.core.source.CameraSettings
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.text.capture.TextCapture
import com.belritra.datacapture.text.capture.TextCaptureSettings
import com.belritra.datacapture.text.internal.module.serialization.NativeTextCaptureDeserializerHelper
import com.belritra.datacapture.text.ui.TextCaptureOverlay
import com.belritra.datacapture.tools.internal.sdk.ProxyCacheResult
import com.belritra.datacapture.tools.internal.sdk.ProxyFunction
import com.belritra.datacapture.tools.internal.sdk.ProxyReversedAdapter

@ProxyReversedAdapter(NativeTextCaptureDeserializerHelper::class)
interface TextCaptureDeserializerHelper : DataCaptureDeserializerHelper {
  /**
   * Receives a mode's parsed JSON so that the implementation can apply the fields it handles
   * itself; the default Helper applies feedback here.
   */
  @ProxyFunction
  fun updateModeFromJson(
    mode: TextCapture,
    json: JsonValue
  )

  @ProxyCacheResult
  @ProxyFunction
  fun createMode(
    dataCaptureContext: DataCaptureContext,
    settings: TextCaptureSettings
  ): TextCapture

  /**
   * Pushes settings onto an existing mode; the default Helper calls the mode's own applySettings.
   */
  @ProxyFunction
  fun applySettings(
    mode: TextCapture,
    settings: TextCaptureSettings
  )

  @ProxyCacheResult
  @ProxyFunction
  fun createSettings(): TextCaptureSettings

  @ProxyFunction
  fun updateSettingsFromJson(
    settings: TextCaptureSettings,
    json: JsonValue
  )

  @ProxyFunction
  fun updateOverlayFromJson(
    overlay: TextCaptureOverlay,
    json: JsonValue
  )

  /**
   * When added is true, the overlay is attached to the view; when it is false, the overlay is
   * removed.
   */
  @ProxyFunction
  fun changeOverlayAddedToView(
    overlay: TextCaptureOverlay,
    view: DataCaptureView,
    added: Boolean
  )

  @ProxyCacheResult
  @ProxyFunction
  fun createOverlay(mode: TextCapture): TextCaptureOverlay

  /**
   * Takes no JSON input; the default Helper returns TextCapture's recommended camera settings.
   */
  @ProxyFunction
  fun createRecommendedCameraSettings(): CameraSettings
}
