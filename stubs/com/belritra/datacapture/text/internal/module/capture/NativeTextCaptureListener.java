// Stands in for the text engine's callback face of a text capture listener.
package com.belritra.datacapture.text.internal.module.capture;

import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData;

public abstract class NativeTextCaptureListener {
    public abstract void onObservationStarted(NativeTextCapture mode);

    public abstract void onObservationStopped(NativeTextCapture mode);

    public abstract void onScan(NativeTextCapture mode, NativeTextCaptureSession session, NativeFrameData frameData);
}
