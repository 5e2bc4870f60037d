/*
 * Runs Microblink text recognition for the capture core's external OCR backend and reports the
 * recognized text with its outline in frame coordinates. Each processFrame call goes through
 * recognizeFrame. It first lets initializeRecognizer rebuild the parser, processor and runner when
 * they are stale, then checks the license, recognition area and runner state. It feeds the frame
 * as a bitmap or NV21 image and stores the text and quad in lastResult and lastCapturedTextQuad
 * for getLastResults. updateSettings must run before the first frame, and setRecognitionArea
 * before any frame can succeed; updateSettings and deinitialize force a rebuild on the next frame.
 */
package com.belritra.datacapture.text.internal.sdk.ocr.microblink

import android.content.Context
import android.graphics.Bitmap
import android.util.Size
import com.microblink.MicroblinkSDK
import com.microblink.directApi.RecognizerRunner
import com.microblink.directApi.RecognizerRunner.State.READY
import com.microblink.entities.ocrengine.deep.DeepOCREngineOptions
import com.microblink.entities.ocrengine.legacy.BlinkOCREngineOptions
import com.microblink.entities.parsers.raw.RawParser
import com.microblink.entities.processors.parserGroup.ParserGroupProcessor
import com.microblink.entities.recognizers.RecognizerBundle
import com.microblink.entities.recognizers.blinkinput.BlinkInputRecognizer
import com.microblink.geometry.Rectangle
import com.microblink.hardware.orientation.Orientation
import com.microblink.hardware.orientation.Orientation.ORIENTATION_LANDSCAPE_LEFT
import com.microblink.hardware.orientation.Orientation.ORIENTATION_LANDSCAPE_RIGHT
import com.microblink.hardware.orientation.Orientation.ORIENTATION_PORTRAIT
import com.microblink.hardware.orientation.Orientation.ORIENTATION_PORTRAIT_UPSIDE
import com.microblink.hardware.orientation.Orientation.ORIENTATION_UNKNOWN
import com.microblink.image.ImageBuilder
import com.microblink.licence.exception.InvalidLicenceKeyException
import com.microblink.results.ocr.OcrBlock
import com.microblink.results.ocr.OcrFont
import com.microblink.util.LoggingSettings
import com.belritra.datacapture.core.common.Direction
import com.belritra.datacapture.core.common.geometry.Point
import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.core.common.geometry.Rect
import com.belritra.datacapture.core.internal.sdk.AppAndroidEnvironment
import com.belritra.datacapture.core.internal.sdk.OcrBackend
import com.belritra.datacapture.core.internal.sdk.OcrBackendGuard
import com.belritra.datacapture.core.internal.sdk.common.geometry.NativeImageBuffer
import com.belritra.datacapture.core.internal.sdk.common.graphic.ImageBufferFormat.ARGB
import com.belritra.datacapture.core.internal.sdk.common.graphic.ImageBufferFormat.YUV
import com.belritra.datacapture.core.internal.sdk.common.graphic.getFormat
import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData
import com.belritra.datacapture.core.internal.sdk.extensions.getNv21BytesSize
import com.belritra.datacapture.core.internal.sdk.extensions.toNv21Bytes
import com.belritra.datacapture.core.internal.sdk.ocr.NativeExternalOcrBackend
import com.belritra.datacapture.core.internal.sdk.ocr.NativeExternalOcrBackendHelper
import com.belritra.datacapture.core.internal.sdk.ocr.NativeExternalOcrBackendResult
import com.belritra.datacapture.core.internal.sdk.ocr.NativeTextRecognizerSettings
import com.belritra.datacapture.core.internal.sdk.source.NativeCameraFrameData
import com.belritra.datacapture.text.internal.module.capture.NativeOcrLicenseProvider
import com.belritra.datacapture.text.internal.sdk.ocr.microblink.MicroblinkOcrEngine.BLINK_OCR
import com.belritra.datacapture.text.internal.sdk.ocr.microblink.MicroblinkOcrEngine.DEEP_OCR
import java.nio.ByteBuffer

/**
 * The primary constructor takes the license key directly; a null or blank licensee selects the
 * key-only license call. The recognizer itself is built lazily on the first frame, not here.
 */
