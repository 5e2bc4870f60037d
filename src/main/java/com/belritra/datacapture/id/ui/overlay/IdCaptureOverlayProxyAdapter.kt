/*
 * Implements IdCaptureOverlayProxy by forwarding every member to one NativeIdCaptureOverlay passed
 * in at construction. Brush properties pass through CoreNativeTypeFactory in both directions,
 * while layout styles and text hints are handed over unchanged. Nothing is stored here, so each
 * getter reflects the current native state.
 */
package com.belritra.datacapture.id.ui.overlay

import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.core.internal.sdk.ui.overlay.NativeDataCaptureOverlay
import com.belritra.datacapture.core.ui.style.Brush
import com.belritra.datacapture.id.internal.module.ui.NativeIdCaptureOverlay
import com.belritra.datacapture.id.ui.IdLayoutLineStyle
import com.belritra.datacapture.id.ui.IdLayoutStyle
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.globalProxyCache

internal class IdCaptureOverlayProxyAdapter(
    private val _NativeIdCaptureOverlay: NativeIdCaptureOverlay,
    internal val proxyCache: ProxyCache = globalProxyCache
) : IdCaptureOverlayProxy {
    /**
     * Taken once at construction, so _dataCaptureOverlayImpl returns the same generic native view
     * of this overlay on every call.
     */
    private val dataCaptureOverlayImpl: NativeDataCaptureOverlay =
        _NativeIdCaptureOverlay.asDataCaptureOverlay()
    override fun _impl(): NativeIdCaptureOverlay {
        return _NativeIdCaptureOverlay
    }

    override fun _dataCaptureOverlayImpl(): NativeDataCaptureOverlay {
        return dataCaptureOverlayImpl
    }

    override fun setFrontSideTextHint(text: String) {
        _NativeIdCaptureOverlay.setFrontSideTextHint(text)
    }

    override fun setBackSideTextHint(text: String) {
        _NativeIdCaptureOverlay.setBackSideTextHint(text)
    }

    /**
     * The getter converts the native brush to a public Brush, and the setter converts back before
     * storing. The same two-way conversion applies to localizedBrush and rejectedBrush below.
     */
    override var capturedBrush: Brush
        get() = _NativeIdCaptureOverlay.getCapturedBrush().let { CoreNativeTypeFactory.convert(it) }
        set(value) {
            _NativeIdCaptureOverlay.setCapturedBrush(CoreNativeTypeFactory.convert(value))
        }

    /**
     * Layout styles are the same type on both sides, so the value is passed straight through with
     * no conversion.
     */
    override var idLayoutLineStyle: IdLayoutLineStyle
        get() = _NativeIdCaptureOverlay.getIdLayoutLineStyle()
        set(value) {
            _NativeIdCaptureOverlay.setIdLayoutLineStyle(value)
        }

    override var idLayoutStyle: IdLayoutStyle
        get() = _NativeIdCaptureOverlay.getIdLayoutStyle()
        set(value) {
            _NativeIdCaptureOverlay.setIdLayoutStyle(value)
        }

    override var localizedBrush: Brush
        get() = _NativeIdCaptureOverlay.getLocalizedBrush().let { CoreNativeTypeFactory.convert(it) }
        set(value) {
            _NativeIdCaptureOverlay.setLocalizedBrush(CoreNativeTypeFactory.convert(value))
        }

    override var rejectedBrush: Brush
        get() = _NativeIdCaptureOverlay.getRejectedBrush().let { CoreNativeTypeFactory.convert(it) }
        set(value) {
            _NativeIdCaptureOverlay.setRejectedBrush(CoreNativeTypeFactory.convert(value))
        }

}
