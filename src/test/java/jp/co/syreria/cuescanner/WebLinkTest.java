package jp.co.syreria.cuescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.syreria.cuescanner.common.CueScannerApplication;
import jp.co.syreria.cuescanner.layout.navi.NaviActivity;

/** The app opened from a survey page's link: the SLI hand-off and the SCI send. */
@RunWith(RobolectricTestRunner.class)
public class WebLinkTest {

    /**
     * The base link that each test extends with indexDiv and more; tokenName names the parameter
     * holding the token, so tk=V1 must come out as tokenValue=V1 in the browser URL checked below.
     */
    private static final String LINK = "cuescanner://scan?serverInfo=scan.survey-panel.example/sci"
            + "&jsessionid=S1&tokenName=tk&tk=V1";

    /**
     * A fresh folder per test, from which pointCameraAt serves the camera's image.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private AppRun run;

    @Before
    public void start() {
        // Granted before AppRun starts, as every test here ends on the camera's scan screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        run = new AppRun();
    }

    @After
    public void close() {
        run.close();
        // The application's static web index and this system property outlive a single AppRun, so
        // both are reset here.
        CueScannerApplication.setIndexFromWeb(-1);
        System.clearProperty("datacapture.camera.images");
    }

    /** Logs in, then opens the link and waits until the camera's code is scanned. */
    private void openScanned(String id, String link, String code) throws Exception {
        run.click("navigation_user");
        run.click("configLoginBtn");
        // Account and password follow the fake server's scheme, e.g. sli2 logs in with sli2-pass.
        run.type("loginidEditText", id);
        run.type("passwordEditText", id + "-pass");
        run.click("loginbutton");
        assertTrue(run.waitFor(() -> run.top() instanceof NaviActivity, 10000));
        AppRun.pointCameraAt(dir.getRoot(), "EAN_13:" + code);
        // Delivered as ACTION_VIEW, as a browser hands the link over, after login so that the
        // session is already in place.
        run.restart(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        assertTrue(run.waitFor(() -> run.view("txBarcode").isShown(), 10000));
    }

    @Test
    public void sliSendsTheChosenSurveyThenOpensTheChosenBrowserAndExits() throws Exception {
        openScanned("sli2", LINK + "&indexDiv=sli&browser=Chrome", "4912345678904");
        // A link-opened scan screen hides the bottom navigation.
        assertEquals(View.GONE, run.view("navigation").getVisibility());

        run.click("button_kettei");
        assertTrue(run.waitFor(() -> run.screen().contains("E3502"), 10000));
        // Clicking the survey E3502 ends the app; exitStatus returns its exit code within 10000
        // ms.
        Integer exit = run.exitStatus(() -> run.clickText("E3502"), 10000);

        assertEquals(Integer.valueOf(0), exit);
        // The upload for E3502 holds just the one code the camera showed.
        assertEquals("[4912345678904]", run.server.accounts.get("sli2").uploads.get("E3502").toString());
        Intent browser = run.outside.get(run.outside.size() - 1);
        assertEquals("com.android.chrome", browser.getComponent().getPackageName());
        // jsessionid=S1 goes into the path and tk=V1 becomes tokenValue=V1; the URL itself is the
        // failure message.
        assertTrue(browser.getDataString(), browser.getDataString().contains("/Barcode!ScanOver.do;jsessionid=S1?tokenName=tk&tokenValue=V1&scanOneTimeToken="));
    }

    @Test
    public void sliWithAnUnknownBrowserWarnsBeforeItExits() throws Exception {
        openScanned("sli1", LINK + "&indexDiv=sli&browser=Opera", "4912345678911");
        run.click("button_kettei");
        assertTrue(run.waitFor(() -> run.screen().contains(app.getString(R.string.msg_unsupport_browser)), 10000));
        assertEquals(Integer.valueOf(0), run.exitStatus(() -> run.click("button1"), 0));
    }

    @Test
    public void sliRefusesAnAccountWithoutTheSliSurvey() throws Exception {
        // Account sci1 has no SLI survey, so the sli link ends in a refusal message.
        openScanned("sci1", LINK + "&indexDiv=sli&browser=Chrome", "4912345678928");
        run.click("button_kettei");
        assertTrue(run.waitFor(() -> run.screen().contains(app.getString(R.string.msg_not_sli)), 10000));
    }

    @Test
    public void aLinkWithoutTokenNameStillOpensTheScanScreen() {
        // No login and no tokenName, yet the link still reaches the scan screen.
        run.restart(new Intent(Intent.ACTION_VIEW, Uri.parse("cuescanner://scan?serverInfo=scan.survey-panel.example/sci&indexDiv=sli")));
        assertEquals(View.GONE, run.view("navigation").getVisibility());
    }

    @Test
    public void sciSendsTheHistoryWithTheLinksServerAndToken() throws Exception {
        // A one-time token for sci2's survey E3202 is minted up front and passed in the link.
        String token = run.server.panelToken(run.server.accounts.get("sci2"), "E3202");
        openScanned("sci2", LINK + "&indexDiv=scip&scanOneTimeToken=" + token, "4912345678935");
        // Counted before the send so that the last assertion can show that the send adds no token.
        int oneTimeTokens = run.server.otks.size();

        run.click("navigation_history");
        run.click("sendScancode");

        assertTrue(run.waitFor(() -> run.screen().contains(app.getString(R.string.msg_scan_sci_ok_web)), 10000));
        // The uploaded history ends with the scanned code and the closing marker.
        assertTrue(run.server.accounts.get("sci2").uploads.get("E3202").get(0).contains(" 4912345678935\r\n<End>"));
        assertEquals(oneTimeTokens, run.server.otks.size());
    }
}
