/*
 * Wraps a native ID-capture object in the public IdCapture mode and sends its events to user
 * listeners. The factory builds the native object from an optional context, an optional backend
 * and the settings, wraps it, and adds the wrapper to the context. The constructor registers one
 * CompositeListener with the native object. That listener holds the mode only weakly and forwards
 * each event to every listener in the `listeners` set. The enabled flag and the native handles are
 * read through the IdCaptureProxyAdapter delegate.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.capture.DataCaptureMode
import com.belritra.datacapture.core.data.FrameData
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureMode
import com.belritra.datacapture.core.source.CameraSettings
import com.belritra.datacapture.core.source.FocusGestureStrategy
import com.belritra.datacapture.core.source.VideoResolution
import com.belritra.datacapture.id.capture.serialization.IdCaptureDeserializer
import com.belritra.datacapture.id.internal.module.NativeIdCaptureBackend
import com.belritra.datacapture.id.internal.module.capture.NativeIdCapture
import com.belritra.datacapture.id.internal.module.capture.NativeIdCaptureCreator
import com.belritra.datacapture.tools.internal.sdk.NativeImpl
import com.belritra.datacapture.tools.internal.sdk.ProxyFunction
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.jvm.JvmStatic

/**
 * The IdCapture mode is responsible for extracting ID information through the attached cameras.
 */
