/*
 * Calls IgssService directly with the application context and reads the outcome from
 * CueScannerApplication's static state, with a SurveyPanel server started per test instance.
 * surveyOf logs in as the given account and asks for its survey id, so each call overwrites the
 * login, index division and enquete list left by the previous one. upload needs such a login: it
 * authenticates for E3101, stores that panel's SCI URL as server info, then sends.
 */
package jp.co.syreria.cuescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.syreria.cuescanner.common.CueScannerApplication;
import jp.co.syreria.cuescanner.common.util.IgssUtil;
import jp.co.syreria.cuescanner.common.util.exception.IgssWebApiException;
import jp.co.syreria.cuescanner.common.util.exception.MultiEnqueteException;
import jp.co.syreria.cuescanner.common.util.exception.OneTimeTokenException;
import jp.co.syreria.cuescanner.common.util.exception.SendSciDataException;
import jp.co.syreria.cuescanner.model.PanelData;
import jp.co.syreria.cuescanner.services.IgssService;
import surveypanel.SurveyPanel;

/** The status and error-code rules of IgssService that the send and login jobs rest on, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IgssServiceRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started when the test instance is built, so it is running before any test method.
     */
    private final SurveyPanel server = SurveyPanel.start();

    private String surveyOf(String id) throws Exception {
        // Passwords follow the id: account sci1 logs in with sci1-pass.
        IgssService.doLogin(app, id, id + "-pass", true, "");
        return IgssService.getSCIPSurveyId(app);
    }

    @Test
    public void surveyListGivesTheShoppingDiaryAndKind() throws Exception {
        assertEquals("E3101", surveyOf("sci1"));
        assertEquals(1, CueScannerApplication.getIndexDiv());
        assertEquals("E3301", surveyOf("both"));
        assertEquals(2, CueScannerApplication.getIndexDiv());
        // Accounts none and empty both give a null survey id, but they leave different index
        // divisions, 4 and -1.
        assertNull(surveyOf("none"));
        assertEquals(4, CueScannerApplication.getIndexDiv());
        assertNull(surveyOf("empty"));
        assertEquals(-1, CueScannerApplication.getIndexDiv());
        try {
            surveyOf("sci2");
            fail();
        } catch (MultiEnqueteException e) {
            assertEquals(2, CueScannerApplication.getScipEnqueteLst().size());
        }
    }

    private String upload(String info) throws Exception {
        PanelData panel = IgssService.doAuth(app, "E3101");
        CueScannerApplication.setServerInfo(IgssUtil.getSciUrl(panel.getPur()));
        return IgssService.doSendScancodesForSciP(app, info, panel.getPtk());
    }

    @Test
    public void uploadStatusesGiveMessageOrError() throws Exception {
        surveyOf("sci1");
        // One record: a <Memory> line, the manager line, a timestamped code and <End>, each line
        // ended by CRLF.
        String info = "<Memory>\r\n" + IgssUtil.getMgrRecode("CueScanner") + "\r\n"
                + IgssUtil.TimeStampToYMDHMS(System.currentTimeMillis()) + " 45678901\r\n<End>\r\n";
        assertEquals(app.getString(R.string.msg_scan_sci_ok), upload(info));
        // the same lines again: sts 4, a warning whose server message is shown as the result
        assertEquals("1件は送信済みのため除きました。", upload(info));
        assertNull(CueScannerApplication.getScanOneTimeToken());
        try {
            // An unknown token becomes a SendSciDataException carrying the server's expiry
            // message.
            IgssService.doSendScancodesForSciP(app, info, "used-token");
            fail();
        } catch (SendSciDataException e) {
            assertEquals("送信の有効期限が切れました。もう一度送信してください。", e.getMessage());
        }
    }

    @Test
    public void refusedKeyGives231AndSurveyListLogsOut() throws Exception {
        IgssService.doLogin(app, "sci1", "sci1-pass", true, "");
        server.endSessions();
        try {
            IgssService.getOneTimeTokenData(app);
            fail();
        } catch (OneTimeTokenException e) {
            assertEquals("\n(231)", e.getMessage());
        }
        // A refused one-time-token request leaves the login in place; only the survey-list call
        // below logs out and empties the key.
        assertTrue(CueScannerApplication.isLogined());
        try {
            IgssService.getSCIPSurveyId(app);
            fail();
        } catch (IgssWebApiException e) {
            assertEquals("\n(231)", e.getMessage());
        }
        assertFalse(CueScannerApplication.isLogined());
        assertEquals("", CueScannerApplication.getLoginKey());
    }
}
