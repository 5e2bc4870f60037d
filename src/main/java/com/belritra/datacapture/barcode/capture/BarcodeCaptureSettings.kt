package com.belritra.datacapture.barcode.capture

import com.belritra.datacapture.barcode.data.Symbology

/** The symbologies that a barcode capture looks for; none at first. */
class BarcodeCaptureSettings {

    internal val enabledSymbologies = mutableSetOf<Symbology>()

    fun enableSymbology(symbology: Symbology, enabled: Boolean) {
        if (enabled) enabledSymbologies.add(symbology) else enabledSymbologies.remove(symbology)
    }
}
