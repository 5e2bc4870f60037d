/*
 * Four outcomes a recognizer can report for a frame: nothing, a full id, a document located but
 * not read, or a failed setup.
 */
package com.belritra.datacapture.id.internal.module

import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedOnlyId

/** What a recognizer made of the last frame. */
internal sealed class RecognitionResult {
    object None : RecognitionResult()

    class Success(val capturedId: NativeCapturedId) : RecognitionResult()

    class IdLocalized(val localizedId: NativeLocalizedOnlyId) : RecognitionResult()

    /**
     * The message may be null.
     */
    class InitializationFailure(val message: String?) : RecognitionResult()
}
