package com.belritra.datacapture.core.area

import com.belritra.datacapture.core.common.geometry.FloatWithUnit
import com.belritra.datacapture.core.internal.sdk.area.NativeLocationSelection

/** Where in a frame codes and texts are taken. */
interface LocationSelection {
    fun _locationSelectionImpl(): NativeLocationSelection
}

/** A rectangle of this size around the point of interest. */
class RectangularLocationSelection(val width: FloatWithUnit, val height: FloatWithUnit) : LocationSelection {

    private val impl = NativeLocationSelection(width.value, height.value)

    override fun _locationSelectionImpl(): NativeLocationSelection = impl
}
