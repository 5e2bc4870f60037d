package com.belritra.datacapture.text.capture

import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData
import com.belritra.datacapture.text.internal.module.capture.NativeTextCapture
import com.belritra.datacapture.text.internal.module.capture.NativeTextCaptureListener
import com.belritra.datacapture.text.internal.module.capture.NativeTextCaptureSession
import com.belritra.datacapture.text.internal.sdk.TextNativeTypeFactory
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.getGlobalProxyCache
import java.lang.ref.WeakReference

/**
 * An adapter of the [NativeTextCaptureListener] interface, that takes a
 * [TextCapture] and a [TextCaptureListener], receives events from the native
 * [NativeTextCaptureListener] and forwards them to the provided
 * [TextCaptureListener].
 *
 * It is reversed in a sense that the [NativeTextCaptureListener] interface
 * is called to notify about events in a [TextCapture]. It is an inversion of
 * the way [TextCaptureListener] operates, as such clients implement it
 * directly.
 */
internal class TextCaptureListenerReversedAdapter(
    _TextCaptureListener: TextCaptureListener,
    _TextCapture: TextCapture,
    internal val proxyCache: ProxyCache = getGlobalProxyCache()
) : NativeTextCaptureListener() {

    private val listener: TextCaptureListener = _TextCaptureListener

    /**
     * Held weakly so the native listener does not keep the capture alive; the forwarded-to
     * listener is held strongly.
     */
    private val captureRef = WeakReference(_TextCapture)

    override fun onObservationStarted(mode: NativeTextCapture) {
        // Every callback is ignored once the capture has been collected. The cache maps the native
        // mode to this capture, storing it only when no entry exists.
        captureRef.get()?.let {
            val capture = proxyCache.getOrPut(
                nativeType = NativeTextCapture::class,
                key = null,
                nativeObject = mode
            ) { it }
            listener.onObservationStarted(capture)
        }
    }

    override fun onObservationStopped(mode: NativeTextCapture) {
        captureRef.get()?.let {
            val capture = proxyCache.getOrPut(
                nativeType = NativeTextCapture::class,
                key = null,
                nativeObject = mode
            ) { it }
            listener.onObservationStopped(capture)
        }
    }

    override fun onScan(
        textCapture: NativeTextCapture,
        session: NativeTextCaptureSession,
        frameData: NativeFrameData
    ) {
        captureRef.get()?.let {
            val capture = proxyCache.getOrPut(
                nativeType = NativeTextCapture::class,
                key = null,
                nativeObject = textCapture
            ) { it }
            // The session comes from the capture's own `_session()`, so listeners get the same
            // object the capture exposes.
            val textCaptureSession = proxyCache.getOrPut(
                nativeType = NativeTextCaptureSession::class,
                key = null,
                nativeObject = session
            ) { it._session() }
            // Frame data is cached under its native object; conversion runs only when no entry
            // exists yet.
            val frame = proxyCache.getOrPut(
                nativeType = NativeFrameData::class,
                key = null,
                nativeObject = frameData
            ) { TextNativeTypeFactory.convert(frameData) }
            listener.onTextCaptured(capture, textCaptureSession, frame)
        }
    }
}
