/*
 * Wraps a native professional driving permit and exposes its expiry date and its codes as
 * read-only properties. Each property reads from the native object on every access. Equality and
 * hashing compare those property values rather than the wrapped native object, and instances are
 * created only through forNativeImpl.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.id.internal.module.data.NativeProfessionalDrivingPermit
import com.belritra.datacapture.id.internal.module.toDateResult

class ProfessionalDrivingPermit private constructor(private val nativeImpl: NativeProfessionalDrivingPermit) {

    val dateOfExpiry: DateResult
        get() = nativeImpl.dateOfExpiry.toDateResult()

    val codes: List<String>
        get() = nativeImpl.codes

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProfessionalDrivingPermit) return false

        // Two wrappers around different native objects are equal when both the expiry dates and
        // the code lists match element by element.
        return dateOfExpiry == other.dateOfExpiry &&
               codes == other.codes
    }

    override fun hashCode(): Int {
        // Seed 17 and multiplier 31 make the hash depend on field order; the first step gives 527
        // plus the date's hash.
        var result = 17
        result = 31 * result + dateOfExpiry.hashCode()
        result = 31 * result + codes.hashCode()
        return result
    }

    companion object {
        internal fun forNativeImpl(nativeImpl: NativeProfessionalDrivingPermit): ProfessionalDrivingPermit {
            return ProfessionalDrivingPermit(nativeImpl)
        }
    }
}
