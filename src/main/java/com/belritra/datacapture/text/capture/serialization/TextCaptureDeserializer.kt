/*
 * Turns JSON into text capture modes, settings and overlays, or applies JSON to existing ones, by
 * passing each call to a native deserializer through proxyAdapter. The native side calls back into
 * Helper to create and patch the Kotlin objects. Helper reads the viewfinder and location
 * selection that the two sub-deserializers last produced. Progress events reach the public
 * listener through WeakOwnerListener, and both callback objects hold the deserializer only weakly,
 * so the native side keeps no strong reference back to it. The public modeFromJson,
 * overlayFromJson and settingsFromJson clear the helper after each call that returns.
 */
package com.belritra.datacapture.text.capture.serialization

import com.belritra.datacapture.core.area.serialization.LocationSelectionDeserializer
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.capture.serialization.DataCaptureDeserializerHelper
import com.belritra.datacapture.core.capture.serialization.DataCaptureModeDeserializer
import com.belritra.datacapture.core.internal.module.serialization.NativeDataCaptureModeDeserializer
import com.belritra.datacapture.core.internal.sdk.annotations.Mockable
import com.belritra.datacapture.core.internal.sdk.area.NoLocationSelection
import com.belritra.datacapture.core.internal.sdk.ui.viewfinder.NoViewfinder
import com.belritra.datacapture.core.json.JsonValue
import com.belritra.datacapture.core.source.CameraSettings
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.core.ui.viewfinder.serialization.ViewfinderDeserializer
import com.belritra.datacapture.text.capture.TextCapture
import com.belritra.datacapture.text.capture.TextCaptureSettings
import com.belritra.datacapture.text.internal.module.serialization.NativeTextCaptureDeserializer
import com.belritra.datacapture.text.internal.sdk.feedback.TextCaptureFeedbackDeserializer
import com.belritra.datacapture.text.ui.TextCaptureOverlay
import com.belritra.datacapture.tools.internal.sdk.NativeImpl
import com.belritra.datacapture.tools.internal.sdk.ProxyFunction
import com.belritra.datacapture.tools.internal.sdk.ProxyGetter
import com.belritra.datacapture.tools.internal.sdk.ProxyGetterKind
import com.belritra.datacapture.tools.internal.sdk.ProxySetter
import java.lang.ref.WeakReference

/**
 * The default impl is created from the native handles of the same two sub-deserializers that
 * Helper later asks for their last viewfinder and location selection.
 */
