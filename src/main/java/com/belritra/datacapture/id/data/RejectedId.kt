/*
 * Wraps a native rejected-ID record and exposes only its location. Equality and hashing both
 * depend on that location alone, so two wrappers with equal quadrilaterals count as the same
 * rejection.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.id.internal.module.data.NativeRejectedId

/** Contains information about a rejected ID document. */
class RejectedId private constructor(private val nativeImpl: NativeRejectedId) {

    /** The location of the rejected id. */
    val location: Quadrilateral
        get() = nativeImpl.location

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null argument yields a null class here, so the comparison fails and returns false.
        if (javaClass != other?.javaClass) return false

        other as RejectedId

        if (location != other.location) return false

        return true
    }

    /**
     * This uses the same single field as equals, so equal instances always hash alike.
     */
    override fun hashCode(): Int = location.hashCode()

    companion object {
        internal fun forNativeImpl(nativeImpl: NativeRejectedId): RejectedId {
            return RejectedId(nativeImpl)
        }
    }
}
