// Stands in for the capture engine's context: it runs each frame of its frame source through its modes.
package com.belritra.datacapture.core.internal.sdk.capture;

import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData;
import com.belritra.datacapture.core.internal.sdk.source.NativeFrameSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NativeDataCaptureContext {

    private final List<NativeDataCaptureMode> modes = new CopyOnWriteArrayList<>();
    private final List<NativeFrameListener> frameListeners = new CopyOnWriteArrayList<>();
    private NativeFrameSource frameSource;
    /** The licence key of the app's SDK, as the last context was created with it. */
    private static volatile String licenseKey = "";

    private NativeDataCaptureContext() {
    }

    public static NativeDataCaptureContext create(String licenseKey) {
        NativeDataCaptureContext.licenseKey = licenseKey;
        return new NativeDataCaptureContext();
    }

    public static String getLicenseKey() {
        return licenseKey;
    }

    public synchronized void setFrameSource(NativeFrameSource source) {
        if (frameSource != null) {
            frameSource.setListener(null);
        }
        frameSource = source;
        if (source != null) {
            source.setListener(this::processFrame);
        }
    }

    public void addMode(NativeDataCaptureMode mode) {
        if (!modes.contains(mode)) {
            modes.add(mode);
            mode.onAddedToContext(this);
        }
    }

    public void addFrameListener(NativeFrameListener listener) {
        frameListeners.add(listener);
    }

    /** Runs one frame through every mode, then hands it to the frame listeners (the views). */
    public void processFrame(NativeFrameData frame) {
        for (NativeDataCaptureMode mode : modes) {
            mode.processFrame(frame);
        }
        for (NativeFrameListener listener : frameListeners) {
            listener.onFrame(frame);
        }
    }
}
