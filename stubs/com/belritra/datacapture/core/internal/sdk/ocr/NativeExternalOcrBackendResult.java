// Stands in for the capture engine's record of one text an OCR backend read, with its place in the frame.
package com.belritra.datacapture.core.internal.sdk.ocr;

import com.belritra.datacapture.core.common.geometry.Quadrilateral;

public final class NativeExternalOcrBackendResult {

    private final String text;
    private final Quadrilateral location;

    public NativeExternalOcrBackendResult(String text, Quadrilateral location) {
        this.text = text;
        this.location = location;
    }

    public String getText() {
        return text;
    }

    public Quadrilateral getLocation() {
        return location;
    }
}
