/*
 * Runs AAMVA barcode versus VIZ comparisons on a captured ID by delegating to a native verifier.
 * create() builds that native verifier and wraps it through forNativeImpl. verify passes the
 * CapturedId's native object to it and wraps the native result in AamvaVizBarcodeComparisonResult.
 */
package com.belritra.datacapture.id.verification.aamvavizbarcode

import com.belritra.datacapture.core.internal.sdk.annotations.Mockable
import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.internal.module.verification.aamvavizbarcode.NativeAamvaVizBarcodeComparisonResult
import com.belritra.datacapture.id.internal.module.verification.aamvavizbarcode.NativeAamvaVizBarcodeComparisonVerifier

/**
 * Verifies the authenticity of a document by comparing the information that it contains in AAMVA
 * barcode and VIZ zone.
 */
@Mockable
class AamvaVizBarcodeComparisonVerifier private constructor(
    private val nativeImpl: NativeAamvaVizBarcodeComparisonVerifier
) {

    companion object {
        internal fun forNativeImpl(
            nativeImpl: NativeAamvaVizBarcodeComparisonVerifier
        ) = AamvaVizBarcodeComparisonVerifier(nativeImpl)

        @JvmStatic
        fun create(): AamvaVizBarcodeComparisonVerifier =
            NativeAamvaVizBarcodeComparisonVerifier.create().let(::forNativeImpl)
    }

    /**
     * The verifier keeps no state beyond the native object, so each call builds its result only
     * from the given capturedId.
     */
    fun verify(capturedId: CapturedId): AamvaVizBarcodeComparisonResult =
        nativeImpl.verify(capturedId.nativeImpl).let(AamvaVizBarcodeComparisonResult::forNativeImpl)
}
