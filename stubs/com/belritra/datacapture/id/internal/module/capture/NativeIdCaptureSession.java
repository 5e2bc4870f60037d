// Stands in for the capture engine's id session: what the last frame processed gave.
package com.belritra.datacapture.id.internal.module.capture;

import com.belritra.datacapture.id.internal.module.NativeIdCaptureBackendError;
import com.belritra.datacapture.id.internal.module.NativeIdJson;
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId;
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedOnlyId;
import com.belritra.datacapture.id.internal.module.data.NativeRejectedId;

import org.json.JSONException;
import org.json.JSONObject;

public final class NativeIdCaptureSession {

    private long frameSequenceId;
    private NativeCapturedId newlyCapturedId;
    private NativeLocalizedOnlyId newlyLocalizedOnlyId;
    private NativeRejectedId newlyRejectedId;
    private NativeIdCaptureBackendError error;

    /** Sets what a frame gave; the engine calls it for each frame it processes. */
    public synchronized void update(long frameSequenceId, NativeCapturedId captured, NativeLocalizedOnlyId localized,
            NativeRejectedId rejected, NativeIdCaptureBackendError error) {
        this.frameSequenceId = frameSequenceId;
        this.newlyCapturedId = captured;
        this.newlyLocalizedOnlyId = localized;
        this.newlyRejectedId = rejected;
        this.error = error;
    }

    public synchronized long getFrameSequenceId() {
        return frameSequenceId;
    }

    public synchronized NativeCapturedId getNewlyCapturedId() {
        return newlyCapturedId;
    }

    public synchronized NativeLocalizedOnlyId getNewlyLocalizedOnlyId() {
        return newlyLocalizedOnlyId;
    }

    public synchronized NativeRejectedId getNewlyRejectedId() {
        return newlyRejectedId;
    }

    public synchronized NativeIdCaptureBackendError getError() {
        return error;
    }

    public synchronized String toJson() {
        try {
            return new JSONObject().put("frameSequenceId", frameSequenceId)
                    .put("newlyCapturedId", NativeIdJson.of(newlyCapturedId))
                    .put("newlyLocalizedOnlyId", NativeIdJson.of(newlyLocalizedOnlyId))
                    .put("newlyRejectedId", NativeIdJson.of(newlyRejectedId))
                    .put("error", NativeIdJson.of(error)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
