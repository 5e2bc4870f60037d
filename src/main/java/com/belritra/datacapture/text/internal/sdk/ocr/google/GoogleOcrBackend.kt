/*
 * Runs ML Kit's Latin text recognizer on camera image buffers for the native OCR engine, and turns
 * the text it finds into results whose corners are in the engine's frame coordinates.
 * setRecognitionArea stores a normalized area and a reading direction; the direction picks the
 * rotation handed to ML Kit. Each frame then sets the frame size and recomputes that area in ML
 * Kit's rotated pixel space. processFrame decodes ARGB or NV21 pixels, waits for recognition,
 * drops elements that are too short or outside the area, and groups the rest into one result per
 * line or a single combined result. Both updateSettings and setRecognitionArea must have run
 * before a frame is processed; otherwise the frame fails and only an error message is kept.
 */
package com.belritra.datacapture.text.internal.sdk.ocr.google

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.util.Size
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.belritra.datacapture.core.common.Direction
import com.belritra.datacapture.core.common.geometry.Point
import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.core.common.geometry.Rect
import com.belritra.datacapture.core.common.geometry.Size2
import com.belritra.datacapture.core.internal.sdk.common.geometry.NativeImageBuffer
import com.belritra.datacapture.core.internal.sdk.common.geometry.QUADRILATERAL_ZERO
import com.belritra.datacapture.core.internal.sdk.common.graphic.ImageBufferFormat
import com.belritra.datacapture.core.internal.sdk.common.graphic.getFormat
import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData
import com.belritra.datacapture.core.internal.sdk.extensions.getNv21BytesSize
import com.belritra.datacapture.core.internal.sdk.extensions.toNv21Bytes
import com.belritra.datacapture.core.internal.sdk.ocr.NativeExternalOcrBackend
import com.belritra.datacapture.core.internal.sdk.ocr.NativeExternalOcrBackendResult
import com.belritra.datacapture.core.internal.sdk.ocr.NativeTextRecognizerSettings
import com.belritra.datacapture.core.internal.sdk.source.NativeCameraFrameData
import java.nio.ByteBuffer

/**
 * Keeps all state in plain mutable fields without synchronization, and a frame's results live only
 * until the next frame clears them.
 */
