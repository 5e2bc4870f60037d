package jp.co.syreria.cuescanner;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app's launcher under Robolectric and plays the steps of -Dsteps, separated by ";":
 * click:ID, type:ID=TEXT, wait:MS, back. Prints the screen after each step and writes
 * target/screen.png at the end (and target/screen-N.png after step N).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (!Boolean.getBoolean("camera.denied")) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        }
        AppRun run = new AppRun();
        System.out.println(run.screen());
        String[] steps = System.getProperty("steps", "").split(";");
        int n = 0;
        for (String step : steps) {
            String[] s = step.trim().split(":", 2);
            switch (s[0]) {
                case "click":
                    run.click(s[1]);
                    break;
                case "type":
                    run.type(s[1].substring(0, s[1].indexOf('=')), s[1].substring(s[1].indexOf('=') + 1));
                    break;
                case "wait":
                    run.waitFor(() -> false, Long.parseLong(s[1]));
                    break;
                case "back":
                    run.top().onBackPressed();
                    run.idle();
                    break;
                default:
                    continue;
            }
            n++;
            System.out.println("> " + step.trim() + "\n" + run.screen());
            run.screenshot(new File("target/screen-" + n + ".png"));
        }
        run.screenshot(new File("target/screen.png"));
    }
}
