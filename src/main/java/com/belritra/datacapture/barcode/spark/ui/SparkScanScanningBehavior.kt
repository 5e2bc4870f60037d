package com.belritra.datacapture.barcode.spark.ui

/** Whether one press of the scan button scans one code or keeps scanning. */
enum class SparkScanScanningBehavior { SINGLE, CONTINUOUS }
