/*
 * Holds the app's shared constants: server endpoint URLs built from one base, SharedPreferences
 * file names and keys that CueScannerApplication reads and writes, activity request codes, index
 * values that mark which web flow launched scanning, scan response status codes, browser component
 * names and web paths. Two nested enums give navigation tags with lowercase string forms and a
 * WebView result status. Every field is static, so nothing here depends on an instance.
 */
package jp.co.syreria.cuescanner.common;

/**
 * アプリ共有の定数クラス。
 *
 */
public class Const {

	// カメラ許可
	public static final int CAMERA_PERMISSION_REQUEST = 0;
	
    /**
     * MyCue定数群。
     */
    public static final String URL_APP_HOME = "https://api.scanapp.example/";
    /**
     * Each endpoint appends a relative path to URL_APP_HOME, so changing the base moves all six
     * endpoints together.
     */
    public static final String URL_APP_LOGIN = URL_APP_HOME + "json/applogin.html";
    public static final String URL_APP_LOGOUT = URL_APP_HOME + "json/applogout.html";
    public static final String URL_APP_GETLIST = URL_APP_HOME + "json/getpanelenquete.html";
    public static final String URL_APP_GETLIST_FOR_HCD = URL_APP_HOME + "json/sendscanid.html";
    public static final String URL_QUES_AUTH = URL_APP_HOME + "json/getpnltoken.html";
    public static final String URL_QUES_ONETIMETOKEN = URL_APP_HOME + "json/getonetimetoken.html";
    /**
     * Preference keys: loginKey, loginId and monitorHashID are stored encrypted in the
     * STS_XMLFILE_NAME file, and the rest in the BASE_XMLFILE_NAME file. Renaming a key leaves
     * values already saved under the old key unread.
     */
    public static final String XML_DATA_ISLOGINED = "isLogined";
    public static final String XML_DATA_LOGINKEY = "loginKey";
    public static final String XML_DATA_LOGINID = "loginId";
    public static final String XML_DATA_MONITORHASHID = "monitorHashID";
    public static final String XML_DATA_ISSAVE = "isSaved";
    public static final String XML_DATA_SOUND = "isSoundOn";
    public static final String XML_DATA_VIBE = "isVibeOn";
    public static final String XML_DATA_CONSCAN = "isContinueScan";
    public static final String XML_DATA_SHOW_HELP ="isShowHelp";
    public static final String XML_DATA_SLEEP_TIME ="scanSpeed";
    public static final String XML_DATA_LAST_LOGIN ="lastLoginDate";
    public static final String STS_TIMEOUT_CODE = "231";
    /**
     * Values stored in indexFromWeb by CueScannerApplication.initWebParm; they are 4 and 5, so
     * they never coincide with IDX_SCIP..IDX_OTHER (1 to 4).
     */
    public static final int WEB_IDX_SLI = 4;
    public static final int WEB_IDX_SCIP = 5;
    
    /** cue アプリの設定を変更するXMLデータファイル名 */
    public static final String STS_XMLFILE_NAME = "sec_data";
    /** cue アプリの情報を保存する XMLデータファイル名 */
    public static final String BASE_XMLFILE_NAME = "data";

    /**
     * アプリ内ブラウザ設定。
     */
    public static final String URL_MYCUE_LOGIN = "https://mypage.scanapp.example/sp/mypage/apcslogin.html";     // アプリ用マイチュアログインページ
    /**
     * The leading space separates this from the WebView's default agent string; initUserAgent then
     * adds the app name, "/", the version and "_a".
     */
    public static final String USER_AGENT_MYCUE = " MyCue/1.0";     // UserAgent 末尾設定
    public static final String URL_CUE_CONTACT = "https://mypage.scanapp.example/sp/mypage/my_contact.html";     // アプリ用お問い合わせページ
    /**
     * Selectable continuous-scan speeds; the default sleepTime of 2 in CueScannerApplication
     * equals the third entry.
     */
    public static final float[] SCAN_SPEED ={3,2.5f,2,1.5f,1};
    
