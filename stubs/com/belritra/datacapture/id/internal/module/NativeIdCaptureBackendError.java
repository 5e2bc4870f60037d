// Stands in for the capture engine's record of a backend failure.
package com.belritra.datacapture.id.internal.module;

public final class NativeIdCaptureBackendError {

    public final NativeIdCaptureBackendErrorType type;
    public final String message;

    private NativeIdCaptureBackendError(NativeIdCaptureBackendErrorType type, String message) {
        this.type = type;
        this.message = message;
    }

    public static NativeIdCaptureBackendError create(NativeIdCaptureBackendErrorType type, String message) {
        return new NativeIdCaptureBackendError(type, message);
    }
}
