package com.belritra.datacapture.barcode.spark.ui

/** The side of the screen the SparkScan view's controls are on. */
enum class SparkScanViewHandMode { RIGHT, LEFT }
