/*
 * Thin wrappers over android.util.Log in two tag styles: overloads taking a String use it as the
 * tag, and overloads taking a Context derive the tag from that object's class. Info, debug and
 * warning calls write only while CueScannerApplication.isDebug() returns true, so they are silent
 * otherwise. Error calls have no such check and always reach the system log. Every method is
 * static and keeps no state, so calls may come from anywhere and in any order.
 */
package jp.co.syreria.cuescanner.common.util;

import android.content.Context;
import android.util.Log;

import jp.co.syreria.cuescanner.common.CueScannerApplication;

/**
 * ログ出力ユーティリティー
 */
public class LogUtil {

	public static void i(String tag, String msg) {
		if (CueScannerApplication.isDebug()) {
			Log.i(tag, msg);
		}
	}

	public static void i(Context context, String msg) {
		if (CueScannerApplication.isDebug()) {
			Log.i(getTag(context), msg);
		}
	}

	public static void i(String tag, String msg, Throwable t) {
		if (CueScannerApplication.isDebug()) {
			Log.i(tag, msg, t);
		}
	}

	public static void i(Context context, String msg, Throwable t) {
		if (CueScannerApplication.isDebug()) {
			Log.i(getTag(context), msg, t);
		}
	}

	public static void d(String tag, String msg) {
		if (CueScannerApplication.isDebug()) {
			Log.d(tag, msg);
		}
	}

	public static void d(Context context, String msg) {
		if (CueScannerApplication.isDebug()) {
			Log.d(getTag(context), msg);
		}
	}

	public static void d(String tag, String msg, Throwable t) {
		if (CueScannerApplication.isDebug()) {
			Log.d(tag, msg, t);
		}
	}

	public static void d(Context context, String msg, Throwable t) {
		if (CueScannerApplication.isDebug()) {
			Log.d(getTag(context), msg, t);
		}
	}

	public static void w(Context context, String msg) {
		if (CueScannerApplication.isDebug()) {
			Log.w(getTag(context), msg);
		}
	}

	public static void w(Context context, Throwable t) {
		if (CueScannerApplication.isDebug()) {
			Log.w(getTag(context), t);
		}
	}

	public static void w(Context context, String msg, Throwable t) {
		if (CueScannerApplication.isDebug()) {
			Log.w(getTag(context), msg, t);
		}
	}

	public static void w(String tag, String msg) {
		if (CueScannerApplication.isDebug()) {
			Log.w(tag, msg);
		}
	}

	public static void w(String tag, Throwable t) {
		if (CueScannerApplication.isDebug()) {
			Log.w(tag, t);
		}
	}

	public static void w(String tag, String msg, Throwable t) {
		if (CueScannerApplication.isDebug()) {
			Log.w(tag, msg, t);
		}
	}

	/**
	 * Unlike the levels above, errors are written whether or not debug mode is on.
	 */
	public static void e(Context context, String msg) {
		Log.e(getTag(context), msg);
	}

	public static void e(Context context, String msg, Throwable t) {
		Log.e(getTag(context), msg, t);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable t) {
		Log.e(tag, msg, t);
	}

	/**
	 * Uses the runtime class's simple name, so an activity subclass named MainActivity logs under
	 * the tag MainActivity; a null context throws NullPointerException.
	 */
	private static String getTag(Context context) {
		return context.getClass().getSimpleName();
	}
}
