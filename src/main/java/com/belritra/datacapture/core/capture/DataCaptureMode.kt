/*
 * The contract a context uses to attach a mode: it reads the native mode, then sets itself back on
 * the mode.
 */
package com.belritra.datacapture.core.capture

import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureMode
import com.belritra.datacapture.tools.internal.sdk.NativeImpl

interface DataCaptureMode {
    val dataCaptureContext: DataCaptureContext?

    fun _setDataCaptureContext(context: DataCaptureContext?)

    @NativeImpl
    fun _dataCaptureModeImpl(): NativeDataCaptureMode
}
