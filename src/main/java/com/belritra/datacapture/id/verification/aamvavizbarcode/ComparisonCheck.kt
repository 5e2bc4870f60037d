package com.belritra.datacapture.id.verification.aamvavizbarcode

/** One comparison of a value in the AAMVA barcode with the same value in the VIZ. */
interface ComparisonCheck<T> {
    val checkResult: ComparisonCheckResult
    val resultDescription: String
    val aamvaBarcodeValue: T?
    val vizValue: T?
}
