// Stands in for the capture engine's helper for OCR backends.
package com.belritra.datacapture.core.internal.sdk.ocr;

import com.belritra.datacapture.core.common.geometry.Point;
import com.belritra.datacapture.core.common.geometry.Rect;
import com.belritra.datacapture.core.common.geometry.Size2;

public final class NativeExternalOcrBackendHelper {

    private NativeExternalOcrBackendHelper() {
    }

    /** Shrinks a fractional area so that it keeps the margin from every edge of the frame. */
    public static Rect adjustRoi(Rect roi, float margin) {
        float left = Math.max(roi.getOrigin().getX(), margin);
        float top = Math.max(roi.getOrigin().getY(), margin);
        float right = Math.min(roi.getOrigin().getX() + roi.getSize().getWidth(), 1 - margin);
        float bottom = Math.min(roi.getOrigin().getY() + roi.getSize().getHeight(), 1 - margin);
        return new Rect(new Point(left, top), new Size2(Math.max(right - left, 0), Math.max(bottom - top, 0)));
    }
}
