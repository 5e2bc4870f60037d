/*
 * Declares the callbacks a text-capture deserializer can rely on to create settings, recommended
 * camera settings, a mode and an overlay, and to push JSON into each of them. The update and apply
 * methods return nothing, so their effect has to land in the objects they are given.
 * changeOverlayAddedToView uses a boolean to report whether an overlay was added to a view or
 * removed from it.
 */
package com.belritra.datacapture.text.internal.module.serialization;

import com.belritra.datacapture.core.internal.module.source.NativeCameraSettings;
import com.belritra.datacapture.core.internal.module.ui.NativeDataCaptureView;
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext;
import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue;
import com.belritra.datacapture.text.internal.module.capture.NativeTextCapture;
import com.belritra.datacapture.text.internal.module.capture.NativeTextCaptureSettings;
import com.belritra.datacapture.text.internal.module.ui.NativeTextCaptureOverlay;

public abstract class NativeTextCaptureDeserializerHelper {
    public abstract NativeTextCaptureSettings createSettings();

    public abstract NativeCameraSettings createRecommendedCameraSettings();

    /**
     * The mode is built from a context together with settings, for example settings returned by
     * createSettings.
     */
    public abstract NativeTextCapture createMode(NativeDataCaptureContext dataCaptureContext, NativeTextCaptureSettings settings);

    public abstract void updateModeFromJson(NativeTextCapture mode, NativeJsonValue jsonValue);

    public abstract NativeTextCaptureOverlay createOverlay(NativeTextCapture textCapture);

    public abstract void updateOverlayFromJson(NativeTextCaptureOverlay overlay, NativeJsonValue jsonValue);

    public abstract void applySettings(NativeTextCapture textCapture, NativeTextCaptureSettings textCaptureSettings);

    public abstract void updateSettingsFromJson(NativeTextCaptureSettings settings, NativeJsonValue jsonValue);

    /**
     * A value of true means the overlay was added to the view, and false means it was removed.
     */
    public abstract void changeOverlayAddedToView(NativeTextCaptureOverlay overlay, NativeDataCaptureView view, boolean added);
}
