/*
 * Wraps each server API call the app makes: login, logout, one-time token, panel token, two survey
 * lookups, monitor hash, two scan uploads and a maintenance probe. Each public method first checks
 * connectivity, then posts form parameters through HTTPService and, in most, turns any failure
 * other than SSLException into NetworkErrorException. Most then parse a JSON reply, and a body
 * that is not JSON goes to doMaintenanceException, which maps known maintenance pages to
 * MaintenanceException. Results and session state live in CueScannerApplication statics; the login
 * key stored by doLogin is what later calls send as lk.
 */
package jp.co.syreria.cuescanner.services;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

import jp.co.syreria.cuescanner.R;
import jp.co.syreria.cuescanner.common.Const;
import jp.co.syreria.cuescanner.common.CueScannerApplication;
import jp.co.syreria.cuescanner.common.util.AdsUtil;
import jp.co.syreria.cuescanner.common.util.IgssUtil;
import jp.co.syreria.cuescanner.common.util.StringUtil;
import jp.co.syreria.cuescanner.common.util.exception.GetDataException;
import jp.co.syreria.cuescanner.common.util.exception.IgssWebApiException;
import jp.co.syreria.cuescanner.common.util.exception.LoginException;
import jp.co.syreria.cuescanner.common.util.exception.MaintenanceException;
import jp.co.syreria.cuescanner.common.util.exception.MultiEnqueteException;
import jp.co.syreria.cuescanner.common.util.exception.OneTimeTokenException;
import jp.co.syreria.cuescanner.common.util.exception.SendSciDataException;
import jp.co.syreria.cuescanner.common.xml.AesEncryptDecryptService;
import jp.co.syreria.cuescanner.model.OneTimeTokenData;
import jp.co.syreria.cuescanner.model.PanelData;
import jp.co.syreria.cuescanner.model.ScipEnqueteData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * IGSS接続サービス
 *
 */
public class IgssService {

    /**
     * スキャン分析用データを送信する（SCISLI用).
     *
     * @param context
     * @param scancode スキャンコード
     * @param scanOneTimeToken ワンタイムトークン
     * @throws Exception
     */
    public static void doSendScancodesForSLI(final Context context,
            final String scancode, final String scanOneTimeToken) throws Exception {

        // インタネットに接続しない場合、スキャンコード送信エラー
        if (!HTTPService.isConnected(context)) {
            throw new NetworkErrorException();
        }

        // Every failure inside this block other than SSLException is replaced by a bare
        // NetworkErrorException without its cause, so callers can only tell an HTTPS failure apart
        // from all other request errors.
        try {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("scancode", scancode);
            paramMap.put("scanOneTimeToken", scanOneTimeToken);
            // The reply of the call below is discarded, so this method succeeds whenever the
            // request completes, whatever the server answered.
            paramMap.put("jsessionid", CueScannerApplication.getJsessionid());

            // スキャンコードを送信
            String url = "https://" + CueScannerApplication.getServerInfo() + "/igssScanFull.do";

            (new HTTPService(url, paramMap)).doExcu();
        } catch (Exception e) {
            // 例外（HTTPS接続出来ない場合）をスロー
            if (e instanceof SSLException) {
                throw e;
            } else {
                throw new NetworkErrorException();
            }
        }
    }