@Mockable
class TextCaptureDeserializer internal constructor(
  internal val locationSelectionDeserializer: LocationSelectionDeserializer,
  internal val viewfinderDeserializer: ViewfinderDeserializer,
  impl: NativeTextCaptureDeserializer =
    NativeTextCaptureDeserializer.create(
      locationSelectionDeserializer._impl(),
      viewfinderDeserializer._impl()
    ),
) : DataCaptureModeDeserializer,
  TextCaptureDeserializerProxy {
  /**
   * Creates new sub-deserializers, and through the default parameter, a native deserializer built
   * on them.
   */
  constructor() : this(LocationSelectionDeserializer(), ViewfinderDeserializer())

  // Forwards native callbacks to the owner's listener without keeping the owner alive.
  private class WeakOwnerListener(owner: TextCaptureDeserializer) : TextCaptureDeserializerListener {
    // Held weakly so that the native listener registered in init does not keep the deserializer
    // reachable.
    private val owner: WeakReference<TextCaptureDeserializer> = WeakReference(owner)

    // If the owner has been collected or no listener is set, the event is dropped without error;
    // every forwarding method below follows the same rule.
    override fun onModeDeserializationStarted(
      deserializer: TextCaptureDeserializer,
      mode: TextCapture,
      json: JsonValue
    ) {
      owner.get()?.listener?.onModeDeserializationStarted(
          deserializer,
          mode,
          json
        )
    }

    override fun onModeDeserializationFinished(
      deserializer: TextCaptureDeserializer,
      mode: TextCapture,
      json: JsonValue
    ) {
      owner.get()?.listener?.onModeDeserializationFinished(
          deserializer,
          mode,
          json
        )
    }

    override fun onSettingsDeserializationStarted(
      deserializer: TextCaptureDeserializer,
      settings: TextCaptureSettings,
      json: JsonValue
    ) {
      owner.get()?.listener?.onSettingsDeserializationStarted(
          deserializer,
          settings,
          json
        )
    }

    override fun onSettingsDeserializationFinished(
      deserializer: TextCaptureDeserializer,
      settings: TextCaptureSettings,
      json: JsonValue
    ) {
      owner.get()?.listener?.onSettingsDeserializationFinished(
          deserializer,
          settings,
          json
        )
    }

    override fun onOverlayDeserializationStarted(
      deserializer: TextCaptureDeserializer,
      overlay: TextCaptureOverlay,
      json: JsonValue
    ) {
      owner.get()?.listener?.onOverlayDeserializationStarted(
          deserializer,
          overlay,
          json
        )
    }

    override fun onOverlayDeserializationFinished(
      deserializer: TextCaptureDeserializer,
      overlay: TextCaptureOverlay,
      json: JsonValue
    ) {
      owner.get()?.listener?.onOverlayDeserializationFinished(
          deserializer,
          overlay,
          json
        )
    }
  }

  /**
   * Every proxied member below delegates here. It must stay above the init block: property
   * initializers and init blocks run in source order, and init already calls through it.
   */
  private val proxyAdapter = TextCaptureDeserializerProxyAdapter(impl)

  /**
   * Read at each event through WeakOwnerListener, so it can be set or replaced at any time; null
   * means events are ignored.
   */
  var listener: TextCaptureDeserializerListener? = null

  fun modeFromJson(
    dataCaptureContext: DataCaptureContext,
    jsonData: String
  ): TextCapture {
    // clear() runs only after _modeFromJson returns; if parsing throws, also is skipped and the
    // helper is not cleared.
    return _modeFromJson(dataCaptureContext, jsonData).also {
      _helper.clear()
    }
  }

  fun overlayFromJson(
    mode: TextCapture,
    jsonData: String
  ): TextCaptureOverlay {
    // Same rule as modeFromJson: the helper is cleared only when parsing returns normally.
    return _overlayFromJson(mode, jsonData).also {
      _helper.clear()
    }
  }

  /**
   * Unlike updateSettingsFromJson, this clears the helper after a successful parse.
   */
  fun settingsFromJson(jsonData: String): TextCaptureSettings {
    return _settingsFromJson(jsonData).also {
      _helper.clear()
    }
  }

  @ProxyGetter(ProxyGetterKind.WITH_SETTER)
  override fun _deserializer(): TextCaptureDeserializer {
    return proxyAdapter._deserializer()
  }

  @NativeImpl
  override fun _impl(): NativeTextCaptureDeserializer {
    return proxyAdapter._impl()
  }

  @NativeImpl
  override fun _modeDeserializerImpl(): NativeDataCaptureModeDeserializer {
    return proxyAdapter._modeDeserializerImpl()
  }

  @ProxyFunction(nativeName = "textCaptureFromJson")
  override fun _modeFromJson(
    dataCaptureContext: DataCaptureContext,
    jsonData: String
  ): TextCapture {
    return proxyAdapter._modeFromJson(
        dataCaptureContext,
        jsonData
      )
  }

  @ProxyFunction(nativeName = "textCaptureOverlayFromJson")
  override fun _overlayFromJson(
    mode: TextCapture,
    jsonData: String
  ): TextCaptureOverlay {
    return proxyAdapter._overlayFromJson(
        mode,
        jsonData
      )
  }

  /**
   * init passes this instance here before it installs the helper.
   */
  @ProxySetter
  override fun _setDeserializer(deserializer: TextCaptureDeserializer) {
    proxyAdapter._setDeserializer(deserializer)
  }

  @ProxyFunction(nativeName = "settingsFromJson")
  override fun _settingsFromJson(jsonData: String): TextCaptureSettings {
    return proxyAdapter._settingsFromJson(jsonData)
  }

  @ProxyFunction(property = "warnings")
  override fun getWarnings(): List<String> {
    return proxyAdapter.getWarnings()
  }

  /**
   * Stored in the adapter. init installs a Helper, and assigning another one changes how the
   * native side creates and patches objects. It also changes what the public FromJson methods
   * clear.
   */
  @get:ProxyFunction(nativeName = "getHelper", property = "_helper")
  @set:ProxyFunction(nativeName = "setHelper", property = "_helper")
  override var _helper: TextCaptureDeserializerHelper
    get() = proxyAdapter._helper
    set(value) {
      proxyAdapter._helper = value
    }

  /**
   * Applies JSON to an existing mode and returns it. Unlike modeFromJson, it does not clear the
   * helper afterwards; the two other update methods below behave the same way.
   */
  @ProxyFunction(nativeName = "updateTextCaptureFromJson")
  override fun updateModeFromJson(
    mode: TextCapture,
    jsonData: String
  ): TextCapture {
    return proxyAdapter.updateModeFromJson(
        mode,
        jsonData
      )
  }

  @ProxyFunction(nativeName = "updateTextCaptureOverlayFromJson")
  override fun updateOverlayFromJson(
    overlay: TextCaptureOverlay,
    jsonData: String
  ): TextCaptureOverlay {
    return proxyAdapter.updateOverlayFromJson(
        overlay,
        jsonData
      )
  }

  @ProxyFunction
  override fun updateSettingsFromJson(
    settings: TextCaptureSettings,
    jsonData: String
  ): TextCaptureSettings {
    return proxyAdapter.updateSettingsFromJson(
        settings,
        jsonData
      )
  }

  /**
   * Runs after proxyAdapter and listener are initialized. It registers this deserializer and its
   * Helper before attaching the native listener, so they are in place before the listener is
   * attached.
   */
  init {
    _setDeserializer(this)
    _helper = Helper(this)
    impl.setListener(
      TextCaptureDeserializerListenerReversedAdapter(
        WeakOwnerListener(this),
        this
      )
    )
  }

  /**
   * Receives native callbacks to create and patch Kotlin objects. Each method that dereferences
   * the weak owner with !! requires the deserializer to still be reachable; otherwise it throws
   * NullPointerException.
   */
  class Helper(owner: TextCaptureDeserializer) : TextCaptureDeserializerHelper, DataCaptureDeserializerHelper {
    private val owner: WeakReference<TextCaptureDeserializer> = WeakReference(owner)

    override fun applySettings(
      mode: TextCapture,
      settings: TextCaptureSettings
    ) {
      mode.applySettings(settings)
    }

    override fun changeOverlayAddedToView(
      overlay: TextCaptureOverlay,
      view: DataCaptureView,
      added: Boolean
    ) {
      if (added) {
        view.addOverlay(overlay)
      } else {
        view.removeOverlay(overlay)
      }
    }

    /**
     * Helper keeps no state, so there is nothing to clear, although the public FromJson methods
     * still call this after each parse.
     */
    override fun clear() {

    }

    override fun createMode(
      dataCaptureContext: DataCaptureContext,
      settings: TextCaptureSettings
    ): TextCapture {
      return TextCapture.forDataCaptureContext(dataCaptureContext, settings)
    }

    /**
     * The reset matters because updateOverlayFromJson reads the last viewfinder; without it, one
     * left over from an earlier parse would be applied to this new overlay.
     */
    override fun createOverlay(mode: TextCapture): TextCaptureOverlay {
      val owner = owner.get()!!
      // Drop any previously deserialized viewfinder.
      owner.viewfinderDeserializer._getAndResetLastViewfinder()
      return TextCaptureOverlay.newInstance(mode, null)
    }

    override fun createRecommendedCameraSettings(): CameraSettings {
      return TextCapture.createRecommendedCameraSettings()
    }

    /**
     * Settings start out parsed from an empty JSON object. The location selection is applied in
     * updateSettingsFromJson, and the reset keeps a stale one from an earlier parse from being
     * applied.
     */
    override fun createSettings(): TextCaptureSettings {
      val owner = owner.get()!!
      // Drop any previously deserialized location selection.
      owner.locationSelectionDeserializer._getAndResetLastLocationSelection()
      return TextCaptureSettings.fromJson("{}")
    }

    override fun updateModeFromJson(
      mode: TextCapture,
      json: JsonValue
    ) {
      // Feedback changes only when "feedback" is a JSON object; if the key is absent, the mode
      // keeps its current feedback.
      json.getByKeyAsObject("feedback", null)?.let {
        mode.feedback = TextCaptureFeedbackDeserializer.fromJson(it)
      }
    }

    override fun updateOverlayFromJson(
      overlay: TextCaptureOverlay,
      json: JsonValue
    ) {
      val owner = owner.get()!!
      // A null result leaves the overlay's viewfinder unchanged, NoViewfinder sets it to null, and
      // any other viewfinder is assigned. The call also resets the stored value, so each value is
      // used only once.
      owner.viewfinderDeserializer._getAndResetLastViewfinder()?.let {
        overlay.viewfinder = if (it is NoViewfinder) null else it
      }
    }

    override fun updateSettingsFromJson(
      settings: TextCaptureSettings,
      json: JsonValue
    ) {
      val owner = owner.get()!!
      // Same rule as for the viewfinder: null keeps the current selection, NoLocationSelection
      // sets it to null, and any other value replaces it.
      owner.locationSelectionDeserializer._getAndResetLastLocationSelection()?.let {
        settings.locationSelection = if (it is NoLocationSelection) null else it
      }
    }
  }
}
