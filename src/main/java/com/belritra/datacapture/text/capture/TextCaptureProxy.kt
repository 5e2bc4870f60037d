/*
 * Declares the text capture mode over its native peer. That peer is exposed both as a generic mode
 * and as text capture. Alongside it come a get and set pair for the TextCapture wrapper, the point
 * of interest and the enabled flag.
 */
package com.belritra.datacapture.text.capture

import com.belritra.datacapture.core.common.geometry.PointWithUnit
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureMode
import com.belritra.datacapture.text.internal.module.capture.NativeTextCapture
import com.belritra.datacapture.tools.internal.sdk.NativeImpl
import com.belritra.datacapture.tools.internal.sdk.ProxyAdapter

@ProxyAdapter(NativeTextCapture::class)
interface TextCaptureProxy {
    @NativeImpl
    fun _dataCaptureModeImpl(): NativeDataCaptureMode

    @NativeImpl
    fun _impl(): NativeTextCapture

    fun _setTextCapture(textCapture: TextCapture)

    fun _textCapture(): TextCapture

    /** The centre of the recognition area; null for the centre of the frame. */
    fun getPointOfInterest(): PointWithUnit?

    fun setPointOfInterest(value: PointWithUnit?)

    /**
     * Enabled is a getter and setter pair of functions here, not a property.
     */
    fun isEnabled(): Boolean

    fun setEnabled(enabled: Boolean)
}
