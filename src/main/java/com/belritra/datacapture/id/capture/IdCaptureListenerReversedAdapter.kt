/*
 * Bridges native ID-capture callbacks to an app-supplied IdCaptureListener. Each override looks up
 * the Kotlin counterparts of the native mode, session and frame in the proxy cache, creating them
 * the first time they are seen, then forwards the call to the listener. The owning IdCapture is
 * held weakly. Once it is collected, every callback returns without forwarding anything.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData
import com.belritra.datacapture.id.internal.module.capture.NativeIdCapture
import com.belritra.datacapture.id.internal.module.capture.NativeIdCaptureListener
import com.belritra.datacapture.id.internal.module.capture.NativeIdCaptureSession
import com.belritra.datacapture.id.internal.sdk.IdNativeTypeFactory
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.globalProxyCache

import java.lang.ref.WeakReference

/**
 * The proxyCache defaults to the shared global cache, so wrappers created here are the same
 * instances other adapters resolve for the same native objects.
 */
class IdCaptureListenerReversedAdapter(
    private val _IdCaptureListener: IdCaptureListener,
    _IdCapture: IdCapture,
    internal val proxyCache: ProxyCache = globalProxyCache
) : NativeIdCaptureListener() {
    /**
     * Held weakly so this adapter does not keep the IdCapture reachable; each callback checks
     * get() and does nothing when it returns null.
     */
    private val owner = WeakReference(_IdCapture)

    override fun onObservationStarted(mode: NativeIdCapture) {
        owner.get()?.let { owner ->
            val _mode = proxyCache.getOrPut(NativeIdCapture::class, null, mode) { owner }
            _IdCaptureListener.onObservationStarted(_mode)
        }
    }

    override fun onObservationStopped(mode: NativeIdCapture) {
        owner.get()?.let { owner ->
            val _mode = proxyCache.getOrPut(NativeIdCapture::class, null, mode) { owner }
            _IdCaptureListener.onObservationStopped(_mode)
        }
    }

    override fun onIdCaptured(
        idCapture: NativeIdCapture,
        session: NativeIdCaptureSession,
        frameData: NativeFrameData
    ) {
        owner.get()?.let { owner ->
            val _idCapture =
                proxyCache.getOrPut(NativeIdCapture::class, null, idCapture) { owner }
            // The session wrapper is taken from the owner rather than built from the native
            // session, and the factory runs only when the cache has no entry yet.
            val _session = proxyCache.getOrPut(NativeIdCaptureSession::class, null, session) { owner._session() }
            val _frameData =
                proxyCache.getOrPut(NativeFrameData::class, null, frameData) { CoreNativeTypeFactory.convert(frameData) }
            _IdCaptureListener.onIdCaptured(_idCapture, _session, _frameData)
        }
    }

    override fun onIdLocalized(
        idCapture: NativeIdCapture,
        session: NativeIdCaptureSession,
        frameData: NativeFrameData
    ) {
        owner.get()?.let { owner ->
            val _idCapture =
                proxyCache.getOrPut(NativeIdCapture::class, null, idCapture) { owner }
            val _session = proxyCache.getOrPut(NativeIdCaptureSession::class, null, session) { owner._session() }
            val _frameData =
                proxyCache.getOrPut(NativeFrameData::class, null, frameData) { CoreNativeTypeFactory.convert(frameData) }
            _IdCaptureListener.onIdLocalized(_idCapture, _session, _frameData)
        }
    }

    override fun onIdRejected(
        idCapture: NativeIdCapture,
        session: NativeIdCaptureSession,
        frameData: NativeFrameData
    ) {
        owner.get()?.let { owner ->
            val _idCapture =
                proxyCache.getOrPut(NativeIdCapture::class, null, idCapture) { owner }
            val _session = proxyCache.getOrPut(NativeIdCaptureSession::class, null, session) { owner._session() }
            val _frameData =
                proxyCache.getOrPut(NativeFrameData::class, null, frameData) { CoreNativeTypeFactory.convert(frameData) }
            _IdCaptureListener.onIdRejected(_idCapture, _session, _frameData)
        }
    }

    override fun onErrorEncountered(
        idCapture: NativeIdCapture,
        session: NativeIdCaptureSession,
        frameData: NativeFrameData
    ) {
        owner.get()?.let { owner ->
            val _idCapture =
                proxyCache.getOrPut(NativeIdCapture::class, null, idCapture) { owner }
            // The error is not cached: it is converted afresh from session.error on every call.
            val _error = IdNativeTypeFactory.convert(session.error)
            val _session =
                proxyCache.getOrPut(NativeIdCaptureSession::class, null, session) { owner._session() }
            val _frameData =
                proxyCache.getOrPut(NativeFrameData::class, null, frameData) { CoreNativeTypeFactory.convert(frameData) }
            _IdCaptureListener.onErrorEncountered(_idCapture, _error, _session, _frameData)
        }
    }

    /**
     * IdCaptureListener declares no matching method, so capture-issue events are consumed here and
     * never reach app code.
     */
    override fun onCaptureIssueEncountered(idCapture: NativeIdCapture, session: NativeIdCaptureSession, frameData: NativeFrameData) {
        // Nothing to do
    }

    override fun onIdCaptureTimedOut(
        idCapture: NativeIdCapture,
        session: NativeIdCaptureSession,
        frameData: NativeFrameData
    ) {
        owner.get()?.let { owner ->
            val _idCapture =
                proxyCache.getOrPut(NativeIdCapture::class, null, idCapture) { owner }
            val _session = proxyCache.getOrPut(NativeIdCaptureSession::class, null, session) { owner._session() }
            val _frameData =
                proxyCache.getOrPut(NativeFrameData::class, null, frameData) { CoreNativeTypeFactory.convert(frameData) }
            _IdCaptureListener.onIdCaptureTimedOut(_idCapture, _session, _frameData)
        }
    }
}
