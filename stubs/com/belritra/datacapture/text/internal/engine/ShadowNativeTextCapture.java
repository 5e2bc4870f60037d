// Stands in for the text engine's text capture mode (the natives of NativeTextCapture): it runs each frame of its
// context through the registered OCR backend, filters what the backend read and tells the listeners.
package com.belritra.datacapture.text.internal.engine;

import android.util.Log;

import com.belritra.datacapture.core.common.geometry.Point;
import com.belritra.datacapture.core.common.geometry.PointWithUnit;
import com.belritra.datacapture.core.common.geometry.Quadrilateral;
import com.belritra.datacapture.core.common.geometry.Rect;
import com.belritra.datacapture.core.common.geometry.Size2;
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext;
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureMode;
import com.belritra.datacapture.core.internal.sdk.capture.NativeFeedback;
import com.belritra.datacapture.core.internal.sdk.common.async.NativeWrappedFuture;
import com.belritra.datacapture.core.internal.sdk.common.geometry.NativeImageBuffer;
import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData;
import com.belritra.datacapture.core.internal.sdk.ocr.NativeExternalOcrBackend;
import com.belritra.datacapture.core.internal.sdk.ocr.NativeExternalOcrBackendResult;
import com.belritra.datacapture.text.internal.module.capture.NativeTextCapture;
import com.belritra.datacapture.text.internal.module.capture.NativeTextCaptureListener;
import com.belritra.datacapture.text.internal.module.capture.NativeTextCaptureSession;
import com.belritra.datacapture.text.internal.module.capture.NativeTextCaptureSettings;
import com.belritra.datacapture.text.internal.module.data.NativeCapturedText;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;

@Implements(className = "com.belritra.datacapture.text.internal.module.capture.NativeTextCapture$CppProxy", isInAndroidSdk = false)
public class ShadowNativeTextCapture {

    private static final String TAG = "sdc-text";

    @RealObject
    NativeTextCapture real;

    private final List<NativeTextCaptureListener> listeners = new CopyOnWriteArrayList<>();
    private NativeDataCaptureContext context;
    private boolean attached;
    private volatile boolean enabled = true;
    private volatile PointWithUnit pointOfInterest;
    private volatile NativeFeedback successFeedback;
    private NativeExternalOcrBackend backend;
    private boolean backendSettingsDue;
    private String lastError = "";
    private ShadowNativeTextCaptureSettings settings;
    private ShadowNativeTextCaptureSession session;
    /** The texts of the last frames, for the k-out-of-n filter. */
    private final ArrayDeque<Set<String>> window = new ArrayDeque<>();
    /** When each text was last reported, for the duplicate filter. */
    private final Map<String, Long> reported = new HashMap<>();
    /** What the last frame showed, after the location and regex filters: the overlay frames these. */
    volatile List<NativeCapturedText> lastTexts = Collections.emptyList();

    private final NativeDataCaptureMode mode = new NativeDataCaptureMode() {
        @Override
        public void processFrame(NativeFrameData frame) {
            ShadowNativeTextCapture.this.processFrame(frame);
        }

        @Override
        public void onAddedToContext(NativeDataCaptureContext c) {
            synchronized (ShadowNativeTextCapture.this) {
                context = c;
                attached = true;
            }
            for (NativeTextCaptureListener l : listeners) {
                l.onObservationStarted(real);
            }
        }
    };

    @Implementation
    protected static NativeTextCapture create(NativeDataCaptureContext context, NativeTextCaptureSettings settings) {
        ShadowNativeTextCapture s = TextEngine.create(NativeTextCapture.class);
        s.context = context;
        s.settings = ((ShadowNativeTextCaptureSettings) Shadow.extract(settings)).copy();
        s.session = TextEngine.create(NativeTextCaptureSession.class);
        return s.real;
    }

    /** The point of interest (by default the frame's centre) and the location selection are taken in frame pixels. */
    private void processFrame(NativeFrameData frame) {
        List<NativeCapturedText> newlyCaptured = new ArrayList<>();
        synchronized (this) {
            if (!enabled || backend == null) {
                return;
            }
            if (backendSettingsDue) {
                backend.updateSettings(settings.recognizerSettings());
                backendSettingsDue = false;
            }
            NativeImageBuffer image = frame.getImageBuffer();
            int w = image.getWidth();
            int h = image.getHeight();
            PointWithUnit poi = pointOfInterest;
            float[] area = settings.locationSelection == null ? null : settings.locationSelection.area(w, h,
                    poi == null ? w / 2f : poi.getX().getValue(), poi == null ? h / 2f : poi.getY().getValue());
            backend.setRecognitionArea(area == null ? new Rect(new Point(0, 0), new Size2(1, 1))
                    : new Rect(new Point(area[0] / w, area[1] / h), new Size2((area[2] - area[0]) / w, (area[3] - area[1]) / h)),
                    settings.direction);
            backend.onBeforeNextFrame(frame);
            List<NativeCapturedText> seen = new ArrayList<>();
            if (backend.processFrame(image)) {
                for (NativeExternalOcrBackendResult result : backend.getLastResults()) {
                    NativeCapturedText text = select(result, area);
                    if (text != null) {
                        seen.add(text);
                    }
                }
            }
            String error = Objects.toString(backend.getLastErrorMessage(), "");
            if (!error.isEmpty() && !error.equals(lastError)) {
                Log.w(TAG, backend.getName() + ": " + error);
            }
            lastError = error;
            lastTexts = seen;
            filter(seen, newlyCaptured);
            session.update(newlyCaptured);
        }
        if (!newlyCaptured.isEmpty()) {
            NativeFeedback feedback = successFeedback;
            if (feedback != null) {
                feedback.emit();
            }
            for (NativeTextCaptureListener l : listeners) {
                l.onScan(real, session.real, frame);
            }
        }
    }

