// Stands in for the capture engine's AAMVA cloud verifier error: what failed, and the service's answer if any.
package com.belritra.datacapture.id.internal.module.verification.aamvacloud;

public final class NativeAamvaCloudVerifierError {

    public final String error;
    public final String serverResponseJson;

    NativeAamvaCloudVerifierError(String error, String serverResponseJson) {
        this.error = error;
        this.serverResponseJson = serverResponseJson;
    }
}
