/*
 * Two overloads build a MicroblinkOcrBackend only if the recognizer runner class can be loaded at
 * runtime; otherwise they log a warning and return null. One takes an explicit license key and
 * licensee; the other takes a license provider, which defaults to
 * NativeOcrLicenseProvider.create(). Both default the engine to BLINK_OCR.
 */
package com.belritra.datacapture.text.capture

import android.util.Log
import com.belritra.datacapture.text.internal.module.capture.NativeOcrLicenseProvider
import com.belritra.datacapture.text.internal.sdk.ocr.microblink.MicroblinkOcrBackend
import com.belritra.datacapture.text.internal.sdk.ocr.microblink.MicroblinkOcrEngine

fun microblinkOcrBackendOrNull(
    licenseKey: String,
    licensee: String?,
    ocrEngine: MicroblinkOcrEngine = MicroblinkOcrEngine.BLINK_OCR
): MicroblinkOcrBackend? = try {
    // This probe throws ClassNotFoundException when the recognizer library is absent, so the
    // constructor below is skipped; only that exception is caught, and anything the constructor
    // throws still propagates.
    Class.forName("com.microblink.directApi.RecognizerRunner")
    MicroblinkOcrBackend(licenseKey, licensee, ocrEngine)
} catch (ignored: ClassNotFoundException) {
    Log.w(
        "sdc-text",
        "Text Capture requested, but `BelritraTextCaptureBackend` or " +
            "`BelritraTextCaptureBase` dependency is missing."
    )
    null
}

fun microblinkOcrBackendOrNull(
    licenseProvider: NativeOcrLicenseProvider = NativeOcrLicenseProvider.create(),
    ocrEngine: MicroblinkOcrEngine = MicroblinkOcrEngine.BLINK_OCR
): MicroblinkOcrBackend? = try {
    // This is the same runtime probe as in the key-based overload, so both entry points degrade to
    // null in the same way.
    Class.forName("com.microblink.directApi.RecognizerRunner")
    MicroblinkOcrBackend(licenseProvider, ocrEngine)
} catch (ignored: ClassNotFoundException) {
    Log.w(
        "sdc-text",
        "Text Capture requested, but `BelritraTextCaptureBackend` or " +
            "`BelritraTextCaptureBase` dependency is missing."
    )
    null
}
