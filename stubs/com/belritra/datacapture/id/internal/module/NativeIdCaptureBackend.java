// Stands in for the capture engine's id backend face: what the engine asks of the recogniser that reads its frames.
package com.belritra.datacapture.id.internal.module;

import com.belritra.datacapture.core.internal.sdk.common.geometry.NativeImageBuffer;
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId;
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedOnlyId;
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings;

public abstract class NativeIdCaptureBackend {

    public abstract void updateSettings(NativeIdCaptureSettings settings);

    public abstract void processFrame(NativeImageBuffer imageBuffer);

    public abstract NativeIdCaptureBackendError getLastError();

    public abstract NativeCapturedId getLastResult();

    public abstract NativeLocalizedOnlyId getLocalizedOnlyId();

    public abstract NativeIdCaptureIssue getLastIssue();

    public abstract void reset();
}
