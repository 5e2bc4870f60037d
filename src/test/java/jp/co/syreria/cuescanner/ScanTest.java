/*
 * Points the camera at coded pictures through AppRun.pointCameraAt, starts the app with the camera
 * already granted, and checks what the scan tab shows, what the history keeps and what feedback
 * plays. shows and history poll the screen and HistoryManager with time limits, because codes
 * appear some time after a scan starts. One test builds the capture classes directly, without the
 * app, to check which codes a session reports frame by frame.
 */
package jp.co.syreria.cuescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belritra.datacapture.barcode.capture.BarcodeCapture;
import com.belritra.datacapture.barcode.capture.BarcodeCaptureListener;
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSession;
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSettings;
import com.belritra.datacapture.barcode.data.Barcode;
import com.belritra.datacapture.barcode.data.Symbology;
import com.belritra.datacapture.core.capture.DataCaptureContext;
import com.belritra.datacapture.core.data.FrameData;
import com.belritra.datacapture.core.source.Camera;
import com.belritra.datacapture.core.source.FrameSourceState;
import com.belritra.datacapture.core.source.TorchState;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.syreria.cuescanner.db.HistoryManager;
import jp.co.syreria.cuescanner.model.ScancodeModel;

/** The scan tab: codes seen by the camera are shown and kept in the history, within its limit. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private AppRun run;

    @After
    public void close() {
        if (run != null) {
            run.close();
        }
        System.clearProperty("datacapture.camera.images");
    }

    private AppRun start() {
        // Granting before the run is built keeps the permission prompt from appearing at start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return run = new AppRun();
    }

    private boolean shows(String code) {
        // True once txBarcode is visible and reads the given code, within 5 seconds.
        return run.waitFor(() -> run.view("txBarcode").isShown()
                && code.equals(((TextView) run.view("txBarcode")).getText().toString()), 5000);
    }

    private List<ScancodeModel> history() {
        // A new HistoryManager on each call, so every poll reads the list as currently stored.
        return new HistoryManager(RuntimeEnvironment.getApplication()).getHistoryList(1);
    }

    @Test
    public void scannedCodesShowWithTheirFrameAndListNewestFirst() throws Exception {
        // Each argument has the form SYMBOLOGY:DATA, and the data part is what the scan tab must
        // show.
        AppRun.pointCameraAt(dir.getRoot(), "EAN_13:4901234567894");
        start();
        assertTrue(shows("4901234567894"));
        Bitmap shown = ((BitmapDrawable) ((ImageView) run.view("imgBarcode")).getDrawable()).getBitmap();
        assertEquals("the 400x200 frame turned upright", 200, shown.getWidth());
        assertEquals(400, shown.getHeight());

        // Pointing the camera at the new picture before the rescan click makes the next capture
        // see the new code.
        AppRun.pointCameraAt(dir.getRoot(), "EAN_8:96385074");
        run.click("button_rescan");
        assertTrue(shows("96385074"));
        AppRun.pointCameraAt(dir.getRoot(), "UPC_E:01234565");
        run.click("button_rescan");
        assertTrue(shows("01234565"));

        run.click("navigation_history");
        // Newest first, so the last code scanned is row 0.
        String[] codes = {"01234565", "96385074", "4901234567894"};
        for (int i = 0; i < codes.length; i++) {
            assertEquals(codes[i], ((TextView) run.view("scancode@" + i)).getText().toString());
            Bitmap picture = ((BitmapDrawable) ((ImageView) run.view("image01@" + i)).getDrawable()).getBitmap();
            // Each history row keeps a smaller picture of the frame, 100 pixels wide.
            assertEquals(100, picture.getWidth());
        }
    }

    @Test
    public void continuousScanRescansAfterTheInterval() throws Exception {
        AppRun.pointCameraAt(dir.getRoot(), "EAN_13:4901234567894");
        start();
        run.click("navigation_user");
        run.click("btnContinueScanOn");
        ((SeekBar) run.view("skBarSleepTime")).setProgress(4);
        int before = history().size();
        run.click("navigation_scan");
        // The same code is saved again each time. Two more rows within 6 seconds show that scans
        // repeat with no rescan click, and the rescan button stays hidden.
        assertTrue(run.waitFor(() -> history().size() == before + 2, 6000));
        assertFalse(run.view("button_rescan").isShown());
    }

    @Test
    public void at150ItemsTheDialogShowsInsteadAndLeadsToHistory() throws Exception {
        HistoryManager manager = new HistoryManager(RuntimeEnvironment.getApplication());
        // 149 seeded rows make the first camera code the 150th.
        for (int i = 0; i < 149; i++) {
            manager.addHistoryItem("4901234567894", "EAN-13", null);
        }
        AppRun.pointCameraAt(dir.getRoot(), "EAN_8:96385074");
        start();
        assertTrue(shows("96385074"));
        assertEquals("the 150th code is still kept", 150, manager.getHistoryCnt());
        // Reaching 150 still shows the code with no limit dialog; the dialog comes with the next
        // scan attempt.
        assertNull(run.dialog());

        run.click("button_rescan");
        assertTrue(run.waitFor(() -> run.dialog() != null, 5000));
        assertTrue(run.screen().contains("上限の150件"));
        // The refused scan adds nothing, so the count stays 150.
        assertEquals(150, manager.getHistoryCnt());

        // The positive button leads to the history list. Returning to the scan tab shows the limit
        // text again and leaves the history list in view.
        run.click("button1");
        assertTrue(run.view("list_history").isShown());
        run.click("navigation_scan");
        assertTrue("the full history keeps the user off the scan tab", run.screen().contains("上限の150件"));
        assertTrue(run.view("list_history").isShown());
    }

    @Test
    public void successFeedbackFollowsSoundAndVibrationSettings() throws Exception {
        AppRun.pointCameraAt(dir.getRoot(), "EAN_13:4901234567894");
        start();
        assertTrue(shows("4901234567894"));
        // Both shadows are reset after the first scan, so only the rescan's feedback is counted.
        ShadowToneGenerator.reset();
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        shadowOf(vibrator).reset();
        run.click("button_rescan");
        // With the settings as the app starts, asserted here as off, the second save must play no
        // tone and vibrate for 0 ms.
        assertTrue(run.waitFor(() -> history().size() == 2, 5000));
        assertTrue("sound off", ShadowToneGenerator.getPlayedTones().isEmpty());
        assertEquals("vibration off", 0, shadowOf(vibrator).getMilliseconds());

        run.click("navigation_user");
        run.click("btnNoticeOn");
        run.click("btnVibeOn");
        // Returning to the scan tab after turning both on yields the third save, with one tone and
        // some vibration.
        run.click("navigation_scan");
        assertTrue(run.waitFor(() -> history().size() == 3, 5000));
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertTrue(shadowOf(vibrator).getMilliseconds() > 0);
    }

    /** A frame reports only codes of the enabled symbologies that the frame before did not show. */
    @Test
    public void onlyNewCodesOfEnabledSymbologiesAreReported() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Five pictures: two identical EAN-13 frames, a QR code, a UPC-E and an EAN-8. Only
        // EAN13_UPCA and EAN8 are enabled below, and the QR and UPC-E codes must not be among the
        // reported codes.
        AppRun.pointCameraAt(dir.getRoot(), "EAN_13:4901234567894", "EAN_13:4901234567894", "QR_CODE:https://example.com/qr",
                "UPC_E:01234565", "EAN_8:96385074");
        BarcodeCaptureSettings settings = new BarcodeCaptureSettings();
        settings.enableSymbology(Symbology.EAN13_UPCA, true);
        settings.enableSymbology(Symbology.EAN8, true);
        // Builds the capture chain by hand: a context, the default camera as its frame source,
        // then BarcodeCapture with these settings.
        DataCaptureContext context = DataCaptureContext.forLicenseKey("key");
        Camera camera = Camera.getDefaultCamera();
        context.setFrameSource(camera, null);
        BarcodeCapture capture = BarcodeCapture.forDataCaptureContext(context, settings);
        // Copy-on-write lists, because the listener may add from another thread while this test
        // polls their size.
        List<Barcode> scanned = new CopyOnWriteArrayList<>();
        List<Bitmap> frames = new CopyOnWriteArrayList<>();
        capture.addListener(new BarcodeCaptureListener() {
            @Override
            public void onBarcodeScanned(BarcodeCapture c, BarcodeCaptureSession session, FrameData data) {
                // Only the scanned callback records anything: each newly recognized barcode and
                // its frame as a bitmap.
                scanned.addAll(session.getNewlyRecognizedBarcodes());
                frames.add(data.getImageBuffer().toBitmap());
            }

            @Override
            public void onSessionUpdated(BarcodeCapture c, BarcodeCaptureSession session, FrameData data) {
            }

            @Override
            public void onObservationStarted(BarcodeCapture c) {
            }

            @Override
            public void onObservationStopped(BarcodeCapture c) {
            }
        });
        camera.switchToDesiredState(FrameSourceState.ON, null);
        // Idling the main looper runs whatever switching the camera on posted there.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            long end = System.currentTimeMillis() + 5000;
            // Polls for four reports for up to 5 seconds; the finally turns the camera off even if
            // the sleep is interrupted.
            while (scanned.size() < 4 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
        } finally {
            camera.switchToDesiredState(FrameSourceState.OFF, null);
        }
        // The five pictures come round: each turn reports EAN-13 once for its two frames, then EAN-8.
        assertTrue(scanned.size() >= 4);
        for (int i = 0; i < 4; i++) {
            Barcode b = scanned.get(i);
            // 13 characters means EAN13_UPCA, otherwise EAN8: 4901234567894 gives EAN13_UPCA, and
            // 96385074 gives EAN8.
            assertEquals(b.getData().length() == 13 ? Symbology.EAN13_UPCA : Symbology.EAN8, b.getSymbology());
            assertTrue(b.getData(), b.getData().equals("4901234567894") || b.getData().equals("96385074"));
            // Consecutive reports must differ, so the second identical EAN-13 frame adds nothing
            // new.
            assertFalse(i > 0 && b.getData().equals(scanned.get(i - 1).getData()));
        }
        assertNotNull(frames.get(0));
        // The frame handed to the listener keeps its 400-pixel width, unlike the upright 200-wide
        // image on screen.
        assertEquals(400, frames.get(0).getWidth());
    }

    @Test
    public void torchControlSwitchesTheCameraTorchAndLeavingTheTabTurnsItOff() {
        start();
        Camera camera = Camera.getDefaultCamera();
        // The torch control is found by its text, and clicking it must ask for the torch on;
        // leaving the tab must ask for it off.
        run.clickText("Torch off");
        assertEquals(TorchState.ON, camera.getDesiredTorchState());
        run.click("navigation_history");
        assertEquals(TorchState.OFF, camera.getDesiredTorchState());
    }
}
