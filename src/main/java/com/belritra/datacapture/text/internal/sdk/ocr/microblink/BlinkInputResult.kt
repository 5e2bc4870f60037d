/*
 * Sealed, so a when over Success, which holds the success type, and Failure, which holds the
 * error, needs no else branch.
 */
package com.belritra.datacapture.text.internal.sdk.ocr.microblink

import com.microblink.recognition.RecognitionSuccessType

/** How one BlinkInput recognition ended. */
sealed class BlinkInputResult {
    class Success(val recognitionSuccessType: RecognitionSuccessType) : BlinkInputResult()

    class Failure(val error: Throwable) : BlinkInputResult()
}
