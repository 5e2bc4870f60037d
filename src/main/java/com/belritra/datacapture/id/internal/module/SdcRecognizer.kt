/*
 * Defines the common contract for recognizers that drive ID scanning. Each one supplies a native
 * RecognizerBundle to run and a processResult that turns the latest native result into a
 * RecognitionResult. It also exposes three flags that callers read and only subclasses can set.
 * create picks the concrete subclass from the settings' supported sides.
 */
package com.belritra.datacapture.id.internal.module

import com.microblink.entities.recognizers.RecognizerBundle
import com.microblink.entities.recognizers.blinkid.generic.AnonymizationMode
import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.id.data.IdAnonymizationMode
import com.belritra.datacapture.id.data.SupportedSides
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings

/**
 * Provides an internal manager to keep the entire flow of multi-side scanning under control.
 */
internal sealed class SdcRecognizer(protected val settings: NativeIdCaptureSettings) {
    /**
     * Maps the public anonymization mode one-to-one onto the library's enum. The when has no else
     * branch, so a new IdAnonymizationMode value will not compile until it is mapped.
     */
    protected fun IdAnonymizationMode.toAnonymizationMode(): AnonymizationMode =
        when (this) {
            IdAnonymizationMode.NONE -> AnonymizationMode.None
            IdAnonymizationMode.FIELDS_ONLY -> AnonymizationMode.ResultFieldsOnly
            IdAnonymizationMode.IMAGES_ONLY -> AnonymizationMode.ImageOnly
            IdAnonymizationMode.FIELDS_AND_IMAGES -> AnonymizationMode.FullResult
        }

    var requestSoftReset = false
        protected set

    var isScanningCompleted = false
        protected set

    var isBackScanNeeded = false
        protected set

    abstract fun reset()

    abstract fun processResult(documentQuad: Quadrilateral?): RecognitionResult

    abstract fun getRecognizerBundle(): RecognizerBundle

    abstract fun isScanCroppedDocumentImageEnabled(): Boolean

    companion object {
        fun create(
            settings: NativeIdCaptureSettings,
            scanCroppedDocumentImage: Boolean,
        ): SdcRecognizer {
            // checkNotNull throws IllegalStateException when supportedSides is null, so the sides
            // must be set before create is called. Because the enum is matched exhaustively, no
            // else branch is needed.
            return when (checkNotNull(settings.supportedSides)) {
                SupportedSides.FRONT_ONLY -> FrontOnlyRecognizer(
                    settings,
                    scanCroppedDocumentImage
                )
                SupportedSides.FRONT_AND_BACK -> FrontAndBackRecognizer(
                    settings,
                    scanCroppedDocumentImage
                )
            }
        }
    }
}
