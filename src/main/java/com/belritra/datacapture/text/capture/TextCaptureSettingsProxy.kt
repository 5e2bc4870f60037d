package com.belritra.datacapture.text.capture

import com.belritra.datacapture.core.common.Direction
import com.belritra.datacapture.text.internal.module.capture.NativeTextCaptureSettings
import com.belritra.datacapture.tools.internal.sdk.NativeImpl
import com.belritra.datacapture.tools.internal.sdk.ProxyAdapter

@ProxyAdapter(NativeTextCaptureSettings::class)
interface TextCaptureSettingsProxy {
    @NativeImpl
    fun _impl(): NativeTextCaptureSettings

    var recognitionDirection: Direction
}

/**
 * Forwards to native settings. The public recognitionDirection maps to the native
 * userRecognitionDirection.
 */
internal class TextCaptureSettingsProxyAdapter(private val impl: NativeTextCaptureSettings) : TextCaptureSettingsProxy {

    override fun _impl(): NativeTextCaptureSettings = impl

    /**
     * Reads and writes go straight to the native object, so the adapter keeps no copy that could
     * fall out of date.
     */
    override var recognitionDirection: Direction
        get() = impl.userRecognitionDirection
        set(value) {
            impl.userRecognitionDirection = value
        }
}
