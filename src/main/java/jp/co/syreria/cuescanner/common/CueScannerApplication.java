/*
 * Keeps the app's session and settings in static fields so that any screen can read and change
 * them through static getters and setters. onCreate runs first: it reads the version name, builds
 * the in-app browser user agent, stores the application context, takes the Wi-Fi MAC address as
 * deviceId, and then loads the saved values. initDeviceId has to run before initMyCueInfo, because
 * deviceId is the key that decrypts loginKey, loginId and monitorHashId from the "sec_data"
 * preferences file. Plain settings and the login flag and time come from the "data" file. Setters
 * for persisted values update the field and commit at once through the editors that initMyCueInfo
 * creates, so they can only work after it has run. initWebParm fills the web-launch fields from an
 * incoming intent URI and builds the URL to return to.
 */
package jp.co.syreria.cuescanner.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.belritra.datacapture.barcode.data.Barcode;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.co.syreria.cuescanner.R;
import jp.co.syreria.cuescanner.common.util.EncryptDecryptUtil;
import jp.co.syreria.cuescanner.common.util.IgssUtil;
import jp.co.syreria.cuescanner.common.util.LogUtil;
import jp.co.syreria.cuescanner.common.util.StringUtil;

/**
 * Extends MultiDexApplication; attachBaseContext also calls MultiDex.install so that extra dex
 * files load before onCreate.
 */
public class CueScannerApplication  extends MultiDexApplication{

    // タグ
    private static final String TAG = CueScannerApplication.class.getSimpleName();
    // アプリ内ブラウザUA・アプリバージョン
    private static String userAgent = "";
    private static String versionName = "";
    private static String loginKey = "";
    /**
     * These defaults match the getBoolean defaults used in initMyCueInfo, so values match before
     * and after loading when nothing has been saved.
     */
    private static Boolean isSaved = true;
    private static Boolean isLogined = false;
    private static Boolean isSoundOn = false;
    private static Boolean isVibeOn = false;
    private static Boolean isShowHelp = false;
    private static Boolean isContinueScan = false;
    /**
     * The default of 2 matches the getFloat default in initMyCueInfo.
     */
    private static float sleepTime = 2;
    /**
     * null means no login is recorded; isOver3Month treats null as not expired.
     */
    private static Date lastLoginDate = null;
    private static String monitorHashId;
    private static int photoStartNum = 1;
    private static String loginId = "";
    private static String deviceId = "";
    /**
     * Editors for the "sec_data" (edit) and "data" (baseEdit) files; they stay null until
     * initMyCueInfo assigns them.
     */
    private static SharedPreferences.Editor edit = null;
    private static SharedPreferences.Editor baseEdit = null;
    private static boolean isDebug;
    private static String scanOneTimeToken;
    private static String serverInfo;
    private static List scipEnqueteLst;
    /**
     * Assigned in onCreate; initDeviceId reads it, so it must be set before that call.
     */
    public static Context currentContext = null;
    private static String enqueteId;
    private static String barcodeInfo = Const.BLANK;
    private static int indexDiv = -1;       // index区分
    private static int indexFromWeb = -1;   // WEBから起動した導線を記す WEB_IDX_SLI(4):SLI WEB_IDX_SCIP(5):SCIP 
    private static String browser;
    private static String backUrl;
    private static String jsessionid;
    private static String tokenName;
    private static String tokenValue;
    /**
     * Holds one scan result between screens; onCreate resets it to null.
     */
    private static Barcode tempResult;
    private static String AdID;
    
    @Override
    public void onCreate() {

        super.onCreate();
        // アプリバージョン取得
        versionName = initAppVersionName();
        // アプリ内ブラウザUA取得
        userAgent = initUserAgent();
        // Context取得
        currentContext = getApplicationContext();
        // debugの判断
        isDebug = false;

        // エンコードmethodでエンコード・デコードを使う為に、最初はここで初期化が必要
        initDeviceId();
        // Loads the saved state and creates the two editors that every persisting setter uses.
        initMyCueInfo(currentContext);
        // 結果を初期化
        tempResult = null;
    }
    
