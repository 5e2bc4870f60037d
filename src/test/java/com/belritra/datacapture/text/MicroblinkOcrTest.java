/*
 * Tests the Microblink OCR backend and its helper mappers on the JVM. One test drives a backend
 * whose key is refused through settings, recognition area, two frames and deinitialize, and checks
 * that each frame fails with the same licence message and leaves no results. The other checks the
 * conversions from Direction, font name and Rect to Microblink types, the lookup of a recognition
 * backend by key, and the mappers and height predicate on a hand-built OcrLine.
 */
package com.belritra.datacapture.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belritra.datacapture.core.common.Direction;
import com.belritra.datacapture.core.common.geometry.Point;
import com.belritra.datacapture.core.common.geometry.Rect;
import com.belritra.datacapture.core.common.geometry.Size2;
import com.belritra.datacapture.core.internal.sdk.common.geometry.NativeImageBuffer;
import com.belritra.datacapture.core.internal.sdk.ocr.NativeTextRecognizerSettings;
import com.belritra.datacapture.text.internal.sdk.ocr.RecognitionBackend;
import com.belritra.datacapture.text.internal.sdk.ocr.microblink.CharTextMapper;
import com.belritra.datacapture.text.internal.sdk.ocr.microblink.LineTextMapper;
import com.belritra.datacapture.text.internal.sdk.ocr.microblink.MicroblinkMappersKt;
import com.belritra.datacapture.text.internal.sdk.ocr.microblink.MicroblinkOcrBackend;
import com.belritra.datacapture.text.internal.sdk.ocr.microblink.MicroblinkOcrEngine;
import com.belritra.datacapture.text.internal.sdk.ocr.microblink.MinCharHeightPredicate;
import com.microblink.geometry.Rectangle;
import com.microblink.hardware.orientation.Orientation;
import com.microblink.results.ocr.CharWithVariants;
import com.microblink.results.ocr.OcrChar;
import com.microblink.results.ocr.OcrFont;
import com.microblink.results.ocr.OcrLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Robolectric supplies the Android framework classes on the local JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class MicroblinkOcrTest {

    @Test
    public void theLicenceIsRefusedOnEveryFrameAndNothingIsRead() {
        MicroblinkOcrBackend backend = new MicroblinkOcrBackend("key", "Licensee", MicroblinkOcrEngine.DEEP_OCR);
        backend.updateSettings(new NativeTextRecognizerSettings(0.1f, false, "", new ArrayList<>()));
        backend.setRecognitionArea(new Rect(new Point(0, 0), new Size2(1, 1)), Direction.LEFT_TO_RIGHT);
        // 8 x 8 pixels at one int each gives the 64 zeros.
        NativeImageBuffer image = new NativeImageBuffer(8, 8, new int[64]);
        assertFalse(backend.processFrame(image));
        assertEquals("Invalid license key", backend.getLastErrorMessage());
        // Deinitializing does not throw, and a later frame still fails with the same message.
        backend.deinitialize();
        assertFalse(backend.processFrame(image));
        assertEquals("Invalid license key", backend.getLastErrorMessage());
        assertTrue(backend.getLastResults().isEmpty());
    }

    @Test
    public void mappersAndSelectors() {
        // Slot i holds the mapping of the i-th declared Direction, so the expected list follows
        // the enum's declaration order; its seven entries repeat LANDSCAPE_RIGHT three times and
        // PORTRAIT twice, so the mapping is many-to-one.
        Orientation[] orientations = new Orientation[Direction.values().length];
        for (Direction d : Direction.values()) {
            orientations[d.ordinal()] = MicroblinkMappersKt.toMicroblinkOrientation(d);
        }
        assertEquals(Arrays.asList(Orientation.ORIENTATION_LANDSCAPE_RIGHT, Orientation.ORIENTATION_LANDSCAPE_LEFT,
                Orientation.ORIENTATION_PORTRAIT_UPSIDE, Orientation.ORIENTATION_PORTRAIT, Orientation.ORIENTATION_PORTRAIT,
                Orientation.ORIENTATION_LANDSCAPE_RIGHT, Orientation.ORIENTATION_LANDSCAPE_RIGHT), Arrays.asList(orientations));
        assertEquals(OcrFont.OCR_FONT_TIMES_NEW_ROMAN, MicroblinkMappersKt.toMicroblinkOcrFont("TimesNewRoman"));
        // Font names are matched exactly; the spaced form falls back to UNKNOWN instead of
        // failing.
        assertEquals(OcrFont.OCR_FONT_UNKNOWN, MicroblinkMappersKt.toMicroblinkOcrFont("Times New Roman"));
        Rectangle r = MicroblinkMappersKt.toMicroblinkRectangle(new Rect(new Point(0.1f, 0.2f), new Size2(0.5f, 0.3f)));
        // Origin and size pass straight into x, y, width and height, with no conversion to corner
        // points.
        assertEquals(Arrays.asList(0.1f, 0.2f, 0.5f, 0.3f), Arrays.asList(r.x, r.y, r.width, r.height));
        assertEquals(RecognitionBackend.GOOGLE_OCR, RecognitionBackend.Companion.getFromKey("mlKit"));
        // A null key falls back to BELRITRA_OCR.
        assertEquals(RecognitionBackend.BELRITRA_OCR, RecognitionBackend.Companion.getFromKey(null));

        OcrLine line = new OcrLine(new CharWithVariants(new OcrChar('A', 12)), new CharWithVariants(new OcrChar('7', 18)));
        // The line's chars are joined in order.
        assertEquals("A7", new LineTextMapper().invoke(line));
        assertEquals("7", new CharTextMapper().invoke(line.chars[1]));
        // With char values 12 and 18, a threshold of 18 passes and 18.5 fails, so the line is
        // judged by a value that reaches 18, not by 12 or by the 15 average, and equality passes;
        // a line with no chars fails even at 0.5.
        assertTrue(new MinCharHeightPredicate(18).invoke(line));
        assertFalse(new MinCharHeightPredicate(18.5f).invoke(line));
        assertFalse(new MinCharHeightPredicate(0.5f).invoke(new OcrLine()));
    }
}
