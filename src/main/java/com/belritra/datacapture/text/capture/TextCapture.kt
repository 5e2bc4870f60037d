/*
 * TextCapture is a capture mode that wraps a native text capture object: property access goes
 * through TextCaptureProxyAdapter over that object, while listener fan-out and success feedback
 * are handled on the Kotlin side. forDataCaptureContext builds the native object from settings,
 * picks an external OCR backend from settings properties, registers it, and adds the mode to the
 * context. Native scan events reach TextCaptureListenerReversedAdapter, which calls a
 * WeakCaptureListener that forwards onTextCaptured to every registered listener. Assigning
 * feedback installs a new native success feedback bound to the new value.
 */
package com.belritra.datacapture.text.capture

import android.util.Log
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.capture.DataCaptureMode
import com.belritra.datacapture.core.common.geometry.PointWithUnit
import com.belritra.datacapture.core.data.FrameData
import com.belritra.datacapture.core.internal.sdk.annotations.Mockable
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureMode
import com.belritra.datacapture.core.internal.sdk.common.feedback.NativeFeedback
import com.belritra.datacapture.core.internal.sdk.extensions.andThen
import com.belritra.datacapture.core.internal.sdk.ocr.NativeExternalOcrBackend
import com.belritra.datacapture.core.source.CameraSettings
import com.belritra.datacapture.core.source.FocusGestureStrategy
import com.belritra.datacapture.text.capture.serialization.TextCaptureDeserializer
import com.belritra.datacapture.text.feedback.TextCaptureFeedback
import com.belritra.datacapture.text.internal.module.capture.NativeTextCapture
import com.belritra.datacapture.text.internal.sdk.ocr.RecognitionBackend
import com.belritra.datacapture.text.internal.sdk.ocr.google.googleOcrBackendOrNull
import com.belritra.datacapture.text.internal.sdk.ocr.microblink.MicroblinkOcrEngine
import com.belritra.datacapture.tools.internal.sdk.NativeImpl
import com.belritra.datacapture.tools.internal.sdk.ProxyFunction
import com.belritra.datacapture.tools.internal.sdk.ProxyGetter
import com.belritra.datacapture.tools.internal.sdk.ProxyGetterKind
import com.belritra.datacapture.tools.internal.sdk.ProxySetter
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.jvm.JvmStatic

/**
 * The init block runs in a set order: it installs the default feedback, registers the native
 * listener, then registers the OCR backend (null is passed through unchanged), and finally wraps a
 * lambda that asks impl for its session.
 */