    /**
     * アプリ内ブラウザのUserAgent取得。
     * @return String userAgentStr
     */
    private String initUserAgent(){
    	// A hidden WebView is created only to read the platform's default user agent, and it is
    	// destroyed before returning.
    	WebView webView;
    	webView = new WebView(this);
    	webView.setVisibility(View.GONE);
    	StringBuilder userAgentString = new StringBuilder(webView.getSettings().getUserAgentString());
    	userAgentString.append(Const.USER_AGENT_MYCUE);
    	userAgentString.append(" ");
    	userAgentString.append(getResources().getString(R.string.app_name));
    	userAgentString.append("/");
    	// For example, default agent D, app name N and version V give "D MyCue/1.0 N/V_a"; if the
    	// version lookup fails, V is empty.
    	userAgentString.append(initAppVersionName());
    	// aを付ける
    	userAgentString.append("_a");
    	webView.destroy();
        return userAgentString.toString();
    }
    
    /**
     * デバイスUIDをnullに設定。
     */
    public static void setVoidDeviceId(){
        // Clearing deviceId changes the key used for later ecbEncrypt and ecbDecrypt calls.
        deviceId = null;
    }
    
    /**
     * アプリバージョン取得。
     * @return appVersionName
     */
    private String initAppVersionName() {
        String appVersionName = "";
        try {
    		// Any exception from the package lookup is logged and the method returns "", and a
    		// null versionName is also turned into "".
    		appVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    		if (IgssUtil.isNull(appVersionName)) {
    			appVersionName = "";    			
            }
    	} catch (Exception e ) {
            Log.e("VersionInfo", "Exception", e);
    	}
    	return appVersionName;
    }

    
    /**
     * ログアウト時の変数クリア。
     */
    public static void clearDataForLogout() {
        // ログアウト時にlogin情報をクリア loginId以外, setLogined(false)を設定
    	loginKey = "";
        // Only loginKey is removed; loginId and monitorHashID stay saved, and setLogined(false)
        // then resets the flag and the saved last-login time to 0.
        edit.remove(Const.XML_DATA_LOGINKEY);
        edit.commit();
        setLogined(false);
    }

    /**
     * Cue Xmlデータから取得。
     * @param context
     */
    public static void initMyCueInfo(Context context) {
        // Private preferences file holding the three encrypted values; each one is decrypted with
        // deviceId, so a different deviceId than at save time changes what is read back.
        SharedPreferences cueFile = context
                .getSharedPreferences(Const.STS_XMLFILE_NAME,
                        Context.MODE_PRIVATE);
        edit = cueFile.edit();
        // 使用権のKEY
        loginKey = EncryptDecryptUtil.ecbDecrypt(deviceId,cueFile.getString(Const.XML_DATA_LOGINKEY, ""));
        // GETロゴインID
        loginId = EncryptDecryptUtil.ecbDecrypt(deviceId,cueFile.getString(Const.XML_DATA_LOGINID, ""));
        // ハッシュID
        monitorHashId = EncryptDecryptUtil.ecbDecrypt(deviceId,cueFile.getString(Const.XML_DATA_MONITORHASHID, ""));

        // The second file holds the unencrypted settings and login state.
        SharedPreferences baseDataFile = context
        		.getSharedPreferences(Const.BASE_XMLFILE_NAME, Context.MODE_PRIVATE);
        baseEdit = baseDataFile.edit();
        // 保存チェック
        isSaved = baseDataFile.getBoolean(Const.XML_DATA_ISSAVE, true);
        // ログインフラグ
        isLogined = baseDataFile.getBoolean(Const.XML_DATA_ISLOGINED, false);
        // 音フラグ
        isSoundOn = baseDataFile.getBoolean(Const.XML_DATA_SOUND, false);
        // VibeOn
        isVibeOn = baseDataFile.getBoolean(Const.XML_DATA_VIBE, false);
        // 連続スキャン
        isContinueScan = baseDataFile.getBoolean(Const.XML_DATA_CONSCAN, false);
        // ヘルプを表示するか
        isShowHelp = baseDataFile.getBoolean(Const.XML_DATA_SHOW_HELP, false);
        // スキャン処理スピード
        sleepTime = baseDataFile.getFloat(Const.XML_DATA_SLEEP_TIME, 2);
        // 最終ログイン時間
        long dateTime = baseDataFile.getLong(Const.XML_DATA_LAST_LOGIN, 0);
        // Zero is both the default and the value that setLogined(false) writes, so it means no
        // login time, and lastLoginDate is left as it was.
        if (dateTime != 0) {
            lastLoginDate = new Date();
            lastLoginDate.setTime(dateTime);
        } 
        
    }
    
