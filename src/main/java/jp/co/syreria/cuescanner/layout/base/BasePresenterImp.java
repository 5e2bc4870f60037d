/*
 * Runs barcode submissions off the UI thread and reports the outcome through a handler chosen by
 * the view's type. Each public method shows a loading dialog, then starts a worker thread that
 * picks a survey id and authenticates with IgssService. That call yields the server address and
 * scan token stored in CueScannerApplication, after which the data is sent. Any exception becomes
 * a map of its simple class name and message for the handler, while success posts a map with
 * "success" set to "true". SLI results go to a ScanHandler and SCI results to a HistoryHandler, so
 * each path needs the matching fragment.
 */
package jp.co.syreria.cuescanner.layout.base;

import android.content.Context;

import com.belritra.datacapture.barcode.data.Barcode;

import java.util.HashMap;
import java.util.Map;

import jp.co.syreria.cuescanner.R;
import jp.co.syreria.cuescanner.common.Const;
import jp.co.syreria.cuescanner.common.CueScannerApplication;
import jp.co.syreria.cuescanner.common.util.DialogUtil;
import jp.co.syreria.cuescanner.common.util.IgssUtil;
import jp.co.syreria.cuescanner.common.util.LogUtil;
import jp.co.syreria.cuescanner.common.util.exception.NotTargetMonitorException;
import jp.co.syreria.cuescanner.db.HistoryManager;
import jp.co.syreria.cuescanner.layout.history.HistoryFragment;
import jp.co.syreria.cuescanner.layout.history.HistoryHandler;
import jp.co.syreria.cuescanner.layout.navi.NaviActivity;
import jp.co.syreria.cuescanner.layout.scan.ScanFragment;
import jp.co.syreria.cuescanner.layout.scan.ScanHandler;
import jp.co.syreria.cuescanner.model.OneTimeTokenData;
import jp.co.syreria.cuescanner.model.PanelData;
import jp.co.syreria.cuescanner.services.IgssService;

/**
 * Presenter Class
 */
public class BasePresenterImp implements BasePresenter {

    private static final String TAG = BasePresenterImp.class.getSimpleName();
    private NaviActivity activity;
    private BaseView view; // ScanFragmentやHistoryFragmentなどが含まれる
    private BaseHandler handler;
    private HistoryManager his;

    protected BasePresenterImp(BaseView baseFragment, Context baseActivity) {
        super();
        view = baseFragment;
        activity = (NaviActivity) baseActivity;
        his = new HistoryManager(activity);

        // A plain BaseHandler is the fallback; a ScanFragment or HistoryFragment replaces it with
        // its own handler type.
        handler = new BaseHandler(baseFragment, activity);
        if (view instanceof ScanFragment) {
            LogUtil.i(TAG, "view is ScanFragment");
            handler = new ScanHandler((ScanFragment) baseFragment, activity);
        } else if (view instanceof HistoryFragment) {
            LogUtil.i(TAG, "view is HistoryFragment");
            // 履歴表示関連
            handler = new HistoryHandler((HistoryFragment) baseFragment, activity);
        }
    }

    @Override
    public void sendBarcodeToSli(Barcode barcode) {
        DialogUtil.showLoadingDialog(activity);
        new Thread() {
            @Override
            public void run() {
                try {
                    LogUtil.i(TAG, "indexDiv:" + CueScannerApplication.getIndexDiv());
                    // After returning from survey selection, the id stored in the application is
                    // used; otherwise the service supplies the SLI survey id.
                    if (((FragmentView)view).getBackFromSelEnquete()) {
                        getPanelAndSendDataForSli(barcode.getData(),
                                CueScannerApplication.getEnqueteId());
                    } else {
                        String eid = IgssService.getSLISurveyId(activity);
                        getPanelAndSendDataForSli(barcode.getData(), eid);
                    }
                    LogUtil.i(TAG, "indexDiv:" + CueScannerApplication.getIndexDiv());
                } catch (Exception e) {
                    e.printStackTrace();
                    HashMap hmParams = new HashMap();
                    hmParams.put("msg", e.getClass().getSimpleName());
                    hmParams.put("error", e.getMessage());
                    // The worker thread starts without a looper, and
                    // BaseHandler.sendMessage(Object) prepares one on it before queuing.
                    handler.sendMessage(hmParams);
                } finally {
                    DialogUtil.dismissDialog();
                }
            }
        }.start();
    }

