// Stands in for the capture engine's id deserializer callback.
package com.belritra.datacapture.id.internal.module.serialization;

import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue;
import com.belritra.datacapture.id.internal.module.capture.NativeIdCapture;
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings;
import com.belritra.datacapture.id.internal.module.ui.NativeIdCaptureOverlay;

public abstract class NativeIdCaptureDeserializerListener {

    public abstract void onModeDeserializationStarted(NativeIdCaptureDeserializer deserializer, NativeIdCapture mode, NativeJsonValue json);

    public abstract void onModeDeserializationFinished(NativeIdCaptureDeserializer deserializer, NativeIdCapture mode, NativeJsonValue json);

    public abstract void onSettingsDeserializationStarted(NativeIdCaptureDeserializer deserializer, NativeIdCaptureSettings settings, NativeJsonValue json);

    public abstract void onSettingsDeserializationFinished(NativeIdCaptureDeserializer deserializer, NativeIdCaptureSettings settings, NativeJsonValue json);

    public abstract void onOverlayDeserializationStarted(NativeIdCaptureDeserializer deserializer, NativeIdCaptureOverlay overlay, NativeJsonValue json);

    public abstract void onOverlayDeserializationFinished(NativeIdCaptureDeserializer deserializer, NativeIdCaptureOverlay overlay, NativeJsonValue json);
}
