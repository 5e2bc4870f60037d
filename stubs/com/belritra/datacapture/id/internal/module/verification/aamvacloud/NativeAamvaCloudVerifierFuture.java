// Stands in for the capture engine's pending answer of the AAMVA cloud verifier.
package com.belritra.datacapture.id.internal.module.verification.aamvacloud;

import java.util.concurrent.CompletableFuture;

public final class NativeAamvaCloudVerifierFuture {

    private final CompletableFuture<NativeAamvaCloudVerifierResponse> response;

    NativeAamvaCloudVerifierFuture(CompletableFuture<NativeAamvaCloudVerifierResponse> response) {
        this.response = response;
    }

    /** Runs the callable with the response once it has come, on the thread that brings it (or at once). */
    public void then(NativeAamvaCloudVerifierCallable callable) {
        response.thenAccept(callable::run);
    }
}
