/*
 * A viewfinder that keeps one native rectangular viewfinder and passes size settings on to it; the
 * style is only stored here.
 */
package com.belritra.datacapture.core.ui.viewfinder

import com.belritra.datacapture.core.common.geometry.FloatWithUnit
import com.belritra.datacapture.core.internal.sdk.ui.viewfinder.NativeRectangularViewfinder

/** A rectangle that marks where codes are scanned, centred in the scan area. */
class RectangularViewfinder(val style: RectangularViewfinderStyle) : Viewfinder {

    private val impl = NativeRectangularViewfinder()

    override fun _viewfinderImpl(): NativeRectangularViewfinder = impl

    fun setHeightAndAspectRatio(height: FloatWithUnit, widthToHeightAspectRatio: Float) {
        // Only the number crosses over: the unit of height is dropped here, and the deserializer
        // passes values in DIP.
        impl.setHeightAndAspectRatio(height.value, widthToHeightAspectRatio)
    }
}

enum class RectangularViewfinderStyle { LEGACY }