    /**
     * スキャン分析用データを送信する（SciPアプリ用).
     *
     * @param context
     * @param barcodeInfo サーバーバーコード情報
     * @param tk ユーザー認証トークン
     * @throws Exception
     */
    public static String doSendScancodesForSciP(final Context context, final String barcodeInfo, final String tk) throws Exception {
        // Returns a message resource for sts 0 and the server's msg for sts 4 and 5; every other
        // status throws SendSciDataException carrying msg.
        String returnMsg = null;

        // インタネットに接続しない場合、スキャンコード送信エラー
        if (!HTTPService.isConnected(context)) {
            throw new NetworkErrorException();
        }

        StringBuffer str = null;

        try {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("barcodeInfo", barcodeInfo);
            paramMap.put("tk", tk);

            // スキャンコードを送信
            String url = "https://" + CueScannerApplication.getServerInfo() + "/ScanCheck!barcodeUpload.do";

            // str stays null only when doExcu threw, and that path always leaves through one of
            // the throws below.
            str = (new HTTPService(url, paramMap)).doExcu();

        } catch (Exception e) {
            // 例外（HTTPS接続出来ない場合）をスロー
            if (e instanceof SSLException) {
                throw e;
            } else {
                throw new NetworkErrorException();
            }
        }

        JSONObject jsonObject = null;
        try {
            // If the body is not JSON, doMaintenanceException always throws, so jsonObject is
            // non-null past this block; the same holds in each method below that uses this
            // pattern.
            jsonObject = new JSONObject(str.toString());
        } catch (Exception e) {
            doMaintenanceException(context, str);
        }

        String sts = jsonObject.getString("sts");

        String msg = null;

        // The stored scan token is cleared for every parsed reply, before the status decides
        // between success and an exception.
        CueScannerApplication.setScanOneTimeToken(null);
        // エーラーなし
        if ("0".equals(sts)) {
            // スキャンアナライザを利用する場合
            if (CueScannerApplication.getIndexDiv() == Const.IDX_SCIP_SLI
                    && CueScannerApplication.getIndexFromWeb() != Const.WEB_IDX_SCIP) {
                // Both survey kinds available (IDX_SCIP_SLI) and not entered from the web index
                // give the combined success text; otherwise the single-kind text is used, swapped
                // for the web variant when getIndexFromWeb equals WEB_IDX_SCIP.
                msg = context.getResources().getString(R.string.msg_scan_scisli_ok);
            } else {
                msg = context.getResources().getString(R.string.msg_scan_sci_ok);
                //クイックスタートガイドからの場合はメッセージを変える
                if (CueScannerApplication.getIndexFromWeb() == Const.WEB_IDX_SCIP) {
                    msg = context.getResources().getString(R.string.msg_scan_sci_ok_web);
                }

            }

        } else if ("1".equals(sts)) {
            msg = jsonObject.getString("msg");
            throw new SendSciDataException(msg);
        } else if ("3".equals(sts)) {
            msg = jsonObject.getString("msg");
            throw new SendSciDataException(msg);
        // 注意メッセージを表示して、スキャンが続ける
        } else if ("4".equals(sts)) {
            // Statuses 4 and 5 return the server's message as a normal result rather than an
            // exception.
            msg = jsonObject.getString("msg");
        } else if ("5".equals(sts)) {
            msg = jsonObject.getString("msg");
        } else {
            // Any status not listed above, such as 2, is treated as an error.
            msg = jsonObject.getString("msg");
            throw new SendSciDataException(msg);
        }
        return msg;
    }

    /**
     * ログイン処理を行う.
     *
     * @param context
     * @param loginId ログインID
     * @param password パスワード
     * @param isSaved ログインID保存チェック状態
     * @throws Exception
     */
    public static void doLogin(final Context context,
            final String loginId, final String password, final boolean isSaved, final String pt) throws Exception {

        // インタネットに接続しない場合、ログイン失敗
        if (!HTTPService.isConnected(context)) {
            throw new NetworkErrorException();
        }

        StringBuffer str = null;
        try {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("ui", loginId);
            paramMap.put("pw", password);
            // A version name V is sent as V_a; ma carries the device id passed through
            // getMd5String rather than the raw id.
            paramMap.put("vr", CueScannerApplication.getVersionName() + "_a");
            paramMap.put("ma", AesEncryptDecryptService.getMd5String(CueScannerApplication.getDeviceId_2()));
            paramMap.put("pt", pt);

            // ログイン認証 API へ接続
            String url = "https://api.survey-panel.example/json/applogin.html";
            str = (new HTTPService(url, paramMap)).doExcu();
        } catch (Exception e) {
            // 例外（HTTPS接続出来ない場合）をスロー
            if (e instanceof SSLException) {
                throw e;
            } else {
                throw new NetworkErrorException();
            }
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(str.toString());
        } catch (Exception e) {
            doMaintenanceException(context, str);
        }

        // On success the login id, the save flag, the login key lk and the logged-in flag are all
        // stored in CueScannerApplication, and later calls read that key back.
        String sts = jsonObject.getString("sts");
        if ("success".equals(sts)) {
            CueScannerApplication.setLoginId(loginId);
            CueScannerApplication.setIsSaved(isSaved);
            CueScannerApplication.setLoginKey(jsonObject.getString("lk"));
            CueScannerApplication.setLogined(true);
        } else {
            // ログインエラー
            String ecd = jsonObject.getString("ecd");

            // The message is a line break followed by the code in parentheses, so ecd 231 gives
            // (231) on a new line.
            throw new LoginException("\n" + "(" + ecd + ")");
        }
    }

