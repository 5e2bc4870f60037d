/*
 * Wraps a native travel-permit MRZ result as a read-only value whose properties each forward to
 * nativeImpl on every read, so the wrapper keeps no copy of its own. The constructor is private,
 * so instances come only from forNativeImpl. equals and hashCode compare the eight forwarded
 * values rather than the native object, so two wrappers around different native objects with the
 * same field values are equal.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.id.internal.module.data.NativeChinaMainlandTravelPermitMrzResult

class ChinaMainlandTravelPermitMrzResult private constructor(
    private val nativeImpl: NativeChinaMainlandTravelPermitMrzResult
) {
    val documentCode: String
        get() = nativeImpl.documentCode

    val capturedMrz: String
        get() = nativeImpl.capturedMrz

    val personalIdNumber: String
        get() = nativeImpl.personalIdNumber

    val renewalTimes: Int
        get() = nativeImpl.renewalTimes

    val fullNameSimplifiedChinese: String
        get() = nativeImpl.fullNameSimplifiedChinese

    val omittedCharacterCountInGBKName: Int
        get() = nativeImpl.omittedCharacterCountInGBKName

    val omittedNameCount: Int
        get() = nativeImpl.omittedNameCount

    val issuingAuthorityCode: String?
        get() = nativeImpl.issuingAuthorityCode


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is final, so comparing javaClass accepts exactly the objects an is check would
        // accept, and a null other fails here.
        if (javaClass != other?.javaClass) return false
        other as ChinaMainlandTravelPermitMrzResult
        if (documentCode != other.documentCode) return false
        if (capturedMrz != other.capturedMrz) return false
        if (personalIdNumber != other.personalIdNumber) return false
        if (renewalTimes != other.renewalTimes) return false
        if (fullNameSimplifiedChinese != other.fullNameSimplifiedChinese) return false
        if (omittedCharacterCountInGBKName != other.omittedCharacterCountInGBKName) return false
        if (omittedNameCount != other.omittedNameCount) return false
        if (issuingAuthorityCode != other.issuingAuthorityCode) return false
        return true
    }

    /**
     * Folds the same eight values that equals compares, in the same order, with the usual
     * multiply-by-31 step; the Int fields are added directly without a hashCode call.
     */
    override fun hashCode(): Int {
        var hash = documentCode.hashCode()
        hash = 31 * hash + capturedMrz.hashCode()
        hash = 31 * hash + personalIdNumber.hashCode()
        hash = 31 * hash + renewalTimes
        hash = 31 * hash + fullNameSimplifiedChinese.hashCode()
        hash = 31 * hash + omittedCharacterCountInGBKName
        hash = 31 * hash + omittedNameCount
        // A null issuingAuthorityCode contributes 0, matching equals, which treats two nulls as
        // equal.
        hash = 31 * hash + (issuingAuthorityCode?.hashCode() ?: 0)
        return hash
    }

    companion object {
        @Suppress("UNUSED")
        internal fun forNativeImpl(nativeImpl: NativeChinaMainlandTravelPermitMrzResult): ChinaMainlandTravelPermitMrzResult =
            ChinaMainlandTravelPermitMrzResult(nativeImpl)
    }
}