    /**
     * DeviceId取得。
     *
     */
    public static void initDeviceId() {
        // deviceId is the MAC address from the current Wi-Fi connection info, or null when there
        // is no connection info.
        WifiManager wm = (WifiManager) currentContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm.getConnectionInfo();
        deviceId = (info == null) ? null : info.getMacAddress();
    }
    
    /**
     * アプリ内ブラウザのUserAgent取得。
     * @return userAgent
     */
    public static String getUserAgent() {
        return userAgent;
    }

    /**
     * アプリバージョン取得。
     * @return versionName
     */
    public static String getVersionName() {
        return versionName;
    }

    /**
     * LoginKey を取得。
     * @return loginKey
     */
    public static String getLoginKey() {
        return loginKey;
    }
    
    /**
     * LoginKey を設定。
     * @param LoginKey
     */
    public static void setLoginKey(String LoginKey) {
        // A non-empty key marks the user as logged in and stamps the login time; null or empty
        // marks them logged out. The field keeps the plain value, and the preference file stores
        // the encrypted one.
        if (LoginKey != null && LoginKey.length() != 0) {
            setLogined(true);
        } else {
            setLogined(false);
        }
        loginKey = LoginKey;
        LoginKey = EncryptDecryptUtil.ecbEncrypt(deviceId,LoginKey);
        edit.putString(Const.XML_DATA_LOGINKEY, LoginKey);
        edit.commit();
    }

    /**
     * 保存チェック
     */
    public static Boolean getIsSaved() {
        return isSaved;
    }
    /**
     * 保存チェックを 設定。
     * @param isSaved
     */
    public static void setIsSaved(Boolean isSaved) {
        CueScannerApplication.isSaved = isSaved;
        // データ保存
        baseEdit.putBoolean(Const.XML_DATA_ISSAVE, isSaved);
        baseEdit.commit();
    }
    
