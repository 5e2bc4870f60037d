/*
 * Turns JSON into an ID capture mode, settings or overlay by delegating to a native deserializer
 * that calls back into a helper to build each object. The helper remembers the objects it creates,
 * and modeFromJson, settingsFromJson and overlayFromJson each clear it once the native call
 * returns. Progress callbacks from native code reach the public listener through a forwarding
 * listener that holds this deserializer only weakly. updateOverlayFromJson and
 * updateSettingsFromJson change objects passed in and do not clear the helper.
 */
package com.belritra.datacapture.id.capture.serialization

import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.capture.serialization.DataCaptureDeserializerHelper
import com.belritra.datacapture.core.capture.serialization.DataCaptureModeDeserializer
import com.belritra.datacapture.core.json.JsonValue
import com.belritra.datacapture.core.source.CameraSettings
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.id.capture.IdCapture
import com.belritra.datacapture.id.capture.IdCaptureSettings
import com.belritra.datacapture.id.internal.module.serialization.NativeIdCaptureDeserializer
import com.belritra.datacapture.id.ui.overlay.IdCaptureOverlay
import com.belritra.datacapture.tools.internal.sdk.NativeImpl
import com.belritra.datacapture.tools.internal.sdk.ProxyFunction
import java.lang.ref.WeakReference

/**
 * The default native deserializer is built around a reversed adapter of this same helper, so
 * objects made during parsing come from _helper, and the clear calls below reset that same
 * instance.
 */
