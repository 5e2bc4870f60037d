/*
 * Maps each symbology to a readable name, and the exhaustive when gives every enum constant
 * exactly one name.
 */
package com.belritra.datacapture.barcode.data

class SymbologyDescription private constructor(val readableName: String) {

    companion object {
        @JvmStatic
        fun create(symbology: Symbology): SymbologyDescription = SymbologyDescription(
            when (symbology) {
                Symbology.EAN13_UPCA -> "EAN-13"
                Symbology.EAN8 -> "EAN-8"
                Symbology.UPCE -> "UPC-E"
            }
        )
    }
}
