package com.belritra.datacapture.core.internal.sdk.ui.overlay

import com.belritra.datacapture.core.capture.DataCaptureMode
import com.belritra.datacapture.core.ui.DataCaptureView

/** Throws IllegalStateException when a view is given whose context is not this mode's; no view passes. */
fun DataCaptureMode.checkAttachedToSameDataCaptureContext(view: DataCaptureView?, lazyMessage: () -> String) {
    check(view == null || view.dataCaptureContext === dataCaptureContext, lazyMessage)
}
