/*
 * Adapts a native date comparison to the public ComparisonCheck interface. Every property reads
 * from the native object on each access, with nothing cached here.
 */
package com.belritra.datacapture.id.internal.module.verification.aamvavizbarcode

import com.belritra.datacapture.id.data.DateResult
import com.belritra.datacapture.id.internal.module.toDateResult
import com.belritra.datacapture.id.verification.aamvavizbarcode.ComparisonCheck
import com.belritra.datacapture.id.verification.aamvavizbarcode.ComparisonCheckResult

/**
 * Instances are created only through forNativeImpl, because the constructor is private.
 */
internal class DateComparisonCheck private constructor(
    private val nativeImpl: NativeDateComparisonCheck,
) : ComparisonCheck<DateResult> {
    companion object {
        internal fun forNativeImpl(nativeImpl: NativeDateComparisonCheck): DateComparisonCheck {
            return DateComparisonCheck(nativeImpl)
        }
    }

    override val checkResult: ComparisonCheckResult
        get() = nativeImpl.checkResult()
    override val resultDescription: String
        get() = nativeImpl.resultDescription()

    /**
     * A null native field yields null. Otherwise the field is converted with toDateResult on every
     * read.
     */
    override val aamvaBarcodeValue: DateResult?
        get() = nativeImpl.aamvaBarcodeField?.toDateResult()
    override val vizValue: DateResult?
        get() = nativeImpl.vizField?.toDateResult()
}
