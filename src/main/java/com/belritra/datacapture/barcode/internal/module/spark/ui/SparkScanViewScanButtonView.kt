package com.belritra.datacapture.barcode.internal.module.spark.ui

/** The scan button of a SparkScan view; so far only its listener is in this module. */
class SparkScanViewScanButtonView private constructor() {

    /** Receives the clicks on the SparkScan view's trigger buttons. */
    interface Listener {
        fun onTargetModeClick()
        fun onFlashClick()
        fun onHandModeClick()
        fun onContinuousClick()
        fun onHapticClick()
        fun onAudioClick()
        fun onBarcodeCountClick()
        fun onFastFindClick()
    }
}
