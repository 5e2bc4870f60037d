/*
 * Wraps a native APEC business travel card MRZ result and exposes its fields as read-only
 * properties. Each getter queries the native object again on every access, and the expiry date is
 * converted with toDateResult. The constructor is private, so instances come only from the
 * internal companion factory. Equality and hashing compare the five exposed values, not the native
 * reference.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.id.internal.module.data.NativeApecBusinessTravelCardMrzResult
import com.belritra.datacapture.id.internal.module.toDateResult

/**
 * Contains the result of parsing from a APEC business travel card MRZ.
 */
class ApecBusinessTravelCardMrzResult private constructor(
    private val nativeImpl: NativeApecBusinessTravelCardMrzResult
) {

    /**
     * The document code.
     */
    val documentCode: String
        get() = nativeImpl.getDocumentCode()

    /**
     * The ISO code of the passport issuing country/region.
     */
    val passportIssuerIso: String
        get() = nativeImpl.getPassportIssuerIso()

    /**
     * The passport number.
     */
    val passportNumber: String
        get() = nativeImpl.getPassportNumber()

    /**
     * The passport date of expiry.
     */
    val passportDateOfExpiry: DateResult?
        get() = nativeImpl.getPassportDateOfExpiry()?.toDateResult()

    /**
     * The string captured from the MRZ.
     */
    val capturedMrz: String
        get() = nativeImpl.getCapturedMrz()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other has a null javaClass, so it fails this check and returns false before the
        // cast below.
        if (javaClass != other?.javaClass) return false
        other as ApecBusinessTravelCardMrzResult
        return documentCode == other.documentCode &&
                passportIssuerIso == other.passportIssuerIso &&
                passportNumber == other.passportNumber &&
                passportDateOfExpiry == other.passportDateOfExpiry &&
                capturedMrz == other.capturedMrz
    }

    override fun hashCode(): Int {
        // Hashes the same five fields that equals compares, so equal results get equal hashes.
        // Each step multiplies the running value by 31 before adding the next field.
        var result = documentCode.hashCode()
        result = 31 * result + passportIssuerIso.hashCode()
        result = 31 * result + passportNumber.hashCode()
        // A missing expiry date contributes 0, matching equals, where two null dates are equal.
        result = 31 * result + (passportDateOfExpiry?.hashCode() ?: 0)
        result = 31 * result + capturedMrz.hashCode()
        return result
    }

    companion object {

        internal fun forNativeImpl(nativeImpl: NativeApecBusinessTravelCardMrzResult):
            ApecBusinessTravelCardMrzResult = ApecBusinessTravelCardMrzResult(nativeImpl)
    }
}