    /**
     * ログイン済判断
     */
    public static Boolean isLogined() {
        // All three must hold: the login flag is set, loginId is present by IgssUtil.isNull, and
        // the last login is less than three months old.
        if (isLogined && !IgssUtil.isNull(getLoginId()) && !isOver3Month())  {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * 最終ログインが３ヶ月経ってないかチェック
     */
    public static boolean isOver3Month() {
        LogUtil.i(TAG, "lastLoginDate:"+lastLoginDate);
        if (lastLoginDate == null) {
            return false;
        }
        // Adds three calendar months to the last login time, so a login at noon on day 15 of one
        // month expires at noon on day 15 three months later, and from that instant on the method
        // returns true. A day past the target month's length is moved to that month's last day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(lastLoginDate);
        calendar.add(Calendar.MONTH, 3);
        Date currDate = new Date();
        if (calendar.getTimeInMillis() <= currDate.getTime()) {
            return true;
        }
        return false;
    }
    /**
     * ログイン済 を設定。
     * @param isLogined
     */
    public static void setLogined(Boolean isLogined) {
        // The flag and the last-login time are written in one commit at the end, so both change
        // together.
        CueScannerApplication.isLogined = isLogined;
        // データ保存
        baseEdit.putBoolean(Const.XML_DATA_ISLOGINED, isLogined);
        // Each call with true moves lastLoginDate to now, so the three-month window restarts.
        if (isLogined) { // ログイン済の場合、
            // 日付を記録
            lastLoginDate = new Date();
            // データ保存
            baseEdit.putLong(Const.XML_DATA_LAST_LOGIN, lastLoginDate.getTime());
        } else { // ログイン済ではない場合、
            //　状態に戻す
            lastLoginDate = null;
            baseEdit.putLong(Const.XML_DATA_LAST_LOGIN, 0);
        }
        baseEdit.commit();
        LogUtil.i(TAG, "lastLoginDate:"+lastLoginDate);
    }
    
    /**
     * ML化連動登録用ログインID を取得。
     * @return loginId
     */
    public static String getLoginId() {
        return loginId;
    }
    
    /**
     * ML化連動登録用ログインID を設定。
     */
    public static void setLoginId(String LoginId) {
        // As with setLoginKey, memory keeps the plain ID and the file stores the version encrypted
        // with deviceId.
        loginId = LoginId;
        LoginId = EncryptDecryptUtil.ecbEncrypt(deviceId,LoginId);
        edit.putString(Const.XML_DATA_LOGINID, LoginId);
        edit.commit();
    }
    
    /**
     * デバイスUIDを取得。
     * @return deviceId
     */
    public static String getDeviceId_2() {
        return deviceId;
    }
    
    /**
     * 呼び出しのコンポーネントからの商品情報を取得。
     * @return barcodeInfo
     */
    public static String getBarcodeInfo() {
        return CueScannerApplication.barcodeInfo;
    }
    /**
     * 呼び出しのコンポーネントからの商品情報を設定。
     */
    public static void setBarcodeInfo(String barcodeInfo) {
        
        CueScannerApplication.barcodeInfo = barcodeInfo;
    }
    
    /**
     * 呼び出しのコンポーネントのindexを取得。
     * @return int indexDiv
     * 1: SCIP
     * 3: SLI
     * 4: OTHER
     */
    public static int getIndexDiv() {
        
        return indexDiv;
    }
    /**
     * 呼び出しのコンポーネントのindexを設定。
     * 1: SCIP
     * 3: SLI
     * 4: OTHER
     */
    public static void setIndexDiv(int indexDiv) {
        // Expected values are IDX_SCIP (1), IDX_SLI (3) or IDX_OTHER (4); -1 means not set.
        CueScannerApplication.indexDiv = indexDiv;
    }
    
    /**
     * スキャン保存後の エネケートID設定。
     * @param enqueteId
     */
    public static void setEnqueteId(String enqueteId) {
        CueScannerApplication.enqueteId = enqueteId;
    }

    /**
     * エネケートIDを取得。
     * @return enqueteId
     */
    public static String getEnqueteId() {
        return enqueteId;
    }
    
    /**
     * debugモード判断
     * @return boolean
     */
    public static boolean isDebug() {
        return isDebug;
    }

    /**
     * Debugを設定
     */
    public static void setDebug(boolean isDebug) {
        CueScannerApplication.isDebug = isDebug;
    }
    
    /**
     * scan用ワンタイムトークン 取得。
     * @return scanOneTimeToken
     */
    public static String getScanOneTimeToken() {
        return CueScannerApplication.scanOneTimeToken;
    }
    
    /**
     * サーバー情報 取得。
     * @return serverInfo
     */
    public static String getServerInfo() {
        return CueScannerApplication.serverInfo;
    }
    /**
     * scan用ワンタイムトークン 設定。
     */
    public static void setScanOneTimeToken(String scanOneTimeToken) {
        
        CueScannerApplication.scanOneTimeToken = scanOneTimeToken;
    }
    
    /**
     * サーバー情報 設定。
     */
    public static void setServerInfo(String serverInfo) {
        CueScannerApplication.serverInfo = serverInfo;
    }
    
    /**
     * scip用エネケート一覧 設定。
     */
    public static void setScipEnqueteLst(List enqueteLst) {
        // Stores the reference it is given, not a copy.
        scipEnqueteLst = enqueteLst;
    }
    /**
     * scip用エネケート一覧 取得。
     */
    public static List getScipEnqueteLst() {
        return scipEnqueteLst;
    }
    
    /**
     * WEB起動の画面の識別  取得。
     * @return indexFromWeb -1:未設定 WEB_IDX_SCIP SCIPから起動 WEB_IDX_SLI SLIから起動
     */
    public static int getIndexFromWeb() {
        return indexFromWeb;
    }
    
    /**
     * WEB起動の画面の識別 設定。
     * @param idx
     */
    public static void setIndexFromWeb(int idx) {
        CueScannerApplication.indexFromWeb = idx;
    }
    
    /**
     * 音設定取得。
     * @return isSoundOn
     */
    public static Boolean getIsSoundOn() {
        return isSoundOn;
    }
    

    /**
     * バイブ設定取得。
     * @return isVibeOn
     */
    public static Boolean getIsVibeOn() {
        return isVibeOn;
    }

    /**
     * 連続スキャン速度 設定取得。
     */
    public static float getSleepTime() {
    	return sleepTime;
    }


    /**
     * 連続スキャン速度 設定の保存。
     */
    public static void setSleepTime(float time) {
        sleepTime = time;
        //データ保存
        baseEdit.putFloat(Const.XML_DATA_SLEEP_TIME, sleepTime);
        baseEdit.commit();
    }
    /**
     * 連続スキャン設定取得。
     * @return isContinueScan
     */
    public static Boolean getIsContinueScan() {
        return isContinueScan;
    }

    /**
     * 音設定保存。
     * @param isSoundOnExternal
     */
    public static void setIsSoundOn(Boolean isSoundOnExternal) {
        CueScannerApplication.isSoundOn = isSoundOnExternal;
        // データ保存
        baseEdit.putBoolean(Const.XML_DATA_SOUND, isSoundOnExternal);
        baseEdit.commit();
    }

    /**
     * バイブ設定保存。
     * @param isVibeOnExternal
     */
    public static void setIsVibeOn(Boolean isVibeOnExternal) {
        CueScannerApplication.isVibeOn = isVibeOnExternal;
        // データ保存
        baseEdit.putBoolean(Const.XML_DATA_VIBE, isVibeOnExternal);
        baseEdit.commit();
    }

    /**
     * ヘルプ表示設定取得。
     * @return isShowHelp
     */
    public static Boolean getIsShowHelp() {
        return isShowHelp;
    }

    /**
     * ヘルプ表示設定保存。
     * @param isShowHelpExternal
     */
    public static void setIsShowHelp(Boolean isShowHelpExternal) {
        CueScannerApplication.isShowHelp = isShowHelpExternal;
        // データ保存
        baseEdit.putBoolean(Const.XML_DATA_SHOW_HELP, isShowHelpExternal);
        baseEdit.commit();
    }
    
    /**
     * 連続スキャン設定保存。
     * @param isContinueScanExternal
     */
    public static void setIsContinueScan(Boolean isContinueScanExternal) {
        CueScannerApplication.isContinueScan = isContinueScanExternal;
        // データ保存
        baseEdit.putBoolean(Const.XML_DATA_CONSCAN, isContinueScanExternal);
        baseEdit.commit();
    }
    
    /**
     * webViewを開くブラウザ設定取得。
     * @return browser
     */
    public static String getBrowser() {
        return browser;
    }

    /**
     * webViewを開くブラウザ設定保存。
     * @param Browser
     */
    public static void setBrowser(String Browser) {
        // A null or blank value falls back to BROWSER_ANDROID, so after a call getBrowser is never
        // blank.
        CueScannerApplication.browser = (StringUtil.isBlankOrNull(Browser)) ? Const.BROWSER_ANDROID : Browser;
    }
    
    /**
     * 設定戻る場合　戻り先URL取得。
     * @return backUrl
     */
    public static String getBackUrl() {
        return backUrl;
    }

    /**
     * 設定戻る場合　戻り先URL設定。
     * @param backUrl
     */
    public static void setBackUrl(String backUrl) {
        CueScannerApplication.backUrl = backUrl;
    }
    

    /**
     * JSESSIONID 取得。
     * @return jsessionid
     */
    public static String getJsessionid() {
        return jsessionid;
    }

    /**
     * JSESSIONID 設定。
     * @param Jsessionid
     */
    public static void setJsessionid(String Jsessionid) {
        CueScannerApplication.jsessionid = Jsessionid;
    }
    
    /**
     * tokenName 取得。
     * @return tokenName
     */
    public static String getTokenName() {
        return tokenName;
    }

    /**
     * TokenName 設定。
     * @param TokenName
     */
    public static void setTokenName(String TokenName) {
        CueScannerApplication.tokenName = TokenName;
    }

    /**
     * TokenValue 取得。
     * @return tokenValue
     */
    public static String getTokenValue() {
        return tokenValue;
    }

    /**
     * TokenValue 設定。
     * @param TokenValue
     */
    public static void setTokenValue(String TokenValue) {
        CueScannerApplication.tokenValue = TokenValue;
    }
    
    /**
     * スキャンデータを一時保存。
     * @return tempResult
     */
    public static Barcode getTempResult() {
        return tempResult;
    }

    /**
     * スキャンデータを一時保存。
     * @param Result
     */
    public static void setTempResult(Barcode Result) {
        // Only memory holds this; it is not persisted and is reset to null in onCreate.
        CueScannerApplication.tempResult = Result;
    }
    
    /** AdID 取得
     * @return AdID
     */
    public static String getAdID() {
        return AdID;
    }
    
    public static void setAdID(String adrId) {
        // Only memory holds this; it is not persisted.
        AdID = adrId;
    }
    
    /**
     * MonitorHashId 取得。
     * @return monitorHashId
     */
    public static String getMonitorHashId() {
        return monitorHashId;
    }
    
    /**
     * MonitorHashId を設定。
     */
    public static void setMonitorHashId(String hashId) {
        monitorHashId = hashId;
        // Encrypted with deviceId before saving, like loginKey and loginId.
        hashId = EncryptDecryptUtil.ecbEncrypt(deviceId,hashId);
        edit.putString(Const.XML_DATA_MONITORHASHID, hashId);
        edit.commit();
    }

    /**
     * 移動時の写真番号 を取得。
     * @return photoStartNum
     */
    public static int getPhotoStartNum() {
        return photoStartNum;
    }
    
    /**
     * 移動時の写真番号 を設定。
     * @param photoStartNum
     */
    public static void setPhotoStartNum(int photoStartNum) {
        // Only memory holds this; it starts at 1 on each process start.
        CueScannerApplication.photoStartNum = photoStartNum;
    }
    
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must follow super.attachBaseContext so that the base context exists when the extra dex
        // files are installed.
        MultiDex.install(this);
    }
    
    /**
     * The intent must carry a data URI; the logging line calls buildUpon on it, so a null URI
     * throws there. Query parameters that are missing are stored as null.
     */
    public static void initWebParm(Intent ite) {
        Uri uri = ite.getData();
        // トークン・セッションIDを含むクエリはログに出さない
        LogUtil.i(TAG,uri.buildUpon().clearQuery().build().toString());
        
        // scip smart対応
        String siCode = uri.getQueryParameter("scanOneTimeToken");
        CueScannerApplication.setScanOneTimeToken(siCode);
        String siID = uri.getQueryParameter("serverInfo");
        CueScannerApplication.setServerInfo(siID);
        String browser = uri.getQueryParameter("browser");
        CueScannerApplication.setBrowser(browser);
        String indexDiv = uri.getQueryParameter("indexDiv");

        String sessionId  = uri.getQueryParameter("jsessionid"); 
        setJsessionid(sessionId);
        String tokenName  = uri.getQueryParameter("tokenName"); 
        setTokenName(tokenName);
        // The token value sits under the parameter whose name tokenName gives; for example,
        // tokenName=abc means the value of parameter abc is read. It stays null when tokenName is
        // missing.
        String tokenValue  = tokenName == null ? null : uri.getQueryParameter(tokenName); 
        setTokenValue(tokenValue);
        
        String url = "";
        // Only an indexDiv equal to "scip", ignoring case, selects SCIP; any other value, or none,
        // selects SLI.
        if (!IgssUtil.isNull(indexDiv) && indexDiv.equalsIgnoreCase("scip")) {
            CueScannerApplication.setIndexFromWeb(Const.WEB_IDX_SCIP);
            // SCIP SMARTにジャンプURL
            url = "https://" + getServerInfo() + Const.URL_SCI_SCAN_INIT_DO + "jsessionid=" + getJsessionid() + "?tokenName=" + getTokenName() + "&tokenValue=" + getTokenValue();
        } else {
            // The SLI URL has the same form with the SLI init path and adds "&scanOneTimeToken="
            // with the token read from the URI.
            CueScannerApplication.setIndexFromWeb(Const.WEB_IDX_SLI);
            // SLIにジャンプURL
            url = "https://" + getServerInfo() + Const.URL_SLI_SCAN_INIT_DO + "jsessionid=" + getJsessionid() + "?tokenName=" + getTokenName() + "&tokenValue=" + getTokenValue() + "&scanOneTimeToken=" + siCode;
        }
        // 設定に戻る場合、戻り先設定
        setBackUrl(url);
    }
}
