/*
 * Starts the app through AppRun, answers the camera prompt and checks each outcome. Granted,
 * frames reach the scan screen. Denied, the warning's positive button exits with status 0 after a
 * settings intent for this package. Each test leaves its run and the camera property for close to
 * undo.
 */
package jp.co.syreria.cuescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The scan tab asks for the camera: granted, it scans; denied, it sends the user to the settings and exits. */
@RunWith(RobolectricTestRunner.class)
public class CameraPermissionTest {

    /**
     * Each test gets its own folder, whose root is handed to pointCameraAt.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private AppRun run;

    @After
    public void close() {
        if (run != null) {
            run.close();
        }
        // Cleared so that the property named here does not carry into the next test run in the
        // same JVM.
        System.clearProperty("datacapture.camera.images");
    }

    @Test
    public void grantedStartsTheCamera() throws Exception {
        AppRun.pointCameraAt(dir.getRoot(), "EAN_13:4901234567894");
        run = new AppRun();
        TextView code = (TextView) run.view("txBarcode");
        // The 500 ms wait must time out: until the prompt is answered, no code may be shown.
        assertFalse("no frames before the answer", run.waitFor(code::isShown, 500));
        run.answerPermission(true);
        assertTrue(run.waitFor(() -> "4901234567894".equals(code.getText().toString()), 5000));
    }

    @Test
    public void deniedWarnsThenOpensAppSettingsAndExits() throws Exception {
        run = new AppRun();
        run.answerPermission(false);
        assertTrue(run.screen().contains("カメラの使用が許可されていません"));

        // Clicking the dialog's positive button must end the app with status 0.
        assertEquals(Integer.valueOf(0), run.exitStatus(() -> run.click("button1"), 0));
        Intent settings = run.outside.get(run.outside.size() - 1);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:jp.co.syreria.cuescanner", settings.getData().toString());
    }
}
