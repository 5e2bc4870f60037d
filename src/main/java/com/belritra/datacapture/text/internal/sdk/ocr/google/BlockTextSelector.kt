/*
 * Maps a parsed text block to its own text, which may be null.
 */
package com.belritra.datacapture.text.internal.sdk.ocr.google

internal object BlockTextSelector : (GoogleOcrBackend.ParsedTextBlock) -> String? {
    override fun invoke(block: GoogleOcrBackend.ParsedTextBlock) = block.text
}