class GoogleOcrBackend : NativeExternalOcrBackend() {
    /**
     * Created once with the default Latin options and released only by close.
     */
    private val recognizer: TextRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)

    /**
     * Read and written only by processFrameInTest, to reject a nested call while a test frame
     * runs.
     */
    private var processing = false

    /**
     * Engine-orientation pixel size of the latest buffer, also passed to convertMlKitPointToEngine
     * when boxes are mapped back.
     */
    private var frameSize: Size? = null
    /**
     * Bytes of the latest camera frame, reused by recognizeNv21 when their length matches the
     * buffer's NV21 size.
     */
    private var frameBytes: ByteArray? = null
    private var settings: NativeTextRecognizerSettings? = null

    /**
     * Normalized area in engine coordinates, exactly as passed to setRecognitionArea.
     */
    private var recognitionArea: Rect? = null
    /**
     * The same area in ML Kit pixel coordinates, with axes swapped for vertical directions;
     * element boxes are filtered against it.
     */
    private var mlKitArea: Rect? = null
    /**
     * Set together with rotationDegrees in setRecognitionArea; the point conversions switch on
     * this while rotationDegrees goes to ML Kit.
     */
    private var direction: Direction = Direction.BOTTOM_TO_TOP
    private var rotationDegrees = Rotation(0)

    private var unfilteredResults = ArrayList<NativeExternalOcrBackendResult>()
    /**
     * getLastResults hands out this same list, which processBuffer clears and refills on the next
     * frame, so a held reference changes with it.
     */
    internal var lastFilteredResults = ArrayList<NativeExternalOcrBackendResult>()

    /**
     * Holds the message of the latest failure; a later successful frame does not reset it.
     */
    private var lastErrorMessage = ""

    /**
     * Builds an ARGB_8888 bitmap of the buffer size. copyPixelsFromBuffer copies bytes unchanged,
     * so toBitmap must return them in that layout with enough bytes for every pixel, or the copy
     * throws and processBuffer reports the failure.
     */
    @SuppressLint("UnsafeOptInUsageError")
    private fun recognizeArgb(buffer: NativeImageBuffer): Text {
        // Copy the ARGB pixels into a bitmap and run ML Kit on it
        val bitmap = Bitmap.createBitmap(buffer.width, buffer.height, Bitmap.Config.ARGB_8888)
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(buffer.toBitmap()))
        val inputImage = InputImage.fromBitmap(bitmap, rotationDegrees.degrees)
        // Tasks.await blocks this thread until ML Kit finishes, rethrows a failed task as an
        // exception, and also throws when called on the main thread.
        return Tasks.await(recognizer.process(inputImage))
    }

    /**
     * Hands NV21 bytes to ML Kit with the current direction's rotation. With allowFrameBytes, the
     * bytes stored by the latest onBeforeNextFrame are taken as this buffer's pixels, since only
     * their length is compared.
     */
    @SuppressLint("UnsafeOptInUsageError")
    private fun recognizeNv21(buffer: NativeImageBuffer, allowFrameBytes: Boolean): Text {
        // Reuse the camera frame bytes when they have the expected NV21 size
        val frameBytes = this.frameBytes
        val nv21Bytes =
            if (allowFrameBytes && frameBytes != null && frameBytes.size == buffer.getNv21BytesSize()) {
                frameBytes
            } else {
                // Converts from the buffer when reuse is off, when no frame bytes are stored, or
                // when their length differs.
                buffer.toNv21Bytes()
            }

        val inputImage =
            InputImage.fromByteArray(
                nv21Bytes,
                buffer.width,
                buffer.height,
                rotationDegrees.degrees,
                ImageFormat.NV21,
            )

        return Tasks.await(recognizer.process(inputImage))
    }

    /**
     * The recognizer is a val and never replaced, so every later frame goes to the closed client.
     */
    fun close() {
        recognizer.close()
    }

    /**
     * Runs before each frame; storing null here makes the next NV21 frame convert from its own
     * buffer.
     */
    override fun onBeforeNextFrame(frameData: NativeFrameData?) {
        frameBytes = NativeCameraFrameData.getByteBuffer(frameData)
    }

    /**
     * Returns false when recognition or grouping fails, and the reason is then in
     * getLastErrorMessage.
     */
    override fun processFrame(imageBuffer: NativeImageBuffer): Boolean =
        processBuffer(imageBuffer, allowFrameBytes = true)

    /**
     * This function is strictly for testing. It never uses the camera frame bytes.
     */
    internal fun processFrameInTest(imageBuffer: NativeImageBuffer): Boolean {
        if (processing) {
            throw IllegalStateException("An image is already being processed by the ML Kit Text Recognizer.")
        }
        processing = true
        val success = processBuffer(imageBuffer, allowFrameBytes = false)
        // processBuffer catches every Exception, so a failed frame still reaches this reset.
        processing = false
        return success
    }

    override fun getLastResults(): ArrayList<NativeExternalOcrBackendResult> = lastFilteredResults

    override fun getLastErrorMessage(): String = lastErrorMessage

    override fun getName(): String = "mlKit"

    override fun getSpecificData(key: String?): String = ""

    override fun setRecognitionArea(
        recognitionArea: Rect,
        direction: Direction,
    ) {
        // Maps the reading direction to the rotation handed to ML Kit; every value is 0, 90, 180
        // or 270, the only ones InputImage accepts.
        val dirDegrees =
            when (direction) {
                Direction.LEFT_TO_RIGHT, Direction.HORIZONTAL, Direction.NONE -> 0
                Direction.BOTTOM_TO_TOP, Direction.VERTICAL -> 90
                Direction.RIGHT_TO_LEFT -> 180
                Direction.TOP_TO_BOTTOM -> 270
            }
        rotationDegrees = Rotation(dirDegrees)
        this.direction = direction
        this.recognitionArea = recognitionArea
        // The area is recomputed here and again on each frame, since it also depends on the frame
        // size, which only processBuffer sets.
        updateMlKitArea()
    }

    override fun updateSettings(settings: NativeTextRecognizerSettings?) {
        this.settings = settings
    }

    private fun processBuffer(
        buffer: NativeImageBuffer,
        allowFrameBytes: Boolean,
    ): Boolean {
        // Cleared first, so a failed frame leaves getLastResults empty.
        unfilteredResults.clear()
        lastFilteredResults.clear()

        // Set before recognition so that updateMlKitArea and toResult both use this frame's size.
        frameSize = Size(buffer.width, buffer.height)
        updateMlKitArea()

        return try {
            val imageText: Text =
                when (buffer.getFormat()) {
                    ImageBufferFormat.ARGB -> recognizeArgb(buffer)
                    ImageBufferFormat.YUV -> recognizeNv21(buffer, allowFrameBytes)
                }
            val nonEmptyTextBlocks = imageText.textBlocks.filter { it.text.isNotBlank() }
            // Each non-blank block becomes an unfiltered result with ML Kit's own block box,
            // before any height or area filter.
            unfilteredResults.addAll(nonEmptyTextBlocks.map { toResult(it.text, it.boundingBox) })

            // Filter the elements by height and area, then group them into results
            val groupedResults = groupResults(ArrayList(nonEmptyTextBlocks))

            lastFilteredResults.addAll(groupedResults)
            true
        } catch (e: Exception) {
            // Any exception, including the checkNotNull failures in groupResults, ends up as this
            // message and a false return.
            lastErrorMessage = e.message ?: e.toString()
            false
        }
    }

    /**
     * Turns ML Kit blocks into results in three steps: filter elements, rebuild line and block
     * text from the survivors, then emit one result per line or one combined result.
     */
    private fun groupResults(textBlocks: ArrayList<Text.TextBlock>): List<NativeExternalOcrBackendResult> {
        // Each checkNotNull throws IllegalStateException if updateSettings or setRecognitionArea
        // has not yet run, and processBuffer catches it.
        val activeSettings = checkNotNull(settings)
        val activeMlKitArea = checkNotNull(mlKitArea)

        // Minimum element height in pixels, relative to the height of the ML Kit area;
        // lower elements are discarded
        val minimumLineHeight = activeMlKitArea.size.height * activeSettings.minimumLineHeight

        // When set, all filtered text is combined into a single result
        val combineIntoSingleResult = activeSettings.combineCapturedTextsIntoSingleResult

        // Keep only the elements that are high enough and inside the ML Kit area;
        // lines and blocks left without elements are dropped
        val blocks =
            textBlocks.mapNotNull {
                val filteredLines =
                    it.lines
                        .map {
                            it.elements.filter {
                                // The comparison is strict. With an area 640 px high and a setting
                                // of 0.05, the limit is 32, so a 32 px element is dropped and a 33
                                // px one kept; elements without a box count as height 0.
                                val tallerThanThreshold = (it.boundingBox?.height() ?: 0) > minimumLineHeight
                                // Elements without a box count as outside the area.
                                val withinArea = it.boundingBox?.withinArea(activeMlKitArea) ?: false
                                tallerThanThreshold && withinArea
                            }
                        }.filter { it.isNotEmpty() }
                        .map { elements ->
                            ParsedTextLine(elements.joinToString(separator = " ") { e -> e.text }, elements)
                        }
                if (filteredLines.isNotEmpty()) {
                    // Line text joins element texts with single spaces and block text joins lines
                    // with newlines, so ML Kit's own line and block text is not used.
                    ParsedTextBlock(filteredLines.joinToString(separator = "\n") { line -> line.text }, filteredLines)
                } else {
                    null
                }
            }
        return if (combineIntoSingleResult) {
            // Flatten the elements of all filtered lines into one list
            val allFilteredElements =
                blocks.flatMap { textBlock -> textBlock.lines.flatMap { line -> line.elements } }
            if (allFilteredElements.isNotEmpty()) {
                // Get the bounding box of all filtered elements
                val fullBounds = unionBounds(allFilteredElements)
                // The text joins block texts with newlines, and the box is the union of every kept
                // element, mapped back as one quadrilateral.
                listOf(toResult(blocks.joinToString(separator = "\n") { block -> block.text }, fullBounds))
            } else {
                // When no element passed the filters, no result is returned rather than an empty
                // one.
                emptyList()
            }
        } else {
            // Process each group of lines and call toResult
            blocks.flatMap { textBlock ->
                textBlock.lines.mapNotNull { line ->
                    if (line.elements.isNotEmpty()) {
                        // The box is the union of the line's kept elements, not ML Kit's line box,
                        // so it shrinks when elements were filtered out.
                        val bounds = unionBounds(line.elements)
                        toResult(line.text, bounds)
                    } else {
                        null
                    }
                }
            }
        }
    }

    /**
     * Text block left after filtering, with its filtered lines
     */
    internal data class ParsedTextBlock(
        val text: String,
        val lines: List<ParsedTextLine>,
    )

    /**
     * Line rebuilt from the elements that passed the height and area filters; its elements give
     * the box of its result.
     */
    internal data class ParsedTextLine(
        val text: String,
        val elements: List<Text.Element>,
    )

    /**
     * Converts the normalized area into a pixel rectangle in the space ML Kit reports boxes in.
     * Example with a 1280x720 frame, BOTTOM_TO_TOP, and an area at (0.1, 0.2) of size 0.5x0.3: the
     * size becomes 216x640, the normalized origin maps to (0.5, 0.1), and the pixel origin to
     * (360, 128).
     */
    private fun updateMlKitArea() {
        val horizontal =
            direction == Direction.RIGHT_TO_LEFT
                    || direction == Direction.LEFT_TO_RIGHT
                    || direction == Direction.HORIZONTAL
                    || direction == Direction.NONE

        /**
         * Does nothing until both a frame size and an area are known, which is why it runs from
         * setRecognitionArea and from every frame.
         */
        val frameSize = this.frameSize ?: return
        val recognitionArea = this.recognitionArea ?: return

        val swappedFrameSize =
            if (horizontal) {
                Size(frameSize.width, frameSize.height)
            } else {
                // Vertical directions see the frame turned by 90 or 270 degrees, so width and
                // height trade places.
                Size(frameSize.height, frameSize.width)
            }

        val swappedAreaSize =
            if (horizontal) {
                Size2(
                    recognitionArea.size.width * frameSize.width,
                    recognitionArea.size.height * frameSize.height,
                )
            } else {
                // The area's height fraction is applied to the frame height and becomes the ML Kit
                // width, and the reverse holds for the width.
                Size2(
                    recognitionArea.size.height * frameSize.height,
                    recognitionArea.size.width * frameSize.width,
                )
            }
        val origin = computeMlKitOrigin(recognitionArea)
        val pixelRectOrigin =
            Point(
                origin.x * swappedFrameSize.width,
                origin.y * swappedFrameSize.height,
            )
        mlKitArea = Rect(pixelRectOrigin, swappedAreaSize)
    }

    /**
     * Picks the engine corner of the area that lands at ML Kit's top-left after rotation, then
     * maps it with the default 1x1 size so it stays normalized; for BOTTOM_TO_TOP this is the
     * bottom-left corner (x, y + height).
     */
    internal fun computeMlKitOrigin(engineRect: Rect) =
        engineRect.origin
            .let {
                val engineOffsetY = engineRect.origin.y + engineRect.size.height
                val engineOffsetX = engineRect.origin.x + engineRect.size.width
                when (direction) {
                    Direction.LEFT_TO_RIGHT, Direction.HORIZONTAL, Direction.NONE -> it
                    Direction.BOTTOM_TO_TOP, Direction.VERTICAL -> Point(it.x, engineOffsetY)
                    Direction.RIGHT_TO_LEFT -> Point(engineOffsetX, engineOffsetY)
                    Direction.TOP_TO_BOTTOM -> Point(engineOffsetX, it.y)
                }
            }.let { convertEnginePointToMlKit(it) }

    /**
     * Inverse of convertEnginePointToMlKit for the same direction on normalized points (the default
     * 1x1 size). toResult passes the pixel size of the buffer, which ML Kit sees with width and
     * height swapped for vertical directions.
     */
    internal fun convertMlKitPointToEngine(
        point: Point,
        frameSize: Size = Size(1, 1),
    ): Point =
        when (direction) {
            Direction.LEFT_TO_RIGHT, Direction.HORIZONTAL, Direction.NONE -> point
            // With a 1280x720 frame, the ML Kit point (360, 128) maps to (128, 720 - 360) = (128,
            // 360).
            Direction.BOTTOM_TO_TOP, Direction.VERTICAL ->
                Point(point.y, frameSize.height - point.x)
            // Turning by 180 degrees mirrors both axes, so this mapping is its own inverse.
            Direction.RIGHT_TO_LEFT -> Point(frameSize.width - point.x, frameSize.height - point.y)
            Direction.TOP_TO_BOTTOM -> Point(frameSize.width - point.y, point.x)
        }

    /**
     * Maps an engine point into ML Kit's rotated space; with the 1x1 default each subtraction
     * becomes one minus the coordinate, so for BOTTOM_TO_TOP (0.1, 0.5) becomes (0.5, 0.1).
     */
    internal fun convertEnginePointToMlKit(
        point: Point,
        frameSize: Size = Size(1, 1),
    ): Point =
        when (direction) {
            Direction.LEFT_TO_RIGHT, Direction.HORIZONTAL, Direction.NONE -> point
            Direction.BOTTOM_TO_TOP, Direction.VERTICAL -> Point(frameSize.width - point.y, point.x)
            Direction.RIGHT_TO_LEFT -> Point(frameSize.width - point.x, frameSize.height - point.y)
            Direction.TOP_TO_BOTTOM -> Point(point.y, frameSize.height - point.x)
        }

    /**
     * Maps an ML Kit box back to engine pixels using the current frame size. Corners keep ML Kit's
     * order, so for rotated directions the first corner is the one that is top-left in ML Kit's
     * upright view, not at the frame's top-left.
     */
    private fun toResult(
        value: String,
        boundingBox: android.graphics.Rect?,
    ): NativeExternalOcrBackendResult {
        val frameSize = this.frameSize

        val engineCorners =
            if (boundingBox == null || frameSize == null) {
                // Without a box or a frame size there is nothing to convert
                QUADRILATERAL_ZERO
            } else {
                var topLeft = Point(boundingBox.left.toFloat(), boundingBox.top.toFloat())
                var topRight = Point(boundingBox.right.toFloat(), boundingBox.top.toFloat())
                var bottomRight = Point(boundingBox.right.toFloat(), boundingBox.bottom.toFloat())
                var bottomLeft = Point(boundingBox.left.toFloat(), boundingBox.bottom.toFloat())

                // Convert each corner
                topLeft = convertMlKitPointToEngine(topLeft, frameSize)
                topRight = convertMlKitPointToEngine(topRight, frameSize)
                bottomRight = convertMlKitPointToEngine(bottomRight, frameSize)
                bottomLeft = convertMlKitPointToEngine(bottomLeft, frameSize)

                Quadrilateral(
                    topLeft,
                    topRight,
                    bottomRight,
                    bottomLeft,
                )
            }

        return NativeExternalOcrBackendResult(value, engineCorners)
    }

    /**
     * Utility extension to check if an ML kit Rect is within the ML Kit area
     * Includes a padding constant also
     */
    private fun android.graphics.Rect.withinArea(area: Rect): Boolean =
        left >= area.origin.x - UNION_WIDTH && right <= area.size.width + area.origin.x + UNION_WIDTH &&
                top >= area.origin.y - UNION_HEIGHT && bottom <= area.size.height + area.origin.y + UNION_HEIGHT

    /**
     * Calculate the union of multiple elements' bounding boxes
     */
    private fun unionBounds(elements: List<Text.Element>): android.graphics.Rect {
        val bounds = elements.mapNotNull { it.boundingBox }
        return android.graphics.Rect(
            // Elements without a bounding box are skipped; no boxes at all gives zeros
            bounds.minOfOrNull { it.left } ?: 0,
            bounds.minOfOrNull { it.top } ?: 0,
            bounds.maxOfOrNull { it.right } ?: 0,
            bounds.maxOfOrNull { it.bottom } ?: 0,
        )
    }

    // Rotation in degrees passed to ML Kit
    @JvmInline
    private value class Rotation(val degrees: Int)

    companion object {
        /**
         * Padding in ML Kit pixels that withinArea adds on each side of the area. For an area at
         * (360, 128) of 216x640, an element passes when left >= 345, right <= 591, top >= 103 and
         * bottom <= 793.
         */
        private const val UNION_WIDTH = 15
        private const val UNION_HEIGHT = 25
    }
}
