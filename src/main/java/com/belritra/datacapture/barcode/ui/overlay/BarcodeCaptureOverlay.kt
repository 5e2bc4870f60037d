/*
 * Pairs a barcode capture with a native overlay and copies each brush and viewfinder assignment
 * into that native object. newInstance builds the overlay and adds it to the view when one is
 * given.
 */
package com.belritra.datacapture.barcode.ui.overlay

import android.graphics.Color
import com.belritra.datacapture.barcode.capture.BarcodeCapture
import com.belritra.datacapture.barcode.internal.module.ui.NativeBarcodeCaptureOverlay
import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.core.ui.overlay.DataCaptureOverlay
import com.belritra.datacapture.core.ui.style.Brush
import com.belritra.datacapture.core.ui.viewfinder.Viewfinder

/**
 * Shows a barcode capture on a view: its viewfinder and a highlight over each recognized code.
 */
class BarcodeCaptureOverlay private constructor(
    barcodeCapture: BarcodeCapture,
    val style: BarcodeCaptureOverlayStyle
) : DataCaptureOverlay {

    private val impl = NativeBarcodeCaptureOverlay(barcodeCapture._impl())

    /** How recognized codes are highlighted. */
    var brush: Brush = Brush(Color.TRANSPARENT, Color.WHITE, 2f)
        set(value) {
            field = value
            // The native side gets a converted NativeBrush, so each assignment replaces what it
            // draws with.
            impl.brush = CoreNativeTypeFactory.convert(value)
        }

    var viewfinder: Viewfinder? = null
        set(value) {
            field = value
            // Null also clears the native viewfinder.
            impl.viewfinder = value?._viewfinderImpl()
        }

    init {
        // A property initializer does not run the setter. This self-assignment does, so the native
        // overlay gets the default brush: transparent fill, white stroke, width 2.
        brush = brush
    }

    override fun _dataCaptureOverlayImpl(): NativeBarcodeCaptureOverlay = impl

    companion object {
        @JvmStatic
        fun newInstance(
            barcodeCapture: BarcodeCapture,
            view: DataCaptureView?,
            style: BarcodeCaptureOverlayStyle
        ): BarcodeCaptureOverlay = BarcodeCaptureOverlay(barcodeCapture, style).also { view?.addOverlay(it) }
    }
}

enum class BarcodeCaptureOverlayStyle { FRAME }
