package com.belritra.datacapture.barcode.capture

import com.belritra.datacapture.core.data.FrameData

interface BarcodeCaptureListener {
    /** Called, off the UI thread, for a frame with newly recognized codes. */
    fun onBarcodeScanned(barcodeCapture: BarcodeCapture, session: BarcodeCaptureSession, data: FrameData)

    /** Called, off the UI thread, for every frame the mode processes. */
    fun onSessionUpdated(barcodeCapture: BarcodeCapture, session: BarcodeCaptureSession, data: FrameData)

    fun onObservationStarted(barcodeCapture: BarcodeCapture)

    fun onObservationStopped(barcodeCapture: BarcodeCapture)
}
