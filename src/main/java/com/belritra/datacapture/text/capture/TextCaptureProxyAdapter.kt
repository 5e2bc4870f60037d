/*
 * Wraps a NativeTextCapture and forwards reads and writes of the point of interest and the enabled
 * flag straight to it. It also keeps the TextCapture object handed over through _setTextCapture
 * and gives it back from _textCapture. _setTextCapture must run before _textCapture, because
 * reading the lateinit field first throws UninitializedPropertyAccessException.
 */
package com.belritra.datacapture.text.capture

import com.belritra.datacapture.core.common.geometry.PointWithUnit
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureMode
import com.belritra.datacapture.text.internal.module.capture.NativeTextCapture
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.globalProxyCache

internal class TextCaptureProxyAdapter constructor(
    private val nativeTextCapture: NativeTextCapture,
    internal val proxyCache: ProxyCache = globalProxyCache
) : TextCaptureProxy {

    /**
     * Built once, at construction, so every _dataCaptureModeImpl call returns this same
     * NativeDataCaptureMode instead of converting again.
     */
    private val nativeDataCaptureMode: NativeDataCaptureMode =
        nativeTextCapture.asDataCaptureMode()

    override fun _dataCaptureModeImpl(): NativeDataCaptureMode {
        return nativeDataCaptureMode
    }

    override fun _impl(): NativeTextCapture {
        return nativeTextCapture
    }

    /**
     * Stays unset until _setTextCapture is called; a later call replaces the stored object.
     */
    private lateinit var _setTextCapture_backing_field: TextCapture

    override fun _setTextCapture(textCapture: TextCapture) {
        this._setTextCapture_backing_field = textCapture
    }

    override fun _textCapture(): TextCapture {
        return _setTextCapture_backing_field
    }

    /** See {{@link TextCapture#getPointOfInterest()}} */
    override fun getPointOfInterest(): PointWithUnit? {
        return nativeTextCapture.pointOfInterest
    }

    /** See {{@link TextCapture#setPointOfInterest(PointWithUnit)} */
    override fun setPointOfInterest(pointOfInterest: PointWithUnit?) {
        // Null is passed through as it is, since the native property is nullable.
        nativeTextCapture.pointOfInterest = pointOfInterest
    }

    /** See {{@link TextCapture#isEnabled} */
    override fun isEnabled(): Boolean {
        return nativeTextCapture.isEnabled
    }

    /** See {{@link TextCapture#setEnabled(Boolean)} */
    override fun setEnabled(enabled: Boolean) {
        nativeTextCapture.isEnabled = enabled
    }
}
