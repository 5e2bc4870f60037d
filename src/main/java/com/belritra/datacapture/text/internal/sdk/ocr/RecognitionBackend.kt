package com.belritra.datacapture.text.internal.sdk.ocr

enum class RecognitionBackend(
    val key: String,
    val title: String
) {
    BELRITRA_OCR(
        "belritraOcr",
        "Belritra OCR (BlinkInput from Microblink)"
    ),

    GOOGLE_OCR(
        "mlKit",
        "Google OCR (MLKit)"
    );

    companion object {

        fun getFromKey(key: String?): RecognitionBackend {
            // Keys match exactly and case-sensitively; unknown or empty keys fall back to
            // BELRITRA_OCR.
            return values().find { it.key == key } ?: BELRITRA_OCR
        }
    }
}
