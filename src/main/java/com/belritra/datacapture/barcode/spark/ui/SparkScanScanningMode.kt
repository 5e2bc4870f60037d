package com.belritra.datacapture.barcode.spark.ui

/** How SparkScan picks the codes it scans: any code in view, or only the one aimed at. */
sealed class SparkScanScanningMode {
    class Default : SparkScanScanningMode()

    class Target : SparkScanScanningMode()
}
