/*
 * Declares the callbacks through which an IdCapture reports observation start and stop, and
 * per-frame captures, localizations, rejections, errors and timeouts. Every method has an empty
 * default body, so an implementer overrides only the events it cares about. The annotation binds
 * the interface to NativeIdCaptureListener, with IdCapture as the owner.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.core.data.FrameData
import com.belritra.datacapture.id.internal.module.capture.NativeIdCaptureListener
import com.belritra.datacapture.tools.internal.sdk.ProxyFunction
import com.belritra.datacapture.tools.internal.sdk.ProxyReversedAdapter

@ProxyReversedAdapter(value = NativeIdCaptureListener::class, owner = IdCapture::class, provided = true)
interface IdCaptureListener {

    @ProxyFunction
    fun onObservationStarted(mode: IdCapture) { }

    @ProxyFunction
    fun onObservationStopped(mode: IdCapture) { }

    @ProxyFunction
    fun onIdCaptured(mode: IdCapture, session: IdCaptureSession, data: FrameData) { }

    @ProxyFunction
    fun onIdLocalized(mode: IdCapture, session: IdCaptureSession, data: FrameData) { }

    @ProxyFunction
    fun onIdRejected(mode: IdCapture, session: IdCaptureSession, data: FrameData) { }

    /**
     * The error arrives as its own argument; the reversed adapter reads it from the native
     * session, because the native callback carries no error parameter.
     */
    @ProxyFunction
    fun onErrorEncountered(mode: IdCapture, error: Throwable, session: IdCaptureSession, data: FrameData) { }

    @ProxyFunction
    fun onIdCaptureTimedOut(mode: IdCapture, session: IdCaptureSession, data: FrameData) { }
}
