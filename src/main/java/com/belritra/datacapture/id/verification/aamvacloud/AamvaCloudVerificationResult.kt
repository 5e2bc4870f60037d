/*
 * Wraps a native AAMVA cloud verifier result and exposes its overall pass flag and JSON form,
 * reading both from the native object on each call instead of storing copies.
 */
package com.belritra.datacapture.id.verification.aamvacloud

import com.belritra.datacapture.core.internal.sdk.annotations.Mockable
import com.belritra.datacapture.id.internal.module.verification.aamvacloud.NativeAamvaCloudVerifierResult

@Mockable
class AamvaCloudVerificationResult private constructor(internal val nativeImpl: NativeAamvaCloudVerifierResult) {
    val allChecksPassed: Boolean
        get() = nativeImpl.allChecksPassed()

    fun toJson(): String {
        return nativeImpl.toJson()
    }

    companion object {
        /**
         * Goes through forNativeImpl so both factories share the private constructor and always
         * wrap a native result.
         */
        internal fun create(allChecksPassed: Boolean): AamvaCloudVerificationResult =
            forNativeImpl(NativeAamvaCloudVerifierResult.create(allChecksPassed))

        internal fun forNativeImpl(nativeImpl: NativeAamvaCloudVerifierResult): AamvaCloudVerificationResult =
            AamvaCloudVerificationResult(nativeImpl)
    }
}