    /**
     * パネルデータを取得する。
     *
     * @param context
     * @param eid
     * @return
     * @throws Exception
     */
    public static PanelData doAuth(final Context context, final String eid) throws Exception {

        // インタネットに接続しない場合、エラー
        if (!HTTPService.isConnected(context)) {
            throw new NetworkErrorException();
        }

        StringBuffer str = null;
        try {

            Map<String, String> paramMap = new HashMap<>();
            // Needs the login key stored by doLogin. Unlike the other calls, no sts field is
            // examined; a reply lacking pur or ptk makes getString throw JSONException.
            paramMap.put("lk", CueScannerApplication.getLoginKey());
            paramMap.put("eid", eid);
            String url = "https://api.survey-panel.example/json/getpnltoken.html";

            str = (new HTTPService(url, paramMap)).doExcu();

        } catch (Exception e) {
            // 例外（HTTPS接続出来ない場合）をスロー
            if (e instanceof SSLException) {
                throw e;
            } else {
                throw new NetworkErrorException();
            }
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(str.toString());
        } catch (Exception e) {
            doMaintenanceException(context, str);
        }

        PanelData panelData = new PanelData();
        // Splitting on a literal '?' keeps only the part before the first one, so "p/x.html?a=1"
        // becomes "p/x.html"; a value with no '?' is kept whole.
        String[] pur = jsonObject.getString("pur").split("[?]");
        panelData.setPur(pur[0]);
        panelData.setPtk(jsonObject.getString("ptk"));

        return panelData;
    }

    /**
     * ワンタイムトークンを取得する。
     *
     * @param context
     * @return
     * @throws Exception
     */
    public static OneTimeTokenData getOneTimeTokenData(final Context context) throws Exception {

        // インタネットに接続しない場合、エラー
        if (!HTTPService.isConnected(context)) {
            throw new NetworkErrorException();
        }

        StringBuffer str = null;
        try {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("lk", CueScannerApplication.getLoginKey());
            // ワンタイムトークン取得 API へ接続
            String url = "https://api.survey-panel.example/json/getonetimetoken.html";
            str = (new HTTPService(url, paramMap)).doExcu();

        } catch (Exception e) {
            // 例外（HTTPS接続出来ない場合）をスロー
            if (e instanceof SSLException) {
                throw e;
            } else {
                throw new NetworkErrorException();
            }
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(str.toString());
        } catch (Exception e) {
            doMaintenanceException(context, str);
        }

        String sts = jsonObject.getString("sts");
        // On success sts, ecd and otk are all copied into the result, so a success reply must
        // carry ecd as well or getString throws.
        if ("success".equals(sts)) {
            OneTimeTokenData oneTimeTokenData = new OneTimeTokenData();
            oneTimeTokenData.setSts(jsonObject.getString("sts"));
            oneTimeTokenData.setEcd(jsonObject.getString("ecd"));
            oneTimeTokenData.setOtk(jsonObject.getString("otk"));

            return oneTimeTokenData;
        } else {
            // ワンタイムトークン取得エラー
            String ecd = jsonObject.getString("ecd");

            throw new OneTimeTokenException("\n" + "(" + ecd + ")");
        }
    }

