/*
 * Gathers app-wide helpers for exiting the process, formatting timestamps and log lines, checking
 * strings, reading how the app was launched, and starting an external browser. The launch origin
 * comes from a shared index in CueScannerApplication, which exit resets to -1. The browser
 * launchers chain fallbacks: each launchAndroidBrowser method tries the standard browser component
 * and, if startActivity throws, hands over to the matching launchChrome method. That method tries
 * two explicit components and then a plain view intent before reporting BROWSER_NOT_CHROME. A
 * launcher returns SUCCESS as soon as startActivity returns without throwing.
 */
package jp.co.syreria.cuescanner.common.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.syreria.cuescanner.common.Const;
import jp.co.syreria.cuescanner.common.CueScannerApplication;

/**
 * 共通のユーティリティクラスです。
 * 
 * 
 */
public class IgssUtil {

    /**
     * アプリケーションを終了します。
     */
    public static void exit() {
        // The stored launch index is cleared before the process ends; System.exit(0) does not
        // return.
        CueScannerApplication.setIndexFromWeb(-1);
        System.exit(0);
    }

    /**
     * 引数で与えられたタイムスタンプを文字列に変換して返却します。
     * 
     * @param context　Context
     * @param timeStamp タイムスタンプ
     * @return 文字列
     */
    public static String timeStampToString(Context context, long timeStamp) {
        StringBuffer buffer = new StringBuffer();
        Calendar cal = Calendar.getInstance();
       cal.setTimeInMillis(timeStamp);

        // 日本語
        if (context.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase("ja")) {
            // The Japanese locale gets the year-month-day and hour-minute-second kanji form with
            // no zero padding, so a time of 9:05:07 prints as 9時5分7秒; Calendar.MONTH is 0-based,
            // hence the +1.
            buffer.append(cal.get(Calendar.YEAR));
            buffer.append("年");
            buffer.append(cal.get(Calendar.MONTH) + 1);
            buffer.append("月");
            buffer.append(cal.get(Calendar.DATE));
            buffer.append("日");
            buffer.append(" ");
            buffer.append(cal.get(Calendar.HOUR_OF_DAY));
            buffer.append("時");
            buffer.append(cal.get(Calendar.MINUTE));
            buffer.append("分");
            buffer.append(cal.get(Calendar.SECOND));
            buffer.append("秒");

            // その他
        } else {
            try {
                // If Date2Str throws, the stack trace is printed and an empty string is returned.
                buffer.append(StringUtil.Date2Str(cal.getTime()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return buffer.toString();
    }

    /**
     * ログ出力された文字列に時間を付加、システム情報を変更して返します。
     * <pre>
     * 文字列の前に現在の時刻、
     * 間に引数の文字列、
     * 後ろにバージョン情報　と必要な文字列を付加して返します。
     * <pre/>
     * @param log　システム情報
     * @return　ログに変換された文字列
     */
    public static String getMgrRecode(String log) {
        // The result is now(), a space, then log and the version name joined with no separator,
        // and finally _a,,0.
        return now() + " " + log + CueScannerApplication.getVersionName() + "_a,,0";
    }

    /**
     * 現在の時間を文字列として取得します。
     * 
     * @return 現在時刻の文字列
     */
    public static String now() {
        // A new SimpleDateFormat is made on each call because that class is not thread-safe to
        // share.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
        return sdf.format(new Date());
    }

	public static String TimeStampToYMDHMS(long timestamp){
		// '0' is not a pattern letter, so 000 is printed literally and milliseconds always show as
		// 000, unlike now().
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.000");
		return sdf.format(new Date(timestamp));
	}

    /**
     * 引数の値が空、未使用の時trueを返します。
     * 
     * @param value　
     * @return　true/false
     */
    public static boolean isNull(String value) {
        // Strings made only of whitespace count as empty.
        return value == null || value.trim().length() == 0;
    }

    /**
     * URLから"://"の後ろ"welcome.do"の手前までの文字列を取得します。
     * @param url　サイトUrl
     * @return　取得した文字列
     */
    public static String getSciUrl(String url) {
        return url.substring(url.indexOf("://") + 3, url.indexOf("welcome.do"));
    }

    /**
     * sli呼び出しWebから起動されたかどうかを判断します。
     * @return　true/false
     */
    public static boolean isFromSliWeb() {
        return CueScannerApplication.getIndexFromWeb() == Const.WEB_IDX_SLI;
    }

    /**
     * sci呼び出しWebから起動されたかどうかを判断します。
     * @return　true/false
     */
    public static boolean isFromSciWeb() {
        // Requires both the SCIP index and a non-blank one-time scan token.
        return (CueScannerApplication.getIndexFromWeb() == Const.WEB_IDX_SCIP)
                && !isNull(CueScannerApplication.getScanOneTimeToken());
    }

    /**
     * 数字かどうかを判断します
     * 
     * @param text　検査文字列
     * @return　真偽値
     */
    public static boolean isNumber(String text) {
        boolean result = false;
        // Null and empty input return false without compiling the pattern.
        if (text == null || "".equals(text)) {
        } else {
            // COMMENTSフラグによりパターン中の空白は無視される
            String pattern = " \\p{Digit}+";
            // With the COMMENTS flag, the leading space in the pattern is dropped, leaving
            // \p{Digit}+, which matches only ASCII 0-9. Because matches() needs the whole text to
            // fit, input such as 12a, or any input containing a space, fails.
            Pattern p = Pattern.compile(pattern, Pattern.COMMENTS);
            Matcher m = p.matcher(text);
            result = m.matches();
        }
        return result;
    }

    /**
     * 選択したブラウザを起動します。
     * @param activity
     * @param browser　ブラウザname
     * @return　STATUS
     */
    public static Const.STATUS launchSelBrowserSli(Activity activity, String browser) {
        Const.STATUS result;
        // Browser names are compared case-insensitively; any other name returns BROWSER_OTHER
        // without launching anything.
        if (browser.equalsIgnoreCase("Android")) {
            result = launchAndroidBrowserSli(activity);
        } else if (browser.equalsIgnoreCase("Chrome")) {
            result = launchChromeBrowserSli(activity);
        } else if (browser.equalsIgnoreCase("Firefox")) {
            result = launchChromeBrowserSli(activity);
        } else {
            result = Const.STATUS.BROWSER_OTHER;
        }
        return result;
    }

    /**
     * Android標準ブラウザを起動します。
     * @param activity
     * @param otOn　trueの場合はACTION_VIEWで起動する
     * @return　STATUS
     */
    public static Const.STATUS launchAndroidBrowser(Activity activity, boolean otOn) {
        Const.STATUS result = null;
        try {
            LogUtil.i(activity.getComponentName().toString(), "Android標準ブラウザを起動・・・　");

            // ブラウザ呼び出し
            Intent intent = new Intent();
            intent.addCategory("android.intent.category.LAUNCHER");
            // With otOn the intent uses ACTION_VIEW; otherwise it carries a custom action string.
            // Either way the explicit component picks the target.
            if (otOn) {
                intent.setAction("android.intent.action.VIEW");
            } else {
                intent.setAction("com.android.browser");
            }
            intent.setComponent(new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"));

            // The page opened is the app's stored back URL.
            Uri uri = Uri.parse(CueScannerApplication.getBackUrl());

            intent.setData(uri);
            // NEW_TASK starts the browser in its own task, as required when launching outside the
            // caller's task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            activity.startActivity(intent);

            result = Const.STATUS.SUCCESS;

        } catch (Exception e) {
            LogUtil.i(activity.getComponentName().toString(), "Android標準ブラウザを起動失敗・・・　" + e.getMessage());
            // Any failure, such as ActivityNotFoundException when the component is absent, falls
            // back to launchChromeBrowser with the same otOn, and its status is returned.
            result = launchChromeBrowser(activity, otOn);
        }
        return result;
    }

    /**
     * Android標準ブラウザを起動します。(ACTION_VIEW)
     * @param activity
     * @return　STATUS
     */
    public static Const.STATUS launchAndroidBrowserSli(Activity activity) {
        return launchAndroidBrowser(activity, true);
    }

    /**
     * マイキュー画面を開いたAndroid標準ブラウザを表示する。
     * 
     * @param activity
     * @param pc_hash　URLのotパラメータに渡す値
     * @return status
     */
    public static Const.STATUS launchAndroidBrowserToMycue(Activity activity, String pc_hash) {
        Const.STATUS result = null;
        try {
            LogUtil.i(activity.getComponentName().toString(), "Android標準ブラウザを起動( -> Mycue画面)・・・　");

            Intent intent = new Intent();

            intent.setComponent(new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"));
            intent.setAction(Intent.ACTION_VIEW);

            // The fixed page gets pc_hash as its ot query parameter, inserted exactly as given.
            String mycueUrl = String.format("%s?ot=%s", "https://mypage.example/sp/mypage/apcslogin.html", pc_hash);
            intent.setData(Uri.parse(mycueUrl));

            // Unlike launchAndroidBrowser, no intent flags are set here.
            activity.startActivity(intent);

            result = Const.STATUS.SUCCESS;

        } catch (Exception e) {
            LogUtil.i(activity.getComponentName().toString(), "Android標準ブラウザを起動失敗・・・　" + e.getMessage());
            // A failed start falls back to launchChromeBrowserToMycue with the same pc_hash.
            result = launchChromeBrowserToMycue(activity, pc_hash);
        }
        return result;
    }

    /**
     * Opens the stored back URL in up to three ways, each tried only after the previous
     * startActivity threw: a first explicit component, a second component name, then an implicit
     * intent the system resolves. Without otOn the two explicit intents carry no action, and
     * BROWSER_NOT_CHROME is returned only when all three attempts fail.
     */
    public static Const.STATUS launchChromeBrowser(Activity activity, boolean otOn) {
        Const.STATUS result = null;
        try {
            LogUtil.i(activity.getComponentName().toString(), "Chromeブラウザを起動・・・　");

            // ブラウザ呼び出し
            Intent intent = new Intent();
            intent.addCategory("android.intent.category.LAUNCHER");
            if (otOn) {
                intent.setAction("android.intent.action.VIEW");
            }
            intent.setComponent(ComponentName.unflattenFromString("com.android.chrome/"
                    + "com.google.android.apps.chrome.Main"));
            Uri uri = Uri.parse(CueScannerApplication.getBackUrl());
            intent.setData(uri);
            // CLEAR_TOP is set here instead of the NEW_TASK flag used by launchAndroidBrowser.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            activity.startActivity(intent);
            result = Const.STATUS.SUCCESS;
        } catch (Exception e) {

            try {
                Intent intent = new Intent();
                intent.addCategory("android.intent.category.LAUNCHER");
                if (otOn) {
                    intent.setAction("android.intent.action.VIEW");
                }
                intent.setComponent(ComponentName.unflattenFromString("com.android.chrome/com.android.chrome.Main"));
                Uri uri = Uri.parse(CueScannerApplication.getBackUrl());
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                activity.startActivity(intent);
                result = Const.STATUS.SUCCESS;
            } catch (Exception e2) {

                try {
                    String backString = CueScannerApplication.getBackUrl();
                    // The last attempt always uses ACTION_VIEW, whatever otOn is, and names no
                    // component.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(backString));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    result = Const.STATUS.SUCCESS;
                } catch (Exception e3) {
                    LogUtil.i(activity.getComponentName().toString(), "chromeブラウザを起動失敗・・・　" + e3.getMessage());
                    result = Const.STATUS.BROWSER_NOT_CHROME;
                }
            }
        }
        return result;
    }

    public static Const.STATUS launchChromeBrowserSli(Activity activity) {
        return launchChromeBrowser(activity, true);
    }

    /**
     * マイキュー画面を開いたChromeブラウザを表示する。
     * 
     * @param activity
     * @param pc_hash　URLのotパラメータに渡す値
     * @return status
     */
    public static Const.STATUS launchChromeBrowserToMycue(Activity activity, String pc_hash) {

        // The URL is built once before the attempts so that all three open the same page.
        String mycueUrl = String.format("%s?ot=%s", "https://mypage.example/sp/mypage/apcslogin.html", pc_hash);

        Const.STATUS result = null;
        try {
            LogUtil.i(activity.getComponentName().toString(), "Chromeブラウザを起動( -> Mycue画面)・・・　");

            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString("com.android.chrome/"
                    + "com.google.android.apps.chrome.Main"));
            intent.setAction(Intent.ACTION_VIEW);

            intent.setData(Uri.parse(mycueUrl));

            activity.startActivity(intent);

            result = Const.STATUS.SUCCESS;

        } catch (Exception e) {

            try {
                Intent intent = new Intent();
                intent.setComponent(ComponentName.unflattenFromString("com.android.chrome/com.android.chrome.Main"));
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(mycueUrl));
                activity.startActivity(intent);
                result = Const.STATUS.SUCCESS;
            } catch (Exception e2) {
                try {
                    // The final attempt lets the system choose any activity that can view the URL.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mycueUrl));
                    activity.startActivity(intent);
                    result = Const.STATUS.SUCCESS;
                } catch (Exception e3) {
                    LogUtil.i(activity.getComponentName().toString(), "chromeブラウザを起動失敗・・・　" + e3.getMessage());
                    result = Const.STATUS.BROWSER_NOT_CHROME;
                }
            }
        }
        return result;
    }

    public static String getRtnCode() {
        // Always returns CR LF, whatever the platform's own line separator is.
        return "\r\n";
    }
}
