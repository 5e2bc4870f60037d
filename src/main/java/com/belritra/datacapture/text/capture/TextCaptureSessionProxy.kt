/*
 * Declares what a text capture session exposes, and implements it by reading the native session on
 * every access.
 */
package com.belritra.datacapture.text.capture

import com.belritra.datacapture.text.data.CapturedText
import com.belritra.datacapture.text.internal.module.capture.NativeTextCaptureSession
import com.belritra.datacapture.text.internal.sdk.TextNativeTypeFactory
import com.belritra.datacapture.tools.internal.sdk.ProxyAdapter

@ProxyAdapter(NativeTextCaptureSession::class)
interface TextCaptureSessionProxy {
    /** The number of the last frame processed, counted from 1. */
    val frameSequenceId: Long

    /** The texts that the last frame processed brought. */
    val newlyCapturedTexts: List<CapturedText>

    fun toJson(): String
}

internal class TextCaptureSessionProxyAdapter(private val impl: NativeTextCaptureSession) : TextCaptureSessionProxy {

    /**
     * Backed by the native frameSeqIdAndroid property.
     */
    override val frameSequenceId: Long
        get() = impl.frameSeqIdAndroid

    /**
     * Maps every native text through the factory on each read, so a new list is built each time.
     * An empty native list gives an empty list.
     */
    override val newlyCapturedTexts: List<CapturedText>
        get() = impl.capturedTexts.map { TextNativeTypeFactory.convert(it) }

    override fun toJson(): String = impl.toJson()
}
