// Stands in for the capture engine's face of the platform objects a deserializer asks for while it reads JSON.
package com.belritra.datacapture.id.internal.module.serialization;

import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext;
import com.belritra.datacapture.id.internal.module.capture.NativeIdCapture;
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings;
import com.belritra.datacapture.id.internal.module.ui.NativeIdCaptureOverlay;

public abstract class NativeIdCaptureDeserializerHelper {

    public abstract NativeIdCaptureSettings createSettings();

    public abstract NativeIdCapture createMode(NativeDataCaptureContext dataCaptureContext, NativeIdCaptureSettings settings);

    public abstract NativeIdCaptureOverlay createOverlay(NativeIdCapture idCapture);
}
