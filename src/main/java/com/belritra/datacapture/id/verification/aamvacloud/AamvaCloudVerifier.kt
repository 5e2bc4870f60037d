/*
 * Starts AAMVA cloud checks of a captured ID through the native verifier and returns a task that
 * receives the outcome. verify creates the task, attaches a native callback and returns the task;
 * the callback turns the native response into either a wrapped result or a Throwable and pushes it
 * into the task. The factories create the native verifier from a context, or from a native context
 * plus a specific endpoint, and wrap it.
 */
package com.belritra.datacapture.id.verification.aamvacloud

import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.internal.sdk.annotations.Mockable
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext
import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.internal.module.verification.aamvacloud.NativeAamvaCloudEndpoint
import com.belritra.datacapture.id.internal.module.verification.aamvacloud.NativeAamvaCloudVerifier
import com.belritra.datacapture.id.internal.module.verification.aamvacloud.NativeAamvaCloudVerifierCallable
import com.belritra.datacapture.id.internal.module.verification.aamvacloud.NativeAamvaCloudVerifierResponse

@Mockable
class AamvaCloudVerifier private constructor(
    private val nativeImpl: NativeAamvaCloudVerifier
) {
    fun verify(capturedId: CapturedId): AamvaCloudVerificationTask {
        val task = AamvaCloudVerificationTask.create()
        // Whether this callback runs before or after verify returns, the task keeps the outcome,
        // so handlers registered later still receive it.
        nativeImpl.verifyWrapped(capturedId.nativeImpl)
            .then(object : NativeAamvaCloudVerifierCallable() {
                override fun run(nativeResponse: NativeAamvaCloudVerifierResponse) {
                    if (nativeResponse.isSuccess) {
                        task.setResult(AamvaCloudVerificationResult.forNativeImpl(nativeResponse.result))
                    } else {
                        // Attach the server's JSON response to the error message when one is present.
                        val concatenatedError = StringBuilder(nativeResponse.error.error).apply {
                            // Example: error text "timeout" with a blank server JSON gives just
                            // "timeout", while server JSON {} gives "timeout\nJSON: {}".
                            if (!nativeResponse.error.serverResponseJson.isNullOrBlank()) {
                                append("\nJSON: ${nativeResponse.error.serverResponseJson}")
                            }
                        }.toString()
                        task.setError(Throwable(concatenatedError))
                    }
                }
            })
        return task
    }

    companion object {

        @JvmStatic
        fun create(context: DataCaptureContext): AamvaCloudVerifier {
            return forNativeImpl(
                NativeAamvaCloudVerifier.create(context._impl())
            )
        }

        /**
         * Internal variant that targets the given endpoint and takes the native context directly
         * rather than the public DataCaptureContext.
         */
        @JvmStatic
        internal fun createWithEndpoint(
            context: NativeDataCaptureContext,
            endpoint: NativeAamvaCloudEndpoint
        ): AamvaCloudVerifier {
            return forNativeImpl(
                NativeAamvaCloudVerifier.createWithEndpoint(context, endpoint)
            )
        }

        internal fun forNativeImpl(nativeImpl: NativeAamvaCloudVerifier): AamvaCloudVerifier =
            AamvaCloudVerifier(nativeImpl)
    }
}
