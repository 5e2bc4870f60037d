/*
 * Wraps a NativeIdCapture as an IdCaptureProxy. Reads and writes of isEnabled go straight to the
 * native object, which is also exposed together with its data-capture-mode view.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureMode
import com.belritra.datacapture.id.internal.module.capture.NativeIdCapture
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.globalProxyCache

class IdCaptureProxyAdapter constructor(
    private val _NativeIdCapture: NativeIdCapture,
    internal val proxyCache: ProxyCache = globalProxyCache
) : IdCaptureProxy {

    /**
     * Computed once at construction and returned by every _dataCaptureModeImpl() call.
     */
    private val _dataCaptureModeImpl: NativeDataCaptureMode = _NativeIdCapture.asDataCaptureMode()

    override var isEnabled: Boolean
        get() = _NativeIdCapture.isEnabled
        set(enabled) {
            _NativeIdCapture.isEnabled = enabled
        }

    override fun _impl(): NativeIdCapture = _NativeIdCapture

    override fun _dataCaptureModeImpl(): NativeDataCaptureMode = _dataCaptureModeImpl
}
