/*
 * Read-only wrapper over a native MRZ result with five forwarded properties, two of them nullable;
 * equals and hashCode use exactly those five values in the same order.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.id.internal.module.data.NativeMrzResult

class MrzResult private constructor(
    private val nativeImpl: NativeMrzResult
) {
    val documentCode: String
        get() = nativeImpl.documentCode

    val namesAreTruncated: Boolean
        get() = nativeImpl.namesAreTruncated

    val optional: String?
        get() = nativeImpl.optional

    val optional1: String?
        get() = nativeImpl.optional1

    val capturedMrz: String
        get() = nativeImpl.capturedMrz

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is MrzResult) {
            return false
        }

        // Kotlin == on the nullable optional fields is null-safe, so two nulls count as equal and
        // a null never equals a string.
        return documentCode == other.documentCode &&
            namesAreTruncated == other.namesAreTruncated &&
            optional == other.optional &&
            optional1 == other.optional1 &&
            capturedMrz == other.capturedMrz
    }

    override fun hashCode(): Int {
        var hash = 17
        hash = 31 * hash + documentCode.hashCode()
        hash = 31 * hash + namesAreTruncated.hashCode()
        // Null optional fields contribute 0, keeping the hash consistent with equals for nulls.
        hash = 31 * hash + (optional?.hashCode() ?: 0)
        hash = 31 * hash + (optional1?.hashCode() ?: 0)
        hash = 31 * hash + capturedMrz.hashCode()
        return hash
    }

    companion object {
        @Suppress("UNUSED")
        internal fun forNativeImpl(nativeImpl: NativeMrzResult): MrzResult =
            MrzResult(nativeImpl)
    }
}
