// Stands in for the capture engine's AAMVA cloud verifier response: a result, or an error.
package com.belritra.datacapture.id.internal.module.verification.aamvacloud;

public final class NativeAamvaCloudVerifierResponse {

    public final boolean isSuccess;
    public final NativeAamvaCloudVerifierResult result;
    public final NativeAamvaCloudVerifierError error;

    NativeAamvaCloudVerifierResponse(NativeAamvaCloudVerifierResult result, NativeAamvaCloudVerifierError error) {
        this.isSuccess = result != null;
        this.result = result;
        this.error = error;
    }
}
