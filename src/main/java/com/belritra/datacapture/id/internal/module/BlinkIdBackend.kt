/*
 * Connects the ID-capture backend interface to a recognizer runner: settings arrive through
 * updateSettings, frames through processFrame, and callers then read getLastResult,
 * getLocalizedOnlyId, getLastError and getLastIssue. Setup is lazy and tracked by two flags: the
 * license is set once until deinitialize, while the recognizer is rebuilt whenever settings
 * change. Each processed frame clears the stored quad and issue, and the runner's quad callback
 * may fill them again during recognition. Every outcome of a frame is kept in lastResult, so each
 * frame replaces the previous answer.
 */
package com.belritra.datacapture.id.internal.module

import android.content.Context
import android.graphics.Bitmap

import com.microblink.MicroblinkSDK
import com.microblink.directApi.RecognizerRunner
import com.microblink.hardware.orientation.Orientation
import com.microblink.image.Image
import com.microblink.image.ImageBuilder
import com.microblink.metadata.MetadataCallbacks
import com.microblink.metadata.detection.quad.DisplayableQuadDetection
import com.microblink.recognition.RecognitionSuccessType
import com.microblink.util.LoggingSettings
import com.microblink.view.recognition.DetectionStatus
import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.core.internal.sdk.AppAndroidEnvironment
import com.belritra.datacapture.core.internal.sdk.OcrBackend
import com.belritra.datacapture.core.internal.sdk.OcrBackendGuard
import com.belritra.datacapture.core.internal.sdk.common.geometry.NativeImageBuffer
import com.belritra.datacapture.core.internal.sdk.common.graphic.ImageBufferFormat
import com.belritra.datacapture.core.internal.sdk.common.graphic.getFormat
import com.belritra.datacapture.core.internal.sdk.extensions.toNv21Bytes
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedOnlyId
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings

import java.nio.ByteBuffer

