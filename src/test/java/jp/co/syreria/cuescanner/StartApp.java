package jp.co.syreria.cuescanner;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import jp.co.syreria.cuescanner.services.PushService;
import surveypanel.SurveyPanel;

/**
 * Starts the app's launcher under Robolectric and plays the steps of -Dsteps, separated by ";":
 * click:ID, tap:TEXT (click the view showing TEXT), type:ID=TEXT, wait:MS, back, token:TEXT (a new push registration id), exit:ID (click and wait for the
 * app to exit), offline, maintenance:on|off, expire (the server ends all login keys), account:ID (what the
 * server keeps for it). Prints the screen after each step and writes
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
                case "tap":
                    run.clickText(s[1]);
                    break;
                case "token":
                    Robolectric.buildService(PushService.class).create().get().onNewToken(s[1]);
                    break;
                case "exit":
                    System.out.println("exit status " + run.clickToExit(s[1], 10000));
                    run.outside.forEach(i -> System.out.println("started " + i.getComponent() + " " + i.getDataString()));
                    break;
                case "offline":
                    shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
                    break;
                case "maintenance":
                    run.server.maintenance = s[1].equals("on");
                    break;
                case "expire":
                    run.server.endSessions();
                    break;
                case "account":
                    SurveyPanel.Account a = run.server.accounts.get(s[1]);
                    System.out.println("server: " + a.id + " keys=" + run.server.keys.values().stream().filter(a::equals).count()
                            + " pt=" + a.pt + " di=" + a.di + " uploads=" + a.uploads);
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