@Mockable
class TextCapture(
    impl: NativeTextCapture,
    ocrBackend: NativeExternalOcrBackend?
) : DataCaptureMode, TextCaptureProxy {

    /**
     * The initial default does not pass through this setter, which is why init calls
     * applyNativeFeedback explicitly. Every later assignment stores the value and then replaces
     * the native success feedback.
     */
    var feedback: TextCaptureFeedback =
        TextCaptureFeedback.defaultFeedback()
        set(value) {
            field = value
            applyNativeFeedback(feedback)
        }

    /**
     * This is a copy-on-write set, so onTextCaptured iterates over a snapshot that concurrent add
     * or remove calls cannot disturb, and adding a listener twice has no effect.
     */
    internal val listeners: CopyOnWriteArraySet<TextCaptureListener> =
        CopyOnWriteArraySet()

    /**
     * Only _setDataCaptureContext writes this property; it stays null until that method is called.
     */
    override var dataCaptureContext: DataCaptureContext? = null
        private set

    private val proxyAdapter: TextCaptureProxyAdapter =
        TextCaptureProxyAdapter(impl)

    private val session: TextCaptureSession

    init {
        applyNativeFeedback(feedback)
        // Both WeakCaptureListener and the adapter hold this mode weakly, so the native listener
        // registration does not keep the mode alive.
        impl.addListenerAsync(
            TextCaptureListenerReversedAdapter(WeakCaptureListener(this), this)
        )
        impl.registerExternalOcrBackend(ocrBackend)
        session = TextCaptureSession { impl.getSession() }
    }

    /**
     * A null context becomes a null native context, and the OCR backend is derived from the same
     * settings object that configures the native mode.
     */
    private constructor(
        context: DataCaptureContext?,
        settings: TextCaptureSettings
    ) : this(NativeTextCapture.create(context?._impl(), settings._impl()), createOcrBackend(settings))

    @NativeImpl
    override fun _dataCaptureModeImpl(): NativeDataCaptureMode =
        proxyAdapter._dataCaptureModeImpl()

    @NativeImpl
    override fun _impl(): NativeTextCapture = proxyAdapter._impl()

    fun _session(): TextCaptureSession = session

    override fun _setDataCaptureContext(context: DataCaptureContext?) {
        dataCaptureContext = context
    }

    @ProxySetter
    override fun _setTextCapture(textCapture: TextCapture) {
        proxyAdapter._setTextCapture(textCapture)
    }

    @ProxyGetter(ProxyGetterKind.WITH_SETTER)
    override fun _textCapture(): TextCapture {
        return proxyAdapter._textCapture()
    }

    @ProxyFunction(property = "pointOfInterest")
    override fun getPointOfInterest(): PointWithUnit? = proxyAdapter.getPointOfInterest()

    @ProxyFunction(property = "pointOfInterest")
    override fun setPointOfInterest(value: PointWithUnit?) {
        proxyAdapter.setPointOfInterest(value)
    }

    @ProxyFunction(property = "isEnabled")
    override fun isEnabled(): Boolean {
        return proxyAdapter.isEnabled()
    }

    @ProxyFunction(property = "isEnabled")
    override fun setEnabled(enabled: Boolean) {
        proxyAdapter.setEnabled(enabled)
    }

    /**
     * add returns false for a listener that is already present, so onObservationStarted fires once
     * per distinct listener.
     */
    fun addListener(listener: TextCaptureListener) {
        if (listeners.add(listener)) {
            listener.onObservationStarted(this)
        }
    }

    /**
     * JvmOverloads gives Java callers a one-argument overload in which whenDone is null.
     */
    @JvmOverloads
    fun applySettings(settings: TextCaptureSettings, whenDone: Runnable? = null) {
        andThen(_impl().applySettingsWrapped(settings._impl()), whenDone)
    }

    fun removeListener(listener: TextCaptureListener) {
        // Only a listener that was actually registered receives onObservationStopped.
        if (listeners.remove(listener)) {
            listener.onObservationStopped(this)
        }
    }

    fun updateFromJson(jsonData: String) {
        // A new deserializer is created on each call, and it mutates this existing mode instead of
        // building a new one.
        TextCaptureDeserializer().updateModeFromJson(this, jsonData)
    }

    // Native success feedback forwards to the given feedback.
    private fun applyNativeFeedback(feedback: TextCaptureFeedback) {
        // Each call replaces the native success feedback with one that captures the given feedback
        // object and reads its success value at emit time.
        _impl().setSuccessFeedback(object : NativeFeedback() {
            override fun emit() {
                feedback.success.emit()
            }
        })
    }

    /**
     * A listener class that holds weak reference to the text
     * capture mode being observed. It only forwards calls to the
     * actual listeners.
     */
    private class WeakCaptureListener(owner: TextCapture) : TextCaptureListener {
        /**
         * If the mode has been collected, the reference is empty and onTextCaptured does nothing.
         */
        private val owner: WeakReference<TextCapture?> = WeakReference(owner)

        /**
         * Start and stop callbacks only defer to the interface defaults; the per-listener start
         * and stop notifications come from addListener and removeListener.
         */
        @ProxyFunction
        override fun onObservationStarted(capture: TextCapture) {
            super.onObservationStarted(capture)
        }

        @ProxyFunction
        override fun onObservationStopped(capture: TextCapture) {
            super.onObservationStopped(capture)
        }

        override fun onTextCaptured(mode: TextCapture, session: TextCaptureSession, data: FrameData) {
            owner.get()?.let { capture ->
                for (listener in capture.listeners) {
                    listener.onTextCaptured(mode, session, data)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun forDataCaptureContext(
            dataCaptureContext: DataCaptureContext?,
            textCaptureSettings: TextCaptureSettings
        ): TextCapture {
            // The mode is added only when the context is non-null; with a null context it is
            // returned unattached.
            val capture = TextCapture(dataCaptureContext, textCaptureSettings)
            dataCaptureContext?.addMode(capture)
            return capture
        }

        @JvmStatic
        fun createRecommendedCameraSettings(): CameraSettings = CameraSettings().apply {
            focusGestureStrategy = FocusGestureStrategy.MANUAL_UNTIL_CAPTURE
        }

        @JvmStatic
        fun fromJson(dataCaptureContext: DataCaptureContext, jsonData: String): TextCapture {
            return TextCaptureDeserializer().modeFromJson(dataCaptureContext, jsonData)
        }

        private fun createOcrBackend(settings: TextCaptureSettings): NativeExternalOcrBackend? {
            // Each property is cast to String?, so a missing value yields null, while a non-string
            // value throws ClassCastException. For the engine, "deep_ocr" maps to DEEP_OCR, while
            // "default", null, or any other string maps to BLINK_OCR.
            val licenseKey = settings.getProperty("licenseKey") as String?
            val licensee = settings.getProperty("licensee") as String?
            val ocrEngine = when (settings.getProperty("ocr_engine") as String?) {
                "default" -> MicroblinkOcrEngine.BLINK_OCR
                "deep_ocr" -> MicroblinkOcrEngine.DEEP_OCR
                else -> MicroblinkOcrEngine.BLINK_OCR
            }
            val backend =
                RecognitionBackend.getFromKey(settings.getProperty("recognitionBackend") as String?)
            // This when is an expression with no else branch, so these two branches cover every
            // RecognitionBackend value.
            return when (backend) {
                RecognitionBackend.BELRITRA_OCR -> {
                    // A missing or blank key, for example "  ", takes the provider overload with
                    // its default NativeOcrLicenseProvider.
                    if (licenseKey.isNullOrBlank()) {
                        microblinkOcrBackendOrNull(ocrEngine = ocrEngine)
                    } else {
                        microblinkOcrBackendOrNull(licenseKey, licensee, ocrEngine)
                    }
                }
                RecognitionBackend.GOOGLE_OCR -> {
                    // A null result is logged but still returned, so the mode is created with no
                    // external backend registered.
                    googleOcrBackendOrNull().also {
                        if (it == null) {
                            Log.w(
                                "sdc-text",
                                "GoogleOcrBackend requested, but `mlKit` dependency is missing!"
                            )
                        }
                    }
                }
            }
        }
    }
}
