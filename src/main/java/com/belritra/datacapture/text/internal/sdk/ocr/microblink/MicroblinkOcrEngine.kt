package com.belritra.datacapture.text.internal.sdk.ocr.microblink

/** BlinkInput's engines: the legacy one with a character whitelist and fonts, or the deep-learning one. */
enum class MicroblinkOcrEngine { BLINK_OCR, DEEP_OCR }
