/*
 * Adapts a native string comparison to the public ComparisonCheck interface. Values are passed
 * through unchanged and read from the native object on each access.
 */
package com.belritra.datacapture.id.internal.module.verification.aamvavizbarcode

import com.belritra.datacapture.id.verification.aamvavizbarcode.ComparisonCheck
import com.belritra.datacapture.id.verification.aamvavizbarcode.ComparisonCheckResult

/**
 * The constructor is private, so forNativeImpl is the only way to create an instance.
 */
internal class StringComparisonCheck private constructor(
    private val nativeImpl: NativeStringComparisonCheck,
) : ComparisonCheck<String> {
    companion object {
        internal fun forNativeImpl(nativeImpl: NativeStringComparisonCheck): StringComparisonCheck {
            return StringComparisonCheck(nativeImpl)
        }
    }

    override val checkResult: ComparisonCheckResult
        get() = nativeImpl.checkResult()
    override val resultDescription: String
        get() = nativeImpl.resultDescription()

    override val aamvaBarcodeValue: String?
        get() = nativeImpl.aamvaBarcodeString
    override val vizValue: String?
        get() = nativeImpl.vizString

    /**
     * Returns the same text as resultDescription, so logging the check shows the native
     * description.
     */
    override fun toString(): String {
        return nativeImpl.resultDescription()
    }
}
