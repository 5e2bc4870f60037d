package com.belritra.datacapture.text.internal.sdk.ocr.google

/**
 * Stateless singleton function that reads a parsed text block's text.
 */
internal object PairValueSelector : (GoogleOcrBackend.ParsedTextBlock) -> String? {
    override fun invoke(pair: GoogleOcrBackend.ParsedTextBlock) = pair.text
}
