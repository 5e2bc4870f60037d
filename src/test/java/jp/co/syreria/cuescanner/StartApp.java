package jp.co.syreria.cuescanner;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app's launcher under Robolectric and plays the steps of -Dsteps, separated by ";":
 * click:ID, type:ID=TEXT, seek:ID=N, swipe:ID, longpress:ID, wait:MS, back, allow or deny (the permission
 * prompt), restart. Prints the screen after each step and writes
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
            boolean[] known = {true};
            Integer exit = AppRun.exitStatus(() -> known[0] = play(run, s));
            run.outside.forEach(i -> System.out.println("(opened outside the app: " + i + ")"));
            run.outside.clear();
            if (exit != null) {
                System.out.println("(opened outside the app: " + shadowOf(run.top()).getNextStartedActivity() + ")");
                System.out.println("> " + step.trim() + "\n(the app exited, status " + exit + ")");
                return;
            }
            if (!known[0]) {
                continue;
            }
            n++;
            System.out.println("> " + step.trim() + "\n" + run.screen());
            run.screenshot(new File("target/screen-" + n + ".png"));
        }
        run.screenshot(new File("target/screen.png"));
    }

    private static boolean play(AppRun run, String[] s) {
        switch (s[0]) {
            case "click":
                run.click(s[1]);
                break;
            case "type":
                run.type(s[1].substring(0, s[1].indexOf('=')), s[1].substring(s[1].indexOf('=') + 1));
                break;
            case "seek":
                ((SeekBar) run.view(s[1].substring(0, s[1].indexOf('=')))).setProgress(Integer.parseInt(s[1].substring(s[1].indexOf('=') + 1)));
                break;
            case "longpress":
                run.longPress(s[1]);
                break;
            case "swipe":
                run.swipe(s[1]);
                break;
            case "allow":
            case "deny":
                run.answerPermission(s[0].equals("allow"));
                break;
            case "restart":
                run.restart();
                break;
            case "wait":
                run.waitFor(() -> false, Long.parseLong(s[1]));
                break;
            case "back":
                run.top().onBackPressed();
                run.idle();
                break;
            default:
                return false;
        }
        return true;
    }
}
