/*
 * Read-only wrapper over a native Colombia ID barcode result exposing only bloodType, which
 * forwards to nativeImpl on each read.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.id.internal.module.data.NativeColombiaIdBarcodeResult

class ColombiaIdBarcodeResult private constructor(
    private val nativeImpl: NativeColombiaIdBarcodeResult
) {
    val bloodType: String
        get() = nativeImpl.bloodType

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ColombiaIdBarcodeResult) {
            return false
        }

        return bloodType == other.bloodType
    }

    override fun hashCode(): Int {
        // With one field the result is 31 * 17 + bloodType.hashCode(), that is 527 plus that hash,
        // which stays consistent with equals comparing bloodType alone.
        var hash = 17
        hash = 31 * hash + bloodType.hashCode()
        return hash
    }

    companion object {
        @Suppress("UNUSED")
        internal fun forNativeImpl(nativeImpl: NativeColombiaIdBarcodeResult): ColombiaIdBarcodeResult =
            ColombiaIdBarcodeResult(nativeImpl)
    }
}
