/*
 * Wraps a native barcode recognizer as a capture mode and turns its callbacks into feedback and
 * listener calls. forDataCaptureContext builds it from the settings' enabled symbologies and adds
 * it to the given context, whose addMode sets dataCaptureContext back through
 * _setDataCaptureContext. For each processed frame, new codes trigger success feedback and
 * onBarcodeScanned, and onSessionUpdated follows for every frame.
 */
package com.belritra.datacapture.barcode.capture

import com.belritra.datacapture.barcode.data.Barcode
import com.belritra.datacapture.barcode.internal.module.capture.NativeBarcodeCapture
import com.belritra.datacapture.barcode.internal.module.capture.NativeBarcodeCaptureListener
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.capture.DataCaptureMode
import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureMode
import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The mode that recognizes barcodes in the frames of its context.
 */
class BarcodeCapture private constructor(settings: BarcodeCaptureSettings) : DataCaptureMode {

    private val impl = NativeBarcodeCapture(settings.enabledSymbologies)
    /**
     * Copy-on-write, so frame callbacks iterate a snapshot while addListener runs on another
     * thread.
     */
    private val listeners = CopyOnWriteArrayList<BarcodeCaptureListener>()

    override var dataCaptureContext: DataCaptureContext? = null
        private set

    /**
     * Read on each frame with new codes, so assigning a new success feedback changes what the next
     * such frame emits.
     */
    val feedback = BarcodeCaptureFeedback()

    var isEnabled: Boolean
        get() = impl.isEnabled
        set(value) {
            impl.isEnabled = value
        }

    init {
        impl.setListener(object : NativeBarcodeCaptureListener {
            override fun onObservationStarted() {
                listeners.forEach { it.onObservationStarted(this@BarcodeCapture) }
            }

            override fun onFrameProcessed(newlyRecognized: List<Barcode>, frame: NativeFrameData) {
                val session = BarcodeCaptureSession(newlyRecognized)
                val data = CoreNativeTypeFactory.convert(frame)
                // Example: a frame with two new codes emits feedback once and calls
                // onBarcodeScanned once per listener, while an empty list skips both.
                if (newlyRecognized.isNotEmpty()) {
                    feedback.success.emit()
                    listeners.forEach { it.onBarcodeScanned(this@BarcodeCapture, session, data) }
                }
                listeners.forEach { it.onSessionUpdated(this@BarcodeCapture, session, data) }
            }
        })
    }

    fun _impl(): NativeBarcodeCapture = impl

    override fun _dataCaptureModeImpl(): NativeDataCaptureMode = impl

    override fun _setDataCaptureContext(context: DataCaptureContext?) {
        dataCaptureContext = context
    }

    fun addListener(listener: BarcodeCaptureListener) {
        // A listener already in the list is not added again, so it gets each callback once.
        listeners.addIfAbsent(listener)
    }

    companion object {
        @JvmStatic
        fun forDataCaptureContext(context: DataCaptureContext?, settings: BarcodeCaptureSettings): BarcodeCapture =
            BarcodeCapture(settings).also { context?.addMode(it) }
    }
}
