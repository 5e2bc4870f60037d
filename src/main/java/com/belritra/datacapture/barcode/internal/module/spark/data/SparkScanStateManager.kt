/*
 * A plain mutable holder of a SparkScan view's state: right-handed, default scanning mode, torch
 * off, single scanning, haptics and sound on.
 */
package com.belritra.datacapture.barcode.internal.module.spark.data

import com.belritra.datacapture.barcode.spark.ui.SparkScanScanningBehavior
import com.belritra.datacapture.barcode.spark.ui.SparkScanScanningMode
import com.belritra.datacapture.barcode.spark.ui.SparkScanViewHandMode
import com.belritra.datacapture.core.source.TorchState

/** The current state of a SparkScan view, which its controls show. */
class SparkScanStateManager {
    /**
     * Nothing here notifies on change, so readers must fetch the values again.
     */
    var handMode = SparkScanViewHandMode.RIGHT
    var scanningMode: SparkScanScanningMode = SparkScanScanningMode.Default()
    var torchState = TorchState.OFF
    var scanningBehavior = SparkScanScanningBehavior.SINGLE
    var isHapticsEnabled = true
    var isSoundEnabled = true
}
