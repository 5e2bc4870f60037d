package com.belritra.datacapture.text.capture

import com.belritra.datacapture.core.data.FrameData
import com.belritra.datacapture.text.internal.module.capture.NativeTextCaptureListener
import com.belritra.datacapture.tools.internal.sdk.ProxyFunction
import com.belritra.datacapture.tools.internal.sdk.ProxyReversedAdapter

@ProxyReversedAdapter(value = NativeTextCaptureListener::class, owner = TextCapture::class, provided = true)
interface TextCaptureListener {

    @ProxyFunction
    fun onObservationStarted(capture: TextCapture) { }

    @ProxyFunction
    fun onObservationStopped(capture: TextCapture) { }

    /** Called on the frame's thread when a frame brought new texts; they are in the session. */
    @ProxyFunction
    fun onTextCaptured(mode: TextCapture, session: TextCaptureSession, data: FrameData)
}
