// Stands in for the capture engine's face of an OCR backend written on the JVM; the engine drives it frame by frame.
package com.belritra.datacapture.core.internal.sdk.ocr;

import com.belritra.datacapture.core.common.Direction;
import com.belritra.datacapture.core.common.geometry.Rect;
import com.belritra.datacapture.core.internal.sdk.common.geometry.NativeImageBuffer;
import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData;

import java.util.ArrayList;

public abstract class NativeExternalOcrBackend {
    public abstract void onBeforeNextFrame(NativeFrameData frameData);

    public abstract boolean processFrame(NativeImageBuffer imageBuffer);

    public abstract ArrayList<NativeExternalOcrBackendResult> getLastResults();

    public abstract String getLastErrorMessage();

    public abstract String getName();

    public abstract String getSpecificData(String key);

    /** The area is a fraction of the frame: origin and size from 0 to 1. */
    public abstract void setRecognitionArea(Rect recognitionArea, Direction direction);

    public abstract void updateSettings(NativeTextRecognizerSettings settings);
}