class MicroblinkOcrBackend constructor(
    private val context: Context,
    private val licenseKey: String,
    private val licensee: String? = null,
    private val ocrEngine: MicroblinkOcrEngine = BLINK_OCR
) : NativeExternalOcrBackend(), OcrBackend {

    /**
     * False until initializeRecognizer has built the runner; updateSettings and deinitialize reset
     * it so the next frame rebuilds.
     */
    private var initialized = false
    /**
     * Keeps the license from being applied again on every rebuild; only deinitialize clears it.
     */
    private var licenseApplied = false

    /**
     * Both are cleared at the start of each frame, so they describe only the most recent frame.
     */
    internal var lastResult: String? = null
    internal var lastCapturedTextQuad: Quadrilateral? = null
    private var imageSize: Size? = null
    private var recognitionArea: Rectangle? = null
    /**
     * Set by the runner's error callback registered in initializeRecognizer.
     */
    private var recognitionFailed = false
    /**
     * Camera bytes cached by onBeforeNextFrame, reused for YUV frames when their size matches.
     */
    private var lastFrameBytes: ByteArray? = null
    /**
     * Required by initializeRecognizer and by the line-height filter; checkNotNull throws if no
     * settings were given.
     */
    private var settings: NativeTextRecognizerSettings? = null

    /**
     * Assigned in initializeRecognizer and read after a successful recognition to get the OCR
     * lines and raw text.
     */
    lateinit var processor: ParserGroupProcessor
    lateinit var rawParser: RawParser
    /**
     * Obtained once from the SDK singleton; terminate, initialize and cancel all act on this
     * shared instance.
     */
    private val recognizerRunner: RecognizerRunner
    private var orientation: Orientation = Orientation.ORIENTATION_PORTRAIT
    /**
     * Empty until a license or recognition failure writes to it.
     */
    private var errorMessage: String = ""
    /**
     * Set false only on an invalid license key and never set back, so a rejected instance fails
     * every later frame.
     */
    private var licenseValid: Boolean = true

    /**
     * Uses the application context held by AppAndroidEnvironment.
     */
    @JvmOverloads
    constructor(
        licenseKey: String,
        licensee: String?,
        ocrEngine: MicroblinkOcrEngine = BLINK_OCR
    ) : this(AppAndroidEnvironment.applicationContext, licenseKey, licensee, ocrEngine)

    @JvmOverloads
    constructor(
        licenseProvider: NativeOcrLicenseProvider = NativeOcrLicenseProvider.create(),
        ocrEngine: MicroblinkOcrEngine = BLINK_OCR
    ) : this(AppAndroidEnvironment.applicationContext, licenseProvider, ocrEngine)

    /**
     * Reads key and licensee from the provider, which defaults to
     * NativeOcrLicenseProvider.create().
     */
    constructor(
        context: Context,
        licenseProvider: NativeOcrLicenseProvider = NativeOcrLicenseProvider.create(),
        ocrEngine: MicroblinkOcrEngine = BLINK_OCR
    ) : this(context, licenseProvider.license, licenseProvider.licensee, ocrEngine)

    init {
        recognizerRunner = RecognizerRunner.getSingletonInstance()
    }

    /**
     * This stops the runner and forces the next frame to rebuild the recognizer and apply the
     * license again.
     */
    override fun deinitialize() {
        recognizerRunner.terminate()
        initialized = false
        licenseApplied = false
    }

    /**
     * Returns an empty string, not null, until an error is recorded.
     */
    override fun getLastErrorMessage(): String? {
        return errorMessage
    }

    /**
     * Returns at most one entry, and only when both text and quad were set by the last frame; text
     * without a quad gives an empty list.
     */
    override fun getLastResults(): ArrayList<NativeExternalOcrBackendResult> {

        val lastResult = lastResult
        val lastCapturedTextQuad = lastCapturedTextQuad
        val result = arrayListOf<NativeExternalOcrBackendResult>()

        if (lastResult != null && lastCapturedTextQuad != null) {
            result.add(NativeExternalOcrBackendResult(lastResult, lastCapturedTextQuad))
        }

        return result
    }

    /**
     * Stores this frame's raw bytes so recognizeFrame can skip an NV21 conversion.
     */
    override fun onBeforeNextFrame(frameData: NativeFrameData) {
        this.lastFrameBytes = NativeCameraFrameData.getByteBuffer(frameData)
    }

    /**
     * Production path: reuses bytes from onBeforeNextFrame when they fit this buffer.
     */
    override fun processFrame(imageBuffer: NativeImageBuffer): Boolean = recognizeFrame(
        imageBuffer,
        allowFrameBytes = true
    )

    /**
     * Always converts the buffer itself, ignoring any cached frame bytes.
     */
    internal fun processFrameInTest(imageBuffer: NativeImageBuffer): Boolean = recognizeFrame(
        imageBuffer,
        allowFrameBytes = false
    )

    /**
     * The area is kept in Microblink form, and the direction becomes the orientation used both for
     * NV21 input and for mapping results back.
     */
    override fun setRecognitionArea(roi: Rect, direction: Direction) {
        val roi = NativeExternalOcrBackendHelper.adjustRoi(roi, SAFETY_MARGIN)
        recognitionArea = roi.toMicroblinkRectangle()
        orientation = direction.toMicroblinkOrientation()
    }

    /**
     * Clearing initialized makes the next frame rebuild the parser with the new whitelist, fonts
     * and engine, while the license stays applied.
     */
    override fun updateSettings(settings: NativeTextRecognizerSettings) {
        this.settings = settings
        initialized = false
    }

    /**
     * Does nothing while initialized is true. Returns before setting initialized when the license
     * is invalid, so every later frame re-enters, stops the runner again and returns.
     */
    private fun initializeRecognizer() {
        if (!initialized) {
            val settings = checkNotNull(settings)

            // The runner is stopped before it is initialized with a new bundle.
            recognizerRunner.cancel()
            recognizerRunner.terminate()

            // licenseApplied is set even when the key is rejected, so a bad key is tried only once
            // until deinitialize.
            if (!licenseApplied) {
                OcrBackendGuard.setBackend(this)
                LoggingSettings.disableMicroblinkLogging()

                try {
                    if (licensee.isNullOrBlank()) {
                        MicroblinkSDK.setShowTrialLicenseWarning(false)
                        MicroblinkSDK.setLicenseKey(licenseKey, context)
                    } else {
                        MicroblinkSDK.setShowTrialLicenseWarning(false)
                        MicroblinkSDK.setLicenseKey(licenseKey, licensee, context)
                    }
                } catch (e: InvalidLicenceKeyException) {
                    errorMessage = "Invalid license key"
                    licenseValid = false
                }

                licenseApplied = true
            }

            if (!licenseValid) {
                return
            }

            rawParser = RawParser().also { parser ->
                parser.ocrEngineOptions = when (ocrEngine) {
                    BLINK_OCR -> {
                        (BlinkOCREngineOptions()).apply {
                            setColorDropoutEnabled(false)

                            val whitelist = settings.charWhiteList
                            // With no fonts in the settings, the whitelist applies to any font;
                            // otherwise each char is whitelisted per font. Example: whitelist "AB"
                            // with two fonts gives four addCharToWhitelist calls.
                            val fontList = when (settings.fonts.isNotEmpty()) {
                                true -> settings.fonts.map { it.toMicroblinkOcrFont() }
                                false -> listOf(OcrFont.OCR_FONT_ANY)
                            }

                            for (char in whitelist) {
                                for (font in fontList) {
                                    addCharToWhitelist(char, font)
                                }
                            }
                        }
                    }
                    // The deep engine gets default options; the whitelist and fonts are not
                    // applied to it.
                    DEEP_OCR -> {
                        DeepOCREngineOptions()
                    }
                }
            }

            // The processor wraps the parser, and the BlinkInputRecognizer wraps the processor;
            // both are kept so results can be read after recognition.
            processor = ParserGroupProcessor(rawParser)

            val recognizer = BlinkInputRecognizer(processor)
            val recognizerBundle = RecognizerBundle(recognizer)

            // This callback raises recognitionFailed, which holds until the runner is initialized
            // again; meanwhile every frame returns false.
            recognitionFailed = false
            recognizerRunner.initialize(context, recognizerBundle) {
                recognitionFailed = true
            }

            initialized = true
        }
    }

    /**
     * Returns true only when recognition succeeds and yields text. Any early return leaves
     * lastResult and lastCapturedTextQuad null, because they are cleared before the first check.
     */
    private fun recognizeFrame(
        buffer: NativeImageBuffer,
        allowFrameBytes: Boolean
    ): Boolean {
        // Stored on every frame because the quad mapping below scales the normalized recognition
        // area by this size.
        imageSize = Size(buffer.width, buffer.height)
        initializeRecognizer()

        var displayQuad: Quadrilateral? = null
        var result = false

        lastResult = null
        lastCapturedTextQuad = null

        if (recognitionFailed) {
            return result
        }

        if (!licenseValid) {
            return result
        }

        // The area is normalized: its origin must be at least SAFETY_MARGIN, its far edges at most
        // MAX_BOUND, and each side at least SAFETY_MARGIN. Example: x 0.2 with width 0.85 gives a
        // right edge of 1.05, so the frame is dropped.
        val activeArea = recognitionArea
        if (activeArea == null ||
            !(activeArea.x >= SAFETY_MARGIN &&
                activeArea.y >= SAFETY_MARGIN &&
                activeArea.x + activeArea.width <= MAX_BOUND &&
                activeArea.y + activeArea.height <= MAX_BOUND &&
                activeArea.width >= SAFETY_MARGIN &&
                activeArea.height >= SAFETY_MARGIN)
        ) {
            // Don't run OCR on frames without a valid recognition area.
            return result
        }

        // Cancel first so a recognition still pending does not hold the runner; if it is still not
        // READY, the frame is dropped.
        recognizerRunner.cancel()

        if (recognizerRunner.currentState != READY) {
            // If Microblink is busy, skip the frame.
            return result
        }

        val inputResult = when (buffer.getFormat()) {
            ARGB -> {
                // The ARGB path passes a fixed landscape-right orientation and no recognition
                // area, unlike the YUV path.
                val bitmap = Bitmap.createBitmap(buffer.width, buffer.height, Bitmap.Config.ARGB_8888)
                bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(buffer.toBitmap()))
                recognizerRunner.recognizeBitmap(bitmap, ORIENTATION_LANDSCAPE_RIGHT)
            }
            YUV -> {
                val lastFrameBytes = lastFrameBytes
                // Reused bytes must match the NV21 size of this buffer, which keeps bytes cached
                // from a frame of another resolution from being used.
                val nv21Bytes = when {
                    !allowFrameBytes -> {
                        buffer.toNv21Bytes()
                    }
                    lastFrameBytes != null && lastFrameBytes.size == buffer.getNv21BytesSize() -> {
                        lastFrameBytes
                    }
                    else -> {
                        buffer.toNv21Bytes()
                    }
                }

                // Here the current orientation and recognition area go to the SDK together with
                // the image.
                val image = ImageBuilder.buildImageFromCamera1NV21Frame(
                    nv21Bytes,
                    buffer.width,
                    buffer.height,
                    orientation,
                    recognitionArea
                )

                recognizerRunner.recognizeImage(image)
            }
        }

        when (inputResult) {
            is BlinkInputResult.Success -> {
                val area = checkNotNull(recognitionArea)
                val orientation = orientation
                check(orientation != ORIENTATION_UNKNOWN) { "Unknown orientation!" }

                // Picks the frame side along which text line height runs for the current
                // orientation: frame height in landscape, frame width otherwise.
                val baseLength = when (orientation) {
                    ORIENTATION_LANDSCAPE_LEFT,
                    ORIENTATION_LANDSCAPE_RIGHT -> buffer.height.toFloat() to area.height
                    else -> buffer.width.toFloat() to area.width
                }

                // Example: landscape, frame height 1080 and area height 0.2 give 216 pixels; with
                // minimumLineHeight 0.1, lines shorter than 21.6 pixels are dropped.
                val roiLengthInPixels = (baseLength.first * baseLength.second).toInt()

                // Kept lines are joined with no separator. The raw text is used only when there is
                // no OCR result at all, and only if it is not blank.
                lastResult = processor.result.ocrResult?.let { ocr ->
                    ocr.lines
                        .filter(
                            MinCharHeightPredicate(
                                roiLengthInPixels * checkNotNull(settings).minimumLineHeight
                            )
                        )
                        .joinToString(separator = EMPTY_STRING, transform = LineTextMapper.instance)
                } ?: rawParser.result.rawText.takeIf { it.isNotBlank() }

                // The quad is the union of all block rectangles, which are measured in the
                // recognized crop; x and y below are the crop's origin corner in frame pixels for
                // this orientation.
                processor.result.ocrResult?.let { ocr ->
                    val imageSize = imageSize
                    val recognitionArea = recognitionArea
                    val blocks = ocr.blocks ?: emptyArray<OcrBlock>()
                    if (blocks.isNotEmpty() && imageSize != null && recognitionArea != null) {
                        val coordinateList = blocks.mapNotNull { it.position }

                        val left = coordinateList.minOf { it.x }
                        val top = coordinateList.minOf { it.y }
                        val right = coordinateList.maxOf { it.width + it.x }
                        val bottom = coordinateList.maxOf { it.height + it.y }

                        val x = when (orientation) {
                            ORIENTATION_LANDSCAPE_LEFT,
                            ORIENTATION_PORTRAIT_UPSIDE ->
                                imageSize.width * (recognitionArea.x + recognitionArea.width)
                            else -> imageSize.width * recognitionArea.x
                        }
                        val y = when (orientation) {
                            ORIENTATION_LANDSCAPE_RIGHT,
                            ORIENTATION_PORTRAIT_UPSIDE -> imageSize.height * (recognitionArea.y)
                            else -> imageSize.height * (recognitionArea.y + recognitionArea.height)
                        }

                        // Each branch turns the union box back into frame axes. Portrait example:
                        // frame 1000x800 with area x 0.1, y 0.2, w 0.5, h 0.5 gives x 100 and y
                        // 560. Blocks with left 10, top 20, right 110 and bottom 50 then give a
                        // quad from (120,450) to (150,550), so the 100 pixel text width runs
                        // vertically.
                        displayQuad = when (orientation) {
                            ORIENTATION_PORTRAIT,
                            ORIENTATION_UNKNOWN -> {
                                val l = x + bottom
                                val t = y - right
                                val r = x + top
                                val b = y - left

                                Quadrilateral(
                                    topLeft = Point(r, t),
                                    topRight = Point(l, t),
                                    bottomRight = Point(l, b),
                                    bottomLeft = Point(r, b)
                                )
                            }
                            // Upside down, the origin is the area's top right corner: block y
                            // offsets run leftward from x and block x offsets run downward from y.
                            ORIENTATION_PORTRAIT_UPSIDE -> {
                                val l = x - top
                                val t = y + left
                                val r = x - bottom
                                val b = y + right

                                Quadrilateral(
                                    topLeft = Point(r, t),
                                    topRight = Point(l, t),
                                    bottomRight = Point(l, b),
                                    bottomLeft = Point(r, b)
                                )
                            }
                            // Landscape right keeps the block axes: the origin is the area's top
                            // left corner and offsets are added directly.
                            ORIENTATION_LANDSCAPE_RIGHT -> {
                                val l = x + right
                                val t = y + top
                                val r = x + left
                                val b = y + bottom

                                Quadrilateral(
                                    topLeft = Point(r, t),
                                    topRight = Point(l, t),
                                    bottomRight = Point(l, b),
                                    bottomLeft = Point(r, b)
                                )
                            }
                            // Landscape left puts the origin at the area's bottom right corner,
                            // and both offsets are subtracted.
                            ORIENTATION_LANDSCAPE_LEFT -> {
                                val l = x - left
                                val t = y - bottom
                                val r = x - right
                                val b = y - top

                                Quadrilateral(
                                    topLeft = Point(r, t),
                                    topRight = Point(l, t),
                                    bottomRight = Point(l, b),
                                    bottomLeft = Point(r, b)
                                )
                            }
                        }
                    }

                    // Null when there are no blocks, so the text alone is then not reported by
                    // getLastResults.
                    lastCapturedTextQuad = displayQuad
                }

                // Blank raw text was already turned into null, but an empty join of filtered lines
                // still counts as a result.
                if (lastResult != null) {
                    result = true
                }
            }
            is BlinkInputResult.Failure -> errorMessage = inputResult.error.message ?: ""
        }

        return result
    }

    /**
     * Fixed backend name.
     */
    override fun getName(): String {
        return "belritraOcr"
    }

    /**
     * No backend-specific data is provided; every key gives an empty string.
     */
    override fun getSpecificData(key: String): String {
        return ""
    }

    companion object {
        private const val EMPTY_STRING = ""
        /**
         * Smallest accepted origin and side length of the normalized recognition area; also passed
         * to adjustRoi.
         */
        private const val SAFETY_MARGIN = 0.0001f
        /**
         * Largest accepted right and bottom edge of the normalized recognition area.
         */
        private const val MAX_BOUND = 0.9999f
    }
}
