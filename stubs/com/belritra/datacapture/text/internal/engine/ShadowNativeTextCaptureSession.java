// Stands in for the text engine's session (the natives of NativeTextCaptureSession): what the last frame brought.
package com.belritra.datacapture.text.internal.engine;

import com.belritra.datacapture.core.common.geometry.Point;
import com.belritra.datacapture.core.common.geometry.Quadrilateral;
import com.belritra.datacapture.text.internal.module.capture.NativeTextCaptureSession;
import com.belritra.datacapture.text.internal.module.data.NativeCapturedText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Implements(className = "com.belritra.datacapture.text.internal.module.capture.NativeTextCaptureSession$CppProxy", isInAndroidSdk = false)
public class ShadowNativeTextCaptureSession {

    @RealObject
    NativeTextCaptureSession real;

    private List<NativeCapturedText> newlyCaptured = Collections.emptyList();
    private long frameSequenceId;

    synchronized void update(List<NativeCapturedText> newlyCaptured) {
        this.newlyCaptured = newlyCaptured;
        frameSequenceId++;
    }

    @Implementation
    protected synchronized ArrayList<NativeCapturedText> native_getCapturedTexts(long ref) {
        return new ArrayList<>(newlyCaptured);
    }

    @Implementation
    protected synchronized long native_getFrameSeqIdAndroid(long ref) {
        return frameSequenceId;
    }

    @Implementation
    protected synchronized String native_toJson(long ref) {
        return TextEngine.json(() -> {
            JSONArray texts = new JSONArray();
            for (NativeCapturedText t : newlyCaptured) {
                Quadrilateral q = t.getLocation();
                JSONArray corners = new JSONArray();
                for (Point p : new Point[] {q.getTopLeft(), q.getTopRight(), q.getBottomRight(), q.getBottomLeft()}) {
                    corners.put(new JSONObject().put("x", p.getX()).put("y", p.getY()));
                }
                texts.put(new JSONObject().put("value", t.getValue()).put("location", corners));
            }
            return new JSONObject().put("frameSequenceId", frameSequenceId).put("newlyCapturedTexts", texts).toString();
        });
    }

    @Implementation
    protected void nativeDestroy(long ref) {
    }
}
