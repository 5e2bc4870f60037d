/*
 * Adds read helpers over Microblink OCR results (flattened lines, character heights, line text)
 * and wraps the listener-based RecognizerRunner calls so each yields a BlinkInputResult through
 * await.
 */
package com.belritra.datacapture.text.internal.sdk.ocr.microblink

import android.graphics.Bitmap
import com.microblink.directApi.RecognizerRunner
import com.microblink.hardware.orientation.Orientation
import com.microblink.image.Image
import com.microblink.recognition.RecognitionSuccessType
import com.microblink.results.ocr.CharWithVariants
import com.microblink.results.ocr.OcrLine
import com.microblink.results.ocr.OcrResult
import com.microblink.view.recognition.ScanResultListener
import com.belritra.datacapture.core.internal.sdk.await

internal val CharWithVariants.height: Int get() = char.height

/**
 * Lazily yields lines in order, block by block; a null block list or null line list is skipped, so
 * it yields nothing.
 */
internal val OcrResult.lines: Sequence<OcrLine>
    get() = sequence {
        blocks?.forEach { block ->
            block.lines?.forEach { line ->
                yield(line)
            }
        }
    }

/**
 * Height of the tallest character, or 0 when chars is null or empty; heights 12, 18, 15 give 18.
 */
internal val OcrLine.maxCharHeight: Int
    get() = chars?.maxByOrNull { it.height }?.height ?: 0

/**
 * Joins each character's value with no separator; null chars gives an empty string.
 */
internal val OcrLine.text: String get() = chars?.joinToString("", transform = CharTextMapper.instance) ?: ""

internal val CharWithVariants.text: String
    get() = char.value.toString()

/**
 * Any finished scan maps to Success with its success type, even an unsuccessful one; only an
 * unrecoverable error maps to Failure.
 */
internal fun RecognizerRunner.recognizeBitmap(
    bitmap: Bitmap,
    orientation: Orientation,
): BlinkInputResult = await { callback ->
    recognizeBitmap(bitmap, orientation, object : ScanResultListener {
        override fun onScanningDone(recognitionSuccessType: RecognitionSuccessType) {
            callback(BlinkInputResult.Success(recognitionSuccessType))
        }

        override fun onUnrecoverableError(throwable: Throwable) {
            callback(BlinkInputResult.Failure(throwable))
        }
    })
}

/**
 * Same result mapping as recognizeBitmap, for an Image, passing false to recognizeImage.
 */
internal fun RecognizerRunner.recognizeImage(image: Image): BlinkInputResult = await { callback ->
    recognizeImage(image, false, object : ScanResultListener {
        override fun onScanningDone(recognitionSuccessType: RecognitionSuccessType) {
            callback(BlinkInputResult.Success(recognitionSuccessType))
        }

        override fun onUnrecoverableError(throwable: Throwable) {
            callback(BlinkInputResult.Failure(throwable))
        }
    })
}
