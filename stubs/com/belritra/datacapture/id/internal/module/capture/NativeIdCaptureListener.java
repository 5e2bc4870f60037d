// Stands in for the capture engine's id mode callback.
package com.belritra.datacapture.id.internal.module.capture;

import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData;

public abstract class NativeIdCaptureListener {

    public abstract void onObservationStarted(NativeIdCapture idCapture);

    public abstract void onObservationStopped(NativeIdCapture idCapture);

    public abstract void onIdCaptured(NativeIdCapture idCapture, NativeIdCaptureSession session, NativeFrameData frameData);

    public abstract void onIdLocalized(NativeIdCapture idCapture, NativeIdCaptureSession session, NativeFrameData frameData);

    public abstract void onIdRejected(NativeIdCapture idCapture, NativeIdCaptureSession session, NativeFrameData frameData);

    public abstract void onErrorEncountered(NativeIdCapture idCapture, NativeIdCaptureSession session, NativeFrameData frameData);

    public abstract void onCaptureIssueEncountered(NativeIdCapture idCapture, NativeIdCaptureSession session, NativeFrameData frameData);

    public abstract void onIdCaptureTimedOut(NativeIdCapture idCapture, NativeIdCaptureSession session, NativeFrameData frameData);
}
