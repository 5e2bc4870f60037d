/*
 * Lets any overlay hand over the native overlay object that backs it.
 */
package com.belritra.datacapture.core.ui.overlay

import com.belritra.datacapture.core.internal.sdk.ui.overlay.NativeDataCaptureOverlay
import com.belritra.datacapture.tools.internal.sdk.NativeImpl

interface DataCaptureOverlay {
    @NativeImpl
    fun _dataCaptureOverlayImpl(): NativeDataCaptureOverlay
}