class IdCaptureDeserializer internal constructor(
    private val _helper: IdCaptureDeserializerHelper,
    impl: NativeIdCaptureDeserializer = NativeIdCaptureDeserializer.create(
        IdCaptureDeserializerHelperReversedAdapter(_helper)
    )
) : DataCaptureModeDeserializer, IdCaptureDeserializerProxy {

    private val adapter = IdCaptureDeserializerProxyAdapter(impl)
    /**
     * This is read again at every native callback, so assigning or replacing it after construction
     * still takes effect.
     */
    var listener: IdCaptureDeserializerListener? = null

    constructor() : this(Helper())

    /**
     * The listener is registered during construction, so callbacks are routed from the first
     * parse. A null listener turns each callback into a no-op.
     */
    init {
        impl.setListener(
            IdCaptureDeserializerListenerReversedAdapter(ForwardingListener(this), this)
        )
    }

    fun modeFromJson(dataCaptureContext: DataCaptureContext, jsonData: String): IdCapture =
        _modeFromJson(dataCaptureContext, jsonData).also {
            // The remembered objects are cleared only after a result comes back. If the native
            // call throws, also never runs and they stay until a later clear.
            _helper.clear()
        }

    fun settingsFromJson(jsonData: String): IdCaptureSettings =
        _settingsFromJson(jsonData).also {
            _helper.clear()
        }

    fun overlayFromJson(mode: IdCapture, jsonData: String): IdCaptureOverlay =
        _overlayFromJson(mode, jsonData).also {
            _helper.clear()
        }

    @NativeImpl
    override fun _impl() = adapter._impl()

    @NativeImpl
    override fun _modeDeserializerImpl() = adapter._modeDeserializerImpl()

    @ProxyFunction("idCaptureFromJson")
    override fun _modeFromJson(
        dataCaptureContext: DataCaptureContext,
        jsonData: String
    ): IdCapture = adapter._modeFromJson(dataCaptureContext, jsonData)

    @ProxyFunction("idCaptureOverlayFromJson")
    override fun _overlayFromJson(mode: IdCapture, jsonData: String): IdCaptureOverlay =
        adapter._overlayFromJson(mode, jsonData)

    @ProxyFunction("settingsFromJson")
    override fun _settingsFromJson(jsonData: String): IdCaptureSettings =
        adapter._settingsFromJson(jsonData)

    /**
     * This gives outside access to the private constructor property, which has no getter of its
     * own.
     */
    fun get_helper(): IdCaptureDeserializerHelper = _helper

    @ProxyFunction(property = "warnings")
    override val warnings: List<String>
        get() = adapter.warnings

    @ProxyFunction("updateIdCaptureOverlayFromJson")
    override fun updateOverlayFromJson(
        overlay: IdCaptureOverlay,
        jsonData: String
    ): IdCaptureOverlay = adapter.updateOverlayFromJson(overlay, jsonData)

    @ProxyFunction
    override fun updateSettingsFromJson(
        settings: IdCaptureSettings,
        jsonData: String
    ): IdCaptureSettings = adapter.updateSettingsFromJson(settings, jsonData)

    /**
     * Creates the mode, settings and overlay while the JSON is being read, and remembers them
     * until clear is called.
     */
    class Helper : IdCaptureDeserializerHelper, DataCaptureDeserializerHelper {

        // These hold the last object of each kind created during parsing; clear resets all three
        // to null.
        private var deserializedMode: IdCapture? = null
        private var deserializedSettings: IdCaptureSettings? = null
        private var deserializedOverlay: IdCaptureOverlay? = null

        override fun clear() {
            deserializedMode = null
            deserializedSettings = null
            deserializedOverlay = null
        }

        // The mode is built from the context and settings the native side supplies, and is
        // recorded before it is returned.
        override fun createMode(
            dataCaptureContext: DataCaptureContext,
            settings: IdCaptureSettings
        ): IdCapture = IdCapture.forDataCaptureContext(dataCaptureContext, settings).also {
            deserializedMode = it
        }

        override fun createSettings(): IdCaptureSettings =
            IdCaptureSettings().also {
                deserializedSettings = it
            }

        override fun createRecommendedCameraSettings(): CameraSettings =
            IdCapture.createRecommendedCameraSettings()

        override fun createOverlay(mode: IdCapture): IdCaptureOverlay =
            IdCaptureOverlay.newInstance(mode, null).also { deserializedOverlay = it }

        override fun changeOverlayAddedToView(
            overlay: IdCaptureOverlay,
            view: DataCaptureView,
            added: Boolean
        ) {
            // added chooses between attaching the overlay to the view and detaching it.
            if (added) {
                view.addOverlay(overlay)
            } else {
                view.removeOverlay(overlay)
            }
        }

        override fun updateOverlayFromJson(overlay: IdCaptureOverlay, json: JsonValue) {
        }
    }

    /**
     * The deserializer is held weakly, so this listener, stored on the native object, does not
     * keep it reachable. Once the deserializer is collected, or while its listener is null, every
     * callback just returns Unit.
     */
    private class ForwardingListener(owner: IdCaptureDeserializer) :
        IdCaptureDeserializerListener {
        private val owner = WeakReference(owner)
        /**
         * The deserializer argument received from native code is passed on as given, not swapped
         * for owner.
         */
        override fun onModeDeserializationStarted(
            deserializer: IdCaptureDeserializer,
            mode: IdCapture,
            json: JsonValue
        ) =
            owner.get()?.listener?.onModeDeserializationStarted(deserializer, mode, json) ?: Unit

        override fun onModeDeserializationFinished(
            deserializer: IdCaptureDeserializer,
            mode: IdCapture,
            json: JsonValue
        ) =
            owner.get()?.listener?.onModeDeserializationFinished(deserializer, mode, json) ?: Unit

        override fun onSettingsDeserializationStarted(
            deserializer: IdCaptureDeserializer,
            settings: IdCaptureSettings,
            json: JsonValue
        ) =
            owner.get()?.listener?.onSettingsDeserializationStarted(
                deserializer,
                settings,
                json
            ) ?: Unit

        override fun onSettingsDeserializationFinished(
            deserializer: IdCaptureDeserializer,
            settings: IdCaptureSettings,
            json: JsonValue
        ) =
            owner.get()?.listener?.onSettingsDeserializationFinished(
                deserializer,
                settings,
                json
            ) ?: Unit

        override fun onOverlayDeserializationStarted(
            deserializer: IdCaptureDeserializer,
            overlay: IdCaptureOverlay,
            json: JsonValue
        ) =
            owner.get()?.listener?.onOverlayDeserializationStarted(deserializer, overlay, json)
                ?: Unit

        override fun onOverlayDeserializationFinished(
            deserializer: IdCaptureDeserializer,
            overlay: IdCaptureOverlay,
            json: JsonValue
        ) =
            owner.get()?.listener?.onOverlayDeserializationFinished(deserializer, overlay, json)
                ?: Unit
    }
}
