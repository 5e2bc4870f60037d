/*
 * Function object returning the text of a GoogleOcrBackend.ParsedTextLine.
 */
package com.belritra.datacapture.text.internal.sdk.ocr.google

internal object LineTextSelector : (GoogleOcrBackend.ParsedTextLine) -> String? {
    override fun invoke(line: GoogleOcrBackend.ParsedTextLine) = line.text
}
