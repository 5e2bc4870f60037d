// Stands in for the text engine's callback face of a text capture deserializer listener.
package com.belritra.datacapture.text.internal.module.serialization;

import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue;
import com.belritra.datacapture.text.internal.module.capture.NativeTextCapture;
import com.belritra.datacapture.text.internal.module.capture.NativeTextCaptureSettings;
import com.belritra.datacapture.text.internal.module.ui.NativeTextCaptureOverlay;

public abstract class NativeTextCaptureDeserializerListener {
    public abstract void onModeDeserializationStarted(NativeTextCaptureDeserializer deserializer, NativeTextCapture mode, NativeJsonValue json);

    public abstract void onModeDeserializationFinished(NativeTextCaptureDeserializer deserializer, NativeTextCapture mode, NativeJsonValue json);

    public abstract void onSettingsDeserializationStarted(NativeTextCaptureDeserializer deserializer, NativeTextCaptureSettings settings, NativeJsonValue json);

    public abstract void onSettingsDeserializationFinished(NativeTextCaptureDeserializer deserializer, NativeTextCaptureSettings settings, NativeJsonValue json);

    public abstract void onOverlayDeserializationStarted(NativeTextCaptureDeserializer deserializer, NativeTextCaptureOverlay overlay, NativeJsonValue json);

    public abstract void onOverlayDeserializationFinished(NativeTextCaptureDeserializer deserializer, NativeTextCaptureOverlay overlay, NativeJsonValue json);
}
