/*
 * Each test gets a fresh AppRun with the camera granted, then drives the login screen and the tabs
 * by view ids while run.server, a SurveyPanel, records what it received. login only fills the
 * fields and taps, so callers wait themselves, for NaviActivity through loggedIn or for a dialog
 * through shows. send seeds HistoryManager and taps sendScancode on the history tab, and
 * lastUpload reads the newest upload kept for an account and survey. Server switches such as
 * maintenance and endSessions are set on run.server mid-test.
 */
package jp.co.syreria.cuescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import jp.co.syreria.cuescanner.common.CueScannerApplication;
import jp.co.syreria.cuescanner.common.util.AdsUtil;
import jp.co.syreria.cuescanner.common.util.exception.OneTimeTokenException;
import jp.co.syreria.cuescanner.db.HistoryManager;
import jp.co.syreria.cuescanner.layout.dialog.enquete.SelEnqueteActivity;
import jp.co.syreria.cuescanner.layout.login.LoginActivity;
import jp.co.syreria.cuescanner.layout.login.LoginPresenter;
import jp.co.syreria.cuescanner.layout.navi.NaviActivity;
import jp.co.syreria.cuescanner.services.IgssService;
import jp.co.syreria.cuescanner.services.PushService;

/** The survey-panel jobs from NaviActivity against the stand-in: log in, log out, send the history, MyCue. */
@RunWith(RobolectricTestRunner.class)
public class SurveyPanelJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppRun run;

    @Before
    public void start() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        run = new AppRun();
    }

    @After
    public void close() {
        run.close();
    }

    private void login(String id, String password) {
        // Reaches the login screen from the user tab; what to wait for afterwards is left to the
        // caller.
        run.click("navigation_user");
        run.click("configLoginBtn");
        run.type("loginidEditText", id);
        run.type("passwordEditText", password);
        run.click("loginbutton");
    }

    private void loggedIn(String id) {
        login(id, id + "-pass");
        assertTrue(run.waitFor(() -> run.top() instanceof NaviActivity, 10000));
    }

    private boolean shows(int text) {
        // True once a dialog is up and the screen contains the given string resource, within 10
        // seconds.
        return run.waitFor(() -> run.dialog() != null && run.screen().contains(app.getString(text)), 10000);
    }

    private void send(String... codes) {
        for (String code : codes) {
            new HistoryManager(app).addHistoryItem(code, "EAN-13", null);
        }
        run.click("navigation_history");
        run.click("sendScancode");
    }

    private String lastUpload(String id, String eid) {
        List<String> uploads = run.server.accounts.get(id).uploads.get(eid);
        // Null when the account has nothing under that survey id; otherwise the last entry, which
        // is the latest upload.
        return uploads == null ? null : uploads.get(uploads.size() - 1);
    }

    @Test
    public void logInSendsPushTokenAndAdId() throws Exception {
        // The push id is registered before login, and the server's pt for the account must then
        // equal it.
        Robolectric.buildService(PushService.class).create().get().onNewToken("push-token-1");
        login("sci1", "sci1-pass");
        assertTrue(run.waitFor(() -> run.top() instanceof NaviActivity, 10000));
        assertTrue(run.screen().contains(app.getString(R.string.navi_gotoCue)));
        run.click("navigation_user");
        assertEquals("sci1", ((TextView) run.view("userIdText")).getText().toString());
        assertEquals("push-token-1", run.server.accounts.get("sci1").pt);
        // The server's di must equal the ad id that AdsUtil gives for this app.
        assertEquals(AdsUtil.getAdID(app), run.server.accounts.get("sci1").di);
    }

    @Test
    public void wrongPasswordShowsCodeAndKeepsIdEmptyFieldIsChecked() {
        login("sci1", "wrong");
        assertTrue(shows(R.string.msg_login_error));
        // The message ends with a newline and the code in parentheses, here 102.
        assertTrue(run.screen().contains("\n(102)"));
        run.click("button1");
        // Dismissing keeps the id and clears the password, so the next tap has an empty password
        // and must get the field-check error instead.
        assertEquals("sci1", ((TextView) run.view("loginidEditText")).getText().toString());
        assertEquals("", ((TextView) run.view("passwordEditText")).getText().toString());
        run.click("loginbutton");
        assertTrue(shows(R.string.msg_login_check_error));
    }

    /** A refused login reports once and its worker ends, though the key of an earlier login still holds. */
    @Test
    public void wrongPasswordWithAValidOldKeyStaysOnLogin() {
        loggedIn("sci1");
        // Opens the login screen on top of NaviActivity while the first login's key is still
        // valid.
        run.top().startActivity(new Intent(app, LoginActivity.class));
        run.idle();
        run.type("passwordEditText", "wrong");
        run.click("loginbutton");
        assertTrue(shows(R.string.msg_login_error));
        // Waits up to 10 seconds until no thread has a LoginPresenter frame on its stack, that is,
        // until the login worker has ended.
        assertTrue(run.waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(trace -> Arrays.stream(trace)
                .anyMatch(frame -> frame.getClassName().startsWith(LoginPresenter.class.getName()))), 10000));
        run.idle();
        // Once the worker has ended and the main looper idles, the app must still be on the login
        // screen, not sent on to NaviActivity.
        assertTrue(run.top() instanceof LoginActivity);
    }

    @Test
    public void logOutEndsTheKey() throws Exception {
        loggedIn("sci1");
        run.click("navigation_user");
        run.click("logoutButton");
        assertTrue(run.screen().contains(app.getString(R.string.msg_logout)));
        run.click("button1");
        assertTrue(run.waitFor(() -> run.top() instanceof LoginActivity, 10000));
        // Logout also ends the key on the server: a later one-time-token request is refused with
        // code 231.
        assertFalse(CueScannerApplication.isLogined());
        try {
            IgssService.getOneTimeTokenData(app);
            fail();
        } catch (OneTimeTokenException e) {
            assertEquals("\n(231)", e.getMessage());
        }
    }

    @Test
    public void sendWithOneSurvey() {
        loggedIn("sci1");
        send("4901234567894", "4912345678904");
        assertTrue(shows(R.string.msg_scan_sci_ok));
        String upload = lastUpload("sci1", "E3101");
        // Upload framing: it starts with <Memory> and CRLF, ends with CRLF, <End> and CRLF, and
        // each code follows a space on its own CRLF-ended line.
        assertTrue(upload, upload.startsWith("<Memory>\r\n") && upload.endsWith("\r\n<End>\r\n"));
        assertTrue(upload, upload.contains(" 4901234567894\r\n") && upload.contains(" 4912345678904\r\n"));
        run.click("button1");
        // After a successful send and its dismissal, the history tab shows the no-history text.
        assertTrue(run.screen().contains(app.getString(R.string.no_history)));
    }

    @Test
    public void sendWithTwoSurveysUsesTheChosenOne() {
        loggedIn("sci2");
        send("4901234567894");
        // Two surveys open the chooser instead of sending. Tapping E3202 sends there, and E3201
        // receives nothing.
        assertTrue(run.waitFor(() -> run.top() instanceof SelEnqueteActivity, 10000));
        assertTrue(run.screen().contains("E3201"));
        run.clickText("E3202");
        assertTrue(shows(R.string.msg_scan_sci_ok));
        assertTrue(lastUpload("sci2", "E3202").contains(" 4901234567894\r\n"));
        assertNull(lastUpload("sci2", "E3201"));
    }

    @Test
    public void sendWithRefusedKeyLeadsToLogin() {
        loggedIn("sci1");
        // Ending the sessions after login makes the server refuse the send's key, so the auth
        // error appears and its button leads back to login.
        run.server.endSessions();
        send("4901234567894");
        assertTrue(shows(R.string.msg_auth_error));
        run.click("button1");
        assertTrue(run.waitFor(() -> run.top() instanceof LoginActivity, 10000));
    }

    @Test
    public void goToMyCueOpensBrowserWithTokenAndExits() {
        loggedIn("sci1");
        // The gotoCue tab opens a page outside the app, and the app exits with status 0 within 10
        // seconds.
        assertEquals(Integer.valueOf(0), run.exitStatus(() -> run.click("navigation_gotoCue"), 10000));
        Uri page = run.outside.get(run.outside.size() - 1).getData();
        // Only the address before the query is compared. The ot parameter must be a one-time token
        // that the server maps to the very same sci1 account object.
        assertEquals("https://mypage.example/sp/mypage/apcslogin.html", page.toString().split("\\?")[0]);
        assertSame(run.server.accounts.get("sci1"), run.server.otks.get(page.getQueryParameter("ot")));
    }

    @Test
    public void maintenanceAndMissingNetworkDialogs() {
        run.server.maintenance = true;
        try {
            login("sci1", "sci1-pass");
            assertTrue(shows(R.string.msg_maintenance));
        } finally {
            run.server.maintenance = false;
        }
        run.click("button1");
        // With no active network, the next login attempt must show the internet error.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        run.type("passwordEditText", "sci1-pass");
        run.click("loginbutton");
        assertTrue(shows(R.string.msg_internet_error));
    }

    /** ToMyCueHandler's own dialogs: the maintenance text, and the token error that leads to login. */
    @Test
    public void myCueMaintenanceAndRefusedKey() {
        loggedIn("sci1");
        // The maintenance text here comes through the MyCue path rather than login.
        run.server.maintenance = true;
        try {
            run.click("navigation_gotoCue");
            assertTrue(shows(R.string.msg_maintenance));
        } finally {
            run.server.maintenance = false;
        }
        run.click("button1");
        run.server.endSessions();
        run.click("navigation_user");
        run.click("navigation_gotoCue");
        // With the key ended, the token request fails with code 231 shown in the dialog, and
        // dismissing it must lead to login.
        assertTrue(shows(R.string.msg_oneTimeToken_error));
        assertTrue(run.screen().contains("\n(231)"));
        run.click("button1");
        assertTrue(run.waitFor(() -> run.top() instanceof LoginActivity, 10000));
    }
}
