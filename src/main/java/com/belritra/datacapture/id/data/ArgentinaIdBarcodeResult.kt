/*
 * Wraps a native Argentina ID barcode result, exposing its copy and personal ID number as
 * properties read from the native object on each access. Instances are built only through the
 * internal factory. Equality and hashing use just these two values.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.id.internal.module.data.NativeArgentinaIdBarcodeResult

class ArgentinaIdBarcodeResult private constructor(
    private val nativeImpl: NativeArgentinaIdBarcodeResult
) {

    /**
     * The copy from the barcode.
     */
    val documentCopy: String
        get() = nativeImpl.getCopy()

    /**
     * The personal ID number from the barcode.
     */
    val personalIdNumber: String
        get() = nativeImpl.getPersonalIdNumber()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The is-check also rejects null, so no separate null test is needed.
        if (other !is ArgentinaIdBarcodeResult) return false
        return documentCopy == other.documentCopy &&
                personalIdNumber == other.personalIdNumber
    }

    override fun hashCode(): Int {
        // Starts from a nonzero seed of 17, then folds in both fields with a multiplier of 31.
        var result = 17
        result = 31 * result + documentCopy.hashCode()
        result = 31 * result + personalIdNumber.hashCode()
        return result
    }

    companion object {

        internal fun forNativeImpl(nativeImpl: NativeArgentinaIdBarcodeResult):
            ArgentinaIdBarcodeResult = ArgentinaIdBarcodeResult(nativeImpl)
    }
}
