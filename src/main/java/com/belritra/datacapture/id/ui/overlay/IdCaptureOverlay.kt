/*
 * Provides the public overlay that draws ID capture feedback on a DataCaptureView. Its brush,
 * style and hint members come from IdCaptureOverlayProxy, delegated to an
 * IdCaptureOverlayProxyAdapter that wraps the same NativeIdCaptureOverlay. The companion's
 * newInstance is the usual way to build one: it checks the mode and view share a context, creates
 * the native overlay from the mode, then attaches it to the view. The default...() functions read
 * their values from NativeIdCaptureOverlay's static defaults.
 */
package com.belritra.datacapture.id.ui.overlay

import com.belritra.datacapture.core.internal.sdk.annotations.Mockable
import com.belritra.datacapture.core.internal.sdk.extensions.of
import com.belritra.datacapture.core.internal.sdk.ui.overlay.checkAttachedToSameDataCaptureContext
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.core.ui.overlay.DataCaptureOverlay
import com.belritra.datacapture.core.ui.style.Brush
import com.belritra.datacapture.id.capture.IdCapture
import com.belritra.datacapture.id.internal.module.ui.NativeIdCaptureOverlay
import com.belritra.datacapture.id.ui.IdLayout
import com.belritra.datacapture.id.ui.IdLayoutLineStyle
import com.belritra.datacapture.id.ui.IdLayoutStyle

@Mockable
class IdCaptureOverlay(
    impl: NativeIdCaptureOverlay
) : DataCaptureOverlay, IdCaptureOverlayProxy by IdCaptureOverlayProxyAdapter(impl) {

    @Deprecated(
        message = "Layout is computed automatically based on supported ID Document Types",
    )
    /**
     * Reads manuallySelectedIdLayout, so the getter returns the layout passed to this setter, not
     * one chosen automatically.
     */
    var idLayout: IdLayout
        get() = _impl().manuallySelectedIdLayout
        set(value) {
            _impl().setIdLayout(value)
        }

    companion object {

        /**
         * Convenience factory method to create a `IdCaptureOverlay` instance.
         *
         * @param mode the mode instance to add the overlay to.
         * @return an instance of `IdCaptureOverlay`.
         */
        @JvmStatic
        fun newInstance(
            mode: IdCapture,
            view: DataCaptureView?
        ): IdCaptureOverlay {
            // The check runs before any native overlay exists. The lambda supplies the message
            // used when the mode and the view belong to different DataCaptureContexts.
            mode.checkAttachedToSameDataCaptureContext(view) {
                "IdCapture and DataCaptureView must be attached to the same DataCaptureContext"
            }
            // The view may be null. In that case the overlay is still created but is not attached,
            // and the caller must add it to a view.
            return IdCaptureOverlay(mode).also {
                view?.addOverlay(it)
            }
        }

        /**
         * The default value for the `localizedBrush` property.
         *
         */
        @Deprecated(
            "Replaced by IdCaptureOverlay.defaultLocalizedBrush()",
            ReplaceWith("IdCaptureOverlay.defaultLocalizedBrush()")
        )
        /**
         * As a JvmField, this is filled once when the companion is initialized and then holds that
         * single Brush. Each call to defaultLocalizedBrush() instead runs Brush.of on the native
         * default again.
         */
        @JvmField
        val DEFAULT_LOCALIZED_BRUSH: Brush = defaultLocalizedBrush()

        /**
         * The default value for the `rejectedBrush` property.
         *
         */
        @Deprecated(
            "Replaced by IdCaptureOverlay.defaultRejectedBrush()",
            ReplaceWith("IdCaptureOverlay.defaultRejectedBrush()")
        )
        @JvmField
        val DEFAULT_REJECTED_BRUSH: Brush = defaultRejectedBrush()

        /**
         * The default value for the `capturedBrush` property.
         *
         */
        @Deprecated(
            "Replaced by IdCaptureOverlay.defaultCapturedBrush()",
            ReplaceWith("IdCaptureOverlay.defaultCapturedBrush()")
        )
        @JvmField
        val DEFAULT_CAPTURED_BRUSH: Brush = defaultCapturedBrush()

        @JvmStatic
        fun defaultLocalizedBrush(): Brush {
            return Brush.of(NativeIdCaptureOverlay.defaultLocalizedBrush())
        }

        @JvmStatic
        fun defaultRejectedBrush(): Brush {
            return Brush.of(NativeIdCaptureOverlay.defaultRejectedBrush())
        }

        @JvmStatic
        fun defaultCapturedBrush(): Brush {
            return Brush.of(NativeIdCaptureOverlay.defaultCapturedBrush())
        }

        /**
         * Unlike the brush defaults, the layout style values are returned as the native side
         * supplies them, without a Brush.of conversion.
         */
        @JvmStatic
        fun defaultIdLayoutStyle(): IdLayoutStyle {
            return NativeIdCaptureOverlay.defaultIdLayoutStyle()
        }

        @JvmStatic
        fun defaultIdLayoutLineStyle(): IdLayoutLineStyle {
            return NativeIdCaptureOverlay.defaultIdLayoutLineStyle()
        }

        @JvmStatic
        fun defaultIdLayout(): IdLayout {
            return NativeIdCaptureOverlay.defaultIdLayout()
        }
    }

    /**
     * Builds the native overlay from the native implementation of the given IdCapture mode. Only
     * newInstance uses this constructor, after its context check.
     */
    private constructor(idCapture: IdCapture) : this(
        impl = NativeIdCaptureOverlay.create(idCapture._impl())
    )
}