    /**
     * アンケートID取得処理（SciP）
     */
    public static String getSCIPSurveyId(final Context context) throws Exception {
        // The survey list and index division are reset before the connection check, so any early
        // exception leaves an empty list and -1 rather than values from an earlier call.
        CueScannerApplication.setScipEnqueteLst(new ArrayList<ScipEnqueteData>());
        CueScannerApplication.setIndexDiv(-1);

        // インタネットに接続しない場合、エラー
        if (!HTTPService.isConnected(context)) {
            throw new NetworkErrorException();
        }

        //1. get survey list
        StringBuffer str = null;
        String eid = null;

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("lk", CueScannerApplication.getLoginKey());
        // df is always sent as 2; both survey lookups send the same request and differ only in how
        // they classify the entries.
        paramMap.put("df", "2");

        // get getpanelenquete.html URL
        String url = "https://api.survey-panel.example/json/getpanelenquete.html";

        try {
            str = (new HTTPService(url, paramMap)).doExcu();
        } catch (Exception e) {
            // 例外（HTTPS接続出来ない場合）をスロー
            if (e instanceof SSLException) {
                throw e;
            } else {
                throw new NetworkErrorException();
            }
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(str.toString());
        } catch (Exception e) {
            doMaintenanceException(context, str);
        }

        String sts = jsonObject.getString("sts");
        // ecd is read before the status check, so it must be present in success replies too.
        String ecd = jsonObject.getString("ecd");

        if ("success".equals(sts)) {

            // 定義
            Object objEar = null;
            JSONArray earLst = null;
            JSONObject earItem = null;
            String enm = null;
            String div = null;
            boolean divChk40 = false;
            boolean divChk42 = false;
            List<ScipEnqueteData> scipEnqueteLst = new ArrayList<>();

            // get getpanelenquete's value
            objEar = jsonObject.get("ear");
            // A value stored as JSON null prints as "null"; the loop is then skipped, the list
            // stays empty, the index division stays -1 and eid is returned as null.
            if (objEar != null && !"null".equals(objEar.toString())) {
                earLst = new JSONArray(objEar.toString());

                // get item form array then add SCI-Pアプリ名 to CueScannerApplication
                for (int i = 0; i < earLst.length(); i++) {
                    earItem = earLst.opt(i) == null ? null : (JSONObject)earLst.opt(i);
                    // Each entry must carry enm and div, since getString throws JSONException for
                    // a missing key.
                    enm = earItem.getString("enm");
                    div = earItem.getString("div");

                    // Entries are classified by div. An entry with no division falls back to
                    // matching a fixed name fragment and then counts as 42. An entry with div 42
                    // is the kind this method collects, one with div 40 is only noted for the
                    // index division, and any other div value is ignored.
                    if (IgssUtil.isNull(div)) {
                        // 区分なしの場合はアンケート名で判定
                        if (enm.contains("ショッピング・ダイアリー")) {
                            // eid is overwritten by each collected entry, so it ends as the id of
                            // the last one; with more than one entry the method throws below
                            // anyway.
                            eid = earItem.getString("eid");
                            ScipEnqueteData scipEnqueteData = new ScipEnqueteData();
                            scipEnqueteData.setEid(eid);
                            scipEnqueteData.setEnm(enm);

                            scipEnqueteLst.add(scipEnqueteData);

                            divChk42 = true;
                        }
                    } else if (div.equals("42")) {
                        // SCI
                        eid = earItem.getString("eid");
                        ScipEnqueteData scipEnqueteData = new ScipEnqueteData();
                        scipEnqueteData.setEid(eid);
                        scipEnqueteData.setEnm(enm);

                        scipEnqueteLst.add(scipEnqueteData);

                        divChk42 = true;

                    } else if (div.equals("40")) {
                        divChk40 = true;
                    }
                }

                // インデックス区分を設定
                setIndexDiv(divChk42, divChk40);
                // scipEnqueteList set
                CueScannerApplication.setScipEnqueteLst(scipEnqueteLst);
            }

        } else {
            // Any non-success status clears local login data before throwing; ecd 231 gets its own
            // exception carrying the code, and every other code gets GetDataException.
            CueScannerApplication.clearDataForLogout();
            if ("231".equals(ecd)) {
                throw new IgssWebApiException("\n" + "(" + ecd + ")");
            } else {
                throw new GetDataException();
            }
        }

        // 0 or 1
        int surveyLst_num = CueScannerApplication.getScipEnqueteLst().size();
        // Entries with div 42, 40 and 42 give two collected entries and MultiEnqueteException,
        // after the list and IDX_SCIP_SLI have already been stored; a single div 42 entry returns
        // its eid.
        if (surveyLst_num > 1) {
            throw new MultiEnqueteException();
        }

        return eid;
    }

