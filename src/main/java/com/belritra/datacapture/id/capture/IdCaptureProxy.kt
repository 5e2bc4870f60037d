/*
 * Declares what the id capture mode exposes: its native id object, the same peer as a generic
 * capture mode, and an enabled flag.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureMode
import com.belritra.datacapture.id.internal.module.capture.NativeIdCapture
import com.belritra.datacapture.tools.internal.sdk.NativeImpl
import com.belritra.datacapture.tools.internal.sdk.ProxyAdapter

@ProxyAdapter(NativeIdCapture::class)
interface IdCaptureProxy {
    @NativeImpl
    fun _impl(): NativeIdCapture

    @NativeImpl
    fun _dataCaptureModeImpl(): NativeDataCaptureMode

    var isEnabled: Boolean
}
