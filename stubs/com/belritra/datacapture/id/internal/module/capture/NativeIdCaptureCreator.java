// Stands in for the capture engine's factory of id modes.
package com.belritra.datacapture.id.internal.module.capture;

import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext;
import com.belritra.datacapture.id.internal.module.NativeIdCaptureBackend;
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings;

public final class NativeIdCaptureCreator {

    private NativeIdCaptureCreator() {
    }

    /** The mode joins the context when the context adds it; a null backend gives a mode that reads nothing. */
    public static NativeIdCapture create(NativeDataCaptureContext context, NativeIdCaptureBackend backend,
            NativeIdCaptureSettings settings) {
        return new NativeIdCapture(backend, settings);
    }
}