    /**
     * アンケートID取得処理（SCISLI）
     */
    public static String getSLISurveyId(final Context context) throws Exception {
        // Mirrors getSCIPSurveyId with the roles of 40 and 42 swapped: entries with div 40, or
        // with no division and a different name fragment, are collected and counted as 40, while
        // div 42 is only noted.
        CueScannerApplication.setScipEnqueteLst(new ArrayList<ScipEnqueteData>());
        CueScannerApplication.setIndexDiv(-1);

        // インタネットに接続しない場合、エラー
        if (!HTTPService.isConnected(context)) {
            throw new NetworkErrorException();
        }

        //1. get survey list
        StringBuffer str = null;
        String eid = null;

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("lk", CueScannerApplication.getLoginKey());
        paramMap.put("df", "2");

        // get getpanelenquete.html URL
        String url = "https://api.survey-panel.example/json/getpanelenquete.html";
        try {
            str = (new HTTPService(url, paramMap)).doExcu();
        } catch (Exception e) {
            // 例外（HTTPS接続出来ない場合）をスロー
            if (e instanceof SSLException) {
                throw e;
            } else {
                throw new NetworkErrorException();
            }
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(str.toString());
        } catch (Exception e) {
            doMaintenanceException(context, str);
        }

        String sts = jsonObject.getString("sts");
        String ecd = jsonObject.getString("ecd");

        if ("success".equals(sts)) {

            // 定義
            Object objEar = null;
            JSONArray earLst = null;
            JSONObject earItem = null;
            String enm = null;
            String div = null;
            boolean divChk40 = false;
            boolean divChk42 = false;
            List<ScipEnqueteData> scipEnqueteLst = new ArrayList<>();

            // get getpanelenquete's value
            objEar = jsonObject.get("ear");
            if (objEar != null && !"null".equals(objEar.toString())) {
                earLst = new JSONArray(objEar.toString());

                // get item form array then add SCI-Pアプリ名 to CueScannerApplication
                for (int i = 0; i < earLst.length(); i++) {
                    earItem = earLst.opt(i) == null ? null : (JSONObject)earLst.opt(i);
                    enm = earItem.getString("enm");
                    div = earItem.getString("div");

                    if (IgssUtil.isNull(div)) {
                        // 区分なしの場合はアンケート名で判定
                        if (enm.contains("ビューティ・ダイアリー")) {
                            eid = earItem.getString("eid");
                            ScipEnqueteData scipEnqueteData = new ScipEnqueteData();
                            scipEnqueteData.setEid(eid);
                            scipEnqueteData.setEnm(enm);

                            scipEnqueteLst.add(scipEnqueteData);

                            // An undivided name match marks divChk40, so it feeds setIndexDiv the
                            // same way a div 40 entry does.
                            divChk40 = true;
                        }
                    } else if (div.equals("40")) {
                        // SCI
                        eid = earItem.getString("eid");
                        ScipEnqueteData scipEnqueteData = new ScipEnqueteData();
                        scipEnqueteData.setEid(eid);
                        scipEnqueteData.setEnm(enm);

                        scipEnqueteLst.add(scipEnqueteData);

                        divChk40 = true;
                    } else if (div.equals("42")) {
                        divChk42 = true;
                    }
                }

                // インデックス区分を設定
                setIndexDiv(divChk42, divChk40);
                // scipEnqueteList set
                CueScannerApplication.setScipEnqueteLst(scipEnqueteLst);
            }
        } else {
            CueScannerApplication.clearDataForLogout();
            if ("231".equals(ecd)) {
                throw new IgssWebApiException("\n" + "(" + ecd + ")");
            } else {
                throw new GetDataException();
            }
        }

        // 0 or 1
        int surveyLst_num = CueScannerApplication.getScipEnqueteLst().size();
        // Same single-survey rule as the SciP lookup: zero entries return null, one returns its
        // eid, more throw.
        if (surveyLst_num > 1) {
            throw new MultiEnqueteException();
        }

        return eid;
    }

    /**
     * ログアウト処理を行う.
     *
     * @param context
     * @param pt
     * @throws Exception
     */
    public static void doLogout(final Context context, final String pt) throws Exception {

        // インタネットに接続しない場合、エラー
        if (!HTTPService.isConnected(context)) {
            throw new NetworkErrorException();
        }

        try {
            // ログアウトAPIに接続
            String loginKey = CueScannerApplication.getLoginKey();
            Map<String, String> paramMap = new HashMap<>();
            // Sends the stored login key; this method does not clear any local session data
            // itself.
            paramMap.put("lk", loginKey);
            paramMap.put("pt", pt);
            String url = "https://api.survey-panel.example/json/applogout.html";

            (new HTTPService(url, paramMap)).doExcu();
        } catch (Exception e) {
            // 例外（HTTPS接続出来ない場合）をスロー
            if (e instanceof SSLException) {
                throw e;
            } else {
                throw new NetworkErrorException();
            }
        }
        // レスポンスの確認は特に不要
    }

