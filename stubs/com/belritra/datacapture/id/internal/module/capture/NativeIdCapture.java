// Stands in for the capture engine's id mode: while enabled it runs each frame of its context through the id backend
// and tells its listeners what the backend found, or why it failed.
package com.belritra.datacapture.id.internal.module.capture;

import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext;
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureMode;
import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData;
import com.belritra.datacapture.id.internal.module.NativeIdCaptureBackend;
import com.belritra.datacapture.id.internal.module.NativeIdCaptureBackendError;
import com.belritra.datacapture.id.internal.module.NativeIdCaptureBackendErrorType;
import com.belritra.datacapture.id.internal.module.NativeIdCaptureIssue;
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings;

import java.util.concurrent.CopyOnWriteArrayList;

public final class NativeIdCapture {

    private final NativeIdCaptureBackend backend;
    private final NativeIdCaptureSettings settings;
    private final CopyOnWriteArrayList<NativeIdCaptureListener> listeners = new CopyOnWriteArrayList<>();
    private final NativeIdCaptureSession session = new NativeIdCaptureSession();
    private volatile boolean enabled = true;
    private long frameSequenceId;

    private final NativeDataCaptureMode mode = new NativeDataCaptureMode() {
        @Override
        public void processFrame(NativeFrameData frame) {
            NativeIdCapture.this.processFrame(frame);
        }

        @Override
        public void onAddedToContext(NativeDataCaptureContext context) {
            for (NativeIdCaptureListener l : listeners) {
                l.onObservationStarted(NativeIdCapture.this);
            }
        }
    };

    NativeIdCapture(NativeIdCaptureBackend backend, NativeIdCaptureSettings settings) {
        this.backend = backend;
        this.settings = settings;
    }

    public NativeDataCaptureMode asDataCaptureMode() {
        return mode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void addListenerAsync(NativeIdCaptureListener listener) {
        listeners.addIfAbsent(listener);
    }

    public NativeIdCaptureSession getSession() {
        return session;
    }

    /** Forgets what the backend has read so far; the session is emptied. */
    public synchronized void reset() {
        if (backend != null) {
            backend.reset();
        }
        session.update(frameSequenceId, null, null, null, null);
    }

    /** A mode without a backend (no recogniser on the class path) reads nothing. */
    private void processFrame(NativeFrameData frame) {
        NativeIdCaptureIssue issue = null;
        NativeIdCaptureBackendError error;
        boolean captured;
        boolean localized;
        synchronized (this) {
            if (!enabled || backend == null) {
                return;
            }
            frameSequenceId++;
            try {
                backend.updateSettings(settings);
                backend.processFrame(frame.getImageBuffer());
                error = backend.getLastError();
                issue = backend.getLastIssue();
                session.update(frameSequenceId, error == null ? backend.getLastResult() : null,
                        error == null ? backend.getLocalizedOnlyId() : null, null, error);
            } catch (RuntimeException e) {
                // The backend runs foreign code (a refused licence, a missing key): it fails this frame, not the engine.
                error = NativeIdCaptureBackendError.create(NativeIdCaptureBackendErrorType.INITIALIZATION_ERROR, e.getMessage());
                session.update(frameSequenceId, null, null, null, error);
            }
            captured = session.getNewlyCapturedId() != null;
            localized = session.getNewlyLocalizedOnlyId() != null;
        }
        for (NativeIdCaptureListener l : listeners) {
            if (error != null) {
                l.onErrorEncountered(this, session, frame);
            } else if (captured) {
                l.onIdCaptured(this, session, frame);
            } else if (localized) {
                l.onIdLocalized(this, session, frame);
            }
            if (issue != null) {
                l.onCaptureIssueEncountered(this, session, frame);
            }
        }
    }
}
