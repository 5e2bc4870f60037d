package jp.co.syreria.cuescanner;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.syreria.cuescanner.services.PushService;
import surveypanel.SurveyPanel;

/**
 * Starts the app's launcher under Robolectric and plays the steps of -Dsteps, separated by ";":
 * click:ID, tap:TEXT (click the view showing TEXT), type:ID=TEXT, seek:ID=N, swipe:ID, longpress:ID, wait:MS,
 * back, allow or deny (the permission prompt), restart, open:URI (restart from a link), exit:ID (click and wait for the app to exit),
 * token:TEXT (a new push registration id), offline, maintenance:on|off, expire (the server ends all login
 * keys), account:ID (what the server keeps for it). Prints the screen after each step and writes
 * target/screen.png at the end (and target/screen-N.png after step N).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private static Application app;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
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
            Integer exit = run.exitStatus(() -> known[0] = play(run, s), s[0].equals("exit") ? 10000 : 0);
            run.outside.forEach(i -> System.out.println("(opened outside the app: " + i + " " + i.getDataString() + ")"));
            run.outside.clear();
            if (exit != null) {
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
            case "exit":
                run.click(s[1]);
                break;
            case "tap":
                run.clickText(s[1]);
                break;
            case "token":
                Robolectric.buildService(PushService.class).create().get().onNewToken(s[1]);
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
                run.restart(null);
                break;
            case "open":
                // @ACCOUNT:EID in the link is a panel token that the server's scan page gives for that survey
                Matcher token = Pattern.compile("@(\\w+):(\\w+)").matcher(s[1]);
                String link = token.find() ? token.replaceAll(run.server.panelToken(run.server.accounts.get(token.group(1)), token.group(2))) : s[1];
                run.restart(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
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