    /**
     * ハッシュコード取得処理
     */
    public static String getMonitorHash(final Context context) throws Exception {

        // インタネットに接続しない場合、エラー
        if (!HTTPService.isConnected(context)) {
            throw new NetworkErrorException();
        }

        String loginKey = CueScannerApplication.getLoginKey();
        // The advertising ID is fetched before the request and sent as di alongside the login key.
        String advertisingId = AdsUtil.getAdID(context);
        // Stays empty only until a success reply supplies hcd; every other path throws.
        String monitorHash = "";

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("lk", loginKey);
        paramMap.put("di", advertisingId);

        String url = "https://api.survey-panel.example/json/sendscanid.html";

        StringBuffer str = null;

        try {
            // 取得処理
            str = (new HTTPService(url, paramMap)).doExcu();

        } catch (Exception e) {
            // 例外（HTTPS接続出来ない場合）をスロー
            if (e instanceof SSLException) {
                throw e;
            } else {
                throw new NetworkErrorException();
            }
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(str.toString());
        } catch (Exception e) {
            doMaintenanceException(context, str);
        }

        String sts = jsonObject.getString("sts");
        String ecd = jsonObject.getString("ecd");
        if ("success".equals(sts)) {
            monitorHash = jsonObject.getString("hcd");
        } else {
            // エラー発生時はデータをclear
            CueScannerApplication.clearDataForLogout();

            // Same error split as the survey lookups: ecd 231 is reported with its code, any other
            // code as GetDataException.
            if ("231".equals(ecd)) {
                throw new IgssWebApiException("\n" + "(" + ecd + ")");
            } else {
                throw new GetDataException();
            }
        }

        return monitorHash;
    }

    /**
     * ホーム情報取得処理
     */
    public static boolean connectApiHome(final Context context) throws Exception {

        // インタネットに接続しない場合、エラー
        if (!HTTPService.isConnected(context)) {
            throw new NetworkErrorException();
        }

        StringBuffer str = null;

        try {
            // APIホームに接続してメンテナンス状態を確認
            String url = "https://api.survey-panel.example/";

            // Posts an empty form to the API root; a blank reply is taken as the normal state and
            // returns true.
            str = (new HTTPService(url, new HashMap<String, String>())).doExcu();

            // Any non-blank body goes to doMaintenanceException, which always throws; unless that
            // exception is an SSLException it lands in the generic catch below, so a non-blank
            // body returns false, as does any request failure other than SSLException.
            if (!StringUtil.isBlankOrNull(str.toString())) {
                doMaintenanceException(context, str);

            }

            return true;

        } catch (SSLException e) {
            throw e;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Maps the two flags to an index division: both give IDX_SCIP_SLI, only 42 gives IDX_SCIP,
     * only 40 gives IDX_SLI, neither gives IDX_OTHER. Called only when the list reply carried a
     * non-null ear value.
     */
    private static void setIndexDiv(final boolean divChk42, final boolean divChk40) {
        if (divChk42 && divChk40) {
            CueScannerApplication.setIndexDiv(Const.IDX_SCIP_SLI);
        } else if (divChk42) {
            CueScannerApplication.setIndexDiv(Const.IDX_SCIP);
        } else if (divChk40) {
            CueScannerApplication.setIndexDiv(Const.IDX_SLI);
        } else {
            CueScannerApplication.setIndexDiv(Const.IDX_OTHER);
        }
    }

    /**
     * メンテナンスを発生させる。
     * @param context
     * @param str
     * @throws Exception
     */
    private static void doMaintenanceException(final Context context, final StringBuffer str) throws Exception {
        Resources res = context.getResources();

        // Markers are tested in order, so a body naming both a maintenance page and wait.html gets
        // the maintenance message. Every branch throws: a null body or one with no marker becomes
        // NetworkErrorException, so callers never continue past this call.
        if (str != null && (str.indexOf("maintenance.html") != -1 || str.indexOf("igss_maintenance.jsp") != -1)) {
            throw new MaintenanceException(res.getString(R.string.msg_maintenance));
        } else if (str != null && (str.indexOf("wait.html") != -1)) {
            throw new MaintenanceException(res.getString(R.string.msg_wait));
        } else if (str != null && (str.indexOf("sys.html") != -1)) {
            throw new MaintenanceException(res.getString(R.string.msg_sys));
        } else {
            throw new NetworkErrorException();
        }
    }

}