    /**
     * 画面遷移-タグ文字列
     */
    public enum NaviTag {
        /**
         * toString returns the lowercase tag rather than the constant name, so code that compares
         * tags as strings sees "scan", not "SCAN".
         */
        SCAN("scan"),
        HISTORY("history"),
        GOTOCUE("gotocue"),
        USER("user");

        /**
         * Set once by the constructor and returned by toString.
         */
        private String name;

        private NaviTag(String name) {
            this.name = name;
        }

        public String toString(){
            return this.name;
        }

    }
    
    public static final String BLANK = "";
    /**
     * Request codes 1 to 3 are kept distinct so result callbacks can tell the launching screens
     * apart.
     */
    public static final int MULSEL_ACTIVITY = 2;
    public static final int LOGIN_ACTIVITY = 1;
    public static final int HELP_ACTIVITY = 3;
    public static final int MAX_HISTORY_ITEMS = 150;
    public static final String DIV_SCIP_SMART = "42";
    public static final String DIV_SLI_SMART = "40"; 

    public static final int IDX_SCIP = 1;       // SCIP
    public static final int IDX_SCIP_SLI = 2;   // SCIP-SLI
    public static final int IDX_SLI = 3;        // SLI
    public static final int IDX_OTHER = 4;      // OTHER
    

    // レスポンスキー
    public static final String RTN_MESSAGE_KEY = "RTN_MESSAGE_KEY";
    
    // レスポンス コード
    public static final String STS_SCAN_SUCCESS = "0";      // 0 正常取り込み完了
    /**
     * Status codes are compared as strings, so a response must carry "1" exactly, not 1 or "01".
     */
    public static final String STS_SCAN_AUTH_ERR = "1";     // 1 スキャン権限なし
    public static final String STS_SCAN_FORMAT_ERR = "2";   // 2 ID不正
    public static final String STS_SCAN_DATA_MAX_ERR = "3"; // 3 取り込み件数上限
    public static final String STS_SCAN_DATE_SIMEBI_ERR = "4";  // 4 締め日エラー
    public static final String STS_SCAN_DUP_ERR = "5";  // 5 状態ID重複
    public static final String STS_SCAN_SYS_ERR = "9";  // 9 システムエラー
    
    // for Web Browser Setting
    public static final String BROWSER_CHROME = "Chrome";
    public static final String BROWSER_FIREFOX = "Firefox";
    public static final String BROWSER_ANDROID = "Android";
    /**
     * Chrome is addressed through a package/class component string, and the class name differs
     * between the two Chrome generations, hence two constants.
     */
    public static final String URI_CHROME_38_BEFORE = "com.android.chrome/com.android.chrome.Main";
    public static final String URI_CHROME_39_AFTER = "com.android.chrome/com.google.android.apps.chrome.Main";
    public static final String URI_ANDROID_IF = "com.android.browser.BrowserActivity";
    public static final String URI_ANDROID_PAKEAGE_NAME ="com.android.browser";
    /**
     * 60 * 1000 = 60000 milliseconds.
     */
    public static final int INT_CONNECTION_TIMEOUT = 60 * 1000; // 60秒
    /**
     * The init paths end in ";" so that "jsessionid=" can be appended directly as a path
     * parameter, which is how initWebParm builds its back URL.
     */
    public static final String URL_SCI_SCAN_INIT_DO = "/Scan!init.do;";
    public static final String URL_SCI_SEND_DATA_DO = "/ScanCheck!barcodeUpload.do";
    public static final String URL_SLI_SCAN_INIT_DO = "/Barcode!ScanOver.do;";
    public static final String URL_SLI_SEND_DATA_FULL_DO = "/igssScanFull.do";
    // WebView:処理結果ステータス
    public static enum STATUS {
        /** 正常 */
        SUCCESS,
        /** 異常 */
        ERROR,
        /** その他のブラウザ */
        BROWSER_OTHER,
        /** GoogleChrome以外のブラウザ */
        BROWSER_NOT_CHROME
    };
    /**
     * String form of success, separate from STATUS.SUCCESS above.
     */
    public static final String STS_SUCCESS = "success"; 
}
