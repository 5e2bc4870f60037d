/*
 * Wraps a native vehicle restriction as a read-only object whose three properties forward to the
 * native value on each read. Equality and hashing are based on those values rather than on the
 * wrapped object.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.id.internal.module.data.NativeVehicleRestriction
import com.belritra.datacapture.id.internal.module.toDateResult

class VehicleRestriction private constructor(
    private val nativeImpl: NativeVehicleRestriction
) {

    val vehicleCode: String
        get() = nativeImpl.vehicleCode

    val vehicleRestriction: String
        get() = nativeImpl.vehicleRestriction

    /**
     * The type is non-null, so toDateResult runs on every read.
     */
    val dateOfIssue: DateResult
        get() = nativeImpl.dateOfIssue.toDateResult()

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is VehicleRestriction) {
            return false
        }
        return vehicleCode == other.vehicleCode &&
            vehicleRestriction == other.vehicleRestriction &&
            dateOfIssue == other.dateOfIssue
    }

    /**
     * Uses the same three fields as equals. Starting from 17, the first step gives 31 * 17 = 527
     * plus the vehicleCode hash.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + vehicleCode.hashCode()
        result = 31 * result + vehicleRestriction.hashCode()
        result = 31 * result + dateOfIssue.hashCode()
        return result
    }

    companion object {
        internal fun forNativeImpl(nativeImpl: NativeVehicleRestriction): com.belritra.datacapture.id.data.VehicleRestriction =
            VehicleRestriction(nativeImpl)
    }
}
