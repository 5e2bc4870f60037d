/*
 * Wraps a native result that carries only a location, the Quadrilateral read from nativeImpl on
 * each access; equality and hashing delegate entirely to that Quadrilateral's own equals and
 * hashCode.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedOnlyId

class LocalizedOnlyId private constructor(
    private val nativeImpl: NativeLocalizedOnlyId
) {
    val location: Quadrilateral
        get() = nativeImpl.location

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LocalizedOnlyId

        if (location != other.location) return false

        return true
    }

    override fun hashCode(): Int = location.hashCode()

    companion object {
        // The private constructor leaves this internal factory as the only way to build an
        // instance.
        @Suppress("UNUSED")
        internal fun forNativeImpl(nativeImpl: NativeLocalizedOnlyId): LocalizedOnlyId = LocalizedOnlyId(nativeImpl)
    }
}