internal class BlinkIdBackend(
    private val context: Context,
    private val recognizerRunner: RecognizerRunner
) : NativeIdCaptureBackend(), OcrBackend {

    /**
     * Uses the application context and the runner's singleton, so every instance built this way
     * drives the same runner.
     */
    constructor() : this(
        AppAndroidEnvironment.applicationContext,
        RecognizerRunner.getSingletonInstance()
    )

    /**
     * Guards initMicroblinkSdkIfNeeded; it survives settings changes and is cleared only by
     * deinitialize.
     */
    private var blinkIdLicenseKeySet = false
    /**
     * False means the next ensureInitialized call rebuilds the recognizer.
     */
    private var initializeCalled = false

    /**
     * Null until the first ensureInitialized call, then replaced on each createOrReplaceRecognizer
     * call.
     */
    var recognizer: SdcRecognizer? = null

    /**
     * Written only on the NV21 path, so bitmap frames leave the previous image in place.
     */
    internal var lastImage: Image? = null
        private set

    /**
     * Filled by the runner's initialization error callback; processFrame turns a non-null value
     * into an InitializationFailure and skips recognition.
     */
    private var initializationError: Throwable? = null

    private var settings: NativeIdCaptureSettings = NativeIdCaptureSettings.create()

    /**
     * Starts as None, so the result, localized and error getters return null before the first
     * frame.
     */
    private var lastResult: RecognitionResult = RecognitionResult.None
    private var lastDocumentQuad: Quadrilateral? = null
    private var lastIssue: NativeIdCaptureIssue? = null

    /**
     * Settings equal to the current ones keep the recognizer, and ensureInitialized then does
     * nothing.
     */
    override fun updateSettings(settings: NativeIdCaptureSettings) {
        // Changed settings rebuild the recognizer; the license stays set.
        if (initializeCalled && settings != this.settings) initializeCalled = false
        this.settings = settings
        ensureInitialized()
    }

    private fun ensureInitialized() {
        if (!initializeCalled) {
            initMicroblinkSdkIfNeeded()
            createOrReplaceRecognizer(false)
            initializeCalled = true
        }
    }

    /**
     * scanCroppedImage picks whether the new recognizer scans the cropped document image; both
     * recognize paths switch modes by calling this.
     */
    private fun createOrReplaceRecognizer(scanCroppedImage: Boolean) {
        // Any running recognition is stopped and the runner torn down before it is initialized
        // with the new bundle.
        recognizerRunner.cancel()
        recognizerRunner.terminate()

        val recognizer = SdcRecognizer.create(settings, scanCroppedImage)
        // Cleared before initialize so an earlier failure doesn't block the new recognizer; the
        // callback sets it again if this initialization fails.
        initializationError = null

        recognizerRunner.initialize(
            context,
            recognizer.getRecognizerBundle()
        ) { t -> initializationError = t }

        // Callbacks are registered again on every rebuild, routing quad detections to
        // onDocumentQuadDetected.
        val callbacks = MetadataCallbacks()
        callbacks.setQuadDetectionCallback { quad -> onDocumentQuadDetected(quad) }
        recognizerRunner.setMetadataCallbacks(callbacks)

        this.recognizer = recognizer
    }

    private fun initMicroblinkSdkIfNeeded() {
        if (blinkIdLicenseKeySet) {
            return
        }

        OcrBackendGuard.setBackend(this)
        // disable microblink logging
        LoggingSettings.disableMicroblinkLogging()

        val licenseKey = settings.licenseKey

        // A null or empty key throws IllegalStateException, so settings must carry a key before
        // the first update or frame.
        check(!licenseKey.isNullOrEmpty())

        val licensee = settings.licensee
        // The licensee overload is used only for a non-blank licensee; the trial warning is turned
        // off in both branches.
        if (licensee.isNullOrBlank()) {
            MicroblinkSDK.setShowTrialLicenseWarning(false)
            MicroblinkSDK.setLicenseKey(licenseKey, context)
        } else {
            MicroblinkSDK.setShowTrialLicenseWarning(false)
            MicroblinkSDK.setLicenseKey(
                licenseKey,
                licensee,
                context
            )
        }
        // Set only after setLicenseKey returns, so an exception there leaves the flag false and a
        // later call tries again.
        blinkIdLicenseKeySet = true
    }

    /**
     * Only an InitializationFailure yields an error; any other result gives null.
     */
    override fun getLastError(): NativeIdCaptureBackendError? {
        return when (val result = this.lastResult) {
            is RecognitionResult.InitializationFailure ->
                NativeIdCaptureBackendError.create(
                    NativeIdCaptureBackendErrorType.INITIALIZATION_ERROR,
                    result.message
                )
            else -> null
        }
    }

    override fun getLastResult(): NativeCapturedId? {
        return when (val result = this.lastResult) {
            is RecognitionResult.Success -> result.capturedId
            else -> null
        }
    }

    override fun getLocalizedOnlyId(): NativeLocalizedOnlyId? {
        return when (val result = this.lastResult) {
            is RecognitionResult.IdLocalized -> result.localizedId
            else -> null
        }
    }

    /**
     * Cleared at the start of each recognized frame, so it reflects only that frame.
     */
    override fun getLastIssue(): NativeIdCaptureIssue? = lastIssue

    /**
     * Runs first so the recognizer is non-null when a result is processed below.
     */
    override fun processFrame(imageBuffer: NativeImageBuffer) {
        ensureInitialized()

        // Returns before the quad and issue are cleared, so values from the previous frame remain
        // readable.
        initializationError?.let { error ->
            lastResult = RecognitionResult.InitializationFailure(error.message)
            return
        }

        lastDocumentQuad = null
        lastIssue = null

        // A runner not in READY is cancelled before the new frame is submitted.
        if (recognizerRunner.currentState != RecognizerRunner.State.READY) {
            recognizerRunner.cancel()
        }

        val result = when (imageBuffer.getFormat()) {
            ImageBufferFormat.ARGB -> recognizeBitmap(imageBuffer)
            ImageBufferFormat.YUV -> recognizeCamera1Nv21Frame(imageBuffer)
        }

        when (result) {
            is BlinkIdResult.Success -> {
                // The recognizer has been created by ensureInitialized().
                val recognizer = this.recognizer!!

                // Receives the quad stored by the callback during this frame's recognition, or
                // null if none was usable.
                lastResult = recognizer.processResult(lastDocumentQuad)

                // A completed scan hard-resets the runner state, a soft-reset request resets it
                // with hardReset false; both can happen on the same frame.
                if (recognizer.isScanningCompleted) {
                    resetRecognizerRunner()
                }

                if (recognizer.requestSoftReset) {
                    resetRecognizerRunner(hardReset = false)
                }
            }
            is BlinkIdResult.Failure -> {
                // A runner failure is reported through getLastError as an initialization error and
                // replaces any earlier success.
                lastResult = RecognitionResult.InitializationFailure(result.error.message)
            }
        }
    }

    /**
     * Example: for a front-side scan whose first pass returns neither STAGE_SUCCESSFUL nor
     * SUCCESSFUL, the recognizer is rebuilt in cropped mode and the same bitmap is recognized
     * again, and that second result is returned as it is. When a back scan is needed, only one
     * pass runs, with the current mode.
     */
    private fun recognizeBitmap(imageBuffer: NativeImageBuffer): BlinkIdResult {
        // copyPixelsFromBuffer needs width times height times 4 bytes for ARGB_8888; a 640x480
        // frame needs 1,228,800 bytes.
        val bitmap = Bitmap.createBitmap(imageBuffer.width, imageBuffer.height, Bitmap.Config.ARGB_8888)
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(imageBuffer.toBitmap()))

        val backScanNeeded = recognizer?.isBackScanNeeded ?: false
        val scanCroppedImage = recognizer?.isScanCroppedDocumentImageEnabled() ?: false
        // Front-side bitmaps start in uncropped mode, so each first attempt runs on the full
        // image.
        if (!backScanNeeded && scanCroppedImage) {
            createOrReplaceRecognizer(false)
        }

        var result = recognizerRunner.recognizeBitmap(
            bitmap,
            Orientation.ORIENTATION_LANDSCAPE_RIGHT
        )

        val firstAttemptSucceeded = result is BlinkIdResult.Success &&
            (
                result.type == RecognitionSuccessType.STAGE_SUCCESSFUL ||
                    result.type == RecognitionSuccessType.SUCCESSFUL
                )

        if (!backScanNeeded && !firstAttemptSucceeded) {
            // Retry with a recognizer that scans the cropped document image.
            if (recognizer?.isScanCroppedDocumentImageEnabled() != true) {
                createOrReplaceRecognizer(true)
            }
            result = recognizerRunner.recognizeBitmap(
                bitmap,
                Orientation.ORIENTATION_LANDSCAPE_RIGHT
            )
        }

        return result
    }

    private fun recognizeCamera1Nv21Frame(imageBuffer: NativeImageBuffer):
        BlinkIdResult {
            val image = ImageBuilder.buildImageFromCamera1NV21Frame(
                imageBuffer.toNv21Bytes(),
                imageBuffer.width,
                imageBuffer.height,
                Orientation.ORIENTATION_LANDSCAPE_RIGHT,
                null
            )

            // Stored before recognition, whatever the outcome.
            lastImage = image

            // NV21 frames always run uncropped; a cropped recognizer left by the bitmap path is
            // replaced.
            if (recognizer?.isScanCroppedDocumentImageEnabled() == true) {
                createOrReplaceRecognizer(false)
            }

            return recognizerRunner.recognizeImage(image)
        }

    private fun onDocumentQuadDetected(quad: DisplayableQuadDetection) {
        updateLastDocumentQuad(quad)
        updateDetectionIssue(quad)
    }

    private fun updateLastDocumentQuad(quad: DisplayableQuadDetection) {
        // An empty display location stores null, so processResult gets no quad for this frame.
        lastDocumentQuad = if (!quad.displayLocation.isEmpty) {
            quad.displayLocation.toQuadrilateral()
        } else {
            null
        }
    }

    private fun updateDetectionIssue(quad: DisplayableQuadDetection) {
        // CAMERA_TOO_HIGH maps to CAMERA_TOO_FAR, and three other statuses map to
        // DOCUMENT_ONLY_PARTIALLY_VISIBLE.
        val issue: NativeIdCaptureIssue? = when (quad.detectionStatus) {
            DetectionStatus.CAMERA_TOO_HIGH -> NativeIdCaptureIssue.CAMERA_TOO_FAR
            DetectionStatus.PARTIAL_OBJECT -> NativeIdCaptureIssue.DOCUMENT_ONLY_PARTIALLY_VISIBLE
            DetectionStatus.CAMERA_TOO_NEAR -> NativeIdCaptureIssue.DOCUMENT_ONLY_PARTIALLY_VISIBLE
            DetectionStatus.DOCUMENT_TOO_CLOSE_TO_EDGE -> NativeIdCaptureIssue.DOCUMENT_ONLY_PARTIALLY_VISIBLE
            else -> null
        }

        // An unmapped status keeps the issue already stored for this frame instead of clearing it.
        if (issue != null) {
            lastIssue = issue
        }
    }

    /**
     * Clears recognizer state and hard-resets the runner; the license, the recognizer instance and
     * lastResult stay as they are.
     */
    override fun reset() {
        resetSdcRecognizer()
        resetRecognizerRunner()
    }

    private fun resetSdcRecognizer() {
        recognizer?.reset()
    }

    private fun resetRecognizerRunner(hardReset: Boolean = true) {
        recognizerRunner.resetRecognitionState(hardReset)
    }

    /**
     * The runner is terminated, and clearing both flags makes the next updateSettings or
     * processFrame set the license and build a new recognizer again.
     */
    override fun deinitialize() {
        recognizerRunner.terminate()
        initializeCalled = false
        blinkIdLicenseKeySet = false
    }
}
