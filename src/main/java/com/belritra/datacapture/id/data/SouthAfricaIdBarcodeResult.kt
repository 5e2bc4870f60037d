/*
 * Wraps a native South African ID barcode result and exposes the birth country, its ISO form, the
 * citizenship status and the personal ID number as strings. Each string is read from the native
 * object on every access. Equality and hashing cover exactly these four properties, and instances
 * are created only through forNativeImpl.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.id.internal.module.data.NativeSouthAfricaIdBarcodeResult

class SouthAfricaIdBarcodeResult private constructor(private val nativeImpl: NativeSouthAfricaIdBarcodeResult) {

    val countryOfBirth: String
        get() = nativeImpl.countryOfBirth

    val countryOfBirthIso: String
        get() = nativeImpl.countryOfBirthIso

    val citizenshipStatus: String
        get() = nativeImpl.citizenshipStatus

    val personalIdNumber: String
        get() = nativeImpl.personalIdNumber

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SouthAfricaIdBarcodeResult) return false

        // Equal field values are enough, even when the two wrappers hold different native objects.
        return countryOfBirth == other.countryOfBirth &&
               countryOfBirthIso == other.countryOfBirthIso &&
               citizenshipStatus == other.citizenshipStatus &&
               personalIdNumber == other.personalIdNumber
    }

    override fun hashCode(): Int {
        // Each field is folded in as 31 times the running value plus that field's hash, starting
        // from 17, so reordering these lines changes the result.
        var result = 17
        result = 31 * result + countryOfBirth.hashCode()
        result = 31 * result + countryOfBirthIso.hashCode()
        result = 31 * result + citizenshipStatus.hashCode()
        result = 31 * result + personalIdNumber.hashCode()
        return result
    }

    companion object {
        internal fun forNativeImpl(nativeImpl: NativeSouthAfricaIdBarcodeResult): SouthAfricaIdBarcodeResult {
            return SouthAfricaIdBarcodeResult(nativeImpl)
        }
    }
}
