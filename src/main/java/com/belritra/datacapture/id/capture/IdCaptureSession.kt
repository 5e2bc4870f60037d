/*
 * Gives read access to the newest captured, localized-only and rejected IDs of a capture session,
 * plus its frame sequence number, by forwarding each read to an adapter built around the native
 * session.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.core.internal.sdk.annotations.Mockable
import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.data.LocalizedOnlyId
import com.belritra.datacapture.id.data.RejectedId
import com.belritra.datacapture.id.internal.module.capture.NativeIdCaptureSession

@Mockable
class IdCaptureSession internal constructor(getImpl: () -> NativeIdCaptureSession) : IdCaptureSessionProxy {

    /**
     * getImpl runs only on the first read of any member, and the one adapter it builds is reused
     * for every later read.
     */
    @Suppress("LeakingThis")
    private val adapter by lazy { IdCaptureSessionProxyAdapter(getImpl()) }

    override val newlyCapturedId: CapturedId?
        get() = adapter.newlyCapturedId

    override val newlyLocalizedOnlyId: LocalizedOnlyId?
        get() = adapter.newlyLocalizedOnlyId

    override val newlyRejectedId: RejectedId?
        get() = adapter.newlyRejectedId

    override val frameSequenceId: Long
        get() = adapter.frameSequenceId

    override fun toJson(): String = adapter.toJson()
}
