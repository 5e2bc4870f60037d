/*
 * A singleton that selects the whole frame, and its zero-size native selection matches what the
 * deserializer maps to it.
 */
package com.belritra.datacapture.core.internal.sdk.area

import com.belritra.datacapture.core.area.LocationSelection

/** The whole frame is selected. */
object NoLocationSelection : LocationSelection {
    private val impl = NativeLocationSelection(0f, 0f)

    override fun _locationSelectionImpl(): NativeLocationSelection = impl
}
