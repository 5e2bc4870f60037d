/*
 * Tests TextCapture settings, the choice of recognition backend, scan events with their session,
 * filtering by regex and location selection, and the duplicate and k-out-of-n filters. Most tests
 * script texts with TextBackend and push frames through the context one at a time. One test runs
 * the default camera on a PNG file instead. Backend failures are checked through ShadowLog
 * messages under the "sdc-text" tag.
 */
package com.belritra.datacapture.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belritra.datacapture.core.area.RectangularLocationSelection;
import com.belritra.datacapture.core.capture.DataCaptureContext;
import com.belritra.datacapture.core.common.Direction;
import com.belritra.datacapture.core.common.geometry.FloatWithUnit;
import com.belritra.datacapture.core.common.geometry.MeasureUnit;
import com.belritra.datacapture.core.common.geometry.PointWithUnit;
import com.belritra.datacapture.core.common.geometry.Rect;
import com.belritra.datacapture.core.internal.sdk.source.NativeCamera;
import com.belritra.datacapture.core.source.Camera;
import com.belritra.datacapture.core.source.FocusGestureStrategy;
import com.belritra.datacapture.core.source.FrameSourceState;
import com.belritra.datacapture.core.time.TimeInterval;
import com.belritra.datacapture.text.capture.TextCapture;
import com.belritra.datacapture.text.capture.TextCaptureListener;
import com.belritra.datacapture.text.capture.TextCaptureSettings;
import com.belritra.datacapture.text.data.CapturedText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class TextCaptureTest {

    /** The texts of each scan event, as "value" lists. */
    private static List<List<String>> scans(TextCapture capture) {
        List<List<String>> scans = new ArrayList<>();
        // The listener is added when this is called, so the returned list fills live as frames
        // arrive and holds one entry per scan event.
        capture.addListener((mode, session, data) -> {
            List<String> values = new ArrayList<>();
            for (CapturedText t : session.getNewlyCapturedTexts()) {
                values.add(t.getValue());
            }
            scans.add(values);
        });
        return scans;
    }

    private static boolean logged(String message) {
        // Messages must match exactly; a log that only contains the text does not count.
        return ShadowLog.getLogsForTag("sdc-text").stream().anyMatch(l -> l.msg.equals(message));
    }

    @Test
    public void settingsHoldWhatTheJsonAndTheSettersGiveThem() {
        // Keys beyond the typed settings become properties. "kOutOfNFilterWindowSize" is stored
        // under the snake_case name "k_out_of_n_filter_window_size", while "licenseKey",
        // "licensee" and "recognitionBackend" keep their JSON names.
        TextCaptureSettings s = TextCaptureSettings.fromJson("{\"recognitionDirection\": \"topToBottom\", \"duplicateFilter\": 1500,"
                + " \"locationSelection\": {\"type\": \"rectangular\", \"width\": 120, \"height\": 40}, \"licenseKey\": \"k1\","
                + " \"licensee\": \"Acme\", \"recognitionBackend\": \"mlKit\", \"kOutOfNFilterWindowSize\": 3}");
        assertEquals(Direction.TOP_TO_BOTTOM, s.getRecognitionDirection());
        assertEquals(1500, s.getDuplicateFilter().asMillis());
        assertEquals(120f, ((RectangularLocationSelection) s.getLocationSelection()).getWidth().getValue(), 0);
        // The threshold and "ocr_engine" were never given, yet they read as 1 and "default".
        assertEquals(Arrays.asList("k1", "Acme", "mlKit", 3, 1, "default"), Arrays.asList(s.getProperty("licenseKey"),
                s.getProperty("licensee"), s.getProperty("recognitionBackend"), s.getProperty("k_out_of_n_filter_window_size"),
                s.getProperty("k_out_of_n_filter_threshold"), s.getProperty("ocr_engine")));

        s.setRecognitionDirection(Direction.VERTICAL);
        // A zero-millisecond duplicate filter is accepted, and asMillis() returns 0.
        s.setDuplicateFilter(TimeInterval.millis(0));
        s.setLocationSelection(null);
        s.setProperty("k_out_of_n_filter_threshold", 2);
        s.setProperty("ocr_engine", "deep_ocr");
        // "licenceKey" is a different key from "licenseKey", so it is stored on its own;
        // "licenseKey" still reads "k1" and "licenceKey" reads null.
        s.setProperty("licenceKey", "k2");
        assertEquals(Direction.VERTICAL, s.getRecognitionDirection());
        assertEquals(0, s.getDuplicateFilter().asMillis());
        assertEquals(null, s.getLocationSelection());
        assertEquals(Arrays.asList(2, "deep_ocr", "k1", null), Arrays.asList(s.getProperty("k_out_of_n_filter_threshold"),
                s.getProperty("ocr_engine"), s.getProperty("licenseKey"), s.getProperty("licenceKey")));
    }

    @Test
    public void cameraFramesGoThroughTheMicroblinkBackendWhichStopsAtTheLicence() throws Exception {
        File image = File.createTempFile("text", ".png");
        image.deleteOnExit();
        // A blank 64 by 32 PNG is written, and its path is set in the property that the camera
        // takes its images from.
        ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB), "png", image);
        System.setProperty(NativeCamera.IMAGES_PROPERTY, image.getPath());
        DataCaptureContext context = DataCaptureContext.forLicenseKey("sdk-key");
        TextCapture capture = TextCapture.forDataCaptureContext(context, TextCaptureSettings.fromJson("{}"));
        List<String> started = new ArrayList<>();
        capture.addListener(new TextCaptureListener() {
            @Override
            public void onObservationStarted(TextCapture c) {
                started.add("started");
            }

            @Override
            public void onTextCaptured(TextCapture mode, com.belritra.datacapture.text.capture.TextCaptureSession session,
                    com.belritra.datacapture.core.data.FrameData data) {
                started.add("captured");
            }
        });
        assertSame(context, capture.getDataCaptureContext());
        Camera camera = Camera.getDefaultCamera();
        context.setFrameSource(camera, null);
        // The app is granted CAMERA before the camera is switched on.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        camera.switchToDesiredState(FrameSourceState.ON, null);
        // Idling the main looper runs the start steps the camera posted there.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // The loop polls the log every 50 ms for up to 5 s of wall time and stops as soon as the
        // licence message appears.
        long end = System.currentTimeMillis() + 5000;
        while (!logged("belritraOcr: Invalid license key") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        camera.switchToDesiredState(FrameSourceState.OFF, null);
        assertTrue(logged("belritraOcr: Invalid license key"));
        // Observation started once, but no text was reported, because the backend stops at the
        // licence check.
        assertEquals(Arrays.asList("started"), started);
        // The recommended camera settings use the manual-until-capture focus gesture strategy.
        assertEquals(FocusGestureStrategy.MANUAL_UNTIL_CAPTURE, TextCapture.createRecommendedCameraSettings().getFocusGestureStrategy());
    }

    @Test
    public void theBackendIsChosenByTheSettingsKey() {
        DataCaptureContext context = DataCaptureContext.forLicenseKey("sdk-key");
        TextCapture.forDataCaptureContext(context, TextCaptureSettings.fromJson("{\"recognitionBackend\": \"mlKit\"}"));
        TextBackend.frame(context);
        // With "mlKit" the app logs that this backend's dependency is missing and does not fall
        // back to the backend that checks the licence, so the licence message is absent.
        assertTrue(logged("GoogleOcrBackend requested, but `mlKit` dependency is missing!"));
        assertTrue(!logged("belritraOcr: Invalid license key"));
        // Written as "mlkit", the value does not select the same backend, so the default one runs
        // and logs the invalid licence key.
        TextCapture.forDataCaptureContext(context, TextCaptureSettings.fromJson("{\"recognitionBackend\": \"mlkit\", \"licenseKey\": \"k\"}"));
        TextBackend.frame(context);
        assertTrue(logged("belritraOcr: Invalid license key"));
    }

    @Test
    public void framesWithTextsRaiseTheScanEventWithTheSessionWhileEnabled() {
        DataCaptureContext context = DataCaptureContext.forLicenseKey("sdk-key");
        TextBackend backend = new TextBackend().read("LOT 42", 10, 10, 60, 20);
        TextCapture capture = backend.mode(context, TextCaptureSettings.fromJson("{\"recognitionDirection\": \"bottomToTop\"}"));
        List<List<String>> scans = scans(capture);
        TextBackend.frame(context);
        assertEquals(Arrays.asList(Arrays.asList("LOT 42")), scans);
        // One processed frame gives the session a frame sequence id of 1.
        assertEquals(1, capture._session().getFrameSequenceId());
        assertTrue(capture._session().toJson().contains("\"value\":\"LOT 42\""));
        assertEquals(Direction.BOTTOM_TO_TOP, backend.direction);
        // With no location selection the backend is handed an area of width 1, that is, the whole
        // frame in relative units.
        assertEquals(1f, backend.area.getSize().getWidth(), 0);

        capture.setEnabled(false);
        // A disabled mode does not process the frame, so the sequence id stays at 1 and no scan is
        // added.
        TextBackend.frame(context);
        assertEquals(1, capture._session().getFrameSequenceId());

        boolean[] done = {false};
        capture.setEnabled(true);
        // In Java source "\\\\d+" becomes the JSON string "\\d+", which parses to the regex \d+.
        // The callback has run by the time the next frame has been processed.
        capture.applySettings(TextCaptureSettings.fromJson("{\"regex\": \"\\\\d+\"}"), () -> done[0] = true);
        TextBackend.frame(context);
        assertTrue(done[0]);
        // The regex extracts the matching part "42" from "LOT 42" rather than dropping the text.
        assertEquals(Arrays.asList(Arrays.asList("LOT 42"), Arrays.asList("42")), scans);
    }

    @Test
    public void regexAndLocationSelectionTakeOnlyTheTextsAskedFor() {
        DataCaptureContext context = DataCaptureContext.forLicenseKey("sdk-key");
        // "none" is lower case, so it fails the regex; "CD-456" matches the regex but lies outside
        // the selected area.
        TextBackend backend = new TextBackend().read("AB-123", 40, 40, 60, 60).read("CD-456", 0, 0, 20, 10).read("none", 45, 45, 55, 55);
        TextCapture capture = backend.mode(context, TextCaptureSettings.fromJson("{\"regex\": \"[A-Z]{2}-\\\\d+\","
                + " \"locationSelection\": {\"type\": \"rectangular\", \"width\": 40, \"height\": 40}}"));
        capture.setPointOfInterest(new PointWithUnit(new FloatWithUnit(50, MeasureUnit.DIP), new FloatWithUnit(50, MeasureUnit.DIP)));
        List<List<String>> scans = scans(capture);
        TextBackend.frame(context);
        assertEquals(Arrays.asList(Arrays.asList("AB-123")), scans);
        Rect area = backend.area;
        // A 40 by 40 box centred on (50, 50) spans 30 to 70. Taken against a 200 by 100 reference,
        // that gives origin 30/200 = 0.15 and 30/100 = 0.3, and size 40/200 = 0.2 and 40/100 =
        // 0.4.
        assertEquals(Arrays.asList(0.15f, 0.3f, 0.2f, 0.4f), Arrays.asList(area.getOrigin().getX(), area.getOrigin().getY(),
                area.getSize().getWidth(), area.getSize().getHeight()));
    }

    @Test
    public void duplicateAndKOutOfNFiltersHoldBackTextsSeenBefore() throws Exception {
        DataCaptureContext context = DataCaptureContext.forLicenseKey("sdk-key");
        TextBackend backend = new TextBackend().read("A1", 0, 0, 10, 10);
        // Four modes share one context and backend, so each frame reaches all of them, and each
        // filters with its own settings.
        TextCapture every = backend.mode(context, TextCaptureSettings.fromJson("{\"duplicateFilter\": 0}"));
        TextCapture once = backend.mode(context, TextCaptureSettings.fromJson("{\"duplicateFilter\": -1}"));
        TextCapture timed = backend.mode(context, TextCaptureSettings.fromJson("{\"duplicateFilter\": 1000}"));
        TextCapture twoOfThree = backend.mode(context, TextCaptureSettings.fromJson(
                "{\"kOutOfNFilterThreshold\": 2, \"kOutOfNFilterWindowSize\": 3, \"duplicateFilter\": 0}"));
        List<List<List<String>>> scans = Arrays.asList(scans(every), scans(once), scans(timed), scans(twoOfThree));
        TextBackend.frame(context);
        TextBackend.frame(context);
        // The sleep lasts just past the 1000 ms filter window, so the third frame counts as new
        // for the timed mode.
        Thread.sleep(1050);
        TextBackend.frame(context);
        int[] counts = new int[4];
        for (int i = 0; i < 4; i++) {
            counts[i] = scans.get(i).size();
        }
        // Filter 0 reports every frame (3), while -1 reports the text only once (1). At 1000 ms
        // the second frame falls inside the window, but the third, after the sleep, does not (2).
        // With two of three, the first sighting is held back, and frames two and three meet the
        // threshold (2).
        assertEquals("[3, 1, 2, 2]", Arrays.toString(counts));
    }
}
