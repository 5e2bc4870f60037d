/*
 * Read-only wrapper over a native one-way-permit back MRZ result; its three properties read
 * through to nativeImpl on each access, and equality and hashing use those values, not the native
 * object.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.id.internal.module.data.NativeChinaOneWayPermitBackMrzResult

class ChinaOneWayPermitBackMrzResult private constructor(
    private val nativeImpl: NativeChinaOneWayPermitBackMrzResult
) {
    val documentCode: String
        get() = nativeImpl.documentCode

    val namesAreTruncated: Boolean
        get() = nativeImpl.namesAreTruncated

    val capturedMrz: String
        get() = nativeImpl.capturedMrz

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ChinaOneWayPermitBackMrzResult) {
            return false
        }

        return documentCode == other.documentCode &&
            namesAreTruncated == other.namesAreTruncated &&
            capturedMrz == other.capturedMrz
    }

    override fun hashCode(): Int {
        // Seeds with 17, then folds each compared field with the multiply-by-31 step;
        // Boolean.hashCode gives 1231 for true and 1237 for false.
        var hash = 17
        hash = 31 * hash + documentCode.hashCode()
        hash = 31 * hash + namesAreTruncated.hashCode()
        hash = 31 * hash + capturedMrz.hashCode()
        return hash
    }

    companion object {
        @Suppress("UNUSED")
        internal fun forNativeImpl(nativeImpl: NativeChinaOneWayPermitBackMrzResult): ChinaOneWayPermitBackMrzResult =
            ChinaOneWayPermitBackMrzResult(nativeImpl)
    }
}
