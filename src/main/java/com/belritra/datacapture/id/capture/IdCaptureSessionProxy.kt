/*
 * Declares what a listener can read from an id capture session: the id that the latest frame
 * captured, only localized or rejected, that frame's sequence number, and JSON.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.data.LocalizedOnlyId
import com.belritra.datacapture.id.data.RejectedId
import com.belritra.datacapture.id.internal.module.capture.NativeIdCaptureSession
import com.belritra.datacapture.tools.internal.sdk.ProxyAdapter

@ProxyAdapter(NativeIdCaptureSession::class)
interface IdCaptureSessionProxy {
    val newlyCapturedId: CapturedId?

    val newlyLocalizedOnlyId: LocalizedOnlyId?

    val newlyRejectedId: RejectedId?

    val frameSequenceId: Long

    fun toJson(): String
}
