/*
 * Wraps a native text-capture overlay, which only newInstance creates, for a given mode. It passes
 * the brush, the guides flag and the viewfinder straight through to the native object. The native
 * object also serves as the generic overlay that a view receives.
 */
package com.belritra.datacapture.text.ui

import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.core.internal.sdk.extensions.of
import com.belritra.datacapture.core.internal.sdk.ui.overlay.NativeDataCaptureOverlay
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.core.ui.overlay.DataCaptureOverlay
import com.belritra.datacapture.core.ui.style.Brush
import com.belritra.datacapture.core.ui.viewfinder.Viewfinder
import com.belritra.datacapture.text.capture.TextCapture
import com.belritra.datacapture.text.internal.module.ui.NativeTextCaptureOverlay
import com.belritra.datacapture.tools.internal.sdk.NativeImpl

/** Shows the texts that a TextCapture reads, its viewfinder and, if asked, the scan area's edges. */
class TextCaptureOverlay private constructor(private val impl: NativeTextCaptureOverlay) : DataCaptureOverlay {

    /**
     * Computed once, so the view always gets the same native overlay object.
     */
    private val dataCaptureOverlayImpl = impl.asDataCaptureOverlay()

    @NativeImpl
    fun _impl(): NativeTextCaptureOverlay = impl

    @NativeImpl
    override fun _dataCaptureOverlayImpl(): NativeDataCaptureOverlay = dataCaptureOverlayImpl

    /** How each text read is framed. */
    var brush: Brush
        get() = Brush.of(impl.brush)
        set(value) {
            // Each read builds a new Brush from the native one, and each write converts to native
            // form, so this class keeps no Kotlin copy of the brush.
            impl.brush = CoreNativeTypeFactory.convert(value)
        }

    var shouldShowScanAreaGuides: Boolean
        get() = impl.shouldShowScanAreaGuides
        set(value) {
            impl.shouldShowScanAreaGuides = value
        }

    /**
     * Kept on this side as well, because the native overlay holds only the viewfinder's native
     * form; null clears it there too.
     */
    var viewfinder: Viewfinder? = null
        set(value) {
            field = value
            impl.viewfinder = value?._viewfinderImpl()
        }

    companion object {
        /** An overlay for the mode, added to the view when one is given. */
        @JvmStatic
        fun newInstance(mode: TextCapture, view: DataCaptureView?): TextCaptureOverlay =
            TextCaptureOverlay(NativeTextCaptureOverlay.create(mode._impl())).also { view?.addOverlay(it) }

        @JvmStatic
        fun defaultBrush(): Brush = Brush.of(NativeTextCaptureOverlay.defaultBrush())
    }
}
