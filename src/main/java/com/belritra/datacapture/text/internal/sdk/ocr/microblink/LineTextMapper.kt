/*
 * Function object that maps an OCR line to its joined character text, with a reusable shared
 * instance.
 */
package com.belritra.datacapture.text.internal.sdk.ocr.microblink

import com.microblink.results.ocr.OcrLine

internal class LineTextMapper : (OcrLine) -> String {

    override fun invoke(line: OcrLine) = line.text

    companion object {
        val instance = LineTextMapper()
    }
}
