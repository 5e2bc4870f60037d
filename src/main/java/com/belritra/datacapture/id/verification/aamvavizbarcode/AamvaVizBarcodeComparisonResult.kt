/*
 * Wraps a native comparison result and reads every value from it on each property access, storing
 * nothing itself. Each check getter passes the matching native check to StringComparisonCheck or
 * DateComparisonCheck forNativeImpl on every read. Four checks compare strings (country,
 * jurisdiction, document number, full name) and three compare dates (birth, expiry, issue).
 */
package com.belritra.datacapture.id.verification.aamvavizbarcode

import com.belritra.datacapture.core.internal.sdk.annotations.Mockable
import com.belritra.datacapture.id.data.DateResult
import com.belritra.datacapture.id.internal.module.verification.aamvavizbarcode.DateComparisonCheck
import com.belritra.datacapture.id.internal.module.verification.aamvavizbarcode.NativeAamvaVizBarcodeComparisonResult
import com.belritra.datacapture.id.internal.module.verification.aamvavizbarcode.NativeDateComparisonCheck
import com.belritra.datacapture.id.internal.module.verification.aamvavizbarcode.NativeStringComparisonCheck
import com.belritra.datacapture.id.internal.module.verification.aamvavizbarcode.StringComparisonCheck

/**
 * Summary of the result of the different comparisons.
 */
@Mockable
class AamvaVizBarcodeComparisonResult private constructor(
    private val nativeImpl: NativeAamvaVizBarcodeComparisonResult
) {

    companion object {
        /**
         * This is the only way to get an instance, since the constructor is private, and internal
         * visibility keeps it inside this module.
         */
        internal fun forNativeImpl(
            nativeImpl: NativeAamvaVizBarcodeComparisonResult
        ) = AamvaVizBarcodeComparisonResult(nativeImpl)
    }

    /**
     * Reported by the native result, not computed from the individual checks below.
     */
    val checksPassed: Boolean
        get() = nativeImpl.checksPassed()

    val resultDescription: String
        get() = nativeImpl.resultDescription()

    val issuingCountryIsoMatch: ComparisonCheck<String>
        get() = nativeImpl.issuingCountryIsoMatch.let(StringComparisonCheck::forNativeImpl)

    val issuingJurisdictionIsoMatch: ComparisonCheck<String>
        get() = nativeImpl.issuingJurisdictionIsoMatch.let(StringComparisonCheck::forNativeImpl)

    val documentNumbersMatch: ComparisonCheck<String>
        get() = nativeImpl.documentNumbersMatch.let(StringComparisonCheck::forNativeImpl)

    val fullNamesMatch: ComparisonCheck<String>
        get() = nativeImpl.fullNamesMatch.let(StringComparisonCheck::forNativeImpl)

    /**
     * Maps from the native birthDatesMatch; the expiry and issue getters map the same way.
     */
    val datesOfBirthMatch: ComparisonCheck<DateResult>
        get() = nativeImpl.birthDatesMatch.let(DateComparisonCheck::forNativeImpl)

    val datesOfExpiryMatch: ComparisonCheck<DateResult>
        get() = nativeImpl.expiryDatesMatch.let(DateComparisonCheck::forNativeImpl)

    val datesOfIssueMatch: ComparisonCheck<DateResult>
        get() = nativeImpl.issueDatesMatch.let(DateComparisonCheck::forNativeImpl)

    /**
     * The JSON text comes entirely from the native result.
     */
    fun toJson(): String = nativeImpl.toJson()
}
