package com.belritra.datacapture.core.capture

import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext
import com.belritra.datacapture.core.source.FrameSource

/**
 * Joins a frame source to the capture modes that process its frames.
 */
class DataCaptureContext private constructor(private val impl: NativeDataCaptureContext) {

    var frameSource: FrameSource? = null
        private set

    fun _impl(): NativeDataCaptureContext = impl

    /** Frames of [frameSource] go to the modes of this context; [whenDone] gets true once it is set. */
    fun setFrameSource(frameSource: FrameSource?, whenDone: ((Boolean) -> Unit)?) {
        this.frameSource = frameSource
        impl.setFrameSource(frameSource?._frameSourceImpl())
        whenDone?.invoke(true)
    }

    fun addMode(mode: DataCaptureMode) {
        impl.addMode(mode._dataCaptureModeImpl())
        mode._setDataCaptureContext(this)
    }

    companion object {
        @JvmStatic
        fun forLicenseKey(licenseKey: String): DataCaptureContext =
            DataCaptureContext(NativeDataCaptureContext.create(licenseKey))
    }
}