class IdCapture
internal constructor(
    impl: NativeIdCapture
) : DataCaptureMode, IdCaptureProxy {

    // isEnabled, _impl() and _dataCaptureModeImpl() all go through this adapter rather than
    // touching impl directly.
    private val delegate = IdCaptureProxyAdapter(impl)
    // Stays null until _setDataCaptureContext is called; the factory never assigns it itself.
    private var _dataCaptureContext: DataCaptureContext? = null

    override val dataCaptureContext: DataCaptureContext?
        get() = _dataCaptureContext

    // A copy-on-write set rejects duplicates. It also lets a listener add or remove listeners
    // during a callback, because forEach walks a snapshot.
    internal val listeners =
        CopyOnWriteArraySet<IdCaptureListener>()

    private val session: IdCaptureSession

    init {
        // Only this one native listener is registered for the object's life. User listeners are
        // reached through the composite's fan-out and are never registered natively.
        impl.addListenerAsync(IdCaptureListenerReversedAdapter(CompositeListener(this), this))
        // The session receives a lambda that reads impl.session, not a value read at construction.
        session = IdCaptureSession { impl.session }
    }

    /**
     * Adds a listener to this [IdCapture].
     * @param listener The listener to add.
     */
    fun addListener(listener: IdCaptureListener) {
        // add returns false for a listener already present, so onObservationStarted fires once per
        // distinct listener.
        if (listeners.add(listener)) {
            listener.onObservationStarted(this)
        }
    }

    /**
     * Removes a listener.
     * @param listener The listener to remove.
     */
    fun removeListener(listener: IdCaptureListener) {
        // Removing a listener that was never added returns false, so it gets no
        // onObservationStopped call.
        if (listeners.remove(listener)) {
            listener.onObservationStopped(this)
        }
    }

    @NativeImpl
    override fun _dataCaptureModeImpl(): NativeDataCaptureMode {
        return delegate._dataCaptureModeImpl()
    }

    @NativeImpl
    override fun _impl(): NativeIdCapture {
        return delegate._impl()
    }

    // Only stores the reference; nothing is passed to the native object.
    override fun _setDataCaptureContext(dataCaptureContext: DataCaptureContext?) {
        _dataCaptureContext = dataCaptureContext
    }

    @get:ProxyFunction(property = "isEnabled")
    @set:ProxyFunction(property = "isEnabled")
    public override var isEnabled: Boolean
        get() = delegate.isEnabled
        set(value) { delegate.isEnabled = value }

    // Returns the same session instance created in init on every call.
    fun _session(): IdCaptureSession = session

    /**
     * Resets the current state of the [IdCapture] mode.
     */
    fun reset() {
        _impl().reset()
    }

    // Because of the weak reference, this listener does not keep the IdCapture reachable. Once the
    // mode is collected, get() returns null and events are silently dropped.
    private class CompositeListener(owner: IdCapture) : IdCaptureListener {
        private val ownerRef: WeakReference<IdCapture> = WeakReference(owner)

        @ProxyFunction
        override fun onObservationStarted(mode: IdCapture) {
            // Uses the interface's default behaviour; user listeners are notified by addListener,
            // not by this callback.
            super.onObservationStarted(mode)
        }

        @ProxyFunction
        override fun onObservationStopped(mode: IdCapture) {
            super.onObservationStopped(mode)
        }

        override fun onIdCaptured(mode: IdCapture, session: IdCaptureSession, data: FrameData) {
            // The mode and session passed in from the native side are forwarded unchanged to each
            // listener.
            ownerRef.get()?.listeners?.forEach { it.onIdCaptured(mode, session, data) }
        }

        override fun onIdLocalized(mode: IdCapture, session: IdCaptureSession, data: FrameData) {
            ownerRef.get()?.listeners?.forEach { it.onIdLocalized(mode, session, data) }
        }

        override fun onIdRejected(mode: IdCapture, session: IdCaptureSession, data: FrameData) {
            ownerRef.get()?.listeners?.forEach { it.onIdRejected(mode, session, data) }
        }

        override fun onErrorEncountered(
            mode: IdCapture,
            error: Throwable,
            session: IdCaptureSession,
            data: FrameData
        ) {
            ownerRef.get()?.listeners?.forEach { it.onErrorEncountered(mode, error, session, data) }
        }

        override fun onIdCaptureTimedOut(
            mode: IdCapture,
            session: IdCaptureSession,
            data: FrameData
        ) {
            ownerRef.get()?.listeners?.forEach { it.onIdCaptureTimedOut(mode, session, data) }
        }
    }

    companion object {

        /**
         * Creates an [IdCapture] for a given DataCaptureContext.
         *
         * @param dataCaptureContext The [DataCaptureContext] capturing the ID.
         * @param settings The [IdCaptureSettings] with the setup to use.
         * @return The newly created [IdCapture].
         */
        @JvmStatic
        fun forDataCaptureContext(
            dataCaptureContext: DataCaptureContext?,
            settings: IdCaptureSettings
        ): IdCapture = forDataCaptureContext(dataCaptureContext, settings, blinkIdBackendOrNull())

        /**
         * This overload lets a caller inject the backend. A null backend, as when the reflective
         * lookup fails, is passed straight to the native creator.
         */
        @JvmStatic
        internal fun forDataCaptureContext(
            dataCaptureContext: DataCaptureContext?,
            settings: IdCaptureSettings,
            idBackend: NativeIdCaptureBackend? = blinkIdBackendOrNull()
        ): IdCapture {
            // With a null context, the native object is created with a null context handle.
            val idCapture = IdCapture(
                NativeIdCaptureCreator.create(
                    dataCaptureContext?._impl(),
                    idBackend,
                    settings._impl()
                )
            )

            // A null context means the mode is not added anywhere and must be added by the caller.
            dataCaptureContext?.addMode(idCapture)

            return idCapture
        }

        /**
         * Creates a [CameraSettings] object with recommended properties for the [IdCapture] mode.
         * @return The recommended [CameraSettings] for this mode.
         */
        @JvmStatic
        fun createRecommendedCameraSettings(): CameraSettings {
            return CameraSettings().apply {
                // Pairs a full-HD preferred resolution with manual focus gestures that last until
                // a capture happens.
                preferredResolution = VideoResolution.FULL_HD
                focusGestureStrategy = FocusGestureStrategy.MANUAL_UNTIL_CAPTURE
            }
        }

        @JvmStatic
        fun fromJson(dataCaptureContext: DataCaptureContext, jsonData: String): IdCapture {
            // A fresh deserializer is built for each call; the context is forwarded so the decoded
            // mode can be tied to it.
            return IdCaptureDeserializer().modeFromJson(dataCaptureContext, jsonData)
        }
    }
}
