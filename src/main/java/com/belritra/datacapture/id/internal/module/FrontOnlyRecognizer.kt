/*
 * Wraps one BlinkIdRecognizer, configured from the capture settings, and turns its results into a
 * RecognitionResult for front-only scanning. The recognizer is built once at construction, and
 * getRecognizerBundle hands it to the native engine. After each frame, processResult reads the
 * recognizer's result, clears the flags it shares with the base class, and returns Success,
 * IdLocalized or None. A valid result sets isScanningCompleted and an uncertain one sets
 * requestSoftReset, while isBackScanNeeded stays false throughout. Only images that the settings
 * request and that are non-empty are attached to a success.
 */
package com.belritra.datacapture.id.internal.module

import com.microblink.entities.recognizers.Recognizer
import com.microblink.entities.recognizers.RecognizerBundle
import com.microblink.entities.recognizers.blinkid.generic.BlinkIdRecognizer
import com.microblink.entities.recognizers.blinkid.generic.RecognitionModeFilter
import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.id.data.IdImageType
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedIdType
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedOnlyId
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings

/**
 * Provides an internal manager to keep the entire flow of optimized front-only scanning under
 * control.
 *
 * Optimized front-only means that we can completely rely on native SDK results.
 */
internal class FrontOnlyRecognizer(
    settings: NativeIdCaptureSettings,
    scanCroppedDocumentImage: Boolean,
) : SdcRecognizer(settings) {
    /**
     * Image encoding is switched on only for the types the settings pass to the result, so
     * getJpegEncodedImages later finds bytes for just those types.
     */
    private val blinkIdRecognizer: BlinkIdRecognizer = BlinkIdRecognizer().apply {
        if (settings.getShouldPassImageTypeToResult(IdImageType.FACE)) {
            this.encodeFaceImage = true
        }
        if (settings.getShouldPassImageTypeToResult(IdImageType.ID_FRONT)) {
            this.encodeFullDocumentImage = true
        }
        // The public anonymization setting is translated to the library's enum through the base
        // class mapping.
        this.anonymizationMode = settings.getAnonymizationMode().toAnonymizationMode()
        this.recognitionModeFilter =
            RecognitionModeFilter(false, false, false, false, false, true)
        this.setScanCroppedDocumentImage(scanCroppedDocumentImage)
    }

    override fun isScanCroppedDocumentImageEnabled(): Boolean {
        return blinkIdRecognizer.shouldScanCroppedDocumentImage()
    }

    override fun getRecognizerBundle(): RecognizerBundle =
        RecognizerBundle(blinkIdRecognizer)

    override fun processResult(documentQuad: Quadrilateral?): RecognitionResult {
        val nativeResult = blinkIdRecognizer.result

        // All flags are cleared first, so a soft-reset request or completion from an earlier frame
        // never carries into this result.
        isBackScanNeeded = false
        requestSoftReset = false
        isScanningCompleted = false

        if (nativeResult.resultState == Recognizer.Result.State.Uncertain) {
            requestSoftReset = true
        }

        // A valid result with a quad gives Success at that quad. An invalid result with a quad
        // gives IdLocalized, a VIZ-typed placeholder holding only the location. An invalid result
        // with a null quad gives None.
        return if (nativeResult.resultState == Recognizer.Result.State.Valid) {
            val nativeId = nativeResult.toNativeCapturedId()
            // With a null quad, the id keeps whatever location toNativeCapturedId produced.
            if (documentQuad != null) {
                nativeId.location = documentQuad
            }
            nativeId.nameImageMap = nativeResult.getJpegEncodedImages()
            isScanningCompleted = true
            RecognitionResult.Success(nativeId)
        } else {
            if (documentQuad == null) {
                RecognitionResult.None
            } else {
                val nativeId = NativeLocalizedOnlyId.create(NativeLocalizedIdType.VIZ)
                nativeId.location = documentQuad
                RecognitionResult.IdLocalized(nativeId)
            }
        }
    }

    /**
     * requestSoftReset is left as it is here and is overwritten on the next processResult call.
     */
    override fun reset() {
        isBackScanNeeded = false
        isScanningCompleted = false
    }

    /**
     * Collects the non-empty encoded images that the settings ask to pass to the result.
     */
    private fun BlinkIdRecognizer.Result.getJpegEncodedImages(): HashMap<IdImageType, ByteArray> {
        val jpegImages: HashMap<IdImageType, ByteArray> = hashMapOf()

        // The settings are checked again, and empty arrays are skipped, so the map can end up
        // empty.
        if (settings.getShouldPassImageTypeToResult(IdImageType.FACE) &&
            encodedFaceImage.isNotEmpty()
        ) {
            jpegImages[IdImageType.FACE] = encodedFaceImage
        }
        if (
            settings.getShouldPassImageTypeToResult(IdImageType.ID_FRONT)
        ) {
            if (encodedFullDocumentImage.isNotEmpty()) {
                jpegImages[IdImageType.ID_FRONT] = encodedFullDocumentImage
            }
        }

        return jpegImages
    }
}