    /** The text, or the part the regex matches, when its centre lies in the selected area; else null. */
    private NativeCapturedText select(NativeExternalOcrBackendResult result, float[] area) {
        Quadrilateral q = result.getLocation();
        float cx = (q.getTopLeft().getX() + q.getTopRight().getX() + q.getBottomRight().getX() + q.getBottomLeft().getX()) / 4;
        float cy = (q.getTopLeft().getY() + q.getTopRight().getY() + q.getBottomRight().getY() + q.getBottomLeft().getY()) / 4;
        if (area != null && (cx < area[0] || cx > area[2] || cy < area[1] || cy > area[3])) {
            return null;
        }
        String value = result.getText();
        if (settings.regex != null) {
            Matcher m = settings.regex.matcher(value);
            if (!m.find()) {
                return null;
            }
            value = m.group();
        }
        return new NativeCapturedText(value, q);
    }

    /**
     * A text is new once it was seen in k of the last n frames, and not reported within the duplicate filter's time
     * (0: report on every frame; below 0: report once).
     */
    private void filter(List<NativeCapturedText> seen, List<NativeCapturedText> newlyCaptured) {
        Set<String> values = new HashSet<>();
        for (NativeCapturedText t : seen) {
            values.add(t.getValue());
        }
        window.addLast(values);
        while (window.size() > Math.max(settings.kOutOfNWindowSize, 1)) {
            window.removeFirst();
        }
        long now = System.currentTimeMillis();
        int d = settings.duplicateFilterMillis;
        if (d >= 0) {
            reported.values().removeIf(time -> now - time >= d);
        }
        for (NativeCapturedText t : seen) {
            int count = 0;
            for (Set<String> frameValues : window) {
                count += frameValues.contains(t.getValue()) ? 1 : 0;
            }
            if (count >= settings.kOutOfNThreshold && !reported.containsKey(t.getValue())) {
                if (d != 0) {
                    reported.put(t.getValue(), now);
                }
                newlyCaptured.add(t);
            }
        }
    }

    @Implementation
    protected void native_addListenerAsync(long ref, NativeTextCaptureListener listener) {
        listeners.add(listener);
    }

    @Implementation
    protected void native_removeListenerAsync(long ref, NativeTextCaptureListener listener) {
        listeners.remove(listener);
    }

    /** Takes effect from the next frame on. */
    @Implementation
    protected synchronized NativeWrappedFuture native_applySettingsWrapped(long ref, NativeTextCaptureSettings settings) {
        this.settings = ((ShadowNativeTextCaptureSettings) Shadow.extract(settings)).copy();
        backendSettingsDue = true;
        return new NativeWrappedFuture(CompletableFuture.completedFuture(null));
    }

    @Implementation
    protected NativeDataCaptureMode native_asDataCaptureMode(long ref) {
        return mode;
    }

    @Implementation
    protected synchronized NativeDataCaptureContext native_getContext(long ref) {
        return context;
    }

    @Implementation
    protected PointWithUnit native_getPointOfInterest(long ref) {
        return pointOfInterest;
    }

    @Implementation
    protected void native_setPointOfInterest(long ref, PointWithUnit pointOfInterest) {
        this.pointOfInterest = pointOfInterest;
    }

    @Implementation
    protected NativeTextCaptureSession native_getSession(long ref) {
        return session.real;
    }

    @Implementation
    protected synchronized boolean native_isAttachedToContext(long ref) {
        return attached;
    }

    @Implementation
    protected boolean native_isEnabled(long ref) {
        return enabled;
    }

    @Implementation
    protected void native_setEnabled(long ref, boolean enabled) {
        this.enabled = enabled;
    }

    @Implementation
    protected void native_setSuccessFeedback(long ref, NativeFeedback feedback) {
        successFeedback = feedback;
    }

    @Implementation
    protected synchronized void native_registerExternalOcrBackend(long ref, NativeExternalOcrBackend backend) {
        this.backend = backend;
        backendSettingsDue = true;
        lastError = "";
    }

    @Implementation
    protected void nativeDestroy(long ref) {
    }
}
