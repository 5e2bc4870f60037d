/*
 * Read-only wrapper over a native one-way-permit front MRZ result, created only through
 * forNativeImpl because the constructor is private. Its three String properties forward to
 * nativeImpl on each read, and equals and hashCode use those same three values, so equal results
 * always hash alike.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.id.internal.module.data.NativeChinaOneWayPermitFrontMrzResult

class ChinaOneWayPermitFrontMrzResult private constructor(
    private val nativeImpl: NativeChinaOneWayPermitFrontMrzResult
) {
    val documentCode: String
        get() = nativeImpl.documentCode

    val fullNameSimplifiedChinese: String
        get() = nativeImpl.fullNameSimplifiedChinese

    val capturedMrz: String
        get() = nativeImpl.capturedMrz

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is final, so this check matches only other instances of it, and a null other
        // fails here.
        if (javaClass != other?.javaClass) return false

        other as ChinaOneWayPermitFrontMrzResult

        if (documentCode != other.documentCode) return false
        if (fullNameSimplifiedChinese != other.fullNameSimplifiedChinese) return false
        if (capturedMrz != other.capturedMrz) return false

        return true
    }

    override fun hashCode(): Int {
        var hash = 17
        hash = 31 * hash + documentCode.hashCode()
        hash = 31 * hash + fullNameSimplifiedChinese.hashCode()
        hash = 31 * hash + capturedMrz.hashCode()
        return hash
    }

    companion object {
        @Suppress("UNUSED")
        internal fun forNativeImpl(nativeImpl: NativeChinaOneWayPermitFrontMrzResult): ChinaOneWayPermitFrontMrzResult =
            ChinaOneWayPermitFrontMrzResult(nativeImpl)
    }
}
