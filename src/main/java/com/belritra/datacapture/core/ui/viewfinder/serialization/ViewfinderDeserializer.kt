/*
 * Wraps a native viewfinder deserializer. Its native object is handed out through _impl, and the
 * viewfinder it read last is turned into a Kotlin viewfinder on request.
 */
package com.belritra.datacapture.core.ui.viewfinder.serialization

import com.belritra.datacapture.core.common.geometry.FloatWithUnit
import com.belritra.datacapture.core.common.geometry.MeasureUnit
import com.belritra.datacapture.core.internal.module.serialization.NativeViewfinderDeserializer
import com.belritra.datacapture.core.internal.sdk.ui.viewfinder.NativeRectangularViewfinder
import com.belritra.datacapture.core.internal.sdk.ui.viewfinder.NoViewfinder
import com.belritra.datacapture.core.ui.viewfinder.RectangularViewfinder
import com.belritra.datacapture.core.ui.viewfinder.RectangularViewfinderStyle
import com.belritra.datacapture.core.ui.viewfinder.Viewfinder

/** Reads viewfinders for a mode deserializer; the last one read is taken once. */
class ViewfinderDeserializer {

    private val impl = NativeViewfinderDeserializer()

    fun _impl(): NativeViewfinderDeserializer = impl

    /**
     * Returns null when the native side has no viewfinder to give. The native result is read and
     * converted in one call.
     */
    fun _getAndResetLastViewfinder(): Viewfinder? = impl.getAndResetLast()?.let {
        if (it is NativeRectangularViewfinder) {
            // A rectangular native viewfinder is rebuilt with the LEGACY style, its height in DIP
            // and its ratio. For example, 100 dip high with ratio 1.5 describes a frame 150 dip
            // wide.
            RectangularViewfinder(RectangularViewfinderStyle.LEGACY).apply {
                setHeightAndAspectRatio(FloatWithUnit(it.heightDip, MeasureUnit.DIP), it.widthToHeight)
            }
        } else {
            // Any other kind of native viewfinder maps to NoViewfinder.
            NoViewfinder
        }
    }
}
