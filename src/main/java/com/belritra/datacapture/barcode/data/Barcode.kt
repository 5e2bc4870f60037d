package com.belritra.datacapture.barcode.data

import com.belritra.datacapture.core.common.geometry.Quadrilateral

/** A recognized code: its text, its symbology and where it lies in the frame (frame pixels). */
class Barcode(val data: String?, val symbology: Symbology, val location: Quadrilateral)
