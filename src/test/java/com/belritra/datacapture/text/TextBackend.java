/*
 * Fakes an external OCR backend for text-capture tests. Texts queued with read come back from
 * getLastResults after every frame, and processFrame always reports success. mode wraps the native
 * mode and this backend in a TextCapture and adds it to the context, and frame pushes one blank
 * frame through the context's modes. Calls to setRecognitionArea are kept in area and direction
 * for tests to inspect.
 */
package com.belritra.datacapture.text;

import com.belritra.datacapture.core.capture.DataCaptureContext;
import com.belritra.datacapture.core.common.Direction;
import com.belritra.datacapture.core.common.geometry.Point;
import com.belritra.datacapture.core.common.geometry.Quadrilateral;
import com.belritra.datacapture.core.common.geometry.Rect;
import com.belritra.datacapture.core.internal.sdk.common.geometry.NativeImageBuffer;
import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData;
import com.belritra.datacapture.core.internal.sdk.ocr.NativeExternalOcrBackend;
import com.belritra.datacapture.core.internal.sdk.ocr.NativeExternalOcrBackendResult;
import com.belritra.datacapture.core.internal.sdk.ocr.NativeTextRecognizerSettings;
import com.belritra.datacapture.text.capture.TextCapture;
import com.belritra.datacapture.text.capture.TextCaptureSettings;
import com.belritra.datacapture.text.internal.module.capture.NativeTextCapture;

import java.util.ArrayList;

/** An OCR backend that reads the same texts in every frame, for the steps behind the real backends' ends. */
class TextBackend extends NativeExternalOcrBackend {

    /**
     * getLastResults returns this list itself and nothing clears it, so each frame reports every
     * text read so far.
     */
    final ArrayList<NativeExternalOcrBackendResult> texts = new ArrayList<>();
    /**
     * Both stay null until setRecognitionArea is called.
     */
    Rect area;
    Direction direction;

    /**
     * read("A", 10, 20, 50, 40) gives corners (10,20), (50,20), (50,40), (10,40), in that order;
     * returning this lets calls chain.
     */
    TextBackend read(String text, float left, float top, float right, float bottom) {
        texts.add(new NativeExternalOcrBackendResult(text, new Quadrilateral(new Point(left, top), new Point(right, top),
                new Point(right, bottom), new Point(left, bottom))));
        return this;
    }

    /** A mode with this backend, added to the context as forDataCaptureContext adds one. */
    TextCapture mode(DataCaptureContext context, TextCaptureSettings settings) {
        TextCapture capture = new TextCapture(NativeTextCapture.create(context._impl(), settings._impl()), this);
        context.addMode(capture);
        return capture;
    }

    /** A 200 x 100 frame through the context's modes. */
    static void frame(DataCaptureContext context) {
        // 200 * 100 = 20000 zero ints, one per pixel.
        context._impl().processFrame(new NativeFrameData(new NativeImageBuffer(200, 100, new int[200 * 100])));
    }

    @Override
    public void onBeforeNextFrame(NativeFrameData frameData) {
    }

    @Override
    public boolean processFrame(NativeImageBuffer imageBuffer) {
        // Reports success for any image without reading it.
        return true;
    }

    @Override
    public ArrayList<NativeExternalOcrBackendResult> getLastResults() {
        return texts;
    }

    @Override
    public String getLastErrorMessage() {
        return "";
    }

    @Override
    public String getName() {
        return "test";
    }

    @Override
    public String getSpecificData(String key) {
        return "";
    }

    @Override
    public void setRecognitionArea(Rect area, Direction direction) {
        this.area = area;
        this.direction = direction;
    }

    @Override
    public void updateSettings(NativeTextRecognizerSettings settings) {
    }
}
