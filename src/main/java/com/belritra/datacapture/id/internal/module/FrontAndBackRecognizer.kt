package com.belritra.datacapture.id.internal.module

import com.microblink.entities.recognizers.Recognizer
import com.microblink.entities.recognizers.RecognizerBundle
import com.microblink.entities.recognizers.blinkid.generic.BlinkIdCombinedRecognizer
import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.id.data.SupportedSides
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedIdType
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedOnlyId
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings

/**
 * Reads the front and then the back of a document with the combined recognizer; the id is captured once both sides
 * (or the front of a document without a back) are read.
 */
internal class FrontAndBackRecognizer(
    settings: NativeIdCaptureSettings,
    private val scanCroppedDocumentImage: Boolean,
) : SdcRecognizer(settings) {

    private val combinedRecognizer = BlinkIdCombinedRecognizer()

    override fun isScanCroppedDocumentImageEnabled(): Boolean = scanCroppedDocumentImage

    override fun getRecognizerBundle(): RecognizerBundle = RecognizerBundle(combinedRecognizer)

    override fun processResult(documentQuad: Quadrilateral?): RecognitionResult {
        val nativeResult = combinedRecognizer.result
        requestSoftReset = nativeResult.resultState == Recognizer.Result.State.Uncertain
        isScanningCompleted = nativeResult.resultState == Recognizer.Result.State.Valid
        // Until the id is complete, a read front side means the back is wanted next.
        isBackScanNeeded = !isScanningCompleted && nativeResult.isScanningFirstSideDone

        if (isScanningCompleted) {
            val nativeId = nativeResult.toNativeCapturedId()
            nativeId.vizResult.capturedSides =
                if (nativeId.vizResult.isBackSideCaptureSupported) SupportedSides.FRONT_AND_BACK else SupportedSides.FRONT_ONLY
            if (documentQuad != null) {
                nativeId.location = documentQuad
            }
            return RecognitionResult.Success(nativeId)
        }
        return documentQuad?.let {
            RecognitionResult.IdLocalized(NativeLocalizedOnlyId.create(NativeLocalizedIdType.VIZ).also { id -> id.location = it })
        } ?: RecognitionResult.None
    }

    override fun reset() {
        isBackScanNeeded = false
        isScanningCompleted = false
    }
}
