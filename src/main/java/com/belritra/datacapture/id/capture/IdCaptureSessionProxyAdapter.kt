/*
 * Implements the session proxy by reading the native session on every access; native ids are
 * converted through IdNativeTypeFactory.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.data.LocalizedOnlyId
import com.belritra.datacapture.id.data.RejectedId
import com.belritra.datacapture.id.internal.module.capture.NativeIdCaptureSession
import com.belritra.datacapture.id.internal.sdk.IdNativeTypeFactory

/** Each read asks the native session, which holds what the last frame gave. */
internal class IdCaptureSessionProxyAdapter(
    private val _NativeIdCaptureSession: NativeIdCaptureSession
) : IdCaptureSessionProxy {

    /**
     * Each read calls convert again. A null native id gives null without calling it, and the same
     * holds for the two getters below.
     */
    override val newlyCapturedId: CapturedId?
        get() = _NativeIdCaptureSession.newlyCapturedId?.let { IdNativeTypeFactory.convert(it) }

    override val newlyLocalizedOnlyId: LocalizedOnlyId?
        get() = _NativeIdCaptureSession.newlyLocalizedOnlyId?.let { IdNativeTypeFactory.convert(it) }

    override val newlyRejectedId: RejectedId?
        get() = _NativeIdCaptureSession.newlyRejectedId?.let { IdNativeTypeFactory.convert(it) }

    /**
     * Passed straight through, as is toJson; the adapter keeps no state of its own.
     */
    override val frameSequenceId: Long
        get() = _NativeIdCaptureSession.frameSequenceId

    override fun toJson(): String = _NativeIdCaptureSession.toJson()
}