    @Override
    public void sendBarcodeToSci() {
        DialogUtil.showLoadingDialog(activity);
        new Thread() {
            @Override
            public void run() {
                String surveyId = CueScannerApplication.getEnqueteId();
                try {
                    if (((FragmentView)view).getBackFromSelEnquete()) {
                        ((FragmentView)view).setBackFromSelEnquete(false);
                        getPanelAndSendDataForSci(surveyId);
                    } else {
                        // When started from the SCI web side, the scan token already held in the
                        // application is sent with no new authentication.
                        if (IgssUtil.isFromSciWeb()) {
                            sendDataForSci();
                        } else {
                            OneTimeTokenData oneTimeTokenData =
                                    IgssService.getOneTimeTokenData(activity);

                            if (oneTimeTokenData != null) {
                                // A null token response leaves the stored token unchanged, and
                                // once doAuth succeeds the token is replaced by the panel's token
                                // anyway.
                                CueScannerApplication.setScanOneTimeToken(
                                        oneTimeTokenData.getOtk());
                            }
                            surveyId = IgssService.getSCIPSurveyId(activity);
                            getPanelAndSendDataForSci(surveyId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    HashMap hmParams = new HashMap();
                    hmParams.put("msg", e.getClass().getSimpleName());
                    hmParams.put("error", e.getMessage());
                    handler.sendMessage(hmParams);
                } finally {
                    DialogUtil.dismissDialog();
                }
            }
        }.start();
    }

    private void getPanelAndSendDataForSli(String barcode, String surveyId) throws Exception {

        int indexDiv = CueScannerApplication.getIndexDiv();
        // Only SLI or combined SCIP/SLI monitors may send. Otherwise the web index is reset to -1,
        // and the thrown text is shown as-is by the handler's NotTargetMonitorException case.
        if (indexDiv != Const.IDX_SLI && indexDiv != Const.IDX_SCIP_SLI) {
            CueScannerApplication.setIndexFromWeb(-1);
            throw new NotTargetMonitorException(
                    activity.getResources().getString(R.string.msg_not_sli));
        }

        PanelData panelData = IgssService.doAuth(activity, surveyId);
        CueScannerApplication.setServerInfo(IgssUtil.getSciUrl(panelData.getPur()));
        // The token must be stored before the back URL is built, since the URL embeds it.
        CueScannerApplication.setScanOneTimeToken(panelData.getPtk());

        String serverInfo = CueScannerApplication.getServerInfo();
        String jsessionid = CueScannerApplication.getJsessionid();
        String backUrl = "https://" + serverInfo
                + "/Barcode!ScanOver.do;jsessionid=" + jsessionid;
        backUrl += "?tokenName="
                + CueScannerApplication.getTokenName()
                + "&tokenValue=" + CueScannerApplication.getTokenValue();
        backUrl += "&scanOneTimeToken=" + CueScannerApplication.getScanOneTimeToken();
        CueScannerApplication.setBackUrl(backUrl);
        IgssService.doSendScancodesForSLI(activity, barcode,
                CueScannerApplication.getScanOneTimeToken());

        // The ScanHandler cast below needs the view to be a ScanFragment; otherwise the
        // ClassCastException is reported through the worker's catch block.
        Map hmParams = new HashMap();
        hmParams.put("msg", "success");
        hmParams.put("success", "true");
        ((ScanHandler) handler).sendMessage(hmParams);
    }

    private void getPanelAndSendDataForSci(String surveyId) throws Exception {
        int indexDiv = CueScannerApplication.getIndexDiv();
        // Only SCIP or combined monitors pass, and unlike the SLI check this one leaves the web
        // index untouched.
        if (indexDiv != Const.IDX_SCIP && indexDiv != Const.IDX_SCIP_SLI) {
            throw new NotTargetMonitorException(
                    activity.getResources().getString(R.string.msg_not_sci));
        }
        PanelData panelData = IgssService.doAuth(activity, surveyId);
        CueScannerApplication.setServerInfo(IgssUtil.getSciUrl(panelData.getPur()));
        CueScannerApplication.setScanOneTimeToken(panelData.getPtk());

        sendDataForSci();
    }

    private void sendDataForSci() throws Exception {
        String res = IgssService.doSendScancodesForSciP(activity,
                CueScannerApplication.getBarcodeInfo(),
                CueScannerApplication.getScanOneTimeToken());
        // History is cleared only after the send returns without throwing, so a failed send keeps
        // it.
        his.clearHistory();
        HashMap hmParams = new HashMap();
        // The server's response text becomes "msg" for the handler, and the HistoryHandler cast
        // needs a HistoryFragment view.
        hmParams.put("msg", res);
        hmParams.put("success", "true");
        ((HistoryHandler) handler).sendMessage(hmParams);
    }
}
