/*
 * Session wrapper that builds its TextCaptureSessionProxyAdapter only on first use, by calling
 * getImpl at that moment. Both properties and toJson read through that one adapter, so each access
 * reflects the native session it wraps.
 */
package com.belritra.datacapture.text.capture

import com.belritra.datacapture.core.internal.sdk.annotations.Mockable
import com.belritra.datacapture.text.data.CapturedText
import com.belritra.datacapture.text.internal.module.capture.NativeTextCaptureSession

/** See {@link com.belritra.datacapture.text.capture.TextCaptureSessionProxy} */
@Mockable
class TextCaptureSession(getImpl: () -> NativeTextCaptureSession) : TextCaptureSessionProxy {

    /**
     * Kotlin's default lazy is synchronized, so getImpl runs once when it succeeds and is never
     * called if no member is read.
     */
    private val lazyProxyAdapter =
        lazy { TextCaptureSessionProxyAdapter(getImpl()) }

    /** See {@link com.belritra.datacapture.text.capture.TextCaptureSessionProxy#getFrameSequenceId() } */
    override val frameSequenceId: Long
        get() = lazyProxyAdapter.value.frameSequenceId

    /** See {@link com.belritra.datacapture.text.capture.TextCaptureSessionProxy#getNewlyCapturedTexts() } */
    override val newlyCapturedTexts: List<@JvmSuppressWildcards CapturedText>
        get() = lazyProxyAdapter.value.newlyCapturedTexts

    /** See {@link com.belritra.datacapture.text.capture.TextCaptureSessionProxy#toJson() } */
    override fun toJson(): String {
        return lazyProxyAdapter.value.toJson()
    }
}
