/*
 * Read-only wrapper over a native ColombiaDl barcode result whose two properties forward to
 * nativeImpl; equality and hashing use their values, not the native object.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.id.internal.module.data.NativeColombiaDlBarcodeResult

class ColombiaDlBarcodeResult private constructor(
    private val nativeImpl: NativeColombiaDlBarcodeResult
) {
    val categories: List<String>
        get() = nativeImpl.categories

    val identificationType: String
        get() = nativeImpl.identificationType

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ColombiaDlBarcodeResult

        // List equality compares element by element and in order, so the same categories in a
        // different order make the results unequal.
        if (categories != other.categories) return false
        if (identificationType != other.identificationType) return false

        return true
    }

    override fun hashCode(): Int {
        // Seeds directly with the list's hash, which itself folds each element's hash in order.
        var hash = categories.hashCode()
        hash = 31 * hash + identificationType.hashCode()
        return hash
    }

    companion object {
        @Suppress("UNUSED")
        internal fun forNativeImpl(nativeImpl: NativeColombiaDlBarcodeResult): ColombiaDlBarcodeResult =
            ColombiaDlBarcodeResult(nativeImpl)
    }
}
