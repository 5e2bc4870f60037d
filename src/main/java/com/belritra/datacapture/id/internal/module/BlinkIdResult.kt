package com.belritra.datacapture.id.internal.module

import com.microblink.recognition.RecognitionSuccessType

/** How one run of the BlinkID recognizer runner ended. */
internal sealed class BlinkIdResult {
    class Success(val type: RecognitionSuccessType) : BlinkIdResult()

    class Failure(val error: Throwable) : BlinkIdResult()
}
