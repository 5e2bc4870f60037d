package com.belritra.datacapture.barcode.capture

import com.belritra.datacapture.barcode.data.Barcode

/** What one frame gave: the codes that it shows and the frame before did not. */
class BarcodeCaptureSession internal constructor(val newlyRecognizedBarcodes: List<Barcode>)
