/*
 * Keeps OCR lines whose tallest character reaches minHeight; a line without characters scores 0,
 * so any positive minHeight rejects it.
 */
package com.belritra.datacapture.text.internal.sdk.ocr.microblink

import com.microblink.results.ocr.OcrLine

internal class MinCharHeightPredicate(private val minHeight: Float) : (OcrLine) -> Boolean {

    override fun invoke(line: OcrLine) = line.maxCharHeight >= minHeight
}
