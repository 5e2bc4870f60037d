/*
 * Declares the overlay members that IdCaptureOverlay exposes. The ProxyAdapter annotation binds
 * each one to NativeIdCaptureOverlay, and each ProxyFunction names the native property it maps to.
 * IdCaptureOverlayProxyAdapter implements this interface by forwarding every call to a single
 * native overlay.
 */
package com.belritra.datacapture.id.ui.overlay

import com.belritra.datacapture.core.internal.sdk.ui.overlay.NativeDataCaptureOverlay
import com.belritra.datacapture.core.ui.overlay.DataCaptureOverlay
import com.belritra.datacapture.core.ui.style.Brush
import com.belritra.datacapture.id.internal.module.ui.NativeIdCaptureOverlay
import com.belritra.datacapture.id.ui.IdLayoutLineStyle
import com.belritra.datacapture.id.ui.IdLayoutStyle
import com.belritra.datacapture.tools.internal.sdk.NativeImpl
import com.belritra.datacapture.tools.internal.sdk.ProxyAdapter
import com.belritra.datacapture.tools.internal.sdk.ProxyFunction

@ProxyAdapter(NativeIdCaptureOverlay::class)
interface IdCaptureOverlayProxy : DataCaptureOverlay {

    /**
     * Returns the native object in its generic overlay form, which the base DataCaptureOverlay
     * contract requires.
     */
    @NativeImpl
    override fun _dataCaptureOverlayImpl(): NativeDataCaptureOverlay

    @NativeImpl
    fun _impl(): NativeIdCaptureOverlay

    @get:ProxyFunction(property = "capturedBrush")
    @set:ProxyFunction(property = "capturedBrush")
    var capturedBrush: Brush

    @get:ProxyFunction(property = "idLayoutLineStyle")
    @set:ProxyFunction(property = "idLayoutLineStyle")
    var idLayoutLineStyle: IdLayoutLineStyle

    @get:ProxyFunction(property = "idLayoutStyle")
    @set:ProxyFunction(property = "idLayoutStyle")
    var idLayoutStyle: IdLayoutStyle

    @get:ProxyFunction(property = "localizedBrush")
    @set:ProxyFunction(property = "localizedBrush")
    var localizedBrush: Brush

    @get:ProxyFunction(property = "rejectedBrush")
    @set:ProxyFunction(property = "rejectedBrush")
    var rejectedBrush: Brush

    /**
     * The text hints are write-only here: no getter is declared for either side.
     */
    @ProxyFunction
    fun setBackSideTextHint(text: String)

    @ProxyFunction
    fun setFrontSideTextHint(text: String)
}
