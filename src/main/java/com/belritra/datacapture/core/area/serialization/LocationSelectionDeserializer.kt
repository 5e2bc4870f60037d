/*
 * Wraps a native deserializer that records the last location selection it read, and turns that
 * record into an SDK selection object.
 */
package com.belritra.datacapture.core.area.serialization

import com.belritra.datacapture.core.area.LocationSelection
import com.belritra.datacapture.core.area.RectangularLocationSelection
import com.belritra.datacapture.core.common.geometry.FloatWithUnit
import com.belritra.datacapture.core.common.geometry.MeasureUnit
import com.belritra.datacapture.core.internal.module.serialization.NativeLocationSelectionDeserializer
import com.belritra.datacapture.core.internal.sdk.area.NoLocationSelection

/** Reads location selections for a mode deserializer; the last one read is taken once. */
class LocationSelectionDeserializer {

    private val impl = NativeLocationSelectionDeserializer()

    fun _impl(): NativeLocationSelectionDeserializer = impl

    /**
     * A zero or negative side maps to NoLocationSelection. Example: width 40 and height 20 give a
     * 40 by 20 DIP rectangle, and width 40 with height 0 gives the whole frame.
     */
    fun _getAndResetLastLocationSelection(): LocationSelection? = impl.getAndResetLast()?.let {
        if (it.width > 0 && it.height > 0) {
            RectangularLocationSelection(FloatWithUnit(it.width, MeasureUnit.DIP), FloatWithUnit(it.height, MeasureUnit.DIP))
        } else {
            NoLocationSelection
        }
    }
}
